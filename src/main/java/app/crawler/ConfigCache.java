/*
 * One map, shared by the whole process, of setting names to the values last written.
 */
package app.crawler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The setting values last written.
 */
public class ConfigCache {
	private static final ConfigCache INSTANCE = new ConfigCache();

	private final Map<String, String> values = new ConcurrentHashMap<String, String>();

	/**
	 * The context is not read, and every call gets the same instance.
	 */
	public static ConfigCache getInstance(AppContext context) {
		return INSTANCE;
	}

	/**
	 * ConcurrentHashMap throws on a null name or value.
	 */
	public void put(String name, String value) {
		values.put(name, value);
	}

	public void remove(String name) {
		values.remove(name);
	}
}
