package app.crawler;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
			// A malformed base gives null, as a malformed link does.
			return resolve(new URL(base), link);
		} catch (MalformedURLException e) {
			return null;
		}
	}

	/** The parameters of a query string (a=1&b=2&a=3), each with its values in order, decoded as UTF-8. */
	public static Map<String, String[]> parseQueryParams(String query) {
		Map<String, List<String>> lists = new LinkedHashMap<String, List<String>>();
		if (query != null) {
			for (String pair : query.split("&")) {
				// Empty pairs, from "&&" or a trailing "&", are skipped.
				if (pair.length() == 0) {
					continue;
				}
				// Only the first '=' splits, so "x=a=b" gives x the value "a=b"; a pair without
				// '=' gets the value "".
				int eq = pair.indexOf('=');
				String name = decode(eq < 0 ? pair : pair.substring(0, eq));
				// A LinkedHashMap keeps first-seen name order; repeats collect values:
				// "a=1&b=2&a=3" gives a:[1, 3], b:[2].
				if (!lists.containsKey(name)) {
					lists.put(name, new ArrayList<String>());
				}
				lists.get(name).add(eq < 0 ? "" : decode(pair.substring(eq + 1)));
			}
		}
		Map<String, String[]> params = new LinkedHashMap<String, String[]>();
		for (Map.Entry<String, List<String>> entry : lists.entrySet()) {
			params.put(entry.getKey(), entry.getValue().toArray(new String[entry.getValue().size()]));
		}
		return params;
	}

	private static String decode(String text) {
		try {
			// URLDecoder turns '+' into a space; a malformed escape such as "%zz" throws
			// IllegalArgumentException, and the text is then kept as given.
			return URLDecoder.decode(text, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return text;
		}
	}
}
