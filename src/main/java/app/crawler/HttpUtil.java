package app.crawler;

import java.net.HttpURLConnection;

public class HttpUtil {

	/** Sends the cookies of a Cookie header value, if there are any. */
	public static void addCookies(HttpURLConnection connection, String cookieHeader) {
		if (cookieHeader != null && !"".equals(cookieHeader)) {
			connection.setRequestProperty("Cookie", cookieHeader);
		}
	}
}
