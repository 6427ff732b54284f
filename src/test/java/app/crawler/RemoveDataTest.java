package app.crawler;

import static app.crawler.JobQueueTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.evsaro.crawler.model.Crawler_CrawlDataTable;
import com.evsaro.crawler.model.Crawler_CrawlUrlTable;
import com.evsaro.crawler.model.Crawler_DataRulesTable;
import com.evsaro.crawler.model.Crawler_DataRulesVerTable;
import com.evsaro.crawler.model.Crawler_DeployTable;
import com.evsaro.crawler.model.Crawler_ScheduleTable;
import com.evsaro.crawler.model.Crawler_SiteTable;
import com.evsaro.crawler.model.Crawler_StatisticTable;

/**
 * REMOVE_DATA in the running program: a site's URLs, crawl data, data rules,
 * schedules and deploy rules removed in batches, a site deleted, the schedule's removal of
 * the data of deleted sites.
 */
public class RemoveDataTest {
	/**
	 * Shared by every test in the class; the program is started once and its store stays open
	 * until stop.
	 */
	private static TestWebApp app;
	private static AppContext context;

	@BeforeClass
	public static void start() throws Exception {
		app = new TestWebApp();
		context = ServiceLocator.getInstance().getAppContext();
	}

	@AfterClass
	public static void stop() throws Exception {
		// Removals sent by the tests may still be queued; the store closes only after they have
		// ended.
		awaitRemovals();
		app.stop();
	}

	/** The jobs the removals sent end before the store closes. */
	static void awaitRemovals() throws Exception {
		final AppContext context = ServiceLocator.getInstance().getAppContext();
		final TaskQueueManager manager = (TaskQueueManager) context.getCrawlTaskManager();
		// Shortens the queue's minimum interval before the wait below.
		manager.setMinInterval(300L);
		await("idle", new JobQueueTest.Condition() {
			public boolean holds() {
				// Idle means no REMOVE_DATA entry at all is left in the queue infos, not merely no
				// rows left.
				return !manager.getQueueInfos().containsKey(JobType.REMOVE_DATA.name());
			}
		});
	}

	/** A site with urls crawl URLs and as many crawl data rows (counted), a rule version of two rules, a schedule, a deploy rule. */
	static Long site(String name, int urls) throws Exception {
		// A site is added first because every row below carries its id.
		Long siteId = context.getSiteRepository().addSite(name, "http://127.0.0.1:1/", 1, null, true, null, null)
				.getId();
		// URL rows and data rows go into one list and are saved in a single saveAll call.
		List<Object> rows = new ArrayList<Object>();
		for (int i = 0; i < urls; i++) {
			Crawler_CrawlUrlTable url = new Crawler_CrawlUrlTable();
			url.setSiteId(siteId);
			// Unique per site name and index; the data row's crawlUrl repeats it, so each data row
			// pairs with one URL.
			url.setUrl("http://127.0.0.1:1/" + name + "/" + i);
			url.setCreateDate(new Date());
			rows.add(url);
			Crawler_CrawlDataTable data = new Crawler_CrawlDataTable();
			data.setSiteId(siteId);
			data.setCrawlUrl(url.getUrl());
			data.setCreateDate(new Date());
			rows.add(data);
		}
		context.getDataStore().saveAll(rows);
		// The cached counts match the rows just saved, so tests can see removal bring them to 0.
		context.getCacheStore().addCount(urls, CrawlMetric.CRAWL_URL.name(), siteId.toString());
		context.getCacheStore().addCount(urls, CrawlMetric.CRAWL_DATA.name(), siteId.toString());
		Crawler_DataRulesVerTable version = new Crawler_DataRulesVerTable();
		version.setSiteId(siteId);
		version.setName(name);
		// The version is saved before its rules so that getId() is set when each rule takes it as
		// rulesVerId.
		context.getDataStore().save(version);
		for (int i = 0; i < 2; i++) {
			Crawler_DataRulesTable rule = new Crawler_DataRulesTable();
			rule.setRulesVerId(version.getId());
			context.getDataStore().save(rule);
		}
		Crawler_ScheduleTable schedule = new Crawler_ScheduleTable();
		schedule.setSiteId(siteId);
		schedule.setScheduleTime("every 1 hours");
		schedule.setStatus("1");
		context.getDataStore().save(schedule);
		Crawler_DeployTable deploy = new Crawler_DeployTable();
		deploy.setSiteId(siteId);
		deploy.setName(name);
		context.getDataStore().save(deploy);
		// For example, site("x", 3) leaves rows [3, 3, 2, 1, 1].
		return siteId;
	}

