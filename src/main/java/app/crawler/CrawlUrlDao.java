package app.crawler;

import com.evsaro.crawler.model.Crawler_CrawlUrlTable;

import java.util.List;

public abstract interface CrawlUrlDao
{
  public abstract boolean existsUrl(String paramString, Long paramLong, String url);

  public abstract String getUrlById(Long id);

  public abstract Crawler_CrawlUrlTable findByLogAndUrl(Long logId, String url);

  public abstract boolean markCrawled(String girlId, Long id, Long providerId);

  public abstract boolean deleteCrawlUrl(Crawler_CrawlUrlTable url);

  public abstract boolean removeById(Long id);

  public abstract Crawler_CrawlUrlTable findPageUrl(Long loginId, Integer pageIndex);

  public abstract Crawler_CrawlUrlTable findNextPageUrl(Long loginId, Integer pageIndex);

  public abstract int countByLogAndUrl(Long logId, String url);

  public abstract int deleteUrls(Long logId, String[] paramArrayOfString);

  public abstract List<Crawler_CrawlUrlTable> queryPage(Long logId, String url, String crawlUrl,  Integer offset, Integer size);

  public abstract int countUrls(Long logId, String url, String crawlUrl);

  public abstract List<Crawler_CrawlUrlTable> queryRange(Long loginId, int index, int givenNumber);

  public abstract Crawler_CrawlUrlTable findById(Long id);

  public abstract Crawler_CrawlUrlTable update(Crawler_CrawlUrlTable paramCrawler_CrawlUrlTable);
}
