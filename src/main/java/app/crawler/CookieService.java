/*
 * Declares the cookie operations a crawler component provides: saving cookies from a request,
 * listing them for a site, converting string maps into HttpCookieBo objects, and submitting a
 * crawl task.
 */
package app.crawler;

import com.evsaro.crawler.bean.CrawlResult;
import com.evsaro.plugin.bo.HttpCookieBo;

import java.util.List;
import java.util.Map;

public interface CookieService {

	void saveCookie(CrawlRequest2 req);

	List<HttpCookieBo> listCookies(Long siteId, Integer ccStart);

	List<HttpCookieBo> parseCookies(List<Map<String, String>> cookies);

	/**
	 * The final modifiers on these parameters do not bind implementing classes, which may declare
	 * them either way.
	 */
	void submitTask(ResultTemplate crTemplate,
			List<List<CrawlResult>> templates, CrawlRequest request,
			int refresh, String queue, String locale, final Long siteId,
			String url, final String cookies, String ua, final Integer ccStart,
			boolean allowLocation, final Long parentTaskId, boolean savePage,
			int timeout, int maxRetries);
	
	
}
