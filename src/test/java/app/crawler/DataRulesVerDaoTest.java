package app.crawler;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class DataRulesVerDaoTest {
	private static TestWebApp app;

	@BeforeClass
	public static void start() throws Exception {
		app = new TestWebApp();
	}

	@AfterClass
	public static void stop() throws Exception {
		app.stop();
	}

	private static JSONObject version(String name, long siteId, int type) throws Exception {
		JSONObject v = new JSONObject();
		// The javaClass hint names the model class for the JSON-RPC bridge.
		v.put("javaClass", "com.evsaro.crawler.model.Crawler_DataRulesVerTable");
		v.put("name", name);
		v.put("siteId", siteId);
		v.put("type", type);
		return v;
	}

	private static JSONArray list(Object result) throws Exception {
		return ((JSONObject) result).getJSONArray("list");
	}

	private static long insert(JSONObject version) throws Exception {
		return ((Number) app.rpc("dataRulesVerDao.insertRulesVer", version)).longValue();
	}

	@Test
	public void listSaveAndReorderASitesVersions() throws Exception {
		long site = 9101;
		// The first read on a site with no versions creates DEFAULT, so two inserts give 3
		// versions.
		JSONObject def = (JSONObject) app.rpc("dataRulesVerDao.findLatestRulesVer", site);
		long v1 = insert(version("v1", site, 1));
		long v2 = insert(version("v2", site, 1));
		JSONArray all = list(app.rpc("dataRulesVerDao.findRulesVersByProject", site));
		assertEquals(3, all.length());
		assertEquals("DEFAULT", all.getJSONObject(0).getString("name"));
		assertEquals(1000, all.getJSONObject(1).getInt("sortIndex"));

		// After this call the versions list in the order of the given ids, each with its position
		// as sortIndex: v2 0, v1 1, DEFAULT 2.
		app.rpc("dataRulesVerDao.deleteRulesVersByIds", site, new JSONArray().put(v2).put(v1).put(def.getLong("id")));
		JSONArray ordered = list(app.rpc("dataRulesVerDao.findRulesVersByTask", site));
		assertEquals("v2", ordered.getJSONObject(0).getString("name"));
		assertEquals("v1", ordered.getJSONObject(1).getString("name"));
		assertEquals("DEFAULT", ordered.getJSONObject(2).getString("name"));
		assertEquals(2, ordered.getJSONObject(2).getInt("sortIndex"));

		// v2 is sent back as served; its id (third row or later) differs from
		// its sortIndex 0 and type 1: jabsorb 1.3.2 hands one call's equal small
		// numbers the value it unmarshalled first, whatever the field's type
		JSONObject changed = ordered.getJSONObject(0);
		// Only the name changes; sortIndex and siteId must come back as they were served.
		changed.put("name", "v2-renamed");
		assertEquals(true, app.rpc("dataRulesVerDao.updateRulesVer", changed));
		JSONObject stored = (JSONObject) app.rpc("dataRulesVerDao.findRulesVerById", v2);
		assertEquals("v2-renamed", stored.getString("name"));
		assertEquals(0, stored.getInt("sortIndex"));
		assertEquals(9101, stored.getLong("siteId"));
	}

	@Test
	public void defaultVersionIsCreatedOnFirstReadOnly() throws Exception {
		long site = 9102;
		// With no versions the list is null. The first findLatestRulesVer creates one of type 1,
		// and the second returns the same row.
		assertEquals(JSONObject.NULL, app.rpc("dataRulesVerDao.findRulesVersByProject", site));
		JSONObject first = (JSONObject) app.rpc("dataRulesVerDao.findLatestRulesVer", site);
		JSONObject again = (JSONObject) app.rpc("dataRulesVerDao.findLatestRulesVer", site);
		assertEquals(first.getLong("id"), again.getLong("id"));
		assertEquals(1, first.getInt("type"));
		assertEquals(1, list(app.rpc("dataRulesVerDao.findRulesVersByProject", site)).length());
	}

	@Test
	public void taskAndRuleVersionsAreListedApart() throws Exception {
		long site = 9103;
		// Type 1 versions list under task and type 2 under rule, never both.
		insert(version("task-ver", site, 1));
		insert(version("rule-ver", site, 2));
		JSONArray tasks = list(app.rpc("dataRulesVerDao.findRulesVersByTask", site));
		JSONArray rules = list(app.rpc("dataRulesVerDao.findRulesVersByRule", site));
		assertEquals(1, tasks.length());
		assertEquals("task-ver", tasks.getJSONObject(0).getString("name"));
		assertEquals(1, rules.length());
		assertEquals("rule-ver", rules.getJSONObject(0).getString("name"));
	}
}
