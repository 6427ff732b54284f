/*
 * Turns each Text into a JSON string of its value for Gson, or into JSON null when that value is
 * null.
 */
package app.crawler;

import com.evsaro.common.datastore.Text;

import java.lang.reflect.Type;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

/**
 * Writes a Text as its string, for a GsonBuilder's registerTypeAdapter(Text.class, ...).
 */
public class TextSerializer implements JsonSerializer<Text> {

	@Override
	public JsonElement serialize(Text src, Type typeOfSrc, JsonSerializationContext context) {
		// A null value takes the JsonNull branch because Gson's JsonPrimitive does not accept a
		// null string.
		return src.getValue() == null ? JsonNull.INSTANCE : new JsonPrimitive(src.getValue());
	}
}
