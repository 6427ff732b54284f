package app.crawler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evsaro.crawler.model.Crawler_PluginTable;

import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class PluginTest {
	/**
	 * Its source lies in src/test/plugins. PluginJarServer.jar compiles it.
	 */
	private static final String FETCH_PLUGIN = "testplugins.EchoFetchPlugin";
	private static final String PAGE = "<html><body>plugin page</body></html>";

	private static TestWebApp app;
	private static PluginJarServer server;
	private static AppContext context;

	@BeforeClass
	public static void start() throws Exception {
		app = new TestWebApp();
		server = new PluginJarServer();
		server.put("/page.html", PAGE.getBytes("UTF-8"));
		context = ServiceLocator.getInstance().getAppContext();
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
		app.stop();
	}

	/** The plugin of a jar on the server, its instances kept under key. */
	private static FetchRequest plugin(String jar, String className, long key) {
		FetchRequest request = new FetchRequest();
		request.setClassName(className);
		request.setPluginUrl(server.url(jar));
		request.setJars(new String[] { jar });
		request.setParams(new HashMap<String, String>());
		// Instances are kept under this key. The tests use nanoTime keys so they never share a
		// pool with another test.
		request.setCacheKey(key);
		return request;
	}

	private static CrawlResult fetch(FetchRequest plugin, String path) throws Exception {
		CrawlResult result = new CrawlResult();
		context.getPluginFetcher().fetch(result, plugin, server.url(path), null, null, null, "UTF-8", null);
		return result;
	}

	@Test
	public void aPluginJarIsFetchedOnceStoredAndReused() throws Exception {
		String jar = server.jar("fetch", FETCH_PLUGIN);
		PluginClassLoader loader = context.getPluginManager().getClassLoader();
		loader.loadPlugin(context, server.url(jar));
		loader.loadPlugin(context, server.url(jar));
		// Loading the same URL twice fetches the jar once.
		assertEquals(1, server.hits(jar));
		// The jar is stored in the file store under its path. The fresh loader below takes it from
		// there.
		assertTrue(context.getFileStore().exists(jar));
		Class<?> pluginClass = loader.loadClass(FETCH_PLUGIN);
		assertTrue(pluginClass.getClassLoader() instanceof PluginClassLoader);

		// a new loader, as after a restart, takes the stored jar
		PluginClassLoader fresh = new PluginClassLoader(new URL[0], PluginTest.class.getClassLoader());
		fresh.loadPlugin(context, server.url(jar));
		assertEquals(1, server.hits(jar));
		// assertSame: the class is defined by the fresh loader itself, not by its parent.
		assertSame(fresh, fresh.loadClass(FETCH_PLUGIN).getClassLoader());
		fresh.close();
	}

	@Test
	public void aUrlFetchPluginFetchesPagesPooledAndPerCall() throws Exception {
		String jar = server.jar("fetch", FETCH_PLUGIN);
		long key = System.nanoTime();
		CrawlResult first = fetch(plugin(jar, FETCH_PLUGIN, key), "/page.html");
		assertEquals(PAGE, first.getContent());
		assertEquals(server.url("/page.html"), first.getUrl());
		assertEquals("UTF-8", first.getEncoding());
		assertNull(first.getError());
		// pooled: the instance goes back to the pool and fetches again
		assertEquals(first.getCookies(), fetch(plugin(jar, FETCH_PLUGIN, key), "/page.html").getCookies());

		// With the pool off, each call makes a new instance. key + 1 keeps the pooled instance of
		// key out of it. The value is reset to "" in finally.
		context.getPropertyStore().setValue("system.property.urlfetchPluginPool", "false");
		try {
			FetchRequest perCall = plugin(jar, FETCH_PLUGIN, key + 1);
			String instance = fetch(perCall, "/page.html").getCookies();
			assertFalse(instance.equals(fetch(perCall, "/page.html").getCookies()));
		} finally {
			context.getPropertyStore().setValue("system.property.urlfetchPluginPool", "");
		}

		// The server answers 404 here, and the error names the URL.
		CrawlResult missing = fetch(plugin(jar, FETCH_PLUGIN, key), "/missing.html");
		assertTrue(missing.getError().contains(server.url("/missing.html")));
	}

	@Test
	public void pagesAreFetchedThroughTheUrlFetchPluginOfTheSettings() throws Exception {
		String jar = server.jar("fetch", FETCH_PLUGIN);
		Crawler_PluginTable plugin = context.getPluginService().createPlugin("echo", "fetches pages",
				server.url(jar), "1.0", "tests", "fetch", new String[] { jar }, null, FETCH_PLUGIN, 30);
		// The plugin's id in urlfetchPluginId routes page fetches through it. Once reset to "",
		// pages are fetched without it.
		context.getPropertyStore().setValue("system.property.urlfetchPluginId", plugin.getId().toString());
		try {
			CrawlResult page = context.getPageFetcher().fetch(new CrawlConfig(), server.url("/page.html"), false,
					null, null);
			assertEquals(PAGE, page.getContent());
			assertTrue(page.getCookies().startsWith("instance="));
		} finally {
			context.getPropertyStore().setValue("system.property.urlfetchPluginId", "");
		}
		CrawlResult page = context.getPageFetcher().fetch(new CrawlConfig(), server.url("/page.html"), false, null,
				null);
		assertEquals(PAGE, page.getContent());
		// String.valueOf, as the cookies of a fetch without the plugin may be null.
		assertFalse(String.valueOf(page.getCookies()).startsWith("instance="));
	}

	@Test
	public void aDataFilterPluginFiltersAnExtractedValue() throws Exception {
		String jar = server.jar("filter", "testplugins.SuffixFilterPlugin");
		// The suffix field takes "]" from <i>, and the price field takes "price 12" from <b>.
		server.put("/price.html", "<i>]</i><b>price 12</b>".getBytes("UTF-8"));
		JSONObject filter = new JSONObject().put("className", "testplugins.SuffixFilterPlugin")
				.put("pluginUrl", server.url(jar)).put("jars", new JSONArray().put(jar))
				.put("params", new JSONObject().put("prefix", "["));
		// the plugin is given the item's values so far: suffix
		String form = CrawlApiTest.form(null,
				CrawlApiTest.field("name", "suffix", "type", "2", "beginPattern", "<i>", "endPattern", "</i>"),
				CrawlApiTest.field("name", "price", "type", "2", "beginPattern", "<b>", "endPattern", "</b>",
						"fetchRequest", filter));
		JSONObject answer = (JSONObject) app.rpc("crawlApi.crawlByRules", form, server.url("/price.html"), null);
		// With the prefix param "[" and the suffix field "]", "price 12" is expected to come out
		// as "[PRICE 12]".
		assertTrue(answer.getString("content"), answer.getString("content").contains("Data:[price>[PRICE 12]]"));
		Map<String, String> custom = Collections.singletonMap("suffix", "]");

		// The jar of this filter was never put on the server. applyFilter answers the
		// plugin.data.filter.errors message instead of throwing.
		com.evsaro.crawler.bean.CrawlResult missing = new JsonUtil<com.evsaro.crawler.bean.CrawlResult>() {
		}.parse("{\"value\": \"x\", \"fetchRequest\": {\"className\": \"testplugins.NoSuchFilter\","
				+ " \"pluginUrl\": \"" + server.url("/plugin/none.jar") + "\", \"jars\": [\"/plugin/none.jar\"]}}");
		assertEquals(MessageBundle.getMessage("plugin.data.filter.errors"),
				context.getDataFilterExecutor().applyFilter(missing, custom));
	}

	@Test
	public void pluginsAreStoredClonedAndRemoved() throws Exception {
		PluginRepository plugins = context.getPluginService();
		String name = "stored-" + System.nanoTime();
		Crawler_PluginTable plugin = plugins.createPlugin(name, null, "http://host/static/plugin/a.jar", "1",
				null, null, new String[] { "/plugin/a.jar", "/lib/b.jar" }, new String[] { "key = value", "flag" },
				"some.Plugin", 10);
		// hasPlugin is false while the plugin is the only one of its name, and true once a copy
		// shares the name.
		assertFalse(plugins.hasPlugin(plugin.getId(), name));
		FetchRequest detail = plugins.findPluginDetail(plugin.getId());
		assertEquals("some.Plugin", detail.getClassName());
		assertEquals("/lib/b.jar", detail.getJars()[1]);
		assertEquals("value", detail.getParams().get("key"));
		// "key = value" gives "value" with the spaces dropped. A line with no '=' gives an empty
		// value.
		assertEquals("", detail.getParams().get("flag"));
		// The cache key of a stored plugin is its id.
		assertEquals(plugin.getId(), detail.getCacheKey());

		Long copy = plugins.clonePlugin(plugin.getId());
		assertTrue(plugins.hasPlugin(plugin.getId(), name));
		assertEquals("http://host/static/plugin/a.jar", plugins.findPluginById(copy).getHomepage());
		assertTrue(plugins.removePlugin(copy));
		// A second remove of the same id answers false.
		assertFalse(plugins.removePlugin(copy));
		assertNull(plugins.findPluginDetail(copy));
		assertEquals(4, plugins.findAllPluginTypes().size());
	}

	@Test
	public void pluginInfoServiceAnswersThisProgramAsAPluginAndItsUrl() throws Exception {
		JSONArray url = (JSONArray) app.rpc("pluginInfoService.getUrl", 1);
		assertEquals(app.url("/"), url.getString(0));
		// The second entry comes back masked.
		assertEquals("******", url.getString(1));
		try {
			app.rpc("pluginInfoService.query");
			fail("only for a member logged in");
		} catch (IllegalStateException e) {
			assertEquals("Please Login.", e.getMessage());
		}

		MemberBean member = new MemberBean();
		member.setId(71L);
		member.setUsername("plugin-member");
		member.setAuthToken("pt0k3n");
		// A member of the Free group sees the name with the free license label.
		member.setUserGroupName("Free");
		context.getCacheManager().getMemberCache().putMember("plugin-member", member);
		app.cookie = "NC_AUTH=" + member.getAuthCookie();
		try {
			JSONArray plugins = new JSONArray((String) app.rpc("pluginInfoService.query"));
			assertEquals(1, plugins.length());
			JSONObject plugin = plugins.getJSONObject(0);
			assertEquals(1, plugin.getInt("id"));
			assertEquals(MessageBundle.getMessage("crawl.name") + "-" + MessageBundle.getMessage("crawl.license.free"),
					plugin.getString("name"));
			assertEquals(app.url("/"), plugin.getString("url"));
		} finally {
			// Cleared so later tests start without a member.
			app.cookie = null;
		}
	}
}
