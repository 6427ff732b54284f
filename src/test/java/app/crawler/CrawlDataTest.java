package app.crawler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.evsaro.crawler.bean.CrawlResult;
import com.evsaro.crawler.model.Crawler_CrawlDataLogTable;
import com.evsaro.crawler.model.Crawler_CrawlUrlTable;
import com.evsaro.crawler.model.Crawler_LogTable;
import com.evsaro.crawler.model.Crawler_SiteTable;
import com.evsaro.crawler.model.Crawler_StatisticTable;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Crawl data, spider result return, crawl logs, console logs and statistics.
 */
public class CrawlDataTest {
	private static TestWebApp app;
	private static HttpServer pages;
	private static AppContext context;

	@BeforeClass
	public static void start() throws Exception {
		app = new TestWebApp();
		context = ServiceLocator.getInstance().getAppContext();
		// Every page lists three h1 items, so each crawl of a page in these tests adds three rows.
		pages = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// every page lists three items
		pages.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				byte[] body = ("<h1>" + path + " a</h1><h1>" + path + " b</h1><h1>" + path + " c</h1>").getBytes("UTF-8");
				exchange.sendResponseHeaders(200, body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		pages.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		pages.stop(0);
		app.stop();
	}

	static String page(String path) {
		return "http://127.0.0.1:" + pages.getAddress().getPort() + path;
	}

	static long site(String name, String extractConfig) throws Exception {
		return ((Number) app.rpc("siteCrawlService.create", 1, name, "127.0.0.1", null, extractConfig, null, null))
				.longValue();
	}

	/** A new site and the id of its one crawl URL, url. */
	static long[] siteWithUrl(String name, String url) throws Exception {
		// The site's rules come from CrawlUrlTest. The tests expect them to take three items from
		// each page here.
		long siteId = site(name, CrawlUrlTest.RULES);
		app.rpc("urlApi.countImportedUrls", siteId, url, null);
		// Lists the site's URLs filtered by url, one per page, to get the id of the URL just
		// imported.
		JSONArray urls = new JSONArray((String) app.rpc("crawlUrlService.listCrawlUrlsJson", siteId, url, null, 0, 1));
		return new long[] { siteId, urls.getJSONObject(0).getLong("id") };
	}

	static int urlStatus(long urlId) {
		return context.getCrawlUrlDao().findById(urlId).getStatus();
	}

	/** Items, each a list of one title value. */
	static List<List<CrawlResult>> items(String... titles) {
		// The comma goes before every item but the first, since after the first append the buffer
		// is longer than "[". For example, items("A", "B") gives
		// [[{"name":"title","type":"2","value":"A"}],[{"name":"title","type":"2","value":"B"}]].
		StringBuilder json = new StringBuilder("[");
		for (String title : titles) {
			json.append(json.length() > 1 ? "," : "").append("[{\"name\":\"title\",\"type\":\"2\",\"value\":")
					.append(JSONObject.quote(title)).append("}]");
		}
		// The anonymous subclass keeps the full generic type available at runtime for the parser.
		return new JsonUtil<List<List<CrawlResult>>>() {
		}.parse(json.append("]").toString());
	}

	/** Returns items (each a list of title values) for url as a spider does: over Hessian (remote) or in process. */
	static String returnData(long siteId, long urlId, String url, String key, String nextLink, boolean remote,
			String... titles) throws Exception {
		List<List<CrawlResult>> data = items(titles);
		CrawlRequest request = new CrawlRequest();
		// The callback points at the app's own callback path, with the site id as a parameter.
		request.setUrl(app.url(UrlCrawler.CALLBACK_PATH));
		request.addParam("siteId", String.valueOf(siteId));
		// The last argument is 1 for a remote return and 0 for one in process. The status passed
		// is always STATUS_FETCH.
		return CrawlDataReturnHelper.handleCrawlDataReturn(context, null, null, request, urlId, url, url, data,
				String.valueOf(CrawlStatus.STATUS_FETCH), nextLink, key, 1, true, null, true, 0, remote ? 1 : 0);
	}

	static JSONObject query(long siteId, String url, String keyword, int pageNo, int pageSize) throws Exception {
		return new JSONObject().put("javaClass", CrawlDataQuery2.class.getName()).put("siteId", siteId).put("url", url)
				.put("keyword", keyword).put("pageNo", pageNo).put("pageSize", pageSize);
	}

	static JSONArray list(JSONObject query) throws Exception {
		Object json = app.rpc("crawlDataService.listCrawlDataJson", query);
		// The service answers JSON null when nothing matches, and that becomes an empty array.
		return JSONObject.NULL.equals(json) ? new JSONArray() : new JSONArray((String) json);
	}

	/** The lines of the console for a sequence or URL. */
	static String console(String seqOrUrl, int start, int limit) throws Exception {
		Object json = app.rpc("consoleLogService.query", 0, seqOrUrl, start, limit);
		// The console likewise answers JSON null when empty, which becomes "[]".
		return JSONObject.NULL.equals(json) ? "[]" : (String) json;
	}

	/** The count of the site's crawl data. */
	static int dataCount(long siteId) throws Exception {
		return ((Number) app.rpc("crawlDataService.countCrawlDataTasks", siteId)).intValue();
	}

	@Test
	public void aCrawlDataJobStoresARowPerItemAndFinishesItsLog() throws Exception {
		String url = page("/list/1");
		long[] site = siteWithUrl("data-crawl", url);
		// The log id also names the console sequence "crawl-" + id, which is read back at the end.
		final long logId = ((Number) app.rpc("crawlDataLogApi.create", site[0], "daily", "default")).longValue();
		// the CRAWL_DATA job's producer counts the URL into the run's queue, its handler out of it
		context.getScheduler().getCrawlDataHandler().enqueueCrawlData(site[0], site[1], url, url, false, false,
				"crawl-" + logId, 1, null, logId, 0, 0, 0);
		JobQueueTest.await("log finished", new JobQueueTest.Condition() {
			@Override
			public boolean holds() {
				return context.getCrawlDataLogService().getById(logId).getIsFinished();
			}
		});

		JSONArray rows = list(query(site[0], null, null, 0, 10));
		assertEquals(3, rows.length());
		assertEquals(url, rows.getJSONObject(0).getString("crawlUrl"));
		assertEquals(site[1], rows.getJSONObject(0).getLong("crawlUrlId"));
		assertTrue(rows.toString().contains("/list/1 b"));
		assertEquals(CrawlStatus.STATUS_FETCH, urlStatus(site[1]));

		JSONObject log = new JSONArray((String) app.rpc("crawlLogApi.buildLogListJson", site[0], 0, 10)).getJSONObject(0);
		assertEquals(3, log.getInt("dataCount"));
		// One URL went into the run's queue and one came out, which is what lets the log finish.
		assertEquals(1, log.getInt("urlQueueIn"));
		assertEquals(1, log.getInt("urlQueueOut"));
		assertTrue(log.has("finishDate"));
		assertTrue(console("crawl-" + logId, 0, 10).contains("finished."));
	}

	@Test
	public void aRealtimeCrawlOfAPingedUrlStoresItsItems() throws Exception {
		final long siteId = site("data-realtime", CrawlUrlTest.RULES);
		Crawler_SiteTable site = context.getSiteRepository().findById(siteId);
		site.setIsAuto("Y");
		site.setIsRealtimeCrawl("Y");
		context.getSiteRepository().updateSite(site);
		// CRAWL_URL, then the crawl on the site's queue
		assertEquals(200, app.get("/ping?siteId=" + siteId + "&urls=" + page("/realtime")));
		JobQueueTest.await("stored", new JobQueueTest.Condition() {
			public boolean holds() throws Exception {
				return list(query(siteId, page("/realtime"), null, 0, 10)).length() == 3;
			}
		});
		JSONObject row = list(query(siteId, null, null, 0, 10)).getJSONObject(0);
		assertTrue(row.getString("data").contains("/realtime"));
		JSONArray urls = new JSONArray((String) app.rpc("crawlUrlService.listCrawlUrlsJson", siteId, null, null, 0, 1));
		// The realtime crawl ties the rows to the URL that the ping created.
		assertEquals(urls.getJSONObject(0).getLong("id"), row.getLong("crawlUrlId"));
	}

	@Test
	public void returnedResultsAreStoredAndRepeatsRefused() throws Exception {
		String url = page("/return");
		long[] site = siteWithUrl("data-return", url);
		String key = "return-" + site[0];
		// The two items A and B give two rows.
		assertEquals("success", returnData(site[0], site[1], url, key, null, true, "A", "B"));
		assertEquals(2, ((Number) app.rpc("crawlDataService.countCrawlDataTasks", site[0])).intValue());
		assertEquals(CrawlStatus.STATUS_FETCH, urlStatus(site[1]));

		// a site that allows repeat data stores it again; one that does not refuses it
		assertEquals("success", returnData(site[0], site[1], url, key, null, false, "A"));
		// A is stored again, making 3, because repeats are still allowed.
		assertEquals(3, ((Number) app.rpc("crawlDataService.countCrawlDataTasks", site[0])).intValue());
		Crawler_SiteTable row = context.getSiteRepository().findById(site[0]);
		row.setIsNotSaveRepeatData("Y");
		context.getDataStore().update(row);
		// C is new and stored, making 4 rows. B repeats an earlier item, so the return answers
		// NotAllowRepeatData and its next page /return/2 is never followed.
		assertEquals("NotAllowRepeatData", returnData(site[0], site[1], url, key, page("/return/2"), true, "C", "B"));
		assertEquals(4, ((Number) app.rpc("crawlDataService.countCrawlDataTasks", site[0])).intValue());

		// A clean return with a next page logs the repeat from the previous call and schedules
		// /return/3.
		assertEquals("success", returnData(site[0], site[1], url, key, page("/return/3"), true, "D"));
		String lines = console(key, 0, 10);
		assertTrue(lines, lines.contains(MessageBundle.getMessage("callback.data.repeat")));
		assertTrue(lines, lines.contains(MessageBundle.getMessage("callback.fetch.nextPage")));
		assertTrue(lines, lines.contains(page("/return/3")));
		assertFalse(lines, lines.contains(page("/return/2")));
		// the next page is crawled by a CRAWL_DATA job
		final JSONObject nextPage = query(site[0], page("/return/3"), null, 0, 10);
		JobQueueTest.await("next page crawled", new JobQueueTest.Condition() {
			@Override
			public boolean holds() throws Exception {
				// The next page is served like any other, so it gives three rows.
				return list(nextPage).length() == 3;
			}
		});
	}

	@Test
	public void aSpiderReturnJobStoresTheResults() throws Exception {
		String url = page("/spider");
		final long[] site = siteWithUrl("data-spider", url);
		// The spider's return goes through the job queue, so the rows are awaited rather than read
		// at once.
		context.getScheduler().getSpiderCrawlDataReturnHandler().sendCrawlData(items("S1", "S2"), url, url, null, url,
				"spider-" + site[0], site[1], null, 0, 1);
		JobQueueTest.await("returned", new JobQueueTest.Condition() {
			@Override
			public boolean holds() throws Exception {
				return dataCount(site[0]) == 2;
			}
		});
		assertEquals(url, list(query(site[0], null, "S2", 0, 10)).getJSONObject(0).getString("crawlUrl"));
		assertEquals(CrawlStatus.STATUS_FETCH, urlStatus(site[1]));

		// a URL returned as new is crawled again by a CRAWL_DATA job: its page has three items
		Map<String, String> again = new HashMap<String, String>();
		again.put("siteId", String.valueOf(site[0]));
		again.put("rulesVerId", "0");
		again.put("crawlUrl", url);
		again.put("originalUrl", url);
		again.put("originalUrlId", String.valueOf(site[1]));
		again.put("exceptionTimes", "0");
		again.put("status", String.valueOf(CrawlStatus.STATUS_NEW));
		// A callback with status STATUS_NEW has the URL crawled again. Its page adds three rows: 2
		// + 3 = 5.
		assertEquals("success", context.getCallbackService().callback(again, null));
		JobQueueTest.await("crawled again", new JobQueueTest.Condition() {
			@Override
			public boolean holds() throws Exception {
				return dataCount(site[0]) == 5 && urlStatus(site[1]) == CrawlStatus.STATUS_FETCH;
			}
		});

		// a return without the URL's id is stored too
		context.getScheduler().getSpiderCrawlDataReturnHandler().sendCrawlData(items("S3"), url, url, null, url,
				"spider-" + site[0], null, null, 0, 1);
		JobQueueTest.await("returned without an id", new JobQueueTest.Condition() {
			@Override
			public boolean holds() throws Exception {
				// One more item without a URL id: 5 + 1 = 6.
				return dataCount(site[0]) == 6;
			}
		});
	}

	@Test
	public void deletingASitesDataSendsRemoveData() throws Exception {
		final List<BotInfo> sent = new CopyOnWriteArrayList<BotInfo>();
		((CrawlTaskDispatcher) context.getMessageQueue()).registerHandler(JobType.REMOVE_DATA, new TaskHandler() {
			@Override
			public void handle(BotInfo message) {
				sent.add(message);
			}
		});
		// Deleting needs no stored data, so a site without rules is enough.
		final long siteId = site("data-remove", null);
		assertEquals(Boolean.TRUE, app.rpc("crawlDataService.deleteCrawlDataBySite", siteId));
		JobQueueTest.await("sent", new JobQueueTest.Condition() {
			@Override
			public boolean holds() {
				return !sent.isEmpty() && String.valueOf(siteId).equals(sent.get(0).getParams().get("siteId"));
			}
		});
	}

	@Test
	public void aRecountSetsTheCounterToTheStoredRows() throws Exception {
		final long[] site = siteWithUrl("data-recount", page("/recount"));
		returnData(site[0], site[1], page("/recount"), null, null, false, "R1", "R2");
		// Raising the cached counter by 5 makes the reported count 7 against two stored rows. The
		// recount sets it back to 2.
		context.getCacheStore().addCount(5, CrawlMetric.CRAWL_DATA.name(), String.valueOf(site[0]));
		assertEquals(7, dataCount(site[0]));
		assertEquals(Boolean.TRUE, app.rpc("crawlDataService.enqueueCrawlData", site[0]));
		JobQueueTest.await("recounted", new JobQueueTest.Condition() {
			@Override
			public boolean holds() throws Exception {
				return dataCount(site[0]) == 2;
			}
		});
	}

	@Test
	public void aStatisticJobAddsToTodaysCounts() throws Exception {
		// A unique type keeps rows from other tests and runs out of the query.
		final String type = "STAT_JOB_" + System.nanoTime();
		TaskConfig message = new TaskConfig();
		message.setName(JobType.STATISTIC.name());
		message.putParam("type", type);
		message.putParam("siteId", "9003");
		message.putParam("count", "4");
		context.getMessageQueue().send(message);
		JobQueueTest.await("recorded", new JobQueueTest.Condition() {
			@Override
			public boolean holds() {
				return context.getStatisticsService().queryStatistics(9003L, type, StatusKind.D.name(), 0, 10) != null;
			}
		});
		assertEquals(Integer.valueOf(4),
				context.getStatisticsService().queryStatistics(9003L, type, StatusKind.D.name(), 0, 10).get(0).getCount());
	}

	@Test
	public void crawlDataIsListedReadAndDeleted() throws Exception {
		long[] site = siteWithUrl("data-service", page("/a"));
		returnData(site[0], site[1], page("/a"), null, null, false, "apple pie", "banana", "apple tart");
		returnData(site[0], site[1], page("/b"), null, null, false, "cherry");
		// pageNo acts as a row offset here. With four rows, offsets 0 and 2 give two each and
		// offset 4 gives none. "apple" matches two rows, and offset 1 leaves one.
		assertEquals(2, list(query(site[0], null, null, 0, 2)).length());
		assertEquals(2, list(query(site[0], null, null, 2, 2)).length());
		assertEquals(0, list(query(site[0], null, null, 4, 2)).length());
		JSONArray cherry = list(query(site[0], page("/b"), null, 0, 10));
		assertEquals(1, cherry.length());
		assertEquals(2, list(query(site[0], null, "apple", 0, 10)).length());
		assertEquals(1, list(query(site[0], null, "apple", 1, 10)).length());

		long id = cherry.getJSONObject(0).getLong("id");
		JSONObject one = new JSONObject((String) app.rpc("crawlDataService.getCrawlDataJson", id));
		assertEquals(page("/b"), one.getString("crawlUrl"));
		assertTrue(one.getString("createDate").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		String content = (String) app.rpc("crawlDataService.getCrawlDataContent", id, site[0]);
		assertEquals("cherry", new JSONArray(content).getJSONObject(0).getString("value"));
		assertEquals(content, one.getString("data"));
		// Content is returned only when asked for under the data's own site.
		assertTrue(JSONObject.NULL.equals(app.rpc("crawlDataService.getCrawlDataContent", id, site[0] + 1000)));

		JSONArray apples = list(query(site[0], null, "apple", 0, 10));
		assertEquals(Boolean.TRUE, app.rpc("crawlDataService.deleteCrawlDataByIds", site[0],
				new JSONArray().put(apples.getJSONObject(0).getLong("id")).put(apples.getJSONObject(1).getLong("id")).put(-1)));
		assertEquals(2, ((Number) app.rpc("crawlDataService.countCrawlDataTasks", site[0])).intValue());
		assertEquals(0, list(query(site[0], null, "apple", 0, 10)).length());
	}

	@Test
	public void crawlLogsCountLiveCountersAndFinishWhenTheQueueIsEmpty() throws Exception {
		long siteId = site("data-logs", null);
		long first = ((Number) app.rpc("crawlDataLogApi.create", siteId, "daily", "default")).longValue();
		app.rpc("crawlDataLogApi.create", siteId, "daily", "default");
		assertEquals(2, ((Number) app.rpc("crawlLogApi.countLogs", siteId)).intValue());
		String id = String.valueOf(first);
		// In 3, out 1 and data 5 are set only in the cache, before anything finishes.
		context.getCacheStore().addCount(3, CrawlMetric.SCHEDULE_URL_QUEUE_IN.name(), id);
		context.getCacheStore().addCount(1, CrawlMetric.SCHEDULE_URL_QUEUE_OUT.name(), id);
		context.getCacheStore().addCount(5, CrawlMetric.SCHEDULE_DATA_COUNT.name(), id);

		JSONObject live = new JSONArray((String) app.rpc("crawlLogApi.buildScheduleStatusJson", siteId,
				new JSONArray().put(first))).getJSONObject(0);
		assertEquals(3, live.getInt("urlQueueIn"));
		assertEquals(5, live.getInt("dataCount"));
		assertFalse(live.has("finishDate"));
		assertEquals(2, new JSONArray((String) app.rpc("crawlLogApi.buildLogListJson", siteId, 0, 10)).length());
		// No log has finished yet, so recent logs answer JSON null.
		assertTrue(JSONObject.NULL.equals(app.rpc("crawlLogApi.buildRecentLogsJson", siteId)));

		// With in 3 and out 1 the queue is not empty, so the log stays open. Two more outs make 3
		// = 3, and the next removeLog finishes it. That copies the data count 5 into the log and
		// into the daily statistic.
		context.getUrlScheduleChecker().removeLog(first);
		assertFalse(context.getCrawlDataLogService().getById(first).getIsFinished());
		context.getCacheStore().addCount(2, CrawlMetric.SCHEDULE_URL_QUEUE_OUT.name(), id);
		context.getUrlScheduleChecker().removeLog(first);
		Crawler_CrawlDataLogTable finished = context.getCrawlDataLogService().getById(first);
		assertTrue(finished.getIsFinished());
		assertEquals(Integer.valueOf(5), finished.getDataCount());
		JSONArray recent = new JSONArray((String) app.rpc("crawlLogApi.buildRecentLogsJson", siteId));
		assertEquals(1, recent.length());
		assertTrue(recent.getJSONObject(0).getString("finishDate").matches("\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		assertTrue(new JSONArray((String) app.rpc("crawlLogApi.buildScheduleStatusJson", siteId,
				new JSONArray().put(first))).getJSONObject(0).has("finishDate"));
		List<Crawler_StatisticTable> days = context.getStatisticsService().queryStatistics(siteId,
				CrawlMetric.CRAWL_DATA.name(), StatusKind.D.name(), 0, 10);
		assertEquals(Integer.valueOf(5), days.get(0).getCount());

		// This removes all of the site's logs.
		assertEquals(Boolean.TRUE, app.rpc("crawlLogApi.deleteLog", siteId));
		assertEquals(0, ((Number) app.rpc("crawlLogApi.countLogs", siteId)).intValue());
		assertTrue(JSONObject.NULL.equals(app.rpc("crawlLogApi.buildLogListJson", siteId, 0, 10)));
	}

	@Test
	public void consoleLogsArePagedShownInTheUsersTimeZoneAndSwitchedOff() throws Exception {
		String seq = "console-" + System.nanoTime();
		for (int i = 0; i < 3; i++) {
			context.getLogService().writeLog(seq, page("/console"), LogCategory.DATA_CRAWL,
					FileDownloadStatus.STATUS_FILE_DOWNLOAD_COMPLETED, "line " + i);
		}
		JSONArray lines = new JSONArray(console(seq, 1, 5));
		assertEquals(2, lines.length());
		assertEquals("line 1", lines.getJSONObject(0).getString("logs"));
		// All three lines were written with this URL, so querying by URL finds them all.
		assertEquals(3, new JSONArray(console(page("/console"), 0, 5)).length());

		MemberBean member = new MemberBean();
		member.setId(61L);
		member.setUsername("member61");
		member.setAuthToken("c0ns0le");
		// Console dates are shown in the member's zone. The cookie of the cached member makes the
		// calls below as that member.
		member.setTimezone("GMT+05:30");
		context.getCacheManager().getMemberCache().putMember("member61", member);
		app.cookie = "NC_AUTH=" + member.getAuthCookie();
		try {
			String probe = "probe " + seq;
			app.rpc("crawlApi.logMessage", probe);
			Date written = ((Crawler_LogTable) context.getDataStore().queryList("select from "
					+ Crawler_LogTable.class.getName() + " where logs == :l", probe).get(0)).getCreateDate();
			SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm:ss");
			format.setTimeZone(TimeZone.getTimeZone("GMT+05:30"));
			String shown = (String) app.rpc("consoleLogService.readConsoleLogs", 0, 0, 100000);
			// The expected text is the stored date formatted as MM-dd HH:mm:ss in that zone.
			assertTrue(shown, shown.contains("\"date\":\"" + format.format(written) + "\""));

			// Each call answers the new setting. A message logged while the console is off never
			// shows.
			assertEquals(Boolean.FALSE, app.rpc("consoleLogService.consoleLogs", 0, false));
			app.rpc("crawlApi.logMessage", "off " + seq);
			assertEquals(Boolean.TRUE, app.rpc("consoleLogService.consoleLogs", 0, true));
			app.rpc("crawlApi.logMessage", "on " + seq);
			shown = (String) app.rpc("consoleLogService.readConsoleLogs", 0, 0, 100000);
			assertFalse(shown.contains("off " + seq));
			assertTrue(shown.contains("on " + seq));
		} finally {
			// Puts the log service back as the active store and drops the cookie, so later tests
			// log and call as before.
			context.setActiveLogStore(context.getLogService());
			app.cookie = null;
		}
	}

	@Test
	public void statisticsAreCountedByDayMonthAndYear() throws Exception {
		StatisticsRecorder statistics = context.getStatisticsService();
		String type = "STAT_" + System.nanoTime();
		statistics.saveDailyStat(2, type, 9001L);
		statistics.saveDailyStat(3, type, 9001L);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// 2 + 3 = 5, both for the day and for the day with the site suffix. A day with nothing
		// gives 0.
		assertEquals(5, statistics.getStatCount(type, today));
		assertEquals(5, statistics.getStatCount(type, today + "_9001"));
		assertEquals(0, statistics.getStatCount(type, "2001-01-01"));

		// Calendar months start at 0, so 2 is March. Two days give two daily rows, and the 20th's
		// 6 and 1 share one row. Month and year both total 4 + 6 + 1 = 11.
		statistics.recordStatistics(type, new GregorianCalendar(2024, 2, 5).getTime(), 9001L, 4);
		statistics.recordStatistics(type, new GregorianCalendar(2024, 2, 20).getTime(), 9001L, 6);
		statistics.recordStatistics(type, new GregorianCalendar(2024, 2, 20).getTime(), 9001L, 1);
		assertEquals(2, statistics.queryStatistics(9001L, type, StatusKind.D.name(), 0, 10).size());
		Crawler_StatisticTable month = statistics.queryStatistics(9001L, type, StatusKind.M.name(), 0, 10).get(0);
		assertEquals("2024-03", month.getDate());
		assertEquals(Integer.valueOf(11), month.getCount());
		assertEquals(Integer.valueOf(11), statistics.queryStatistics(9001L, type, StatusKind.Y.name(), 0, 10).get(0).getCount());
		assertTrue(statistics.statisticExists(type, "2024-03-20", 9001L));
		assertFalse(statistics.statisticExists(type, "2024-03-21", 9001L));
		// A site without statistics gives null, not an empty list.
		assertNull(statistics.queryStatistics(9002L, type, StatusKind.D.name(), 0, 10));
	}

	@Test
	public void statisticsArePagedByPageNumber() throws Exception {
		StatisticsRecorder statistics = context.getStatisticsService();
		String type = "PAGE_" + System.nanoTime();
		for (int day = 1; day <= 3; day++) {
			statistics.recordStatistics(type, new GregorianCalendar(2024, 2, day).getTime(), 9004L, day);
		}
		// Here the page argument is a page index. Three days with size 2 give two rows on page 0
		// and one on page 1.
		assertEquals(2, statistics.queryStatistics(9004L, type, StatusKind.D.name(), 0, 2).size());
		assertEquals(1, statistics.queryStatistics(9004L, type, StatusKind.D.name(), 1, 2).size());
	}
}
