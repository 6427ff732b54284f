package app.crawler;

import com.evsaro.common.datastore.Text;

import org.apache.commons.beanutils.Converter;

/**
 * Reads a long text of a backup entry.
 */
public class TextConverter implements Converter {
	@Override
	@SuppressWarnings("unchecked")
	public <T> T convert(Class<T> type, Object value) {
		if (value == null || value instanceof Text) {
			return (T) value;
		}
		return (T) new Text(value.toString());
	}
}
