package app.crawler;

import java.io.IOException;

/**
 * Fetches one page.
 */
public interface PageFetchApi {
	/**
	 * One page per call; a failed fetch may surface as IOException.
	 */
	CrawlResult fetch(CrawlConfig config, String url, boolean withParseHtml, String cacheKey, String postData)
			throws IOException;
}
