package app.crawler;

/**
 * Refuses an API call; its message is shown to the caller.
 */
public class LoginRequiredException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public LoginRequiredException(String message) {
		super(message);
	}
}
