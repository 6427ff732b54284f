/*
 * Records the crawler's daily URL throughput as time-series samples. recordRate reads today's
 * DAY_URL_QUEUE_OUT counter, saves it as a sample stamped with the current time and the start of
 * the day, and appends it to the rate cache. getRateHistory serves that cache and, when it is
 * empty, fills it from today's stored samples, or records a fresh sample if none exist.
 * cleanOldRates trims old samples.
 */
package app.crawler;

import com.evsaro.crawler.model.Crawler_SpiderRateTable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.time.DateFormatUtils;

public final class SpiderRateRecorder implements SpiderRateService {
    private AppContext context;


    public SpiderRateRecorder(AppContext context) {
        this.context = context;
    }


    @Override
    public boolean recordRate() {
        long now = System.currentTimeMillis();


        // The counter key is today's date in yyyy-MM-dd form in the request's time zone.
        String day = DateFormatUtils.format(new Date(), "yyyy-MM-dd",
                RequestContext.current().getTimeZone());
        Integer count = this.context.getCacheStore().getCount(CrawlMetric.DAY_URL_QUEUE_OUT.name(), day);
        // A missing counter is recorded as 0.
        if (count == null) {
            count = Integer.valueOf(0);
        }


        // Samples are grouped by local midnight, which queryRecentRates filters on.
        long today = startOfToday();
        Crawler_SpiderRateTable rate = new Crawler_SpiderRateTable();
        rate.setCount(count);
        rate.setTimestamp(Long.valueOf(now));
        rate.setDay(Long.valueOf(today));


        this.context.getDataStore().save(rate);


        // Pushing the sample into the cache keeps getRateHistory from having to reload it.
        this.context.getCacheManager().getRateCache().addRate(today, now, count.intValue());
        return true;
    }


    @Override
    public boolean cleanOldRates() {
        DataStore dataStore = this.context.getDataStore();


        // Keep the newest 10080 entries, delete older ones in batches of 500
        String query = "select from " + Crawler_SpiderRateTable.class.getName() + " order by timestamp desc";
        int i = 0;
        // Each pass deletes up to 500 rows just past the newest 10080; for example, 11000 rows
        // lose 500, then 420, and the third pass deletes 0 and stops. One call runs at most 10
        // passes, which is 5000 rows.
        for (byte b = 0; b < 10; b++) {
            i = 10080;
            if (dataStore.deleteRange(query, i, i + 500).longValue() == 0L) {
                break;
            }
        }
        return true;
    }


    @Override
    public List<Long[]> queryRecentRates() {
        long today = startOfToday();
        String query = "select from " + Crawler_SpiderRateTable.class.getName() + " where day==" + today
                + " order by timestamp desc";
        // Reads at most the 720 newest samples of today.
        List<Crawler_SpiderRateTable> list = (List) this.context.getDataStore().queryRange(query, 0,
                720);
        if (list != null && !list.isEmpty()) {
            List<Long[]> rates = new ArrayList<Long[]>();
            for (Crawler_SpiderRateTable rate : list) {
                Long[] point = new Long[2];
                point[0] = rate.getTimestamp();
                // Each point is a pair of timestamp and count, with the count widened to Long.
                point[1] = Long.valueOf(rate.getCount().intValue());
                rates.add(point);
            }
            return rates;
        }
        return null;
    }


    @Override
    public synchronized List<Long[]> getRateHistory() {
        RateCache rateCache = this.context.getCacheManager().getRateCache();


        List<Long[]> list = rateCache.getRates();
        if (list == null) {
            list = queryRecentRates();
            if (list != null) {
                // The query returns newest first; reversing it gives the oldest-first order stored
                // in the cache.
                Collections.reverse(list);


                rateCache.setRates(list);
            }
        }
        if (list == null) {


            // With no samples today, one is recorded so the history has at least one point, and
            // the cache that addRate has just updated is read again.
            recordRate();
            list = rateCache.getRates();
        }
        return list;
    }


    /**
     * Midnight of the current day in the JVM's default time zone.
     */
    private long startOfToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
