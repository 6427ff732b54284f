package app.crawler;

/**
 * The console logs: the log lines written during crawls, and whether they
 * are kept for the console.
 */
public interface LogService {

	String queryLogs(String url, Integer page, Integer rows);

	boolean toggleLogMode(boolean isEnabled);

	String queryDefaultLogs(Integer page, Integer rows);
}
