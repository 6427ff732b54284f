/*
 * Converts java.util.Date values to and from JSON strings for Gson. The factory hands out a new
 * adapter only when the requested raw type is exactly Date, so subclasses are not matched. Reading
 * accepts a JSON null or a string tried against three formats in turn. Writing always emits the US
 * medium date-time form, which the reader's second attempt accepts.
 */
package app.crawler;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

public final class DateJsonAdapter extends TypeAdapter {
	public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
		public <T> TypeAdapter<T> create(Gson context, TypeToken<T> typeHandle) {
			// The == test excludes Date subclasses, and returning null tells Gson to look for
			// another adapter.
			return typeHandle.getRawType() == Date.class ? (TypeAdapter<T>) new DateJsonAdapter() : null;
		}
	};

	private final DateFormat usDateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM,
			Locale.US);

	private final DateFormat defaultDateFormat = DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT);

	private final DateFormat isoDateFormat = createIsoFormat();

	private static DateFormat createIsoFormat() {
		// The Z is a quoted literal, so only strings ending in a plain Z parse here; numeric
		// offsets do not.
		DateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
		isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		return isoFormat;
	}

	public Date readDate(JsonReader reader) throws IOException {
		if (reader.peek() == JsonToken.NULL) {
			reader.nextNull();
			return null;
		}
		return parseDate(reader.nextString());
	}

	// Tries the local format, then the US format, then ISO-8601 in UTC
	private synchronized Date parseDate(String date) {
		// DateFormat instances keep mutable state, hence synchronized. Each failed attempt falls
		// through, and only the last failure surfaces, as a JsonParseException carrying the input
		// text.
		try {
			return defaultDateFormat.parse(date);
		} catch (ParseException ignored) {
		}
		try {
			return usDateFormat.parse(date);
		} catch (ParseException ignored) {
		}
		try {
			return isoDateFormat.parse(date);
		} catch (ParseException e) {
			throw new JsonParseException(date, e);
		}
	}

	/**
	 * Synchronized because it shares usDateFormat with parsing.
	 */
	public synchronized void writeDate(JsonWriter out, Date value) throws IOException {
		if (value == null) {
			out.nullValue();
			return;
		}
		out.value(usDateFormat.format(value));
	}

	@Override
	public Object read(JsonReader in) throws IOException {
		return readDate(in);
	}

	@Override
	public void write(JsonWriter out, Object value) throws IOException {
		writeDate(out, (Date) value);
	}
}