	/** The rows of the site in the URL, crawl data, data rule, schedule and deploy rule tables. */
	static int[] rows(Long siteId) {
		DataStore store = context.getDataStore();
		// Only the first rule version of the site is counted below; with a null list the rule
		// count is 0.
		List<?> versions = store.queryList("select id from " + Crawler_DataRulesVerTable.class.getName()
				+ " where siteId == :s", siteId);
		// The order is URLs, crawl data, data rules, schedules, deploy rules.
		return new int[] { count(Crawler_CrawlUrlTable.class, siteId), count(Crawler_CrawlDataTable.class, siteId),
				versions == null ? 0 : store.countArgs("select from " + Crawler_DataRulesTable.class.getName()
						+ " where rulesVerId == :v", versions.get(0)),
				count(Crawler_ScheduleTable.class, siteId), count(Crawler_DeployTable.class, siteId) };
	}

	static int count(Class<?> table, Long siteId) {
		return context.getDataStore().countArgs("select from " + table.getName() + " where siteId == :s", siteId);
	}

	static TaskConfig removal(CrawlDataRemover rule, Long siteId) {
		TaskConfig config = new TaskConfig();
		// A null site id is put as a null parameter, not left out.
		config.putParam("siteId", siteId == null ? null : siteId.toString());
		config.setRule(rule);
		return config;
	}

	/** Waits up to 10 s for the rows of the site (see rows) to be expected. */
	static void awaitRows(Long siteId, String expected) throws Exception {
		// 200 tries of 50 ms each make the 10 s. The string form is compared, so expected is
		// written as Arrays.toString writes it, for example "[0, 0, 0, 0, 0]".
		for (int i = 0; i < 200 && !Arrays.toString(rows(siteId)).equals(expected); i++) {
			Thread.sleep(50);
		}
		// Asserted once more so a timeout reports the rows last seen.
		assertEquals(expected, Arrays.toString(rows(siteId)));
	}

	@Test
	public void removesASitesUrlsDataRulesAndSchedulesInBatchesWithItsCounts() throws Exception {
		// Twenty more than one batch, so removal must run more than one batch.
		final Long siteId = site("remove-each", DataRemovalHandler.BATCH_SIZE + 20);
		Long other = site("remove-each-other", 3);

		// a rule removes a batch at a time, and says whether it removed any
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("siteId", siteId.toString());
		// Removes 5 data rows, leaving BATCH_SIZE + 15; true because some were removed.
		assertTrue(new CrawlDataCleaner().removeData(5, params));
		assertEquals(DataRemovalHandler.BATCH_SIZE + 15, count(Crawler_CrawlDataTable.class, siteId));
		CrawlTask cached = new CrawlTask();
		// The schedule cache entry is keyed by the negated site id; the removal must drop it.
		cached.setId(-siteId);
		context.getCacheManager().getScheduleCache().put(cached);

		assertTrue((Boolean) app.rpc("crawlUrlService.removeCrawlUrlsBySite", siteId));
		assertTrue((Boolean) app.rpc("crawlDataService.deleteCrawlDataBySite", siteId));
		MessageQueue queue = context.getMessageQueue();
		// Rules, schedules and deploy rules are removed through the message queue, URLs and data
		// through the services above.
		queue.send(removal(new RulesDataService(), siteId));
		queue.send(removal(new ScheduleRemover(), siteId));
		queue.send(removal(new DeployCleaner(), siteId));

		awaitRows(siteId, "[0, 0, 0, 0, 0]");
		// the schedule cache is emptied
		await("cache", new JobQueueTest.Condition() {
			public boolean holds() {
				return !context.getCacheManager().getScheduleCache().exists(-siteId);
			}
		});
		assertEquals(0, (int) context.getCacheStore().getCount(CrawlMetric.CRAWL_URL.name(), siteId.toString()));
		assertEquals(0, (int) context.getCacheStore().getCount(CrawlMetric.CRAWL_DATA.name(), siteId.toString()));
		// The other site keeps all its rows and counts.
		assertEquals("[3, 3, 2, 1, 1]", Arrays.toString(rows(other)));
		assertEquals(3, (int) context.getCacheStore().getCount(CrawlMetric.CRAWL_URL.name(), other.toString()));
	}

	@Test
	public void deletingASiteRemovesEachOfItsDataAndTheSiteRow() throws Exception {
		final Long siteId = site("remove-site", 4);
		Long other = site("remove-site-other", 2);
		// without a site id: an error, and nothing is removed
		try {
			// Called directly, not through the queue, so the error reaches the test.
			context.getScheduler().getRemoveDataHandler().handle(removal(new SiteDataRemover(), null));
			fail();
		} catch (NumberFormatException e) {
			// expected
		}

		// removing the site sends its removal (SiteDataRemover)
		assertEquals(Boolean.TRUE, app.rpc("siteCrawlService.remove", 1, siteId));

		awaitRows(siteId, "[0, 0, 0, 0, 0]");
		// rows() does not count versions, so their removal is awaited on its own.
		await("versions removed", new JobQueueTest.Condition() {
			public boolean holds() {
				return count(Crawler_DataRulesVerTable.class, siteId) == 0;
			}
		});
		assertNull(context.getSiteRepository().findById(siteId));
		assertEquals("[2, 2, 2, 1, 1]", Arrays.toString(rows(other)));
		assertTrue(context.getSiteRepository().findById(other) != null);
		// A second removal of the same site answers FALSE.
		assertEquals(Boolean.FALSE, app.rpc("siteCrawlService.remove", 1, siteId));
	}

