package app.crawler;

import java.util.List;

import com.google.gson.reflect.TypeToken;

/**
 * Writes a list of strings as one string (a JSON array) and reads it back.
 */
public class ListStringCodec {

	public static String encode(List<String> values) {
		return JsonUtil.toJson(values);
	}

	public static List<String> decode(String value) {
		// The empty anonymous subclass fixes List<String> as the type JsonUtil.parse reads.
		return new JsonUtil<List<String>>() {
		}.parse(value);
	}
}
