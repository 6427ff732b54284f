package app.crawler;

import java.util.HashMap;
import java.util.Map;

/**
 * A crawl as a spider takes it: the callback address its results are
 * returned to, and the parameters returned with them (siteId, ...).
 */
public class CrawlRequest {
	private String url;
	private Map<String, String> params = new HashMap<String, String>();

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public void addParam(String name, String value) {
		params.put(name, value);
	}
}
