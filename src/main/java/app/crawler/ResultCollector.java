package app.crawler;

import java.util.List;
import java.util.Map;

/**
 * Takes an extracted field: the item's fields so far, all items, and the
 * values by key.
 */
public interface ResultCollector<T> {
	void collect(T result, List<T> items, List<List<T>> results, Map<String, String> values);
}
