/*
 * Keeps webhook values per site id in a synchronized map; get answers null for a site never put or
 * since evicted.
 */
package app.crawler;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The sites' webhooks read so far, by site id.
 */
public class WebhookCache {
	private final Map<String, WebhookValue> values = Collections.synchronizedMap(new HashMap<String, WebhookValue>());

	public WebhookValue get(String siteId) {
		return values.get(siteId);
	}

	public void put(String siteId, WebhookValue value) {
		values.put(siteId, value);
	}

	public void evict(String siteId) {
		values.remove(siteId);
	}
}
