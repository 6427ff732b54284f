package app.crawler;

/**
 * Refuses an API call; its message is shown to the caller.
 */
public class ServiceException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public ServiceException(String message) {
		super(message);
	}
}
