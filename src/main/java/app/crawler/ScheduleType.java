package app.crawler;

/**
 * The system schedules; the name of each is the job its task starts.
 */
public enum ScheduleType {
	CRAWL,
	DEPOLY,
	REMOVE_DATA,
	UPDATE_URL,
	PERSISTENT_CACHE,
	RETRY_DEPOLY,
	STATISTIC_INFO,
	EVERY_MINS_TASK,
	SPIDER_CHECK_FREE,
	SPIDER_RESET
}
