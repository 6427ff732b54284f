package app.crawler;

import com.evsaro.plugin.bo.HttpCookieBo;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

	/** The cookies a URL-fetch plugin handed over, as "name=value; name=value". */
	public static String serialize(List<HttpCookieBo> cookies) {
		StringBuilder header = new StringBuilder();
		for (HttpCookieBo cookie : cookies) {
			if (header.length() > 0) {
				header.append("; ");
			}
			header.append(cookie.getName()).append('=').append(cookie.getValue());
		}
		return header.toString();
	}

	/** The "name=value" cookies by name. */
	public static Map<String, String> toMap(List<String> cookies) {
		Map<String, String> result = new HashMap<String, String>();
		for (HttpCookie cookie : toCookies(cookies)) {
			result.put(cookie.getName(), cookie.getValue());
		}
		return result;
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
