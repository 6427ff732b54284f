/*
 * Gson adapter that reads and writes java.sql.Time values as 12-hour clock strings with an AM/PM
 * marker, and JSON null as null. A factory hands out a fresh adapter only when Gson asks for Time,
 * and the untyped read/write overrides delegate to the synchronized time methods, which share one
 * formatter.
 */
package app.crawler;

import java.io.IOException;
import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

public final class TimeTypeAdapter extends TypeAdapter {

	public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {

		public <T> TypeAdapter<T> create(Gson context, TypeToken<T> type) {
			// Returning null for every other type lets Gson fall through to its other factories.
			return type.getRawType() == Time.class ? (TypeAdapter<T>) new TimeTypeAdapter() : null;
		}
	};

	/**
	 * SimpleDateFormat is not thread-safe, so both methods using it are synchronized.
	 */
	private final DateFormat timeFormat = new SimpleDateFormat("hh:mm:ss a");

	public synchronized Time readTime(JsonReader reader) throws IOException {
		if (reader.peek() == JsonToken.NULL) {
			reader.nextNull();
			return null;
		}
		try {
			Date date = timeFormat.parse(reader.nextString());
			return new Time(date.getTime());
		} catch (ParseException e) {
			// Wraps the checked ParseException in Gson's unchecked exception, so a malformed
			// string fails the whole parse.
			throw new JsonParseException(e);
		}
	}

	public synchronized void writeTime(JsonWriter writer, Time time) throws IOException {
		writer.value(time == null ? null : timeFormat.format(time));
	}

	@Override
	public Object read(JsonReader reader) throws IOException {
		return readTime(reader);
	}

	@Override
	public void write(JsonWriter writer, Object value) throws IOException {
		writeTime(writer, (Time) value);
	}
}
