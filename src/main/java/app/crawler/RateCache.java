package app.crawler;

import java.util.ArrayList;
import java.util.List;

/**
 * Today's fetch rate points [time, count], oldest first, at most 720; null
 * until set or added to.
 */
public class RateCache {
	private static final int MAX_POINTS = 720;

	private List<Long[]> rates;

	/** Adds a point; points from before the day (start of day) are dropped. */
	public synchronized void addRate(long day, long timestamp, int count) {
		if (rates == null || (!rates.isEmpty() && rates.get(rates.size() - 1)[0] < day)) {
			rates = new ArrayList<Long[]>();
		}
		rates.add(new Long[] { timestamp, (long) count });
		if (rates.size() > MAX_POINTS) {
			rates.remove(0);
		}
	}

	public synchronized List<Long[]> getRates() {
		return rates == null ? null : new ArrayList<Long[]>(rates);
	}

	public synchronized void setRates(List<Long[]> rates) {
		this.rates = new ArrayList<Long[]>(rates);
	}
}
