package app.crawler;

/**
 * The crawled data of the sites: list, read, count and delete it.
 */
public interface CrawlDataService {

	String listCrawlDataJson(CrawlDataQuery2 query);

	String getCrawlDataJson(Long id);

	boolean enqueueCrawlData(Long siteId);

	boolean deleteCrawlDataBySite(Long siteId);

	boolean deleteCrawlDataByIds(Long siteId, Long[] ids);

	Integer countCrawlDataTasks(Long siteId);

	String getCrawlDataContent(Long crawlDataId, Long siteId);
}
