package app.crawler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.evsaro.crawler.model.Crawler_CrawlUrlExceptionTable;
import com.evsaro.crawler.model.Crawler_CrawlUrlTable;
import com.evsaro.crawler.model.Crawler_LogTable;
import com.evsaro.crawler.model.Crawler_SiteTable;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Crawl URLs: the import servlet, the URL, exception and URL check services.
 */
public class CrawlUrlTest {
	/**
	 * One rule, r1, whose field title captures the text of the first h1. The pages server answers
	 * "<h1>" plus the path, so a crawl of /page/1 stores title "/page/1".
	 */
	static final String RULES = "{\"rules\":[{\"id\":\"r1\",\"fields\":[{\"name\":\"title\",\"type\":\"2\","
			+ "\"pattern\":\"<h1>(.*?)</h1>\"}]}]}";

	private static TestWebApp app;
	private static HttpServer pages;
	/**
	 * Fetch counts per request path, shared by every test in the class. The flaky and retry
	 * assertions read this map, so a path must not be reused across tests that count it.
	 */
	static final ConcurrentHashMap<String, AtomicInteger> hits = new ConcurrentHashMap<String, AtomicInteger>();

	@BeforeClass
	public static void start() throws Exception {
		app = new TestWebApp();
		// Port 0 takes any free port; page() reads the bound port back.
		pages = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// /page/N answers its heading; /flaky fails its first fetch
		pages.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				// putIfAbsent followed by get gives concurrent first requests to one path the same
				// counter.
				hits.putIfAbsent(path, new AtomicInteger());
				int hit = hits.get(path).incrementAndGet();
				boolean found = path.startsWith("/page/") || (path.equals("/flaky") && hit > 1);
				byte[] body = ("<h1>" + (found ? path : "none") + "</h1>").getBytes("UTF-8");
				// HttpURLConnection throws java.io.FileNotFoundException on a 404, which is what
				// the crawl logs for /gone.
				exchange.sendResponseHeaders(found ? 200 : 404, body.length);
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

	/** The body of a GET of path, or of a POST of form to it. */
	static String call(String path, String form) throws Exception {
		// A non-null form turns the request into a POST. getInputStream throws on an error status,
		// so a non-2xx answer fails the test.
		HttpURLConnection connection = (HttpURLConnection) new URL(app.url(path)).openConnection();
		if (form != null) {
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.getOutputStream();
			out.write(form.getBytes("UTF-8"));
			out.close();
		}
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		for (int b; (b = in.read()) >= 0;) {
			body.write(b);
		}
		in.close();
		return body.toString("UTF-8");
	}

	static int count(long siteId, String keywords, String status) throws Exception {
		return ((Number) app.rpc("crawlUrlService.countCrawlUrls", siteId, keywords, status)).intValue();
	}

	static JSONArray list(long siteId, String keywords, String status, int start, int size) throws Exception {
		Object json = app.rpc("crawlUrlService.listCrawlUrlsJson", siteId, keywords, status, start, size);
		// The service answers null, not "[]", when no row matches; both are read here as an empty
		// array.
		return JSONObject.NULL.equals(json) ? new JSONArray() : new JSONArray((String) json);
	}

	static List<?> logs(String seq) {
		return ServiceLocator.getInstance().getAppContext().getDataStore()
				.queryList("select from " + Crawler_LogTable.class.getName() + " where seq == :s", seq);
	}

	@Test
	public void importedUrlsAreStoredOnceAndCounted() throws Exception {
		long siteId = site("urls-import", null);
		// Four URLs joined by "|$|": one padded with spaces, one ftp. The import answers 3 of the
		// 4.
		String urls = URLEncoder.encode("http://a.example/1|$|http://a.example/2|$| http://a.example/3 |$|ftp://a.example/4", "UTF-8");
		assertEquals("3", call("/ping?siteId=" + siteId + "&urls=" + urls, null));
		// The same list posted again still answers 3, yet the count below stays 3: a repeat adds
		// no rows.
		assertEquals("3", call("/ping", "siteId=" + siteId + "&urls=" + urls));
		assertEquals(3, count(siteId, "", ""));
		assertEquals(3, list(siteId, null, null, 0, 10).length());
		// Without siteId nothing is imported and the answer is "0".
		assertEquals("0", call("/ping?urls=" + urls, null));

		// Lines split on "|$|" as well as on CRLF: 3 URLs.
		assertEquals(3, ((Number) app.rpc("urlApi.countImportedLines", siteId, "http://b.example/1|$|http://b.example/2\r\nhttp://b.example/3")).intValue());
		// "(*)" expanded over 7 to 10 inclusive gives 4 URLs, so the site holds 3 + 3 + 4 = 10.
		assertEquals(4, ((Number) app.rpc("urlApi.countReplacedPatterns", siteId, "http://c.example/(*)/x", 7, 10)).intValue());
		assertEquals(10, count(siteId, "", ""));
		assertEquals(1, count(siteId, "http://c.example/9/x", null));
	}

	@Test
	public void urlsAreListedDeletedResetAndCrawledNow() throws Exception {
		long siteId = site("urls-service", RULES);
		app.rpc("urlApi.countImportedUrls", siteId, page("/page/1") + "|$|" + page("/page/2") + "|$|" + page("/page/3"), null);
		// Paging by start and size over 3 rows: start 0, size 2 gives 2; start 2 gives the last 1.
		assertEquals(2, list(siteId, null, null, 0, 2).length());
		assertEquals(1, list(siteId, null, null, 2, 2).length());
		JSONObject first = list(siteId, page("/page/1"), "0", 0, 10).getJSONObject(0);
		assertEquals(page("/page/1"), first.getString("url"));
		assertEquals(siteId, first.getLong("siteId"));
		assertTrue(first.getString("createDate").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

		// a URL crawled (status 2) is listed under its status until it is reset
		DataStore store = ServiceLocator.getInstance().getAppContext().getDataStore();
		// Status and error count are written straight to the store, so the reset below is what
		// returns the row to status 0.
		Crawler_CrawlUrlTable row = (Crawler_CrawlUrlTable) store.getById(Crawler_CrawlUrlTable.class, first.getLong("id"));
		row.setStatus(2);
		row.setErrorTimes(3);
		store.update(row);
		assertEquals(1, count(siteId, null, "2"));
		assertEquals(Boolean.TRUE, app.rpc("crawlUrlService.resetCrawlUrls", siteId, new JSONArray().put(row.getId())));
		assertEquals(0, count(siteId, null, "2"));
		assertEquals(3, count(siteId, null, "0"));

		long second = list(siteId, page("/page/2"), null, 0, 1).getJSONObject(0).getLong("id");
		// The id -1 matches no row; the call still answers TRUE and removes the one that exists.
		assertEquals(Boolean.TRUE, app.rpc("crawlUrlService.deleteCrawlUrls", siteId, new JSONArray().put(second).put(-1)));
		assertEquals(2, count(siteId, "", ""));
		assertEquals(0, list(siteId, page("/page/2"), null, 0, 1).length());

		// A crawl run now on one row: the first line of the message lists the extracted fields,
		// and the stored data row is tied to that crawl URL id.
		JSONObject answer = new JSONObject((String) app.rpc("crawlUrlService.runUrlCrawlTask", siteId, row.getId(), page("/page/1")));
		assertEquals("Data:[title>/page/1]", answer.getString("message").split("\r\n")[0]);
		assertEquals("finished.", ((Crawler_LogTable) logs(answer.getString("logSeq")).get(0)).getLogs());
		JSONArray stored = data(siteId);
		assertEquals(1, stored.length());
		assertEquals(row.getId().longValue(), stored.getJSONObject(0).getLong("crawlUrlId"));
	}

	@Test
	public void aFailedFetchIsRecordedOnceListedAndRetried() throws Exception {
		long siteId = site("urls-exceptions", RULES);
		for (int i = 0; i < 2; i++) {
			// /gone answers 404 both times. The message is the URL and the log starts with the
			// exception class.
			JSONObject answer = new JSONObject((String) app.rpc("crawlUrlService.runUrlCrawlTask", siteId, 5L, page("/gone")));
			assertEquals(page("/gone"), answer.getString("message"));
			assertTrue(((Crawler_LogTable) logs(answer.getString("logSeq")).get(0)).getLogs().startsWith("java.io.FileNotFoundException"));
		}
		// /flaky fails its first fetch here, so its exception row keeps 6 as originalUrlId.
		app.rpc("crawlUrlService.runUrlCrawlTask", siteId, 6L, page("/flaky"));
		CacheStore counters = ServiceLocator.getInstance().getAppContext().getCacheStore();
		// The counter is 2 after three failed fetches, and only 2 exception rows are listed: the
		// second failure of /gone is not recorded again.
		assertEquals(Integer.valueOf(2), counters.getCount(CrawlMetric.CRAWL_URL_EXCEPTION.name(), String.valueOf(siteId)));

		JSONArray exceptions = new JSONArray((String) app.rpc("crawlExceptionApi.findExceptionsJson", siteId, null, 0, 10));
		assertEquals(2, exceptions.length());
		JSONObject flaky = new JSONArray((String) app.rpc("crawlExceptionApi.findExceptionsJson", siteId, page("/flaky"), 0, 10)).getJSONObject(0);
		assertEquals(6, flaky.getLong("originalUrlId"));
		// A site with no exceptions answers null.
		assertTrue(JSONObject.NULL.equals(app.rpc("crawlExceptionApi.findExceptionsJson", siteId + 1000, null, 0, 10)));

		// The retry is the second fetch of /flaky, which now answers 200. The hit count of 2 shows
		// nothing else fetched it.
		JSONObject retried = new JSONObject((String) app.rpc("crawlExceptionApi.retryCrawl", flaky.getLong("id")));
		assertEquals("Data:[title>/flaky]", retried.getString("message").split("\r\n")[0]);
		assertEquals(2, hits.get("/flaky").get());
		assertEquals(6, data(siteId).getJSONObject(0).getLong("crawlUrlId"));
		assertEquals("No site has the id " + (siteId + 1000) + ".", new JSONObject((String) app.rpc(
				"crawlUrlService.runUrlCrawlTask", siteId + 1000, 5L, page("/page/9"))).getString("message"));
	}

	/** The site's crawl data as listCrawlDataJson lists it. */
	static JSONArray data(long siteId) throws Exception {
		return new JSONArray((String) app.rpc("crawlDataService.listCrawlDataJson", CrawlDataTest.query(siteId, null, null, 0, 10)));
	}

	static JSONObject check(long reportId, long urlId, int statusCode) throws Exception {
		JSONObject info = new JSONObject();
		// The javaClass hint is what makes the JSON-RPC bridge unmarshal this object as
		// UrlCheckInfo; checkDate is a Date at time 0.
		info.put("javaClass", UrlCheckInfo.class.getName());
		info.put("reportId", reportId);
		info.put("urlId", urlId);
		info.put("url", page("/page/" + urlId));
		info.put("statusCode", statusCode);
		info.put("checkDate", new JSONObject().put("javaClass", "java.util.Date").put("time", 0L));
		return info;
	}

	@Test
	public void urlChecksAreAddedUpdatedReadExportedAndDeleted() throws Exception {
		long reportId = 7001;
		long id = ((Number) app.rpc("urlCheckApi.addUrlCheck", check(reportId, 1, 500))).longValue();
		app.rpc("urlCheckApi.addUrlCheck", check(reportId, 2, 200));
		// An update keyed by report and url id answers the id of the row the add created.
		assertEquals(id, ((Number) app.rpc("urlCheckApi.updateUrlCheck", check(reportId, 1, 404))).longValue());
		assertEquals(Boolean.TRUE, app.rpc("urlCheckApi.updateUrlStatus", reportId, 1, "broken"));
		// Url id 3 was never added, so no row changes.
		assertEquals(Boolean.FALSE, app.rpc("urlCheckApi.updateUrlStatus", reportId, 3, "broken"));

		JSONArray rows = new JSONArray((String) app.rpc("urlCheckApi.exportJson", reportId));
		assertEquals(2, rows.length());
		// Rows export in the order they were added.
		assertEquals(404, rows.getJSONObject(0).getInt("statusCode"));
		assertEquals("broken", rows.getJSONObject(0).getString("status"));
		assertEquals(page("/page/2"), rows.getJSONObject(1).getString("url"));
		assertTrue(rows.getJSONObject(0).getString("checkDate").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

		// the status of a report, as its check counted it, is read once
		assertEquals(0, ((Number) app.rpc("urlCheckApi.getCheckResult", reportId)).intValue());
		CacheStore counters = ServiceLocator.getInstance().getAppContext().getCacheStore();
		counters.addCount(2, CrawlMetric.URL_CHECK.name(), "7002");
		// After a count of 2 is added, the report reads 2. The later add of 1 leaves the answer at
		// 2.
		assertEquals(2, ((Number) app.rpc("urlCheckApi.getCheckResult", 7002)).intValue());
		counters.addCount(1, CrawlMetric.URL_CHECK.name(), "7002");
		assertEquals(2, ((Number) app.rpc("urlCheckApi.getCheckResult", 7002)).intValue());

		// a report a site uses is kept
		DataStore store = ServiceLocator.getInstance().getAppContext().getDataStore();
		Crawler_SiteTable site = (Crawler_SiteTable) store.getById(Crawler_SiteTable.class, site("urls-check", null));
		site.setUrlCheckId(reportId);
		store.update(site);
		// While a site points to the report it is not deleted. Once the link is cleared the delete
		// succeeds, and a second delete answers FALSE.
		assertEquals(Boolean.FALSE, app.rpc("urlCheckApi.deleteIfUnused", reportId));
		site.setUrlCheckId(null);
		store.update(site);
		assertEquals(Boolean.TRUE, app.rpc("urlCheckApi.deleteIfUnused", reportId));
		assertTrue(JSONObject.NULL.equals(app.rpc("urlCheckApi.exportJson", reportId)));
		assertFalse((Boolean) app.rpc("urlCheckApi.deleteIfUnused", reportId));
	}

	@Test
	public void urlsAreReadByRangeAndDeletedByUrlOrSite() throws Exception {
		long siteId = site("urls-dao", null);
		app.rpc("urlApi.countImportedUrls", siteId, "http://d.example/1|$|http://d.example/2|$|http://d.example/3", null);
		CrawlUrlDao dao = ServiceLocator.getInstance().getAppContext().getCrawlUrlDao();
		// Offset 1, size 2 of the site's 3 rows.
		assertEquals(2, dao.queryRange(siteId, 1, 2).size());
		assertEquals(1, dao.deleteUrls(siteId, new String[] { "http://d.example/1" }));
		assertEquals(2, dao.countUrls(siteId, null, null));
		// Removing a site's URLs also sets its CRAWL_URL counter to 0.
		assertTrue(dao.removeById(siteId));
		assertEquals(0, dao.countUrls(siteId, null, null));
		assertEquals(Integer.valueOf(0), ServiceLocator.getInstance().getAppContext().getCacheStore()
				.getCount(CrawlMetric.CRAWL_URL.name(), String.valueOf(siteId)));
	}

	@Test
	public void aUrlMarkedByThreadsAtOnceIsStoredAndCountedOnce() throws Exception {
		final long siteId = site("urls-race", null);
		final CrawlUrlDao dao = ServiceLocator.getInstance().getAppContext().getCrawlUrlDao();
		// Four threads mark the same 20 URLs. Rows and counter must both end at 20, not 80.
		Thread[] threads = new Thread[4];
		for (int t = 0; t < threads.length; t++) {
			threads[t] = new Thread() {
				public void run() {
					for (int i = 0; i < 20; i++) {
						dao.markCrawled("http://r.example/" + i, siteId, null);
					}
				}
			};
			threads[t].start();
		}
		for (Thread thread : threads) {
			thread.join();
		}
		assertEquals(Integer.valueOf(20), ServiceLocator.getInstance().getAppContext().getCacheStore()
				.getCount(CrawlMetric.CRAWL_URL.name(), String.valueOf(siteId)));
		assertEquals(20, dao.countUrls(siteId, null, null));
	}

	@Test
	public void exceptionsArePagedNewestFirstAndDeletedByUrl() throws Exception {
		long siteId = site("urls-exception-page", null);
		for (int i = 0; i < 3; i++) {
			Crawler_CrawlUrlExceptionTable row = new Crawler_CrawlUrlExceptionTable();
			row.setSiteId(siteId);
			row.setCrawlUrl(page("/e" + i));
			row.setUrlHash(HashUtils.FNV1_64_HASH.hash(page("/e" + i)));
			// Create dates 0, 1000 and 2000 ms fix the order, making /e2 the newest.
			row.setCreateDate(new Date(1000L * i));
			ServiceLocator.getInstance().getAppContext().getDataStore().save(row);
		}
		CrawlUrlExceptionService exceptions = ServiceLocator.getInstance().getAppContext().getCrawlExceptionDao();
		List<Crawler_CrawlUrlExceptionTable> newest = exceptions.queryPage(siteId, null, 0, 2);
		assertEquals(page("/e2"), newest.get(0).getCrawlUrl());
		assertEquals(page("/e1"), newest.get(1).getCrawlUrl());
		assertEquals(1, exceptions.deleteByUrl(siteId, page("/e2")));
		assertEquals(page("/e1"), exceptions.queryPage(siteId, null, 0, 1).get(0).getCrawlUrl());
	}
}
