package app.crawler;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The URLs waiting to be fetched by this spider, and how many fetches failed.
 */
public class UrlQueue {
	private final Queue<String> urls = new ConcurrentLinkedQueue<String>();
	private final AtomicInteger failed = new AtomicInteger();

	public int size() {
		return urls.size();
	}

	public int failedCount() {
		return failed.get();
	}
}
