package app.crawler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class HessianRemoteServletTest {
	private static TestWebApp app;
	private static AppContext context;

	@BeforeClass
	public static void start() throws Exception {
		app = new TestWebApp();
		context = ServiceLocator.getInstance().getAppContext();
	}

	@AfterClass
	public static void stop() throws Exception {
		app.stop();
	}

	/**
	 * A null rpcAuth sends no header at all, which differs from sending a wrong key.
	 */
	private static <T> T remote(Class<T> api, String code, String rpcAuth) {
		Map<String, String> headers = new HashMap<String, String>();
		if (rpcAuth != null) {
			headers.put("rpcAuth", rpcAuth);
		}
		return new RemoteProxy(context).call(api, app.url("/_ah/remote/" + code), headers);
	}

	@Test
	public void systemInfoAndSpiderStatusOverHessian() throws Exception {
		// The jar sits in lib beside the test classes directory. Its content "core" is what the
		// "hex" entry encodes.
		File jar = new File(new File(URLDecoder.decode(getClass().getResource("/").getPath(), "UTF-8")).getParentFile(),
				"lib/soso-crawler-core.jar");
		jar.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(jar);
		out.write("core".getBytes("UTF-8"));
		out.close();
		context.getPropertyStore().setValue("system.property.version", "1.0");
		context.getPropertyStore().setValue("system.property.id", "key-130");

		Map<String, String> info = remote(SystemInfoApi.class, "API130", null).getSystemInfo();
		assertEquals("1.0", info.get("version"));
		assertEquals(AuthTokenEncoder.encode("core"), info.get("hex"));
		assertEquals("CRAWLER", info.get("project"));
		assertEquals("key-130", info.get("key"));

		String today = org.apache.commons.lang.time.DateFormatUtils.format(new java.util.Date(), "yyyy-MM-dd");
		// Totals are kept under a null key, and the daily count is kept under today's date.
		context.getCacheStore().addCount(7, CrawlMetric.SPIDER_URL_COUNT.name(), null);
		context.getCacheStore().addCount(2, CrawlMetric.SPIDER_URL_FAILURE_COUNT.name(), null);
		context.getCacheStore().addCount(4, CrawlMetric.DAY_URL_QUEUE_OUT.name(), today);
		JSONObject stats = new JSONObject(remote(StatusProvider.class, "API202", null).getStatsJson());
		assertEquals(7, stats.getInt("crawlUrlCount"));
		assertEquals(2, stats.getInt("crawlUrlFailureCount"));
		assertEquals(0, stats.getInt("fileDownloadFailureCount"));
		assertEquals(4, stats.getInt("crawlUrlCountDay"));
		SpiderCounters counters = new SpiderStats(context);
		assertEquals(7, counters.getSpiderUrlCount());
		assertEquals(2, counters.getSpiderUrlFailureCount());
	}

	@Test
	public void theRpcAuthKeyGuardsAllButTheOpenApis() throws Exception {
		// The key is removed in finally so the other tests run without one.
		context.getPropertyStore().setValue(RemoteSecurity.AUTH_KEY, "k3y");
		try {
			// API001 needs the key, but API202 and API130 answer without it, even with a wrong
			// key.
			assertEquals(401, post("API001", null));
			assertEquals(401, post("API001", "wrong"));
			assertEquals("1.0", remote(RemoteApi.class, "API001", "k3y").getServerVersion());
			assertEquals("OK", remote(StatusProvider.class, "API202", null).getHealth());
			assertEquals("CRAWLER", remote(SystemInfoApi.class, "API130", "wrong").getSystemInfo().get("project"));
		} finally {
			context.getPropertyStore().remove(RemoteSecurity.AUTH_KEY);
		}
		// Once the key is gone, API001 is open again.
		assertEquals("1.0", remote(RemoteApi.class, "API001", null).getServerVersion());
	}

	@Test
	public void withAnOwnerSetOnlyTheOpenApisAndKeyHoldersAreServed() throws Exception {
		// An owner alone, with no key set, already closes API001 but leaves the open APIs served.
		context.getPropertyStore().setValue("system.property.owner", "owner@example.org");
		try {
			assertEquals(401, post("API001", null));
			assertEquals("OK", remote(StatusProvider.class, "API202", null).getHealth());
			assertEquals("CRAWLER", remote(SystemInfoApi.class, "API130", null).getSystemInfo().get("project"));
			context.getPropertyStore().setValue(RemoteSecurity.AUTH_KEY, "k3y");
			assertEquals("1.0", remote(RemoteApi.class, "API001", "k3y").getServerVersion());
			assertEquals(401, post("API001", "wrong"));
		} finally {
			context.getPropertyStore().remove(RemoteSecurity.AUTH_KEY);
			context.getPropertyStore().remove("system.property.owner");
		}
	}

	@Test
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void argumentsOfOtherClassesThanTheProgramsAndJavasAreReadAsMaps() throws Exception {
		// A raw map lets a value of a class outside the program and Java go in. The server reads
		// it back as a HashMap, so the cast fails.
		Map data = new HashMap();
		data.put("hessian.test.count", new org.apache.commons.lang.mutable.MutableInt(5));
		try {
			remote(RemoteApi.class, "API001", null).postConfig(data);
			fail("a number is stored as a setting");
		} catch (ClassCastException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("class java.util.HashMap "));
		}
	}

	@Test
	public void getAndUnknownApisAreRefused() throws Exception {
		HttpURLConnection get = (HttpURLConnection) new URL(app.url("/_ah/remote/API130")).openConnection();
		assertEquals(500, get.getResponseCode());
		assertTrue(read(get.getErrorStream()).contains("<h1>Hessian Requires POST</h1>"));
		HttpURLConnection unknown = (HttpURLConnection) new URL(app.url("/_ah/remote/API999")).openConnection();
		// Writing a byte makes this a POST, so the refusal comes from the unknown code and not
		// from the method.
		unknown.setDoOutput(true);
		unknown.getOutputStream().write('C');
		assertEquals(500, unknown.getResponseCode());
		assertTrue(read(unknown.getErrorStream()).contains("No such remote service."));
		try {
			remote(RemoteApi.class, "API999", null).getServerVersion();
			fail("an unknown API answers");
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("500"));
		}
	}

	@Test
	public void checkVersionRunsEachUpgradeStepOnceInOrder() throws Exception {
		final List<String> done = new ArrayList<String>();
		// Collects only the "Upgraded" log messages, so the order of upgrade steps can be checked.
		Handler handler = new Handler() {
			@Override
			public void publish(LogRecord record) {
				if (record.getMessage().startsWith("Upgraded")) {
					done.add(record.getMessage());
				}
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		};
		Logger.getLogger("app.crawler").addHandler(handler);
		try {
			context.getPropertyStore().setValue("system.property.version", "0.7");
			SystemInfoApi api = remote(SystemInfoApi.class, "API130", null);
			assertEquals("1.0", api.checkVersion(new HashMap<String, String>()).get("version"));
			assertEquals(Arrays.asList("Upgraded from 0.7 to 0.8", "Upgraded from 0.8 to 0.9", "Upgraded from 0.9 to 1.0"), done);
			assertEquals("1.0", context.getPropertyStore().findValue("system.property.version"));
			done.clear();
			// At 1.0 there is nothing left to upgrade, so no step may run again.
			assertEquals("1.0", api.checkVersion(new HashMap<String, String>()).get("version"));
			assertEquals(0, done.size());
		} finally {
			Logger.getLogger("app.crawler").removeHandler(handler);
		}
	}

	/**
	 * A raw POST, not the proxy, so the status code and the 401 body can be read directly.
	 */
	private static int post(String code, String rpcAuth) throws Exception {
		HttpURLConnection post = (HttpURLConnection) new URL(app.url("/_ah/remote/" + code)).openConnection();
		post.setDoOutput(true);
		if (rpcAuth != null) {
			post.setRequestProperty("rpcAuth", rpcAuth);
		}
		post.getOutputStream().write(new byte[] { 'H', 2, 0, 'C' });
		int status = post.getResponseCode();
		if (status == 401) {
			assertEquals("UNAUTHORIZED", read(post.getErrorStream()));
		}
		return status;
	}

	private static String read(InputStream in) {
		// The \A delimiter reads the whole stream as one token, and an empty stream gives "".
		Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
		return scanner.hasNext() ? scanner.next() : "";
	}
}
