package app.crawler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.evsaro.crawler.model.Crawler_ScheduleTable;
import com.evsaro.crawler.model.Crawler_SiteTable;
import com.sun.net.httpserver.HttpServer;

/**
 * Site and system schedules, the schedule cache and the result caches, in the running program.
 */
public class ScheduleTest {
	private static final long MINUTE = 60000L;
	private static final long HOUR = 60 * MINUTE;

	private static TestWebApp app;
	private static HttpServer pages;

	@BeforeClass
	public static void start() throws Exception {
		app = new TestWebApp();
		// The pages count their hits, read through JobQueueTest.hits.
		pages = JobQueueTest.servePages();
	}

	@AfterClass
	public static void stop() throws Exception {
		pages.stop(0);
		app.stop();
	}

	static String page(String path) {
		return "http://127.0.0.1:" + pages.getAddress().getPort() + path;
	}

	static AppContext context() {
		return ServiceLocator.getInstance().getAppContext();
	}

	static CrawlTask schedule(String time, Date lastRun) {
		CrawlTask task = new CrawlTask();
		task.setScheduleTime(time);
		task.setLastRunTime(lastRun);
		return task;
	}

	static Date tokyo(String time) throws Exception {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Parsed in the same zone the test sets for the program, so both name the same instant.
		format.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
		return format.parse(time);
	}

	static Date before(Date time, long millis) {
		return new Date(time.getTime() - millis);
	}

	@Test
	public void schedulesAreDueByTheirRulesInTheProgramsTimeZone() throws Exception {
		// Reset in finally so later tests run with the default zone and language.
		AppConfig.getInstance().getLocaleConfig().update("Asia/Tokyo", "en");
		try {
			ScheduleManager manager = ScheduleManager.getInstance(context());
			Date ten = tokyo("2026-03-02 10:00");
			// every N hours|mins: due once that long has passed since the last run
			assertTrue(manager.isDue(schedule("every 2 hours", before(ten, 2 * HOUR)), ten));
			assertFalse(manager.isDue(schedule("every 2 hours", before(ten, HOUR)), ten));
			assertTrue(manager.isDue(schedule("every 30 mins", before(ten, 31 * MINUTE)), ten));
			// a fixed minute, as the program's clock shows it
			assertTrue(manager.isDue(schedule("2026-03-02 10:00", null), ten));
			assertFalse(manager.isDue(schedule("2026-03-02 10:01", null), ten));
			// every N ... within hours of the day (a one-digit hour too)
			String window = "every 1 hours from 9:30 to 18:00";
			assertTrue(manager.isDue(schedule(window, before(ten, 2 * HOUR)), ten));
			// Inside the window but only 10 minutes since the last run: not due.
			assertFalse(manager.isDue(schedule(window, before(ten, 10 * MINUTE)), ten));
			// Outside the window nothing is due, even with no last run.
			assertFalse(manager.isDue(schedule(window, null), tokyo("2026-03-02 09:00")));
			assertFalse(manager.isDue(schedule(window, null), tokyo("2026-03-02 19:00")));
		} finally {
			AppConfig.getInstance().getLocaleConfig().update(null, null);
		}
	}

	@Test
	public void aDueSiteScheduleStartsItsCrawlAndIsKeptInTheCache() throws Exception {
		AppContext context = context();
		Crawler_SiteTable site = context.getSiteRepository().addSite("schedule-site", page("/scheduled"),
				1, null, true, null, null);
		Crawler_ScheduleTable row = new Crawler_ScheduleTable();
		row.setSiteId(site.getId());
		row.setTaskName("hourly");
		row.setScheduleTime("every 1 hours");
		row.setStatus("1");
		row.setCreateDate(new Date());
		context.getDataStore().save(row);
		// The id is set only once the row has been saved.
		final Long id = row.getId();
		ScheduleManager manager = ScheduleManager.getInstance(context);
		ScheduleCacheService cache = context.getCacheManager().getScheduleCache();

		runCrawlSchedule(manager);
		JobQueueTest.await("crawled", new JobQueueTest.Condition() {
			public boolean holds() {
				return JobQueueTest.hits("/scheduled") == 1;
			}
		});
		// saved with its last run in the cache, and read from there: not due again
		assertNotNull(cache.get(id).getLastRunTime());
		runCrawlSchedule(manager);
		// Gives a wrongly started second crawl time to reach the page before the hit count is
		// checked.
		Thread.sleep(500);
		assertEquals(1, JobQueueTest.hits("/scheduled"));

		// out of the cache, it is read again from the store
		assertTrue(cache.remove(id));
		CrawlTask reloaded = manager.loadSchedule(id);
		assertEquals(page("/scheduled"), reloaded.getUrl());
		assertEquals(site.getId(), reloaded.getParam("siteId"));
		// The last run was kept in the cache only; the store's row has none.
		assertNull(reloaded.getLastRunTime());
	}

