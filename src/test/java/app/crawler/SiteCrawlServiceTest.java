package app.crawler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.evsaro.crawler.model.Crawler_SiteTable;

/**
 * All test methods share one running application and its store, so each test uses site names of
 * its own.
 */
public class SiteCrawlServiceTest {
	private static TestWebApp app;

	@BeforeClass
	public static void start() throws Exception {
		app = new TestWebApp();
	}

	@AfterClass
	public static void stop() throws Exception {
		app.stop();
	}

	/**
	 * Returns the first of user 1's sites with this name, or null when there is none.
	 */
	private static JSONObject find(String name) throws Exception {
		JSONArray sites = new JSONArray((String) app.rpc("siteCrawlService.query", 1));
		for (int i = 0; i < sites.length(); i++) {
			if (name.equals(sites.getJSONObject(i).optString("name"))) {
				return sites.getJSONObject(i);
			}
		}
		return null;
	}

	@Test
	public void createQueryReadUpdateAndRemoveASite() throws Exception {
		// The domains given here are stored as the row's URL, as the read below checks.
		long id = ((Number) app.rpc("siteCrawlService.create", 1, "news-site", "news.example.org", "spot-1",
				"{\"rules\":[]}", 2, "daily news")).longValue();
		JSONObject site = find("news-site");
		assertEquals(id, site.getLong("id"));
		assertEquals("news.example.org", site.getString("domains"));
		assertEquals("{\"rules\":[]}", site.getString("extractConfig"));
		assertEquals(2, site.getInt("extractPolicy"));

		DataStore store = ServiceLocator.getInstance().getAppContext().getDataStore();
		Crawler_SiteTable row = (Crawler_SiteTable) store.getById(Crawler_SiteTable.class, id);
		assertEquals("news.example.org", row.getUrl());
		// The request is linked by writing the row directly. getSiteHttpRequestBo then returns it
		// with the header text "Accept: text/html" split into a requestHeaders map.
		row.setHttpRequestId(((Number) app.rpc("requestTableService.addRequest", "news-request", "GBK", "Accept: text/html", "GET")).longValue());
		store.update(row);
		JSONObject withRequest = new JSONObject((String) app.rpc("siteCrawlService.getSiteHttpRequestBo", 1, id));
		assertEquals("news-site", withRequest.getJSONObject("site").getString("name"));
		assertEquals("GBK", withRequest.getJSONObject("httpRequest").getString("encoding"));
		assertEquals("text/html", withRequest.getJSONObject("httpRequest").getJSONObject("requestHeaders").getString("Accept"));

		assertEquals(id, ((Number) app.rpc("siteCrawlService.update", 1, id, "news-site-2", "www.example.org", "spot-1",
				"{}", 3, "renamed")).longValue());
		// After a rename, the old name no longer finds the site.
		assertEquals(null, find("news-site"));
		assertEquals("www.example.org", find("news-site-2").getString("domains"));
		assertEquals(3, find("news-site-2").getInt("extractPolicy"));

		assertEquals(Boolean.TRUE, app.rpc("siteCrawlService.remove", 1, id));
		// The lookup waits on RemoveDataTest.awaitRemovals. A second remove of the same id answers
		// FALSE rather than an error.
		RemoveDataTest.awaitRemovals();
		assertEquals(null, find("news-site-2"));
		assertEquals(Boolean.FALSE, app.rpc("siteCrawlService.remove", 1, id));
	}

	@Test
	public void siteDaoSetsTheFieldsThatDriveASitesJobs() throws Exception {
		long id = ((Number) app.rpc("siteCrawlService.create", 1, "dao-site", "dao.example.org", null, "{}", 1, null)).longValue();
		JSONObject site = (JSONObject) app.rpc("siteDao.findById", id);
		// The flags are sent as "Y" strings and read back as booleans on the row.
		site.put("isAuto", "Y").put("isRealtimeCrawl", "Y").put("maxCrawlQueueLimit", 5).put("urlCheckRegex", "^http://dao/")
				.put("isRepeat", "Y").put("isNotSaveRepeatData", "Y");
		assertEquals(Boolean.TRUE, app.rpc("siteDao.updateSite", site));

		Crawler_SiteTable row = (Crawler_SiteTable) ServiceLocator.getInstance().getAppContext().getDataStore()
				.getById(Crawler_SiteTable.class, id);
		assertTrue(row.isAuto() && row.isRealtimeCrawl() && row.isRepeat() && row.isNotSaveRepeatData());
		assertEquals(5, (int) row.getMaxCrawlQueueLimit());
		assertEquals("^http://dao/", row.getUrlCheckRegex());
		assertEquals("dao.example.org", row.getUrl());
		assertTrue(app.rpc("siteDao.findAllEnabled").toString().contains("dao-site"));
		// Disabling takes the site out of findAllEnabled.
		assertEquals(Boolean.TRUE, app.rpc("siteDao.disableById", id));
		assertFalse(app.rpc("siteDao.findAllEnabled").toString().contains("dao-site"));
	}

	@Test
	public void namesMustBeGivenAndUnique() throws Exception {
		long first = ((Number) app.rpc("siteCrawlService.create", 1, "shop-site", "shop.example.org", null, null, null, null)).longValue();
		long second = ((Number) app.rpc("siteCrawlService.create", 1, "shop-site-b", "b.example.org", null, null, null, null)).longValue();
		// A duplicate name is refused on create, and also when another site is renamed to it. A
		// blank name counts as empty, and a null user id gives the generic error.
		assertRefused("The name already exists.", "siteCrawlService.create", 1, "shop-site", "x.example.org", null, null, null, null);
		assertRefused("The name already exists.", "siteCrawlService.update", 1, second, "shop-site", "b.example.org", null, null, null, null);
		assertRefused("The name cannot be empty.", "siteCrawlService.create", 1, " ", "x.example.org", null, null, null, null);
		assertRefused("System error, please try again.", "siteCrawlService.create", null, "other", "x.example.org", null, null, null, null);
		// keeping its own name is no clash
		assertEquals(first, ((Number) app.rpc("siteCrawlService.update", 1, first, "shop-site", "shop.example.org", null, null, null, null)).longValue());
		assertFalse(find("shop-site") == null);
	}

	/**
	 * fail throws an AssertionError, which the catch lets through, so a call that succeeds fails
	 * the test.
	 */
	private static void assertRefused(String message, String method, Object... params) throws Exception {
		try {
			app.rpc(method, params);
			fail(method + " was not refused");
		} catch (IllegalStateException e) {
			assertEquals(message, e.getMessage());
		}
	}
}
