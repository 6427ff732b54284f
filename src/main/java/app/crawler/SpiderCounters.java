package app.crawler;

/**
 * How many URLs this program fetched as a spider, and how many failed.
 */
public interface SpiderCounters {
	/**
	 * Both counts cover only fetches this program made as a spider.
	 */
	int getSpiderUrlCount();

	int getSpiderUrlFailureCount();
}
