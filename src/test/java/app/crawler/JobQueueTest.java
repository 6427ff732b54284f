package app.crawler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.evsaro.crawler.model.Crawler_CrawlBotTable;
import com.evsaro.crawler.model.Crawler_SiteTable;
import com.evsaro.crawler.test.TestService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * The job queue in the running program: messages reach their handlers on the
 * worker threads, the CRAWL_URL limit, the thread pools.
 */
public class JobQueueTest {
	private static TestWebApp app;
	private static HttpServer pages;
	/**
	 * Counts per path for the whole class. Each test reads the paths it alone requests.
	 */
	static final ConcurrentHashMap<String, AtomicInteger> hits = new ConcurrentHashMap<String, AtomicInteger>();
	/** /slow answers once this opens. */
	static final CountDownLatch slow = new CountDownLatch(1);

	@BeforeClass
	public static void start() throws Exception {
		app = new TestWebApp();
		pages = servePages();
	}

	@AfterClass
	public static void stop() throws Exception {
		// Opens slow so that a request still held at /slow ends before the server stops.
		slow.countDown();
		pages.stop(0);
		app.stop();
	}

	/** A page server counting the hits of each path in hits; /slow waits for the latch slow. */
	static HttpServer servePages() throws IOException {
		// Port 0 takes a free port, and page() reads it back.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// A cached pool, so a request held at /slow does not hold up requests for other paths.
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				// putIfAbsent then get: concurrent first requests for one path share one counter.
				hits.putIfAbsent(path, new AtomicInteger());
				hits.get(path).incrementAndGet();
				if (path.equals("/slow")) {
					try {
						// The wait is bounded, so a held request ends after 20 s even if the latch
						// is never opened.
						slow.await(20, TimeUnit.SECONDS);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				}
				byte[] body = "<h1>page</h1>".getBytes("UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		server.start();
		return server;
	}

	static String page(String path) {
		return "http://127.0.0.1:" + pages.getAddress().getPort() + path;
	}

	static int hits(String path) {
		AtomicInteger count = hits.get(path);
		return count == null ? 0 : count.get();
	}

	static AppContext context() {
		return ServiceLocator.getInstance().getAppContext();
	}

	static CrawlTask task(String job, Long siteId, String url) {
		CrawlTask task = new CrawlTask();
		task.setTaskType(job);
		task.setUrl(url);
		task.putParam("siteId", siteId);
		return task;
	}

	/** Waits up to 10 s for the condition. */
	static void await(String what, Condition condition) throws Exception {
		// 200 rounds of 50 ms make the 10 s. The condition is checked once more after the loop,
		// and that last check decides.
		for (int i = 0; i < 200 && !condition.holds(); i++) {
			Thread.sleep(50);
		}
		assertTrue(what, condition.holds());
	}

	interface Condition {
		boolean holds() throws Exception;
	}

	@Test
	public void eachRegisteredJobRunsItsHandlerAndAJobWithoutOneIsDropped() throws Exception {
		final AppContext context = context();
		final SiteRepository sites = context.getSiteRepository();
		final Crawler_SiteTable once = sites.addSite("queue-once", page("/site"), 1, null, true, null, null);
		Crawler_CrawlBotTable spider = new Crawler_CrawlBotTable();
		spider.setName("queue-spider");
		spider.setUrl("http://127.0.0.1:1/");
		context.getSpiderDao().insert(spider);
		final SiteTaskRecord held = new SiteTaskRecord();
		held.setName("queue-held");
		// A cached task. SPIDER_CHECK_FREE is expected to clear the flag below.
		held.setCached(true);
		context.getSiteTaskDao().create(held);

		try {
			MessageQueue queue = context.getMessageQueue();
			queue.send(task(JobType.CRAWL_URL.name(), once.getId(), page("/once")));
			queue.send(task(JobType.UPDATE_URL.name(), once.getId(), null));
			queue.send(task(ScheduleType.SPIDER_CHECK_FREE.name(), null, null));
			// SEARCH has no handler. It is expected to be dropped, with no queue made for it and
			// no request to /never.
			queue.send(task(JobType.SEARCH.name(), once.getId(), page("/never")));

			// CRAWL_URL: the URL is queued and crawled
			await("crawled", new Condition() {
				public boolean holds() {
					return hits("/once") == 1 && context.getUrlQueue().countQueued(once.getId(), page("/once")) == 0;
				}
			});
			// UPDATE_URL: the site that does not repeat is stopped
			await("stopped", new Condition() {
				public boolean holds() {
					return !sites.findById(once.getId()).isAuto();
				}
			});
			// SPIDER_CHECK_FREE: the spiders' tasks are released, to be loaded again
			await("released", new Condition() {
				public boolean holds() {
					return !((SiteTaskRecord) context.getDataStore().getById(SiteTaskRecord.class, held.getId()))
							.isCached();
				}
			});
		} finally {
			// The spider record is deleted even when a wait fails, so later tests do not see it.
			context.getSpiderDao().deleteSpider(spider.getId());
		}
		// no handler: dropped, nothing queued or run
		assertFalse(context.getCrawlTaskManager().getQueueInfos().containsKey(JobType.SEARCH.name()));
		assertEquals(0, hits("/never"));

		// a site that repeats stays
		Crawler_SiteTable repeating = sites.addSite("queue-repeat", page("/site"), 1, null, true, null, null);
		repeating.setIsRepeat("Y");
		sites.updateSite(repeating);
		// The handler is called directly, not through the queue, so the assert right after sees
		// its effect without waiting.
		context.getScheduler().getUpdateUrlHandler().handle(task(JobType.UPDATE_URL.name(), repeating.getId(), null));
		assertTrue(sites.findById(repeating.getId()).isAuto());
	}

	@Test
	public void crawlUrlStopsQueueingPastTheSiteLimit() throws Exception {
		final AppContext context = context();
		Crawler_SiteTable site = context.getSiteRepository().addSite("queue-limit", page("/site"), 1, null, true,
				null, null);
		// With a limit of 1, one queued URL fills the site's crawl queue.
		site.setMaxCrawlQueueLimit(1);
		context.getSiteRepository().updateSite(site);
		final Long siteId = site.getId();
		CrawlEnqueueTask handler = context.getScheduler().getCrawlUrlHandler();

		handler.handle(task(JobType.CRAWL_URL.name(), siteId, page("/slow")));
		// its crawl waits on the page, so the URL stays queued
		await("fetching", new Condition() {
			public boolean holds() {
				return hits("/slow") == 1;
			}
		});
		// Sent while the first crawl is still held at /slow. The URL is not queued again, and the
		// count stays 1.
		handler.handle(task(JobType.CRAWL_URL.name(), siteId, page("/slow")));
		assertEquals(1, context.getUrlQueue().countQueued(siteId, page("/slow")));

		// A latch never closes again, so from here on /slow answers at once, also for later tests.
		slow.countDown();
		await("crawled", new Condition() {
			public boolean holds() {
				return context.getUrlQueue().countQueued(siteId, page("/slow")) == 0;
			}
		});
		// One hit only: the second CRAWL_URL never led to a fetch.
		assertEquals(1, hits("/slow"));
	}

	@Test
	public void aJobsEntriesRunOnItsPoolWhichIsShutDownWhenIdle() throws Exception {
		TaskQueueManager manager = (TaskQueueManager) context().getCrawlTaskManager();
		long idle = manager.getMinInterval();
		// Shortened to 300 ms so the idle pool is shut down within the joins below. The old value
		// is put back in finally for the other tests.
		manager.setMinInterval(300L);
		try {
			Set<Thread> threads = Collections.synchronizedSet(new HashSet<Thread>());
			CountDownLatch done = new CountDownLatch(6);
			for (int i = 0; i < 6; i++) {
				manager.submit("pool-test", new Entry(threads, done));
			}
			assertTrue(done.await(10, TimeUnit.SECONDS));
			Set<String> pools = new HashSet<String>();
			for (Thread thread : threads) {
				// Pool threads are named with a trailing "-thread-N". Stripping it leaves the
				// pool's name, so one name left means one pool.
				pools.add(thread.getName().replaceAll("-thread-\\d+$", ""));
			}
			assertEquals(threads.toString(), 1, pools.size());
			assertTrue(threads.size() <= Job.POOL_SIZE);
			assertFalse(threads.contains(Thread.currentThread()));
			// idle past minInterval: the pool is shut down and its threads end
			for (Thread thread : threads) {
				thread.join(10000);
				assertFalse(thread.isAlive());
			}
			assertFalse(manager.getQueueInfos().containsKey("pool-test"));
		} finally {
			manager.setMinInterval(idle);
		}
	}

	/** An entry of the job pool-test: notes the thread it runs on. */
	static class Entry extends DataRecord {
		private static final long serialVersionUID = 1L;
		/**
		 * transient, as the record is serializable. The set and the latch only serve this run.
		 */
		private final transient Set<Thread> threads;
		private final transient CountDownLatch done;

		Entry(Set<Thread> threads, CountDownLatch done) {
			super("", new TaskRequest("pool-test", "/pool-test"));
			this.threads = threads;
			this.done = done;
		}

		@Override
		protected void sendPing(String taskUrl, Map<String, String> headers, byte[] payload, String encoding) {
			threads.add(Thread.currentThread());
			done.countDown();
		}
	}

	@Test
	public void aJobTakesNoMoreEntriesWhileItsPoolHoldsMaxRunsWaiting() throws Exception {
		TaskQueueManager manager = (TaskQueueManager) context().getCrawlTaskManager();
		CountDownLatch open = new CountDownLatch(1);
		try {
			// MAX_RUNS + 40 entries, more than the pool may take, so some have to stay in the
			// default queue.
			for (int i = 0; i < Job.MAX_RUNS + 40; i++) {
				manager.submit("pool-full", new Held(open));
			}
			final Job job = manager.getQueueInfos().get("pool-full");
			await("taken", new Condition() {
				public boolean holds() {
					return ThreadPoolRegistry.getInstance().getQueueSize(job) >= Job.MAX_RUNS;
				}
			});
			// The extra 500 ms after the pool is full shows that entries are held back, not just
			// not taken yet.
			Thread.sleep(500);
			assertTrue(manager.getDefaultQueue().size("pool-full") > 0);
		} finally {
			// Opened in finally so the held entries end, each after 20 s at most.
			open.countDown();
		}
	}

	/** An entry of the job pool-full: runs until open opens. */
	static class Held extends DataRecord {
		private static final long serialVersionUID = 1L;
		private final transient CountDownLatch open;

		Held(CountDownLatch open) {
			super("", new TaskRequest("pool-full", "/pool-full"));
			this.open = open;
		}

		@Override
		protected void sendPing(String taskUrl, Map<String, String> headers, byte[] payload, String encoding) {
			try {
				open.await(20, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	@Test
	public void testServiceReachesTheQueueAndTheDataCounter() throws Exception {
		final CacheStore counter = context().getCacheStore();
		final int before = counter.getCount(CrawlMetric.CRAWL_DATA.name(), "1");
		TestService service = new TestService();
		service.test();
		service.statistic();
		await("counted", new Condition() {
			public boolean holds() {
				// The test service is expected to add 10 to the CRAWL_DATA count under "1".
				// Comparing with the count before makes earlier counts irrelevant.
				return counter.getCount(CrawlMetric.CRAWL_DATA.name(), "1") == before + 10;
			}
		});
	}

	@Test
	public void aJobMessageAnswersItsTokenAndHost() {
		// getPayload is the only method left to fill. Token and host are plain properties.
		BaseSiteConfig message = new BaseSiteConfig() {
			@Override
			public Object getPayload() {
				return null;
			}
		};
		message.setToken("t0k3n");
		message.setHost("http://127.0.0.1/sitemap.xml");
		assertEquals("t0k3n", message.getToken());
		assertEquals("http://127.0.0.1/sitemap.xml", message.getHost());
	}
}
