package app.crawler;

import com.evsaro.crawler.bean.CrawlResult;

import java.util.Map;

/**
 * A filter of an extracted value: answers the value to keep.
 */
public abstract class DataFilterBase {

	public abstract String applyFilter(CrawlResult crawlResult, Map<String, String> custom);
}
