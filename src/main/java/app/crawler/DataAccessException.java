package app.crawler;

/**
 * A store or backup entry that could not be read.
 */
public class DataAccessException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public DataAccessException(Throwable cause) {
		super(cause);
	}
}
