package app.crawler;

/**
 * Stops a long export at its next check (the setting crawler.debug); the
 * job is queued again and goes on from where it stopped.
 */
public class InvalidStateException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public InvalidStateException() {
		super("Stopped at a check; queued again");
	}
}
