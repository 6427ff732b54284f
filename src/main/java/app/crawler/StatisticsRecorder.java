package app.crawler;

import com.evsaro.crawler.model.Crawler_StatisticTable;

import java.util.Date;
import java.util.List;

/**
 * The crawl statistics: counters by day, and counts by day, month and year
 * kept in the store (Crawler_StatisticTable).
 */
public interface StatisticsRecorder {

	void saveDailyStat(int step, String prefix, Long siteId);

	void saveStat(int step, String prefix, Long value);

	void recordStatistics(String type, Date date, Long siteId, Integer statCount);

	boolean statisticExists(String type, String date, Long siteId);

	/**
	 * pageNo and rowSize select one page of the matching rows.
	 */
	List<Crawler_StatisticTable> queryStatistics(Long siteId, String type, String period, Integer pageNo,
			Integer rowSize);

	int getStatCount(String eventType, String eventTypeKey);
}
