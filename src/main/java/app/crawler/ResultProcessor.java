package app.crawler;

import java.util.List;
import java.util.Map;

/**
 * A step an extracted field passes through; it hands the field on to the
 * collector when done.
 */
public interface ResultProcessor {
	void process(Object result, List items, List results, Map values, ResultCollector collector);
}
