package app.crawler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.StringEscapeUtils;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.evsaro.crawler.model.Crawler_SiteTable;
import com.sun.net.httpserver.HttpServer;

/**
 * The page source view and the XPath helper page, behind the login check.
 */
public class PageServletsTest {
	private static TestWebApp app;
	private static HttpServer pages;
	/**
	 * The list page of the page server, at its free port.
	 */
	private static String list;

	@BeforeClass
	public static void start() throws Exception {
		app = new TestWebApp();
		pages = CrawlApiTest.startPages();
		list = "http://127.0.0.1:" + pages.getAddress().getPort() + "/list";
		MemberBean member = new MemberBean();
		member.setId(41L);
		member.setUsername("viewer41");
		member.setAuthToken("v13w");
		ServiceLocator.getInstance().getAppContext().getCacheManager().getMemberCache().putMember("viewer41", member);
		// One cookie serves all the tests. The permissions are set again before each test.
		app.cookie = "NC_AUTH=" + member.getAuthCookie();
	}

	@AfterClass
	public static void stop() throws Exception {
		pages.stop(0);
		app.stop();
	}

	@Before
	public void permissions() {
		Map<String, String> granted = new HashMap<String, String>();
		granted.put("viewCodeServlet", "1");
		granted.put("readXPathServlet", "1");
		PermissionCache cache = ServiceLocator.getInstance().getAppContext().getCacheManager().getPermissionCache();
		cache.clear();
		cache.putAll(granted);
	}

	/** The URL as the pages send it: Base64 with its bytes reversed, then URL-encoded. */
	private static String encoded(String url) throws Exception {
		// Example: "abc" gives Base64 "YWJj", reversed "jJWY". The URL encoding is needed because
		// Base64 may hold '+', '/' and '='.
		return URLEncoder.encode(new StringBuilder(Base64.encodeBase64String(url.getBytes("UTF-8"))).reverse()
				.toString(), "UTF-8");
	}

	private static String get(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestProperty("Cookie", app.cookie);
		InputStream in = connection.getInputStream();
		try {
			return new String(StreamUtils.readBytes(in), "UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	@Test
	public void viewCodeShowsThePageSourceFetchedWithTheSiteRequest() throws Exception {
		long requestId = ((Number) app.rpc("requestTableService.addRequest", "view-code-request", "UTF-8",
				"X-Probe: from-site-request", "GET")).longValue();
		long siteId = ((Number) app.rpc("siteCrawlService.create", 1, "view-code-site", "127.0.0.1", null, "{}", 3,
				"source view")).longValue();
		DataStore store = ServiceLocator.getInstance().getAppContext().getDataStore();
		Crawler_SiteTable site = (Crawler_SiteTable) store.getById(Crawler_SiteTable.class, siteId);
		// The site's request carries the X-Probe header. The probe check below shows the page was
		// fetched with it.
		site.setHttpRequestId(requestId);
		store.update(site);

		String page = get(app.url("/viewCode?u=" + encoded(list) + "&siteId=" + siteId));
		// A second request, made only to read the content type.
		HttpURLConnection source = (HttpURLConnection) new URL(app.url("/viewCode?u=" + encoded(list) + "&siteId=" + siteId)).openConnection();
		source.setRequestProperty("Cookie", app.cookie);
		assertTrue(source.getContentType(), source.getContentType().startsWith("text/plain"));
		source.disconnect();
		// Two lines with time and length (after a full-width colon) ending in CRLF, then an empty
		// line, then the page source.
		assertTrue(page, page.matches("(?s)Time taken: \\d+ms\r\nContent Length：[\\d.]+KB\r\n\r\n.*"));
		// The page server's own address takes the place of PAGES in LIST.
		assertTrue(page.endsWith(CrawlApiTest.LIST.replace("PAGES", "http://127.0.0.1:" + pages.getAddress().getPort())));
		assertEquals("from-site-request", CrawlApiTest.probes.get("/list"));

		ServiceLocator.getInstance().getAppContext().getCacheManager().getPermissionCache().clear();
		// Without the permission the servlet answers JSON with code 401 instead of the source.
		assertEquals("401", new JSONObject(get(app.url("/viewCode?u=" + encoded(list) + "&siteId=" + siteId)))
				.getString("code"));
	}

	@Test
	public void xpathPageFramesThePageWithItsScriptsStripped() throws Exception {
		String helper = get(app.url("/xpath?u=" + encoded(list) + "&base64=true"));
		// The fetch URL in the helper script is plainly URL-encoded, not in the Base64 form.
		assertTrue(helper, helper.contains("var newcrawler_fetch_url='" + URLEncoder.encode(list, "UTF-8") + "';"));
		Matcher frame = Pattern.compile("<iframe id=\"frame\" src=\"([^\"]+)\"").matcher(helper);
		assertTrue(helper, frame.find());
		// The frame src is HTML-escaped in the page, so it is unescaped before comparing.
		assertEquals(app.url("/member/newcrawler/read?u=" + encoded(list) + "&base64=true"),
				StringEscapeUtils.unescapeHtml(frame.group(1)));

		String framed = get(StringEscapeUtils.unescapeHtml(frame.group(1)));
		// The base href is the original URL, so relative links in the framed page resolve against
		// it.
		assertTrue(framed, framed.startsWith("<!DOCTYPE html><html><head><base href=\"" + list + "\"/><script>"
				+ "function getNewCrawlerCharset(){return 'UTF-8';};"));
		// "var x = 1;" is a script of the list page, so it has to be gone.
		assertFalse(framed.contains("var x = 1;"));
		assertTrue(framed.contains("<span class=\"t\">Alpha</span>"));

		String priced = get(app.url("/xpath?u=" + encoded(list) + "&base64=true&note=<b>$5</b>"));
		// '<' and '>' reach the frame src HTML-escaped, while '$' passes unchanged.
		assertTrue(priced, priced.contains("&amp;note=&lt;b&gt;$5&lt;/b&gt;\"></iframe>"));

		ServiceLocator.getInstance().getAppContext().getCacheManager().getPermissionCache().clear();
		assertEquals("401", new JSONObject(get(app.url("/xpath?u=" + encoded(list) + "&base64=true"))).getString("code"));
		// The framed page sits behind the same permission check.
		assertEquals("401", new JSONObject(get(StringEscapeUtils.unescapeHtml(frame.group(1)))).getString("code"));
	}
}
