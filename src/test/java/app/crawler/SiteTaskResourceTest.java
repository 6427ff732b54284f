package app.crawler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Task names must differ across test methods, since all of them share one application.
 */
public class SiteTaskResourceTest {
	private static TestWebApp app;

	@BeforeClass
	public static void start() throws Exception {
		app = new TestWebApp();
	}

	@AfterClass
	public static void stop() throws Exception {
		app.stop();
	}

	/** create's arguments after the user id: name, seed url, then the settings. */
	private static Object[] task(String name, String seedUrl) {
		// The order must match create's parameters. positiveReg (index 3) and intervalPeriod
		// (index 18, 3600) are read back in the tests.
		return new Object[] { 1L, name, seedUrl, "item/\\d+", 2, null, "127.0.0.1", null, null, null, "host", 3,
				"item/.*", 10, "a task", "{}", "db1", 60L, 3600L, "1,3", "08:00", 0L, 0, 1, 0L, 0, 1 };
	}

	/**
	 * Puts the id after the user id, as update expects: {1L, name, ...} of 27 items becomes {1L,
	 * id, name, ...} of 28.
	 */
	private static Object[] withId(Object[] args, Long id) {
		Object[] out = new Object[args.length + 1];
		out[0] = args[0];
		out[1] = id;
		System.arraycopy(args, 1, out, 2, args.length - 1);
		return out;
	}

	private static JSONObject byName(String name) throws Exception {
		JSONArray all = new JSONArray((String) app.rpc("siteTaskResource.query", 1L));
		for (int i = 0; i < all.length(); i++) {
			// getString throws on a task without a name, where optString would skip it.
			if (name.equals(all.getJSONObject(i).getString("name"))) {
				return all.getJSONObject(i);
			}
		}
		return null;
	}

	@Test
	public void createListReadUpdateResetCheckAndRemove() throws Exception {
		Long id = ((Number) app.rpc("siteTaskResource.create", task("life-task", "http://127.0.0.1/a"))).longValue();
		assertEquals("http://127.0.0.1/a", byName("life-task").getString("seedUrl"));

		// With an id, query answers one task as a JSON string, and the string "null" once the task
		// is removed.
		JSONObject one = new JSONObject((String) app.rpc("siteTaskResource.query", 1L, id));
		assertEquals(id.longValue(), one.getLong("id"));
		assertEquals("item/\\d+", one.getString("positiveReg"));
		assertEquals(3600, one.getLong("intervalPeriod"));

		assertEquals(true, app.rpc("siteTaskResource.update", withId(task("life-task2", "http://127.0.0.1/b"), id)));
		one = new JSONObject((String) app.rpc("siteTaskResource.query", 1L, id));
		assertEquals("life-task2", one.getString("name"));
		assertEquals("http://127.0.0.1/b", one.getString("seedUrl"));
		assertNull(byName("life-task"));

		assertEquals(true, app.rpc("siteTaskResource.resetCache", 1L, id));
		// resetCache answers true for an existing task and leaves it not cached.
		assertEquals(false, new JSONObject((String) app.rpc("siteTaskResource.query", 1L, id)).getBoolean("cached"));
		JSONObject check = new JSONObject((String) app.rpc("siteTaskResource.removeCheck", 1L, id));
		assertEquals(true, check.getBoolean("exists"));
		assertEquals(false, check.getBoolean("cached"));

		assertEquals(true, app.rpc("siteTaskResource.remove", 1L, id));
		assertEquals("null", app.rpc("siteTaskResource.query", 1L, id));
		// Once a task is removed, remove, resetCache and update answer false and removeCheck
		// reports it missing, with no error.
		assertEquals(false, app.rpc("siteTaskResource.remove", 1L, id));
		assertEquals(false, app.rpc("siteTaskResource.resetCache", 1L, id));
		assertEquals(false, new JSONObject((String) app.rpc("siteTaskResource.removeCheck", 1L, id)).getBoolean("exists"));
		assertEquals(false, app.rpc("siteTaskResource.update", withId(task("life-task3", null), id)));
	}

	@Test
	public void refusesEmptyAndDuplicateNames() throws Exception {
		app.rpc("siteTaskResource.create", task("refused-a", null));
		Long b = ((Number) app.rpc("siteTaskResource.create", task("refused-b", null))).longValue();

		// A name of only spaces counts as empty. Renaming a task to its own name is allowed.
		refused("The task name cannot be empty.", "siteTaskResource.create", task(" ", null));
		refused("The name already exists.", "siteTaskResource.create", task("refused-a", null));
		refused("The task name cannot be empty.", "siteTaskResource.update", withId(task("", null), b));
		refused("The name already exists.", "siteTaskResource.update", withId(task("refused-a", null), b));
		assertEquals(true, app.rpc("siteTaskResource.update", withId(task("refused-b", "http://127.0.0.1/c"), b)));
	}

	private static void refused(String message, String method, Object[] args) throws Exception {
		try {
			app.rpc(method, args);
			fail(method + " accepted");
		} catch (IllegalStateException e) {
			assertEquals(message, e.getMessage());
		}
	}
}
