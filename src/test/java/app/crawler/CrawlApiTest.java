package app.crawler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.evsaro.crawler.model.Crawler_LogTable;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * The crawl API over JSON-RPC, on pages of a local HTTP server.
 */
public class CrawlApiTest {
	/**
	 * PAGES becomes this server's base URL, so the detail links are absolute and lead back here.
	 * The ascii transform turns the character references in <b> into 10 and 20. The <u> text holds
	 * a literal backslash-u sequence, which the unicode transform decodes. urlEncoder then turns
	 * its space into "+", giving A+b.
	 */
	static final String LIST = "<html><head><title>List</title><script>var x = 1;</script></head><body><ul>"
			+ "<li><span class=\"t\">Alpha</span><b>&#49;&#48;</b><i>one</i><em>first</em><u>\\u0041 b</u>"
			+ "<a href=\"PAGES/detail/1?q=x%20y\">more</a></li>"
			+ "<li><span class=\"t\">Beta</span><b>&#50;&#48;</b><i>two</i><em>second</em><u>\\u0042 c</u>"
			+ "<a href=\"PAGES/detail/2?q=x%20z\">more</a></li>"
			+ "</ul></body></html>";

	private static TestWebApp app;
	private static HttpServer pages;
	/** Requests per path, and the headers each path last got. */
	static final ConcurrentHashMap<String, AtomicInteger> hits = new ConcurrentHashMap<String, AtomicInteger>();
	static final Map<String, String> agents = new ConcurrentHashMap<String, String>();
	static final Map<String, String> referers = new ConcurrentHashMap<String, String>();
	static final Map<String, String> probes = new ConcurrentHashMap<String, String>();
	static final Map<String, String> posted = new ConcurrentHashMap<String, String>();

	@BeforeClass
	public static void start() throws Exception {
		app = new TestWebApp();
		pages = startPages();
	}

	@AfterClass
	public static void stop() throws Exception {
		pages.stop(0);
		app.stop();
	}

	/** Serves /list (two items), /detail/N and a 404 for anything else. */
	static HttpServer startPages() throws IOException {
		// Port 0 lets the system pick a free port. page() reads it back, so the base URL is known
		// only after the server starts.
		final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				// putIfAbsent before get keeps one counter per path even when two first requests
				// race.
				hits.putIfAbsent(path, new AtomicInteger());
				hits.get(path).incrementAndGet();
				// String.valueOf stores an absent header as the text "null", because a
				// ConcurrentHashMap refuses null values.
				agents.put(path, String.valueOf(exchange.getRequestHeaders().getFirst("User-Agent")));
				referers.put(path, String.valueOf(exchange.getRequestHeaders().getFirst("Referer")));
				probes.put(path, String.valueOf(exchange.getRequestHeaders().getFirst("X-Probe")));
				// The body is read on every request, so a GET records an empty string.
				posted.put(path, new String(StreamUtils.readBytes(exchange.getRequestBody()), "UTF-8"));
				String body = null;
				if (path.startsWith("/list")) {
					body = LIST.replace("PAGES", "http://127.0.0.1:" + server.getAddress().getPort());
					exchange.getResponseHeaders().add("Pagekind", "list-page");
					// fetchPageContent is expected to give back only the name=value part of this
					// cookie, without the Path attribute.
					exchange.getResponseHeaders().add("Set-Cookie", "sid=abc; Path=/");
				} else if (path.startsWith("/detail/")) {
					body = "<p>Detail " + path.substring(8) + "</p>";
				}
				// Any other path, /none included, gets a 404 with a short text body.
				byte[] bytes = body == null ? "no such page".getBytes("UTF-8") : body.getBytes("UTF-8");
				exchange.getResponseHeaders().add("Content-Type", "text/html; charset=UTF-8");
				exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		server.start();
		return server;
	}

	static String page(String path) {
		return "http://127.0.0.1:" + pages.getAddress().getPort() + path;
	}

	/** A field of a rule, from name/value pairs. */
	static JSONObject field(Object... pairs) throws Exception {
		JSONObject field = new JSONObject();
		// Arguments alternate name and value. An odd count reads past the end and throws.
		for (int i = 0; i < pairs.length; i += 2) {
			field.put((String) pairs[i], pairs[i + 1]);
		}
		return field;
	}

	/**
	 * Builds one rule, id r1, with the fields in the order given. The cache key is left out
	 * entirely when null.
	 */
	static String form(String cacheKey, JSONObject... fields) throws Exception {
		JSONObject rule = new JSONObject();
		rule.put("id", "r1");
		for (JSONObject f : fields) {
			rule.append("fields", f);
		}
		JSONObject form = new JSONObject();
		form.append("rules", rule);
		if (cacheKey != null) {
			form.put("cacheKey", cacheKey);
		}
		return form.toString();
	}

