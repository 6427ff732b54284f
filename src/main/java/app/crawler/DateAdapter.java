package app.crawler;

import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Type adapter for {@link java.sql.Date} values, using the "MMM d, yyyy" format.
 */
public final class DateAdapter extends TypeAdapter {
	public static final DateAdapterFactory FACTORY = new DateAdapterFactory() {
		@Override
		@SuppressWarnings("unchecked")
		public <T> TypeAdapter<T> create(ConvertContext context, TypeToken<T> typeToken) {
			return typeToken.getRawType() == Date.class ? (TypeAdapter<T>) new DateAdapter() : null;
		}
	};

	private final DateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");

	public synchronized Date read(JsonReader reader) throws IOException {
		if (reader.peek() == JsonToken.NULL) {
			reader.nextNull();
			return null;
		}
		try {
			java.util.Date parsed = dateFormat.parse(reader.nextString());
			return new Date(parsed.getTime());
		} catch (ParseException exception) {
			throw new JsonParseException(exception);
		}
	}

	public synchronized void write(JsonWriter writer, Date date) throws IOException {
		String formatted = (date == null) ? null : dateFormat.format(date);
		writer.writeString(formatted);
	}

	@Override
	public Object readValue(JsonReader reader) throws IOException {
		return read(reader);
	}

	@Override
	public void writeValue(JsonWriter writer, Object value) throws IOException {
		write(writer, (Date) value);
	}
}
