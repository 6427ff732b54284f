package app.crawler;

/**
 * URL check reports, for the API: add and update their rows, read a
 * report's status, export it as JSON, delete an unused one.
 */
public interface UrlCheckApi {
	Integer getCheckResult(Long reportId);

	String exportJson(Long reportId);

	Long addUrlCheck(UrlCheckInfo info);

	Long updateUrlCheck(UrlCheckInfo info);

	boolean deleteIfUnused(Long reportId);

	boolean updateUrlStatus(Long reportId, Long urlId, String status);
}
