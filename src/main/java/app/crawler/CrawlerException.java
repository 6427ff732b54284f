package app.crawler;

/**
 * A step of the program's own work (an upgrade step) failed.
 */
public class CrawlerException extends RuntimeException {
	private static final long serialVersionUID = 1L;
}
