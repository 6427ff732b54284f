/*
 * Stores one Crawler_WebhooksTable row per site, keyed by the site id itself, and keeps a per-site
 * WebhookValue in the cache manager's webhook cache. findWebhook reads through the cache. Writes
 * by findIdByName evict the site's entry so that the next read reloads it.
 */
package app.crawler;

import com.evsaro.crawler.model.Crawler_WebhooksTable;

import java.util.Date;

public class WebhookStore implements WebhookDao {

	private AppContext context;

	public WebhookStore(AppContext context) {
		this.context = context;
	}

	@Override
	public Crawler_WebhooksTable getWebhook(Long id) {
		return (Crawler_WebhooksTable) context.getDataStore()
				.getById(Crawler_WebhooksTable.class, id);
	}

	@Override
	public Long findIdByName(Long siteId, String url) {
		DataStore store = context.getDataStore();
		Crawler_WebhooksTable webhook = (Crawler_WebhooksTable) store.getById(
				Crawler_WebhooksTable.class, siteId);
		boolean create = false;
		if (webhook == null) {
			webhook = new Crawler_WebhooksTable();
			create = true;
		}

		if (create) {
			// Only a new row gets a create date; an existing row keeps its own.
			webhook.setCreateDate(new Date());
		}
		webhook.setId(siteId);
		webhook.setUrl(url);

		if (create) {
			store.save(webhook);
		} else {
			store.update(webhook);
		}
		context.getCacheManager().getWebhookCache().evict(siteId.toString());
		return webhook.getId();
	}

	@Override
	public WebhookValue findWebhook(Long siteId) {
		// The cache is keyed by the site id as a string. A miss falls back to the table and caches
		// the result; a missing row yields null and nothing is cached.
		WebhookValue webhook = context.getCacheManager().getWebhookCache()
				.get(siteId.toString());
		if (webhook == null) {
			Crawler_WebhooksTable table = getWebhook(siteId);
			if (table != null) {
				webhook = toValue(table);
				context.getCacheManager().getWebhookCache()
						.put(siteId.toString(), webhook);
			}
		}
		return webhook;
	}

	private WebhookValue toValue(Crawler_WebhooksTable webhook) {
		WebhookValue v = new WebhookValue();
		v.setUrl(webhook.getUrl());
		return v;
	}

	@Override
	public void updateLastRun(Long siteId, Date lastRun, Integer lastStatus) {
		Crawler_WebhooksTable webhook = getWebhook(siteId);
		// With no row for the site there is nothing to record, so the call does nothing.
		if (webhook == null) {
			return;
		}
		webhook.setLastRun(lastRun);
		webhook.setLastStatus(lastStatus);
		context.getDataStore().update(webhook);
	}
}