	@Test
	public void rulesExtractEachItemThenScriptsAndTransformsApply() throws Exception {
		String form = form(null,
				field("name", "title", "type", "2", "pattern", "<span class=\"t\">(.*?)</span>",
						"script", "responseText.toUpperCase()"),
				field("name", "price", "type", "2", "beginPattern", "<b>", "endPattern", "</b>",
						"transforms", new JSONArray("[\"ascii\"]")),
				field("name", "tag", "type", "2", "xpath", true, "expression", "//li[*]/i", "extractMode", "innerHTML"),
				field("name", "code", "type", "2", "beginPattern", "<u>", "endPattern", "</u>",
						"transforms", new JSONArray("[\"unicode\",\"urlEncoder\"]")),
				field("name", "query", "type", "2", "pattern", "q=([^\"]*)\"", "transforms", new JSONArray("[\"urlDecoder\"]")));
		// a second rule, of CSS alone, runs too when no rule is named
		JSONObject forms = new JSONObject(form);
		// The rule is taken out of a second built form, so it has the same shape as the first.
		forms.getJSONArray("rules").put(new JSONObject(form(null, field("name", "note", "type", "2", "css", true,
				"expression", "li:nth-of-type(*) em", "extractMode", "innerTEXT"))).getJSONArray("rules").get(0));
		// The null last argument names no rule, so both rules run.
		JSONObject answer = (JSONObject) app.rpc("crawlApi.crawlByRules", forms.toString(), page("/list"), null);
		String line = "----------------------------------------------------------------------\r\n";
		// Each item gives its fields in field order, then a separator line. The CSS rule's items
		// come after all of the first rule's.
		assertEquals("Data:[title>ALPHA]\r\nData:[price>10]\r\nData:[tag>one]\r\n"
				+ "Data:[code>A+b]\r\nData:[query>x y]\r\n" + line
				+ "Data:[title>BETA]\r\nData:[price>20]\r\nData:[tag>two]\r\n"
				+ "Data:[code>B+c]\r\nData:[query>x z]\r\n" + line
				+ "Data:[note>first]\r\n" + line + "Data:[note>second]\r\n" + line, answer.getString("content"));
		assertTrue(answer.has("fetchTime") && answer.has("parseTime") && answer.getLong("elapsedTime") >= 0);

		answer = (JSONObject) app.rpc("crawlApi.crawlPages", form, page("/list"));
		assertTrue(answer.getString("content").contains("Data:[title>ALPHA]\r\nData:[price>10]"));
		// crawlPages is a test crawl and stops after the first item.
		assertFalse("a test crawl shows the first item", answer.getString("content").contains("BETA"));
		assertTrue(answer.has("fetchTime") && answer.has("parseTime"));
		assertEquals("list-page", answer.getJSONObject("headers").getJSONObject("map").getString("Pagekind"));

		String failed = ((JSONObject) app.rpc("crawlApi.crawlByRules", form, page("/none"), null)).getString("content");
		// A 404 is reported in the content rather than thrown, as a FileNotFoundException after
		// the URL.
		assertTrue(failed, failed.startsWith("Cannot crawl " + page("/none") + "\r\njava.io.FileNotFoundException"));
	}

	@Test
	public void innerTextGivesTheTextWithoutMarkup() throws Exception {
		String form = form(null, field("name", "text", "type", "2", "xpath", true, "expression", "//li[*]",
				"extractMode", "innerTEXT"));
		String content = ((JSONObject) app.rpc("crawlApi.crawlByRules", form, page("/list"), null)).getString("content");
		assertTrue(content, content.startsWith("Data:[text>Alpha") && !content.contains("<"));
	}

	@Test
	public void aPostFetchSendsItsPostDataAndRulesMayBeMissing() throws Exception {
		AppContext context = ServiceLocator.getInstance().getAppContext();
		CrawlConfig config = new CrawlConfig();
		config.setRequestConfig(new RequestConfig());
		config.getRequestConfig().setMethod("POST");
		// The post data goes out exactly as given, still percent-encoded.
		context.getPageFetcher().fetch(config, page("/detail/posted"), false, null, "name=O%27Brien&x=1");
		assertEquals("name=O%27Brien&x=1", posted.get("/detail/posted"));

		CrawlCallback callback = new CrawlCallback();
		// Null rules give empty content, but the URL is still set.
		context.getCrawlService().crawlWithRules(new CrawlConfig(), page("/detail/3"), null, callback);
		assertEquals("", callback.getContent());
		assertEquals(page("/detail/3"), callback.getUrl());
	}

	@Test
	public void aRequestBuilderAppliesItsCustomizer() throws Exception {
		RequestBuilder builder = new RequestBuilder();
		builder.setCustomizer(new RequestCustomizer() {
			@Override
			public void customize(RequestBuilder request) {
				request.setHeaders(java.util.Collections.singletonMap("X-Probe", "customized"));
			}
		});
		try {
			// The handler records the header before answering with a 404 text, so the expected
			// failure here still leaves the probe recorded.
			builder.execute(BotInfo.class, page("/remote")).getName();
		} catch (RuntimeException e) {
			// no Hessian service there
		}
		assertEquals("customized", probes.get("/remote"));
	}

