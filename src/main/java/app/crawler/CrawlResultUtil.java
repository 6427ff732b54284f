package app.crawler;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrawlResultUtil {

	/**
	 * Extracts the rule's fields from each item of the fetched page, adding
	 * one list of values per item to the results.
	 */
	public static void extract(ResultTemplate rule, List<List<com.evsaro.crawler.bean.CrawlResult>> results,
			CrawlConfig config, CrawlResult page, String url) {
		String content = page.getContent() == null ? "" : page.getContent();
		HttpRequest request = new HttpRequest(HttpFetcher.getDefaults());
		request.setUrl(page.getUrl());
		request.setHeaders(page.getHeaders());
		if (page.getCookies() != null && !"".equals(page.getCookies())) {
			request.setCookies(CookieListUtil.toCookies(Arrays.asList(page.getCookies().split(";\\s*"))));
		}
		CrawlState state = new CrawlState();
		state.setValue(content);
		state.setOriginUrl(url);
		state.setRequest(request);
		state.setTask(config);
		state.setXpathEvaluator(new HtmlXPathExtractor(content));
		state.setCssEvaluator(new JsoupHtmlDocument(content));
		for (com.evsaro.crawler.bean.CrawlResult field : rule.getFields()) {
			field.setTask(config);
		}
		ResultExtractor.extractLooped(state, results, rule.getFields(), 0, 0, true);
	}

	/**
	 * Readies extracted items for their return: each value gets the rules
	 * version it was extracted with, its site's current one
	 * (DataRulesVerDao.findLatestRulesVer), 0 without a site.
	 */
	public static void convert(AppContext context, List<List<com.evsaro.crawler.bean.CrawlResult>> results) {
		Map<Long, Long> versions = new HashMap<Long, Long>();
		for (List<com.evsaro.crawler.bean.CrawlResult> item : results) {
			for (com.evsaro.crawler.bean.CrawlResult value : item) {
				if (value.getRulesVerId() != null) {
					continue;
				}
				Long siteId = value.getTask() == null ? null : value.getTask().getSiteId();
				if (siteId != null && !versions.containsKey(siteId)) {
					versions.put(siteId, context.getDataRulesVerDao().findLatestRulesVer(siteId).getId());
				}
				value.setRulesVerId(siteId == null ? Long.valueOf(0L) : versions.get(siteId));
			}
		}
	}
}
