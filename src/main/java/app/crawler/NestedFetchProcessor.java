/*
 * Before a crawl result goes to the collector, this fetches the page named by the result's nested
 * URL and stores that page's content on the result. Results that are not nested, or have a blank
 * nested URL, pass straight through. The request config comes from the result, then its task, then
 * a new one. The parent base URL is set as Referer. The fetch errors handled below are logged and
 * do not stop collection. The static printSystemTime stands apart from this path.
 */
package app.crawler;

import com.evsaro.crawler.bean.CrawlResult;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.time.DateFormatUtils;

/**
 * Fetches the nested sub-page referenced by a crawl result before passing the result on.
 */
public final class NestedFetchProcessor extends ProcessorBase implements ResultProcessor {

	private AppContext context;

	public NestedFetchProcessor(AppContext context) {
		this.context = context;
	}

	/**
	 * Formats a ${SYSTEM-TIME(...)} placeholder with the current time and prints the result.
	 *
	 * @param params String array
	 */
	public static void printSystemTime(String[] params) {
		String value = " ${SYSTEM-TIME(yyyy-MM-dd HH:mm:ss  )} ";
		// \Q..\E quote the literal marker text, and the anchors require the whole trimmed string
		// to be the placeholder. Group 1 is the format, here "yyyy-MM-dd HH:mm:ss  " with its
		// trailing spaces.
		Pattern pattern = Pattern.compile("^\\Q${SYSTEM-TIME(\\E(.*?)\\Q)}\\E$", Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(value.trim());

		if (matcher.find()) {
			String format = matcher.group(1);
			value = DateFormatUtils.format(new Date(), format);
			System.out.println(value);
		}
		// After a match this prints a second time: the formatted time with its trailing spaces
		// trimmed.
		System.out.println(value.trim());
	}

	public final void processNested(CrawlResult result, List<CrawlResult> content,
			List<List<CrawlResult>> batches, Map<String, String> fileFields, ResultCollector<CrawlResult> collector) {
		if (!result.isNested()) {
			collector.collect(result, content, batches, fileFields);
			return;
		}

		if (result.getNestedUrl() == null || "".equals(result.getNestedUrl().trim())) {
			collector.collect(result, content, batches, fileFields);
			return;
		}

		String parentUrl = result.getBaseUrl();
		String subUrl = result.getNestedUrl().trim();

		Pattern pattern = Pattern.compile("https?://(\\S+)", Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(subUrl);

		String crawledUrl = null;
		if (matcher.find()) {
			crawledUrl = matcher.group();
			RequestConfig requestConfig = result.getRequestConfig();
			// The config falls back from the result to its task, and then to a new empty config.
			if (requestConfig == null) {
				requestConfig = result.getTask().getRequestConfig();
			}
			if (requestConfig == null) {
				requestConfig = new RequestConfig();
			}

			if (requestConfig.getRequestHeaders() == null) {
				requestConfig.setRequestHeaders(new HashMap<String, String>());
			}
			// Map.put replaces any Referer already present with the parent page's base URL.
			requestConfig.getRequestHeaders().put("Referer", result.getBaseUrl());

			// A fresh CrawlConfig is built for each nested fetch, carrying only this request
			// config and the task's site id.
			CrawlConfig crawlConfig = new CrawlConfig();
			crawlConfig.setRequestConfig(requestConfig);
			crawlConfig.setSiteId(result.getTask().getSiteId());
			try {
				result.setNestedBody(context.getPageFetcher().fetch(crawlConfig,
						crawledUrl, true, null, null).getContent());
			} catch (IOException exception) {
				AppLogger.warn("Nested fetch failure, parent url:" + parentUrl + ", sub url:" + crawledUrl
						+ ", log:" + exception.toString());
			} catch (IllegalArgumentException exception) {	
				AppLogger.warn("Nested fetch failure, parent url:" + parentUrl + ", sub url:" + crawledUrl
						+ ", log:" + exception.toString());
			}
		}
	
		// This runs whether the fetch succeeded, failed or was skipped, so each nested result is
		// collected once.
		collector.collect(result, content, batches, fileFields);
	}

	@Override
	public void process(Object result, List content, List batches, Map fileFields,
			ResultCollector collector) {
		// The casts are unchecked; a result that is not a CrawlResult throws ClassCastException
		// here.
		processNested((CrawlResult) result, content, batches, fileFields, collector);
	}

}
