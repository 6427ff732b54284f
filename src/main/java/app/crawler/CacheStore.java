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
}
