/*
 * Turns Dates into JSON strings and back through one SimpleDateFormat, for Gson. A null Date is
 * written and read as JSON null, and text that does not parse fails the read with a
 * JsonParseException.
 */
package app.crawler;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

/**
 * Writes and reads dates as text of one pattern (SimpleDateFormat), for a
 * GsonBuilder's registerTypeAdapter(Date.class, ...).
 */
public final class DateFormatAdapter extends TypeAdapter<Date> {
	/**
	 * Shared by write and read. SimpleDateFormat is not thread-safe, which is why both methods are
	 * synchronized.
	 */
	private final DateFormat format;

	public DateFormatAdapter(String pattern) {
		this.format = new SimpleDateFormat(pattern);
	}

	/** The program's pattern (crawler.date.format) in the locale. */
	public DateFormatAdapter(Locale locale) {
		this(AppConfig.getInstance().getDateFormat(), locale);
	}

	public DateFormatAdapter(String pattern, Locale locale) {
		this.format = new SimpleDateFormat(pattern, locale);
	}

	@Override
	public synchronized void write(JsonWriter out, Date value) throws IOException {
		if (value == null) {
			out.nullValue();
		} else {
			out.value(format.format(value));
		}
	}

	@Override
	public synchronized Date read(JsonReader in) throws IOException {
		if (in.peek() == JsonToken.NULL) {
			// The null token must be consumed, or the reader stays on it for the next value.
			in.nextNull();
			return null;
		}
		String text = in.nextString();
		try {
			return format.parse(text);
		} catch (ParseException e) {
			// The exception's message is the text that failed to parse.
			throw new JsonParseException(text, e);
		}
	}
}
