package app.crawler;

import java.util.Arrays;
import java.util.List;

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
}
