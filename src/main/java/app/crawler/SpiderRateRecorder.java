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


    public SpiderRateRecorder(AppContext paramAppContext) {
        this.context = paramAppContext;
    }


    @Override
    public boolean recordRate() {
        long l = System.currentTimeMillis();


        String str1 = DateFormatUtils.format(new Date(), "yyyy-MM-dd",
                RequestContext.current().getTimeZone());
        Integer integer = this.context.getCacheStore().getCount(CrawlMetric.DAY_URL_QUEUE_OUT.name(), str1);
        if (integer == null) {
            integer = Integer.valueOf(0);
        }


        long l1 = startOfToday();
        Crawler_SpiderRateTable crawler_SpiderRateTable = new Crawler_SpiderRateTable();
        crawler_SpiderRateTable.setCount(integer);
        crawler_SpiderRateTable.setTimestamp(Long.valueOf(l));
        crawler_SpiderRateTable.setDay(Long.valueOf(l1));


        this.context.getDataStore().save(crawler_SpiderRateTable);


        this.context.getCacheManager().getRateCache().addRate(l1, l, integer.intValue());
        return true;
    }


    @Override
    public boolean cleanOldRates() {
        DataStore dataStore = this.context.getDataStore();


        // Keep the newest 10080 entries, delete older ones in batches of 500
        String str = "select from " + Crawler_SpiderRateTable.class.getName() + " order by timestamp desc";
        int i = 0;
        for (byte b = 0; b < 10; b++) {
            i = 10080;
            if (dataStore.deleteRange(str, i, i + 500).longValue() == 0L) {
                break;
            }
        }
        return true;
    }


    @Override
    public List<Long[]> queryRecentRates() {
        long l1 = startOfToday();
        String str = "select from " + Crawler_SpiderRateTable.class.getName() + " where day==" + l1
                + " order by timestamp desc";
        List<Crawler_SpiderRateTable> list = (List) this.context.getDataStore().queryRange(str, Integer.valueOf(0),
                Integer.valueOf(720));
        if (list != null && !list.isEmpty()) {
            ArrayList<Long[]> arrayList = new ArrayList();
            for (Crawler_SpiderRateTable crawler_SpiderRateTable : list) {
                Long[] arrayOfLong = new Long[2];
                arrayOfLong[0] = crawler_SpiderRateTable.getTimestamp();
                arrayOfLong[1] = Long.valueOf(crawler_SpiderRateTable.getCount().intValue());
                arrayList.add(arrayOfLong);
            }
            return arrayList;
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
                Collections.reverse(list);


                rateCache.setRates(list);
            }
        }
        if (list == null) {


            recordRate();
            list = rateCache.getRates();
        }
        return list;
    }


    private long startOfToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(11, 0);
        calendar.set(12, 0);
        calendar.set(13, 0);
        calendar.set(14, 0);
        return calendar.getTimeInMillis();
    }
}
