package app.crawler;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The URLs of sites waiting to be crawled by this spider, each under its
 * crawl id, and how many crawls failed.
 */
public class UrlQueue {
	private final Map<Long, Entry> urls = Collections.synchronizedMap(new LinkedHashMap<Long, Entry>());
	private final AtomicLong ids = new AtomicLong();
	private final AtomicInteger failed = new AtomicInteger();

	public int size() {
		return urls.size();
	}

	public int failedCount() {
		return failed.get();
	}

	/** Queues the site's URL for crawling on the named crawl queue; answers its crawl id. */
	public Long enqueue(Long siteId, String url, String queueName) {
		Long crawlId = ids.incrementAndGet();
		urls.put(crawlId, new Entry(siteId, url, queueName));
		return crawlId;
	}

	/** How many crawls of the site's URL are waiting. */
	public int countQueued(Long siteId, String url) {
		int count = 0;
		synchronized (urls) {
			for (Entry entry : urls.values()) {
				if (entry.siteId.equals(siteId) && entry.url.equals(url)) {
					count++;
				}
			}
		}
		return count;
	}

	/** The crawl of the id; null when it is not waiting. */
	public Entry get(Long crawlId) {
		return urls.get(crawlId);
	}

	/** Takes the crawl out of the queue once it ran; a failed one is counted. */
	public void remove(Long crawlId, boolean failedCrawl) {
		if (urls.remove(crawlId) != null && failedCrawl) {
			failed.incrementAndGet();
		}
	}

	/** A site's URL waiting to be crawled. */
	public static class Entry {
		private final Long siteId;
		private final String url;
		private final String queueName;

		Entry(Long siteId, String url, String queueName) {
			this.siteId = siteId;
			this.url = url;
			this.queueName = queueName;
		}

		public String getUrl() {
			return url;
		}

		public String getQueueName() {
			return queueName;
		}
	}
}
