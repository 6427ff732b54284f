package app.crawler;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.List;

/**
 * Cookies written as "name=value" strings.
 */
public class CookieListUtil {

	/** The value of a Cookie header for the cookies, or null when there are none. */
	public static String buildCookieHeader(List<String> cookies) {
		if (cookies == null || cookies.isEmpty()) {
			return null;
		}
		StringBuilder header = new StringBuilder();
		for (String cookie : cookies) {
			if (header.length() > 0) {
				header.append("; ");
			}
			header.append(cookie.trim());
		}
		return header.toString();
	}

	public static List<HttpCookie> toCookies(List<String> cookies) {
		List<HttpCookie> result = new ArrayList<HttpCookie>();
		for (String cookie : cookies) {
			String[] pair = cookie.split("=", 2);
			result.add(new HttpCookie(pair[0].trim(), pair.length > 1 ? pair[1].trim() : ""));
		}
		return result;
	}
}