	/** Runs the CRAWL system schedule now, as if a minute had passed since its last run. */
	static void runCrawlSchedule(ScheduleManager manager) {
		for (CrawlTask task : manager.getSystemTasks()) {
			if (ScheduleType.CRAWL.name().equals(task.getName())) {
				// With no last run, the every-1-mins CRAWL task is due at once.
				task.setLastRunTime(null);
			}
		}
		manager.runDueTasks(new Date());
	}

	@Test
	public void theUpdateUrlScheduleStopsEachEnabledSiteThatDoesNotRepeat() throws Exception {
		final SiteRepository sites = context().getSiteRepository();
		final Crawler_SiteTable once = sites.addSite("update-once", page("/update"), 1, null, true, null, null);
		Crawler_SiteTable repeating = sites.addSite("update-repeat", page("/update"), 1, null, true, null, null);
		// A repeating site must keep running.
		repeating.setIsRepeat("Y");
		sites.updateSite(repeating);
		ScheduleManager manager = ScheduleManager.getInstance(context());
		// The setting is read on reload. It is removed and reloaded in finally so later tests do
		// not see this schedule.
		AppConfig.getInstance().getProperties().setProperty("crawler.schedule.updateUrl", "every 1 mins");
		try {
			manager.reload();
			manager.runDueTasks(new Date());
		} finally {
			AppConfig.getInstance().getProperties().remove("crawler.schedule.updateUrl");
			manager.reload();
		}
		JobQueueTest.await("stopped", new JobQueueTest.Condition() {
			public boolean holds() {
				return !sites.findById(once.getId()).isAuto();
			}
		});
		assertTrue(sites.findById(repeating.getId()).isAuto());
	}

	@Test
	public void theSystemSchedulesAreRegistered() {
		Map<String, CrawlTask> tasks = new HashMap<String, CrawlTask>();
		for (CrawlTask task : ScheduleManager.getInstance(context()).getSystemTasks()) {
			tasks.put(task.getName(), task);
		}
		assertEquals("every 1 mins", tasks.get(ScheduleType.CRAWL.name()).getScheduleTime());
		// System schedules take fixed negative ids.
		assertEquals(Long.valueOf(-11), tasks.get(ScheduleType.SPIDER_RESET.name()).getId());
		assertEquals("every Day 00:01", tasks.get(ScheduleType.SPIDER_RESET.name()).getScheduleTime());
		assertEquals(Long.valueOf(-12), tasks.get(ScheduleType.SPIDER_CHECK_FREE.name()).getId());
		assertEquals("every 2 minutes", tasks.get(ScheduleType.SPIDER_CHECK_FREE.name()).getScheduleTime());
		// no setting, no schedule
		assertFalse(tasks.containsKey(ScheduleType.DEPOLY.name()));
	}

	@Test
	public void theScheduleCacheKeepsLocksAndUnlocksWithCompareAndSet() {
		ScheduleCacheService cache = context().getCacheManager().getScheduleCache();
		CrawlTask task = schedule("every 1 hours", null);
		task.setId(Long.valueOf(-100));
		task.setUrl("http://127.0.0.1/cached");
		cache.put(task);
		assertTrue(cache.exists(task.getId()));
		// Asked twice, so exists does not take the entry away.
		assertTrue(cache.exists(task.getId()));
		assertEquals("http://127.0.0.1/cached", cache.get(task.getId()).getUrl());

		// The raw key the schedule cache uses in the memory cache.
		String key = ReportCode.SC.name() + "_" + task.getId();
		// This version is read before the lock and goes stale once the lock writes.
		CacheVersion read = context().getMemoryCache().getEntry(key);
		assertTrue(cache.lockSchedule(task));
		assertTrue(cache.get(task.getId()).isLocked());
		// A locked schedule cannot be locked again, and unlock succeeds once only.
		assertFalse(cache.lockSchedule(task));
		// a replace from the version read before the lock fails
		assertFalse(context().getMemoryCache().replaceEntry(key, read, task));
		assertTrue(cache.unlockSchedule(task));
		assertFalse(cache.unlockSchedule(task));
		assertTrue(cache.lockSchedule(task));

		assertTrue(cache.remove(task.getId()));
		assertFalse(cache.exists(task.getId()));
		assertNull(cache.get(task.getId()));
	}

