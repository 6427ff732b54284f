package app.crawler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The permissions of the member logged in, each with its value.
 */
public class PermissionCache {
	private final Map<String, String> permissions = new ConcurrentHashMap<String, String>();

	public void clear() {
		permissions.clear();
	}

	public void putAll(Map<String, String> values) {
		permissions.putAll(values);
	}

	public boolean contains(String permission) {
		return permissions.containsKey(permission);
	}

	public String getValue(String permission) {
		return permissions.get(permission);
	}
}
