package app.crawler;

import com.google.gson.Gson;

/**
 * Writes objects as JSON.
 */
public class JsonUtil {
	private static final Gson GSON = new Gson();

	public static String toJson2(Object value) {
		return GSON.toJson(value);
	}
}
