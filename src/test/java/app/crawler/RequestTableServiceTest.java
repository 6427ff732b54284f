package app.crawler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.evsaro.crawler.model.Crawler_HttpRequestTable;

public class RequestTableServiceTest {
	private static TestWebApp app;

	@BeforeClass
	public static void start() throws Exception {
		app = new TestWebApp();
	}

	@AfterClass
	public static void stop() throws Exception {
		app.stop();
	}

	private static long add(String name, String headers) throws Exception {
		// Parameters are name, encoding, headers, method. The id is read as a Number because the
		// reply may hold it as an int or a long.
		return ((Number) app.rpc("requestTableService.addRequest", name, "UTF-8", headers, "GET")).longValue();
	}

	private static JSONObject find(long id) throws Exception {
		return (JSONObject) app.rpc("requestTableService.findTable", id);
	}

	private static boolean listed(String name) throws Exception {
		// listAll answers an object holding the rows under "list".
		JSONArray all = ((JSONObject) app.rpc("requestTableService.listAll")).getJSONArray("list");
		for (int i = 0; i < all.length(); i++) {
			if (name.equals(all.getJSONObject(i).getString("name"))) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void createReadUpdateAndDeleteARequest() throws Exception {
		long id = add("rt-crud", "Accept: text/html");
		JSONObject row = find(id);
		assertEquals("rt-crud", row.getString("name"));
		// No timeout is given when adding, so 6 is the default.
		assertEquals(6, row.getInt("timeout"));
		// The headers come back as an object holding the raw text under "value".
		assertEquals("Accept: text/html", row.getJSONObject("requestHeaders").getString("value"));
		assertEquals(id, ((JSONObject) app.rpc("requestTableService.findByName", "rt-crud")).getLong("id"));
		assertTrue(listed("rt-crud"));

		// updateRequest changes only encoding and headers.
		app.rpc("requestTableService.updateRequest", id, "GBK", "Accept: */*");
		row = find(id);
		assertEquals("GBK", row.getString("encoding"));
		assertEquals("Accept: */*", row.getJSONObject("requestHeaders").getString("value"));

		row.put("method", "POST");
		// above 127, so it cannot meet the id as one shared small number (see DataRulesVerDaoTest)
		row.put("timeout", 300);
		row.getJSONObject("requestHeaders").put("value", "Accept: text/plain");
		// updateTable takes the whole row and answers its id.
		assertEquals(id, ((Number) app.rpc("requestTableService.updateTable", row)).longValue());
		row = find(id);
		assertEquals("POST", row.getString("method"));
		assertEquals(300, row.getInt("timeout"));
		assertEquals("Accept: text/plain", row.getJSONObject("requestHeaders").getString("value"));

		assertEquals(true, app.rpc("requestTableService.deleteRequest", id));
		// A name not found is answered as JSONObject.NULL.
		assertEquals(JSONObject.NULL, app.rpc("requestTableService.findByName", "rt-crud"));
	}

	@Test
	public void aTakenNameGetsANumberedSuffix() throws Exception {
		add("rt-twice", null);
		// A taken name gets the first free suffix: the second add gives _1, the third _2.
		long second = add("rt-twice", null);
		long third = add("rt-twice", null);
		assertEquals("rt-twice_1", find(second).getString("name"));
		assertEquals("rt-twice_2", find(third).getString("name"));
	}

	@Test
	public void requestConfigIsParsedCachedAndDroppedOnUpdate() throws Exception {
		// Lines split on "\r\n" or "\n", each at its first colon, and values are trimmed: "  a:b "
		// gives "a:b". A line with no colon is dropped, leaving 2 headers.
		long id = add("rt-config", "Accept: text/html\r\nX-Token:  a:b \nno header here");
		JSONObject config = (JSONObject) app.rpc("requestTableService.getRequestConfig", id);
		JSONObject headers = config.getJSONObject("requestHeaders").getJSONObject("map");
		assertEquals(2, headers.length());
		assertEquals("text/html", headers.getString("Accept"));
		assertEquals("a:b", headers.getString("X-Token"));

		// the row changes behind the service: the cached config is still served
		Crawler_HttpRequestTable change = new Crawler_HttpRequestTable();
		change.setEncoding("GBK");
		// Written straight to the store, past the service, so its cache does not see the change.
		ServiceLocator.getInstance().getAppContext().getDataStore().updateById(Crawler_HttpRequestTable.class, id, change);
		config = (JSONObject) app.rpc("requestTableService.getRequestConfig", id);
		assertEquals("UTF-8", config.getString("encoding"));

		// An update through the service drops the cached config, so the next read parses the new
		// row.
		app.rpc("requestTableService.updateRequest", id, "ISO-8859-1", "Accept: */*");
		config = (JSONObject) app.rpc("requestTableService.getRequestConfig", id);
		assertEquals("ISO-8859-1", config.getString("encoding"));
		assertEquals("*/*", config.getJSONObject("requestHeaders").getJSONObject("map").getString("Accept"));
	}

	@Test
	public void deletingRemovesTheRowAndItsConfig() throws Exception {
		long id = add("rt-delete", "Accept: text/html");
		// The config is cached first, so deleting must drop that entry as well as the row.
		app.rpc("requestTableService.getRequestConfig", id);
		app.rpc("requestTableService.deleteRequest", id);
		assertEquals(0, ServiceLocator.getInstance().getAppContext().getDataStore()
				.count("select from " + Crawler_HttpRequestTable.class.getName() + " where id==" + id));
		assertEquals(JSONObject.NULL, app.rpc("requestTableService.getRequestConfig", id));
	}

	@Test
	public void aNameWithAQuoteIsFoundAndNumbered() throws Exception {
		// The quote must survive both the name lookup and the suffix search.
		long first = add("O'Brien", null);
		long second = add("O'Brien", null);
		assertEquals("O'Brien_1", find(second).getString("name"));
		assertEquals(first, ((JSONObject) app.rpc("requestTableService.findByName", "O'Brien")).getLong("id"));
	}
}
