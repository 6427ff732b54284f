package app.crawler;

import java.util.Map;

/**
 * Takes a spider's results for a URL (the keys siteId, rulesVerId,
 * crawlData, crawlUrl, originalUrl, originalUrlId, status, nextLink, ...);
 * key names the log its progress lines go to. Served over Hessian at the
 * callback address of a crawl request.
 */
public interface CallbackService {

	String callback(Map<String, String> params, String key);
}