	@Test
	public void aNestedFieldPutsItsSubPageBodyInTheResult() throws Exception {
		String form = form(null, field("name", "title", "type", "2", "pattern", "<span class=\"t\">(.*?)</span>"),
				field("name", "detail", "type", "2", "pattern", "<a href=\"([^\"]*)\"", "nested", true));
		String content = ((JSONObject) app.rpc("crawlApi.crawlByRules", form, page("/list"), null)).getString("content");
		assertTrue(content, content.contains("Data:[detail><p>Detail 1</p>]"));
		assertTrue(content, content.contains("Data:[detail><p>Detail 2</p>]"));
		// A nested fetch sends the list page as its Referer.
		assertEquals(page("/list"), referers.get("/detail/1"));
	}

	@Test
	public void aSecondFetchOfTheSameCacheKeyIsServedFromTheCache() throws Exception {
		String form = form("list-cache-1", field("name", "title", "type", "2", "pattern", "<span class=\"t\">(.*?)</span>"));
		// Removing the counter first makes the count below belong to this test alone.
		hits.remove("/list-cached");
		for (int i = 0; i < 2; i++) {
			String content = ((JSONObject) app.rpc("crawlApi.crawlByRules", form, page("/list-cached"), null))
					.getString("content");
			assertTrue(content.startsWith("Data:[title>Alpha]"));
		}
		// Two crawls made only one request: the second is served from the cache under cacheKey.
		assertEquals(1, hits.get("/list-cached").get());
	}

	@Test
	public void fetchPageContentGivesBodyHeadersCookiesAndLinks() throws Exception {
		// The user agent comes from the property store. It is removed in finally so other tests
		// fetch with the default.
		app.rpc("propertyStore.setValue", FetchConfig.USER_AGENT, "TestAgent/1");
		try {
			JSONObject answer = (JSONObject) app.rpc("crawlApi.fetchPageContent", "{}", page("/list"));
			assertEquals(LIST.replace("PAGES", page("")), answer.getString("content"));
			assertEquals("list-page", answer.getJSONObject("headers").getJSONObject("map").getString("Pagekind"));
			assertEquals("sid=abc", answer.getString("cookies"));
			JSONArray links = answer.getJSONObject("links").getJSONArray("list");
			assertEquals(page("/detail/1?q=x%20y"), links.getString(0));
			// Only the two detail anchors count as links.
			assertEquals(2, links.length());
			assertEquals("TestAgent/1", agents.get("/list"));
		} finally {
			app.rpc("propertyStore.remove", FetchConfig.USER_AGENT);
		}
		// An unknown scheme fails without an exception, and the error goes into the content.
		JSONObject failed = (JSONObject) app.rpc("crawlApi.fetchPageContent", "{}", "no-such-scheme:/x");
		assertTrue(failed.getString("content").length() > 0);
	}

	@Test
	public void pingGivesTheStatusAndTimeAndABadUrlAnError() throws Exception {
		JSONObject ok = (JSONObject) app.rpc("crawlApi.pingUrl", page("/list"), null);
		assertEquals(200, ok.getInt("statusCode"));
		assertTrue(ok.getLong("elapsedTime") >= 0);
		assertEquals(404, ((JSONObject) app.rpc("crawlApi.pingUrl", page("/none"), null)).getInt("statusCode"));
		JSONObject bad = (JSONObject) app.rpc("crawlApi.pingUrl", "not a url", null);
		// A URL that cannot be parsed gives status 0 and an error that names it.
		assertEquals(0, bad.getInt("statusCode"));
		assertTrue(bad.getString("content").contains("not a url"));
	}

	@Test
	public void crawlRequestsAreStoredAndMessagesLogged() throws Exception {
		JSONObject request = new JSONObject();
		request.put("javaClass", CrawlRequest2.class.getName());
		request.put("url", page("/list"));
		request.put("name", "stored-by-crawlSite");
		request.put("depth", 2);
		app.rpc("crawlApi.crawlSite", request);
		request.put("name", "stored-by-storeCrawlData");
		request.put("delay", 5);
		app.rpc("crawlApi.storeCrawlData", request);
		DataStore store = ServiceLocator.getInstance().getAppContext().getDataStore();
		List<?> rows = store.queryList("select from " + CrawlRequest2.class.getName() + " where name == :n",
				"stored-by-crawlSite");
		assertEquals(page("/list"), ((CrawlRequest2) rows.get(0)).getUrl());
		assertEquals(Integer.valueOf(2), ((CrawlRequest2) rows.get(0)).getDepth());
		rows = store.queryList("select from " + CrawlRequest2.class.getName() + " where name == :n",
				"stored-by-storeCrawlData");
		assertEquals(5, ((CrawlRequest2) rows.get(0)).getDelay());

		app.rpc("crawlApi.logMessage", "a message for the log");
		rows = store.queryList("select from " + Crawler_LogTable.class.getName() + " where logs == :m",
				"a message for the log");
		// A message logged over the API is stored under the default log sequence.
		assertEquals(LogWriter.DEFAULT_LOGS_SEQ, ((Crawler_LogTable) rows.get(0)).getSeq());
	}
}
