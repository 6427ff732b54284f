package app.crawler;

/**
 * Refuses an API call; its message is shown to the caller.
 */
public class ScheduleException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public ScheduleException(String message) {
		super(message);
	}

	public ScheduleException(Throwable cause) {
		super(cause);
	}
}
