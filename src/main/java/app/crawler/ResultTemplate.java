package app.crawler;

import com.evsaro.crawler.bean.CrawlResult;

import java.util.List;

/**
 * One extraction rule: the fields to extract from each item of a page.
 */
public class ResultTemplate {
	private String id;
	private List<CrawlResult> fields;

	public String getId() {
		return id;
	}

	public List<CrawlResult> getFields() {
		return fields;
	}
}
