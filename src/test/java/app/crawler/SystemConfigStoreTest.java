package app.crawler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class SystemConfigStoreTest {
	private static TestWebApp app;

	@BeforeClass
	public static void start() throws Exception {
		app = new TestWebApp();
	}

	@AfterClass
	public static void stop() throws Exception {
		app.stop();
	}

	@Test
	public void setReadAndRemoveSettingsOverJsonRpc() throws Exception {
		// A missing setting comes back as JSON null, which rpc answers as JSONObject.NULL, not
		// Java null.
		assertEquals(JSONObject.NULL, app.rpc("propertyStore.findValue", "settings.missing"));
		app.rpc("propertyStore.setValue", "settings.owner", "a@example.org");
		assertEquals("a@example.org", app.rpc("propertyStore.findValue", "settings.owner"));
		// Setting an existing name replaces its value.
		app.rpc("propertyStore.setValue", "settings.owner", "b@example.org");
		assertEquals("b@example.org", app.rpc("propertyStore.findValue", "settings.owner"));
		// findAll answers the settings under "map".
		assertEquals("b@example.org", ((JSONObject) app.rpc("propertyStore.findAll")).getJSONObject("map").getString("settings.owner"));

		app.rpc("propertyStore.remove", "settings.owner");
		assertEquals(JSONObject.NULL, app.rpc("propertyStore.findValue", "settings.owner"));
	}

	@Test
	public void aNameWithAnApostropheIsItsOwnSetting() throws Exception {
		// A quote in the name must not change the lookup: the second value replaces the first, and
		// remove deletes it.
		app.rpc("propertyStore.setValue", "settings.O'Brien", "first");
		app.rpc("propertyStore.setValue", "settings.O'Brien", "second");
		assertEquals("second", app.rpc("propertyStore.findValue", "settings.O'Brien"));
		app.rpc("propertyStore.remove", "settings.O'Brien");
		assertEquals(JSONObject.NULL, app.rpc("propertyStore.findValue", "settings.O'Brien"));
	}
}
