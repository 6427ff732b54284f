package app.crawler;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Checks addresses given to the API.
 */
public class UrlValidator {

	/** Whether the text is an http or https URL with a host. */
	public static boolean isValid(String url) {
		try {
			URL parsed = new URL(url);
			// URL accepts other schemes too, such as ftp or file; only http and https pass, and an
			// empty host fails.
			return ("http".equals(parsed.getProtocol()) || "https".equals(parsed.getProtocol()))
					&& parsed.getHost().length() > 0;
		} catch (MalformedURLException e) {
			return false;
		}
	}
}
