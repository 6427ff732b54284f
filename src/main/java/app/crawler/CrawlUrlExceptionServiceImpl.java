/*
 * Records crawl URL exceptions per site in the data store and keeps cache counters in step with
 * the stored rows. Rows are found by a 64-bit FNV-1 hash of the URL and then an exact string match
 * bound through the urlParam query parameter, so the hash narrows the search and the string check
 * rules out collisions. addIfAbsent inserts a row only when no match exists and raises the
 * counters, while deleteByUrl removes matches and lowers the same counters by the same amounts.
 * queryPage reads a page in two steps: first the ids, then the full rows.
 */
package app.crawler;

import com.evsaro.crawler.model.Crawler_CrawlUrlExceptionTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CrawlUrlExceptionServiceImpl implements CrawlUrlExceptionService {
    private AppContext context;


    public CrawlUrlExceptionServiceImpl(AppContext context) {
        this.context = context;
    }


    @Override
    public Crawler_CrawlUrlExceptionTable findById(Long id) {
        return (Crawler_CrawlUrlExceptionTable) this.context.getDataStore().getById(Crawler_CrawlUrlExceptionTable.class, id);
    }


    @Override
    public List<Crawler_CrawlUrlExceptionTable> queryPage(Long siteId, String crawlUrl, Integer start, Integer size) {
        // Holds crawlUrl as the sole positional argument for urlParam when a URL filter is
        // applied.
        ArrayList<String> params = new ArrayList();


        String query = "select id from " + Crawler_CrawlUrlExceptionTable.class.getName() + " where siteId==" + siteId;
        // A null or empty crawlUrl adds no URL filter, so every exception of the site is paged.
        if (crawlUrl != null && !"".equals(crawlUrl)) {
            long urlHash = hashUrl(crawlUrl).longValue();
            query = query + " & urlHash==" + urlHash;
            query = query + " & crawlUrl==urlParam parameters String urlParam";
            params.add(crawlUrl);
        }
        query = query + " order by createDate desc";


        // First fetch the ids of the requested page, then load the full rows for those ids
        DataStore dataStore = this.context.getDataStore();
        List ids;
        if (params != null && !params.isEmpty()) {
            // The end index is start plus size, so start 20 and size 10 request the range 20 to
            // 30; a null start or size throws NullPointerException on unboxing.
            ids = dataStore.queryRangeArgs(query, start, Integer.valueOf(start.intValue() + size.intValue()), params.toArray());
        } else {
            ids = dataStore.queryRange(query, start, Integer.valueOf(start.intValue() + size.intValue()));
        }
        if (ids != null && !ids.isEmpty()) {
            // The row query repeats the createDate order so that the loaded rows come back newest
            // first, like the id page.
            String rowsQuery = "select from " + Crawler_CrawlUrlExceptionTable.class.getName() + " where :p.contains(id) order by createDate desc";
            return (List) dataStore.queryWithList(rowsQuery, ids);
        }
        // Returns null rather than an empty list when the page has no ids.
        return null;
    }


    @Override
    public boolean addIfAbsent(Long crawlDataLogId, Long originalUrlId, String originalUrl, String crawlUrl, Integer pageTimes, Long siteId) {
        Long urlHash = hashUrl(crawlUrl);
        DataStore dataStore = this.context.getDataStore();


        // The crawlDataLogId clause is added only when it is non-null, so a null log id matches an
        // existing row under any log id and blocks the insert.
        String query = "select from " + Crawler_CrawlUrlExceptionTable.class.getName() + " where urlHash==" + urlHash + " & siteId==" + siteId;
        if (crawlDataLogId != null) {
            query = query + " & crawlDataLogId==" + crawlDataLogId;
        }
        query = query + " & crawlUrl==urlParam parameters String urlParam";


        // A count below 1 means no row exists yet for this URL, site and log.
        if (dataStore.countArgs(query, crawlUrl) < 1L) {


            Crawler_CrawlUrlExceptionTable exception = new Crawler_CrawlUrlExceptionTable();
            exception.setCrawlDataLogId(crawlDataLogId);
            exception.setCrawlUrl(crawlUrl);
            exception.setOriginalUrl(originalUrl);
            exception.setOriginalUrlId(originalUrlId);
            exception.setPageTimes(pageTimes);
            exception.setSiteId(siteId);
            exception.setCreateDate(new Date());
            // Storing the hash lets later lookups in this class filter on urlHash before comparing
            // strings.
            exception.setUrlHash(urlHash.longValue());


            dataStore.save(exception);


            // The per-log counter moves only when a log id is present; the per-site counter moves
            // on every insert.
            if (crawlDataLogId != null) {
                context.getCacheStore().addCount(Integer.valueOf(1), CrawlMetric.SCHEDULE_URL_FETCH_EXCEPTION.name(), String.valueOf(crawlDataLogId));
            }
            context.getCacheStore().addCount(Integer.valueOf(1), CrawlMetric.CRAWL_URL_EXCEPTION.name(), siteId.toString());
        }
        // Returns true whether a row was inserted or one already existed.
        return true;
    }


    @Override
    public int deleteByUrl(Long siteId, String crawlUrl) {
        long urlHash = hashUrl(crawlUrl).longValue();
        String query = "select from " + Crawler_CrawlUrlExceptionTable.class.getName() + " where urlHash==" + urlHash + " & siteId==" + siteId + " & crawlUrl==urlParam parameters String urlParam";
        List<Crawler_CrawlUrlExceptionTable> rows = (List) this.context.getDataStore().queryList(query, crawlUrl);
        if (rows != null && !rows.isEmpty()) {
            int deleted = 0;
            for (Crawler_CrawlUrlExceptionTable exception : rows) {
                Long crawlDataLogId = exception.getCrawlDataLogId();
                // Each deleted row lowers its own log's counter by 1, undoing the +1 from
                // addIfAbsent.
                if (crawlDataLogId != null) {
                    this.context.getCacheStore().addCount(Integer.valueOf(-1), CrawlMetric.SCHEDULE_URL_FETCH_EXCEPTION.name(), String.valueOf(crawlDataLogId));
                }
                this.context.getDataStore().delete(exception);
                deleted++;
            }


            // The site counter drops by the number of rows removed, e.g. 3 rows give -3.
            this.context.getCacheStore().addCount(Integer.valueOf(-deleted), CrawlMetric.CRAWL_URL_EXCEPTION.name(), siteId.toString());
            return deleted;
        }
        return 0;
    }


    /**
     * Every method here hashes through this one helper, so stored and queried hashes always agree.
     */
    private Long hashUrl(String crawlUrl) {
        return HashUtils.FNV1_64_HASH.hash(crawlUrl);
    }
}