	/** Runs once, in the next copy a Raced value makes: another writer between a read and a replace. */
	static Runnable race;

	static void race() {
		// Cleared before running so the writer's own copies do not start it again.
		Runnable writer = race;
		race = null;
		if (writer != null) {
			writer.run();
		}
	}

	static class RacedList extends ArrayList<LogLine> {
		private static final long serialVersionUID = 1L;

		@Override
		public Object clone() {
			// The other writer runs before the copy, between the caller's read and its replace.
			race();
			return super.clone();
		}
	}

	static class RacedTask extends CrawlTask {
		private static final long serialVersionUID = 1L;

		@Override
		public CrawlTask clone() {
			race();
			return super.clone();
		}
	}

	static LogLine line(String text) {
		return new LogLine("race", text, null, null, null, new Date());
	}

	static String messages(List<LogLine> items) {
		if (items == null) {
			return null;
		}
		List<String> texts = new ArrayList<String>();
		for (LogLine item : items) {
			texts.add(item.getMessage());
		}
		return texts.toString();
	}

	/** Puts the lines as a RacedList under the key, then has race write value there at the next read. */
	static void seedRaced(final String key, String text, final List<LogLine> value) {
		final KeyValueCache store = context().getMemoryCache();
		RacedList lines = new RacedList();
		lines.add(line(text));
		store.setObject(key, lines);
		// The writer replaces whatever entry is current, so the next replace from the caller's
		// read fails.
		race = new Runnable() {
			public void run() {
				store.replaceEntry(key, store.getEntry(key), value);
			}
		};
	}

	/**
	 * A retry loop that never ends fails on the timeout instead of hanging.
	 */
	@Test(timeout = 20000)
	public void theLogCacheRetriesWhenAnotherWriterChangedItsLines() {
		LogCacheService logs = context().getFallbackLogStore();
		// A fresh key per run, so no earlier lines are found.
		String seq = "race-" + System.nanoTime();
		String key = ReportCode.LCSGAE.name() + "_" + seq;
		List<LogLine> two = new ArrayList<LogLine>();
		two.add(line("a"));
		two.add(line("b"));
		// a line put while another writer adds one is kept
		seedRaced(key, "a", two);
		// The first replace fails against the writer's [a, b]; the retry adds c to that.
		logs.putResult(seq, line("c"));
		assertEquals("[a, b, c]", messages(logs.getResults(seq)));
		// Reading takes the lines, so a second read finds none.
		assertNull(logs.getResults(seq));
		// lines read while another writer adds one are all taken, once
		seedRaced(key, "a", two);
		assertEquals("[a, b]", messages(logs.getResults(seq)));
		assertNull(logs.getResults(seq));
		// lines another reader took meanwhile are not answered again
		seedRaced(key, "a", null);
		assertNull(logs.getResults(seq));
	}

	@Test
	public void aCachedScheduleUpdatedMeanwhileByAnotherWriterTakesTheUpdate() {
		ScheduleCacheService cache = context().getCacheManager().getScheduleCache();
		final CrawlTask task = new RacedTask();
		task.setId(Long.valueOf(-101));
		task.setUrl("http://127.0.0.1/old");
		cache.put(task);
		race = new Runnable() {
			public void run() {
				KeyValueCache store = context().getMemoryCache();
				String key = ReportCode.SC.name() + "_" + task.getId();
				// race is already cleared, so this clone does not start it again.
				CrawlTask locked = task.clone();
				locked.setLocked(true);
				store.replaceEntry(key, store.getEntry(key), locked);
			}
		};
		CrawlTask update = schedule("every 1 hours", null);
		update.setId(task.getId());
		update.setUrl("http://127.0.0.1/new");
		// The first replace fails against the locked copy; the retry keeps the new URL and the
		// lock.
		cache.putBySync(update);
		assertEquals("http://127.0.0.1/new", cache.get(task.getId()).getUrl());
		assertTrue(cache.get(task.getId()).isLocked());
		cache.remove(task.getId());
	}

	@Test
	public void theSearchCacheKeepsEachResultOfARequestUntilReadOrRemoved() {
		SearchCache search = new SearchCache(context());
		String req = "search-" + System.nanoTime();
		search.putResult(req, line("a"));
		// An equal string, not the same object, reaches the same result list.
		search.putResult(new String(req), line("b"));
		assertEquals("[a, b]", messages(search.getResults(req)));
		assertNull(search.getResults(req));
		search.putResult(req, line("c"));
		// Removing drops unread results too.
		search.removeResult(req);
		assertNull(search.getResults(req));
	}
}
