/*
 * Declares the persistence operations on crawl URL rows stored as Crawler_CrawlUrlTable: existence
 * checks, lookups by id or by site and URL, marking a URL as crawled, several kinds of deletion,
 * paged queries with a matching count, and updates.
 */
package app.crawler;

import com.evsaro.crawler.model.Crawler_CrawlUrlTable;

import java.util.List;

public abstract interface CrawlUrlDao
{
  public abstract boolean existsUrl(String taskUid, Long siteId, String innerData);

  public abstract String getUrlById(Long id);

  public abstract Crawler_CrawlUrlTable findBySiteAndUrl(Long siteId, String url);

  public abstract boolean markCrawled(String url, Long siteId, Long logId);

  public abstract boolean deleteCrawlUrl(Crawler_CrawlUrlTable url);

  public abstract boolean removeById(Long siteId);

  /**
   * findPageUrl and findNextPageUrl take the same urlId and status arguments, so callers can
   * switch between them without building other input.
   */
  public abstract Crawler_CrawlUrlTable findPageUrl(Long urlId, Integer status);

  public abstract Crawler_CrawlUrlTable findNextPageUrl(Long urlId, Integer status);

  public abstract int deleteByUrl(Long siteId, String url);

  public abstract int deleteUrls(Long siteId, String[] urls);

  /**
   * queryPage and countUrls take the same site, url and status filters, so a caller can pair them
   * to page through results and show a total.
   */
  public abstract List<Crawler_CrawlUrlTable> queryPage(Long siteId, String url, String status, Integer start, Integer limit);

  public abstract int countUrls(Long siteId, String url, String status);

  public abstract List<Crawler_CrawlUrlTable> queryRange(Long siteId, int start, int limit);

  public abstract Crawler_CrawlUrlTable findById(Long id);

  public abstract Crawler_CrawlUrlTable update(Crawler_CrawlUrlTable table);
}