	@Test
	public void theRemoveDataScheduleRemovesTheDataOfDeletedSites() throws Exception {
		final Long deleted = site("remove-schedule-gone", 3);
		Long kept = site("remove-schedule-kept", 1);
		// Only the site row is deleted; its data stays for the schedule to find.
		context.getSiteRepository().deleteById(deleted);

		// the system schedule's task, as ScheduleManager sends it
		CrawlTask task = new CrawlTask();
		// Only the type is set, with no id or parameters.
		task.setTaskType(ScheduleType.REMOVE_DATA.name());
		context.getMessageQueue().send(task);

		await("removed", new JobQueueTest.Condition() {
			public boolean holds() {
				// Rule and deploy rows are not awaited here.
				return count(Crawler_CrawlUrlTable.class, deleted) + count(Crawler_CrawlDataTable.class, deleted)
						+ count(Crawler_ScheduleTable.class, deleted) == 0;
			}
		});
		// The kept site's rows are untouched.
		assertEquals("[1, 1, 2, 1, 1]", Arrays.toString(rows(kept)));
	}

	@Test
	public void aRemovalWithNothingToRemoveEndsWithoutError() throws Exception {
		final Long siteId = context.getSiteRepository().addSite("remove-nothing", "http://127.0.0.1:1/", 1, null,
				true, null, null).getId();
		// counts that are off: the STATISTIC_RESET job each removal sends counts the rows again
		context.getCacheStore().addCount(7, CrawlMetric.CRAWL_URL.name(), siteId.toString());
		context.getCacheStore().addCount(7, CrawlMetric.CRAWL_DATA.name(), siteId.toString());
		DataRemovalHandler handler = context.getScheduler().getRemoveDataHandler();
		for (CrawlDataRemover rule : new CrawlDataRemover[] { new CrawlUrlCleaner(), new CrawlDataCleaner(),
				new RulesDataService(), new ScheduleRemover(), new DeployCleaner() }) {
			// Each rule is handled directly for a site with no rows; none may throw.
			handler.handle(removal(rule, siteId));
		}
		await("recounted", new JobQueueTest.Condition() {
			public boolean holds() {
				return context.getCacheStore().getCount(CrawlMetric.CRAWL_URL.name(), siteId.toString()) == 0
						&& context.getCacheStore().getCount(CrawlMetric.CRAWL_DATA.name(), siteId.toString()) == 0;
			}
		});
	}

	@Test
	public void withoutASiteTheCountsAndStatisticsOfTheTypeAreReset() throws Exception {
		// Zero URLs, so no rows and a count of 0; only the statistic rows below concern this test.
		Long siteId = site("remove-statistics", 0);
		for (CrawlMetric type : new CrawlMetric[] { CrawlMetric.CRAWL_URL, CrawlMetric.CRAWL_DATA }) {
			Crawler_StatisticTable statistic = new Crawler_StatisticTable();
			statistic.setType(type.name());
			statistic.setSiteId(siteId);
			statistic.setCount(5);
			context.getDataStore().save(statistic);
		}
		context.getCacheStore().addCount(5, CrawlMetric.CRAWL_URL.name(), siteId.toString());
		// A null site key holds the count for all sites, which is reset too.
		context.getCacheStore().addCount(5, CrawlMetric.CRAWL_URL.name(), null);

		// With no siteId parameter, the CRAWL_URL counts and statistic rows are reset; the
		// CRAWL_DATA statistic stays.
		new CrawlUrlCleaner().onFinish(new HashMap<String, String>());

		assertEquals(0, (int) context.getCacheStore().getCount(CrawlMetric.CRAWL_URL.name(), siteId.toString()));
		assertEquals(0, (int) context.getCacheStore().getCount(CrawlMetric.CRAWL_URL.name(), null));
		assertEquals(1, count(Crawler_StatisticTable.class, siteId));
		assertEquals(CrawlMetric.CRAWL_DATA.name(), ((Crawler_StatisticTable) context.getDataStore()
				.queryList("select from " + Crawler_StatisticTable.class.getName() + " where siteId == :s", siteId)
				.get(0)).getType());
		// an empty site id is no site either
		HashMap<String, String> empty = new HashMap<String, String>();
		// The CRAWL_DATA statistic row goes, leaving none for the site.
		empty.put("siteId", "");
		new CrawlDataCleaner().onFinish(empty);
		assertEquals(0, count(Crawler_StatisticTable.class, siteId));
	}
}
