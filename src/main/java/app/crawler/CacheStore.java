package app.crawler;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The program's counters (CrawlMetric names), kept in memory.
 */
public class CacheStore {
	private final ConcurrentHashMap<String, AtomicInteger> counts = new ConcurrentHashMap<String, AtomicInteger>();

	public void increment(int step, String name) {
		counts.putIfAbsent(name, new AtomicInteger());
		counts.get(name).addAndGet(step);
	}

	/** Adds step to the counter name of key (a site, a crawl run, ...). */
	public void addCount(Integer step, String name, String key) {
		increment(step, name + "_" + key);
	}

	/** The counter name of key; 0 when it was never counted. */
	public Integer getCount(String name, String key) {
		AtomicInteger count = counts.get(name + "_" + key);
		return count == null ? 0 : count.get();
	}
}
