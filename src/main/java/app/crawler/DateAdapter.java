/*
 * Converts java.sql.Date values to and from JSON strings for Gson, such as "Jan 5, 2020". FACTORY
 * gives Gson a new adapter for each matching request. The untyped read and write overrides pass
 * their work to two synchronized methods, which share one SimpleDateFormat.
 */
package app.crawler;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

/**
 * Type adapter for {@link java.sql.Date} values, using the "MMM d, yyyy" format.
 */
public final class DateAdapter extends TypeAdapter {
	public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
		@Override
		@SuppressWarnings("unchecked")
		public <T> TypeAdapter<T> create(Gson context, TypeToken<T> typeToken) {
			// The raw type must be exactly java.sql.Date, so subclasses do not match; returning
			// null tells Gson to ask its other factories.
			return typeToken.getRawType() == Date.class ? (TypeAdapter<T>) new DateAdapter() : null;
		}
	};

	/**
	 * SimpleDateFormat is not thread-safe, so the synchronized methods guard it; month names
	 * follow the default locale.
	 */
	private final DateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");

	public synchronized Date readDate(JsonReader reader) throws IOException {
		// A JSON null is consumed so the reader moves past it, and is mapped to a null Date.
		if (reader.peek() == JsonToken.NULL) {
			reader.nextNull();
			return null;
		}
		try {
			java.util.Date parsed = dateFormat.parse(reader.nextString());
			// The parsed value is midnight in the default time zone, and the new Date keeps only
			// those milliseconds.
			return new Date(parsed.getTime());
		} catch (ParseException exception) {
			// The checked ParseException is wrapped in Gson's unchecked exception.
			throw new JsonParseException(exception);
		}
	}

	public synchronized void writeDate(JsonWriter writer, Date date) throws IOException {
		// A null date is written as JSON null rather than as a string.
		writer.value(date == null ? null : dateFormat.format(date));
	}

	@Override
	public Object read(JsonReader reader) throws IOException {
		return readDate(reader);
	}

	@Override
	public void write(JsonWriter writer, Object value) throws IOException {
		writeDate(writer, (Date) value);
	}
}
