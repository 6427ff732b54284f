package app.crawler;

import java.util.List;

/**
 * The spider's fetch rate over the day, as [time, URLs fetched today] points.
 */
public interface SpiderRateService {
	boolean recordRate();

	boolean cleanOldRates();

	/**
	 * Each point is a two-element array: [time, URLs fetched today].
	 */
	List<Long[]> queryRecentRates();

	List<Long[]> getRateHistory();
}
