package app.crawler;

import java.util.Date;

import org.apache.commons.beanutils.Converter;

/**
 * Reads a date of a backup entry: its milliseconds.
 */
public class DateConverter implements Converter {
	@Override
	@SuppressWarnings("unchecked")
	public <T> T convert(Class<T> type, Object value) {
		if (value == null || value instanceof Date) {
			return (T) value;
		}
		String text = value.toString().trim();
		return text.isEmpty() ? null : (T) new Date(Long.parseLong(text));
	}
}
