package app.crawler;

/**
 * Imports the URLs of a site to crawl: a |$|-separated list, lines of such
 * lists, or a pattern whose (*) runs over a range of numbers.
 */
public interface UrlApi {
	String buildApiUrls(Long siteId);

	Integer countImportedUrls(Long siteId, String urlList, Long dateVersion);

	Integer countImportedLines(Long siteId, String urlList);

	/**
	 * The (*) of pattern runs from startNum to endNum.
	 */
	Integer countReplacedPatterns(Long siteId, String pattern, Integer startNum, Integer endNum);
}
