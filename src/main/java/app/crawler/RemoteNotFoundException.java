package app.crawler;

/**
 * A remote call names a service that is not registered.
 */
public class RemoteNotFoundException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public RemoteNotFoundException(String message) {
		super(message);
	}
}
