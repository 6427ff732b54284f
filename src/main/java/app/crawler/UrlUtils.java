package app.crawler;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * URL helpers.
 */
public final class UrlUtils {
	private UrlUtils() {
	}

	/** The absolute form of a link found on the page at base; null when it is no URL. */
	public static String resolve(URL base, String link) {
		try {
			return new URL(base, link.trim()).toString();
		} catch (MalformedURLException e) {
			return null;
		}
	}

	/** The absolute form of a link found on the page at the address base; null when either is no URL. */
	public static String resolve(String base, String link) {
		try {
			return resolve(new URL(base), link);
		} catch (MalformedURLException e) {
			return null;
		}
	}
}
