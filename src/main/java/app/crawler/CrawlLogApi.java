package app.crawler;

/**
 * The crawl logs of a site as the console shows them: counted, listed with
 * their counts (live ones for a run not finished), the last 20, deleted.
 */
public interface CrawlLogApi {

	Integer countLogs(Long taskId);

	boolean deleteLog(Long taskId);

	String buildScheduleStatusJson(Long taskId, Long[] taskIds);

	String buildLogListJson(Long taskId, int pageNo, Integer pageSize);

	String buildRecentLogsJson(Long taskId);
}
