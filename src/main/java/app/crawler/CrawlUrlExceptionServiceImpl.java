package app.crawler;

import com.evsaro.crawler.model.Crawler_CrawlUrlExceptionTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CrawlUrlExceptionServiceImpl implements CrawlUrlExceptionService {
    private AppContext context;


    public CrawlUrlExceptionServiceImpl(AppContext paramAppContext) {
        this.context = paramAppContext;
    }


    @Override
    public Crawler_CrawlUrlExceptionTable findById(Long paramLong) {
        return (Crawler_CrawlUrlExceptionTable) this.context.getDataStore().getById(Crawler_CrawlUrlExceptionTable.class, paramLong);
    }


    @Override
    public List<Crawler_CrawlUrlExceptionTable> queryPage(Long paramLong, String paramString, Integer paramInteger1, Integer paramInteger2) {
        ArrayList<String> arrayList = new ArrayList();


        String str1 = "select id from " + Crawler_CrawlUrlExceptionTable.class.getName() + " where siteId==" + paramLong;
        if (paramString != null && !"".equals(paramString)) {
            long l = hashUrl(paramString).longValue();
            str1 = str1 + " & urlHash==" + l;
            str1 = str1 + " & crawlUrl==urlParam parameters String urlParam";
            arrayList.add(paramString);
        }
        str1 = str1 + " order by createDate desc";


        // First fetch the ids of the requested page, then load the full rows for those ids
        DataStore dataStore = this.context.getDataStore();
        List list;
        if (arrayList != null && !arrayList.isEmpty()) {
            list = dataStore.queryRangeArgs(str1, paramInteger1, Integer.valueOf(paramInteger1.intValue() + paramInteger2.intValue()), arrayList.toArray());
        } else {
            list = dataStore.queryRange(str1, paramInteger1, Integer.valueOf(paramInteger1.intValue() + paramInteger2.intValue()));
        }
        if (list != null && !list.isEmpty()) {
            String str2 = "select from " + Crawler_CrawlUrlExceptionTable.class.getName() + " where :p.contains(id) order by createDate desc";
            return (List) dataStore.queryWithList(str2, list);
        }
        return null;
    }


    @Override
    public boolean addIfAbsent(Long paramLong1, Long paramLong2, String paramString1, String paramString2, Integer paramInteger, Long paramLong3) {
        Long long1 = hashUrl(paramString2);
        DataStore dataStore = this.context.getDataStore();


        String str = "select from " + Crawler_CrawlUrlExceptionTable.class.getName() + " where urlHash==" + long1 + " & siteId==" + paramLong3;
        if (paramLong1 != null) {
            str = str + " & crawlDataLogId==" + paramLong1;
        }
        str = str + " & crawlUrl==urlParam parameters String urlParam";


        if (dataStore.countArgs(str, paramString2) < 1L) {


            Crawler_CrawlUrlExceptionTable crawler_CrawlUrlExceptionTable = new Crawler_CrawlUrlExceptionTable();
            crawler_CrawlUrlExceptionTable.setCrawlDataLogId(paramLong1);
            crawler_CrawlUrlExceptionTable.setCrawlUrl(paramString2);
            crawler_CrawlUrlExceptionTable.setOriginalUrl(paramString1);
            crawler_CrawlUrlExceptionTable.setOriginalUrlId(paramLong2);
            crawler_CrawlUrlExceptionTable.setPageTimes(paramInteger);
            crawler_CrawlUrlExceptionTable.setSiteId(paramLong3);
            crawler_CrawlUrlExceptionTable.setCreateDate(new Date());
            crawler_CrawlUrlExceptionTable.setUrlHash(long1.longValue());


            dataStore.save(crawler_CrawlUrlExceptionTable);


            if (paramLong1 != null) {
                context.getCacheStore().addCount(Integer.valueOf(1), CrawlMetric.SCHEDULE_URL_FETCH_EXCEPTION.name(), String.valueOf(paramLong1));
            }
            context.getCacheStore().addCount(Integer.valueOf(1), CrawlMetric.CRAWL_URL_EXCEPTION.name(), paramLong3.toString());
        }
        return true;
    }


    @Override
    public int deleteByUrl(Long paramLong, String paramString) {
        long l = hashUrl(paramString).longValue();
        String str = "select from " + Crawler_CrawlUrlExceptionTable.class.getName() + " where urlHash==" + l + " & siteId==" + paramLong + " & crawlUrl==urlParam parameters String urlParam";
        List<Crawler_CrawlUrlExceptionTable> list = (List) this.context.getDataStore().queryList(str, paramString);
        if (list != null && !list.isEmpty()) {
            int i = 0;
            for (Crawler_CrawlUrlExceptionTable crawler_CrawlUrlExceptionTable : list) {
                Long long1 = crawler_CrawlUrlExceptionTable.getCrawlDataLogId();
                if (long1 != null) {
                    this.context.getCacheStore().addCount(Integer.valueOf(-1), CrawlMetric.SCHEDULE_URL_FETCH_EXCEPTION.name(), String.valueOf(long1));
                }
                this.context.getDataStore().delete(crawler_CrawlUrlExceptionTable);
                i++;
            }


            this.context.getCacheStore().addCount(Integer.valueOf(-i), CrawlMetric.CRAWL_URL_EXCEPTION.name(), paramLong.toString());
            return i;
        }
        return 0;
    }


    private Long hashUrl(String paramString) {
        return HashUtils.FNV1_64_HASH.hash(paramString);
    }
}
