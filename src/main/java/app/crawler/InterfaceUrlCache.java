package app.crawler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The URLs of the HTTP interfaces (Crawler_HttpInterTable), by id.
 */
public class InterfaceUrlCache {
	private final Map<String, String> urls = new ConcurrentHashMap<String, String>();

	public void putUrl(String id, String url) {
		if (url == null) {
			urls.remove(id);
		} else {
			urls.put(id, url);
		}
	}
}
