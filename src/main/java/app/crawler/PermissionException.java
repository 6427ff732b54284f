package app.crawler;

/**
 * Refuses an API call past the member's permission; its message is shown to
 * the caller.
 */
public class PermissionException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public PermissionException(String message) {
		super(message);
	}
}
