package app.crawler;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The program's counters in memory, each by metric name and key (a day, a
 * site, ...); the null key holds the metric's total.
 */
public class CacheStore {
	private final ConcurrentMap<String, AtomicInteger> counts = new ConcurrentHashMap<String, AtomicInteger>();

	/** Adds step to the count of name and key. */
	public void addCount(int step, String name, String key) {
		String id = id(name, key);
		AtomicInteger count = counts.get(id);
		if (count == null) {
			AtomicInteger created = new AtomicInteger();
			// Two threads may both miss the get; putIfAbsent returns the winner's counter so
			// neither step is lost.
			count = counts.putIfAbsent(id, created);
			if (count == null) {
				count = created;
			}
		}
		count.addAndGet(step);
	}

	/** The count of name and key; 0 when nothing was counted. */
	public Integer getCount(String name, String key) {
		AtomicInteger count = counts.get(id(name, key));
		return count == null ? 0 : count.get();
	}

	/** Forgets every count of name, its total among them. */
	public void clearCounts(String name) {
		for (String id : counts.keySet()) {
			// The "\n" keeps name CRAWL from clearing CRAWL_DATA counts.
			if (id.equals(name) || id.startsWith(name + "\n")) {
				counts.remove(id);
			}
		}
	}

	private static String id(String name, String key) {
		// E.g. CRAWL_DATA and site "7" give "CRAWL_DATA\n7"; a null key gives the name alone.
		return key == null ? name : name + "\n" + key;
	}
}
