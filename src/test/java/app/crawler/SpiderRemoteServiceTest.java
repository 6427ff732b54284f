package app.crawler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * The spider is a second instance of the program in its own JVM, with its own
 * store and AppContext (the running program's AppContext is one per JVM).
 */
public class SpiderRemoteServiceTest {
	private static TestWebApp app;
	private static Process spiderProcess;
	/** The spider's address, without the closing slash. */
	private static String spiderUrl;
	private static TestWebApp spider;

	@BeforeClass
	public static void start() throws Exception {
		app = new TestWebApp();
		// Under Maven Surefire, java.class.path may hold only its booter jar, so the test class
		// path is taken from surefire.test.class.path when it is set.
		String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		// The second JVM gets an in-memory database and a data directory of its own, apart from
		// the first instance's.
		ProcessBuilder builder = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", classPath, "-Dcrawler.db.type=hsql-mem", "-Dcrawler.data.dir=target/test-data-spider",
				TestWebApp.class.getName());
		builder.redirectError(new File("target/spider.log"));
		spiderProcess = builder.start();
		BufferedReader out = new BufferedReader(new InputStreamReader(spiderProcess.getInputStream(), "UTF-8"));
		// Reads stdout until the "URL " line printed by TestWebApp.main. If the process ends
		// first, spiderUrl stays null.
		for (String line; spiderUrl == null && (line = out.readLine()) != null;) {
			if (line.startsWith("URL ")) {
				spiderUrl = line.substring(4);
			}
		}
		spider = new TestWebApp(spiderUrl);
		// create reads these from the spider as the row's version and key.
		spider.rpc("propertyStore.setValue", "system.property.version", "1.0");
		spider.rpc("propertyStore.setValue", "system.property.id", "spider-key");
	}

	@AfterClass
	public static void stop() throws Exception {
		// Closing the spider's stdin ends the read loop in main, which stops the server and exits.
		// waitFor waits for that.
		spiderProcess.getOutputStream().close();
		spiderProcess.waitFor();
		app.stop();
	}

	@After
	public void logout() {
		// Each test logs in itself, with its own spider limit.
		app.cookie = null;
	}

	/** Seeds the member and permission caches as a login would. */
	private static void login(String spiderMaxNum) {
		MemberBean member = new MemberBean();
		member.setId(9L);
		member.setUsername("spider-owner");
		member.setAuthToken("t9");
		member.setLanguage("en");
		member.setTimezone("GMT");
		CacheManager caches = ServiceLocator.getInstance().getAppContext().getCacheManager();
		caches.getMemberCache().putMember("spider-owner", member);
		Map<String, String> permissions = new HashMap<String, String>();
		permissions.put("spider.maxNum", spiderMaxNum);
		// Cleared first so that a previous test's spider.maxNum does not remain.
		caches.getPermissionCache().clear();
		caches.getPermissionCache().putAll(permissions);
		app.cookie = "NC_AUTH=" + member.getAuthCookie();
	}

	private static JSONObject find(long id) throws Exception {
		JSONArray spiders = new JSONArray((String) app.rpc("spiderRemoteService.query", 1));
		for (int i = 0; i < spiders.length(); i++) {
			if (spiders.getJSONObject(i).getLong("id") == id) {
				return spiders.getJSONObject(i);
			}
		}
		return null;
	}

	@Test
	public void addListUpdateAndRemoveASpider() throws Exception {
		login("5");
		// The URL is stored with a closing slash added. The version, project and key come from the
		// spider.
		long id = ((Number) app.rpc("spiderRemoteService.create", 1, spiderUrl, "spider-a", 1, "first")).longValue();
		JSONObject row = find(id);
		assertEquals(spiderUrl + "/", row.getString("url"));
		assertEquals("spider-a", row.getString("name"));
		assertEquals(1, row.getInt("isValid"));
		assertEquals("1.0", row.getString("version"));
		assertEquals("CRAWLER", row.getString("project"));
		assertEquals("spider-key", row.getString("key"));
		JSONObject status = new JSONObject((String) app.rpc("spiderRemoteService.getSpiderStatusBo", spiderUrl + "/"));
		assertEquals(0, status.getInt("crawlUrlCount"));

		// update reads the spider's version again (1.1 here). The finally puts 1.0 back for the
		// other tests.
		spider.rpc("propertyStore.setValue", "system.property.version", "1.1");
		try {
			assertEquals(Boolean.TRUE, app.rpc("spiderRemoteService.update", 1, id, spiderUrl + "/", "spider-b", 0, "second"));
		} finally {
			spider.rpc("propertyStore.setValue", "system.property.version", "1.0");
		}
		row = find(id);
		assertEquals("spider-b", row.getString("name"));
		assertEquals(0, row.getInt("isValid"));
		assertEquals("second", row.getString("desc"));
		assertEquals("1.1", row.getString("version"));
		assertEquals("spider-key", row.getString("key"));

		assertEquals(Boolean.TRUE, app.rpc("spiderRemoteService.remove", 1, id));
		assertNull(find(id));
		assertEquals(Boolean.FALSE, app.rpc("spiderRemoteService.remove", 1, id));
	}

	@Test
	public void badUrlsIdleSitesAndSpidersPastTheMaximumAreRefused() throws Exception {
		login("1");
		assertRefused("The URL is not valid.", "spiderRemoteService.create", 1, "not a url", "x", 1, null);
		assertRefused("The URL is not valid.", "spiderRemoteService.update", 1, 1, "ftp://127.0.0.1/", "x", 1, null);

		// A server on a free port that answers "hello" to every path. It is not a spider, so
		// create refuses it.
		HttpServer site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		site.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				// 5 is the byte length of "hello".
				exchange.sendResponseHeaders(200, 5);
				exchange.getResponseBody().write("hello".getBytes("UTF-8"));
				exchange.close();
			}
		});
		site.start();
		try {
			assertRefused("The spider does not answer \"It works!\" at its works page.", "spiderRemoteService.create", 1,
					"http://127.0.0.1:" + site.getAddress().getPort() + "/", "idle", 1, null);
		} finally {
			site.stop(0);
		}

		// With spider.maxNum "1", the second create is refused. The finally removes the first so
		// the limit is free again.
		long id = ((Number) app.rpc("spiderRemoteService.create", 1, spiderUrl, "only", 1, null)).longValue();
		try {
			assertRefused("You already have 1 spiders, the most your account allows.", "spiderRemoteService.create", 1,
					spiderUrl, "one-too-many", 1, null);
		} finally {
			app.rpc("spiderRemoteService.remove", 1, id);
		}
	}

	@Test
	public void remoteApiClientCallsTheSecondInstance() throws Exception {
		// The key set on the spider must match the one given to ProxyHolder; a different key gets
		// a 401.
		spider.rpc("propertyStore.setValue", "system.property.rpcAuth", "spider-k3y");
		// Points the client at the spider. The property is not reset after this test.
		AppConfig.getInstance().getProperties().setProperty("crawler.remote.url", spiderUrl + "/");
		RemoteApiClient client = new ProxyHolder(Proxy.NO_PROXY, "spider-k3y").getFetcher();

		// A token is bound to its purpose: an "upload" token fails for "download".
		String token = client.getToken("upload");
		assertTrue(client.verifyToken("upload", token, "spider-owner"));
		assertFalse(client.verifyToken("download", token, "spider-owner"));
		assertEquals("1.0", client.getServerVersion());
		// checkUpdate is true only for a version below the spider's 1.0.
		assertFalse(client.checkUpdate("{\"version\":\"1.0\"}"));
		assertTrue(client.checkUpdate("{\"version\":\"0.9\"}"));

		Map<String, String> config = new HashMap<String, String>();
		config.put("spider.listSize", "50");
		assertEquals("50", client.postConfig(config).get("spider.listSize"));
		assertEquals("50", client.fetchConfig(1L, "10", "100").get("spider.listSize"));

		// Exchanging gives a new token and ends the old one, so the old one cannot be exchanged
		// again.
		String next = client.exchangeToken(token);
		assertFalse(client.verifyToken("upload", token, "spider-owner"));
		assertTrue(client.verifyToken("upload", next, "spider-owner"));
		assertNull(client.exchangeToken(token));

		Map<String, Object> status = client.getStatus();
		assertEquals("1.0", status.get("version"));
		assertEquals(0, status.get("spiderUrlCount"));
		assertEquals(0, status.get("spiderUrlFailureCount"));

		try {
			new ProxyHolder(Proxy.NO_PROXY, "wrong").getFetcher().getServerVersion();
			fail("a wrong key is let in");
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("401"));
		}
	}

	private static void assertRefused(String message, String method, Object... params) throws Exception {
		try {
			app.rpc(method, params);
			fail(method + " was not refused");
		} catch (IllegalStateException e) {
			assertEquals(message, e.getMessage());
		}
	}
}
