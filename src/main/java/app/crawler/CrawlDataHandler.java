/*
 * Carries crawl work through the message queue in two halves. pushToQueue flattens request fields
 * into a string map and sends a CrawlDataMessage. handle reads that map back, validates it,
 * rebuilds a CrawlRequest2 and passes it to the crawl service. Depth 0 marks a first-level
 * request: it needs an existing site, records read info in a cache and drives the per-log
 * SCHEDULE_URL_QUEUE counters (IN on push, RUNNING raised then lowered, OUT at the end,
 * RULES_ERROR on failure). Deeper requests need readInfoUrl or readInfoDigest instead. Daily
 * queue-in and queue-out statistics are saved per site on both sides.
 */
package app.crawler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import com.evsaro.crawler.bean.CrawlResult;

public final class CrawlDataHandler extends AbstractCrawlHandler
{
  /**
   * Provides logging, cache, counter, statistics, site lookup and crawl services for both halves.
   */
  private AppContext services;

  /**
   * 构造函数
   */
  public CrawlDataHandler(AppContext context)
  {
    this.services = context;
  }

  /**
   * 处理acquire到的爬虫数据
   *
   * @param work work
   */
  @Override
  @SuppressWarnings("unchecked")
  public void handle(BotInfo work)
  {
      CrawlDataMessage qMsg = (CrawlDataMessage) work;
      Map params = qMsg.getParams();
      // Every value is a String as written by pushToQueue; keys whose source value was null are
      // absent, so these reads yield null.
      String siteIdStr = (String) params.get("siteId");
      String crawlUrl = (String) params.get("crawlUrl");
      String originalUrl = (String) params.get("originalUrl");
      String logSeq = (String) params.get("logSeq");
      String readInfoDigest = (String) params.get("readInfoDigest");
      String readInfoUrl = (String) params.get("readInfoUrl");
      String originalUrlIdStr = (String) params.get("originalUrlId");
      String isNextLinkStr = (String) params.get("isNextLink");
      String isShareUrlStr = (String) params.get("isShareUrl");
      String pageTimesStr = (String) params.get("pageTimes");
      String queueName = (String) params.get("queueName");
      String crawlCacheKey = (String) params.get("crawlCacheKey");
      String crawlDataLogIdStr = (String) params.get("crawlDataLogId");
      boolean firstReturn = Boolean.parseBoolean((String) params.get("isFirstReturn"));
      List crawlResults = qMsg.getResultList();
      Long crawlDataLogId = null;
      if (StringUtils.isNotEmpty(crawlDataLogIdStr))
      {
        crawlDataLogId = Long.parseLong(crawlDataLogIdStr);
      }
      String spiderKey = (String) params.get("spiderKey");
      String startPositionStr = (String) params.get("startPosition");
      Integer startPosition = null;
      if (StringUtils.isNotEmpty(startPositionStr))
      {
        startPosition = Integer.valueOf(startPositionStr);
      }
      // pushToQueue always writes delay, exceptionTimes and spiderDepth; a message lacking one
      // throws NumberFormatException here, before any logging or counting.
      int spiderWaitingSeconds = Integer.parseInt((String) params.get("delay"));
      int exceptionTimes = Integer.parseInt((String) params.get("exceptionTimes"));
      int spiderDepth = Integer.parseInt((String) params.get("spiderDepth"));

      // Defaults to 0 when absent, so the read-info cache entry below is then keyed "0".
      Long originalUrlId = 0l;
      if (StringUtils.isNotEmpty(originalUrlIdStr))
      {
        originalUrlId = Long.parseLong(originalUrlIdStr);
      }
      Long siteId = null;
      if (StringUtils.isNotEmpty(siteIdStr))
      {
        siteId = Long.parseLong(siteIdStr);
      }
      boolean isNextLink = Boolean.parseBoolean(isNextLinkStr);
      boolean isShareUrl = Boolean.parseBoolean(isShareUrlStr);
      // pageTimes defaults to 1 when missing or empty.
      Integer pageTimes = 1;
      if (pageTimesStr != null && !"".equals(pageTimesStr))
      {
        pageTimes = Integer.valueOf(pageTimesStr);
      }

      // The downloading status is logged before validation, so even rejected messages leave this
      // entry.
      services.getLogService().writeLog("DEFAULT_LOGS_SEQ", crawlUrl, LogCategory.DATA_CRAWL, FileDownloadStatus.STATUS_FILE_DOWNLOAD_DOWNLOADING, crawlUrl);

      // 如果深度为0，检查是否存在基本信息
      if (spiderDepth == 0)
      {
        // Validation failures throw before the try block, so neither the counters nor the daily
        // queue-out stat in finally are touched.
        if (siteId == null)
        {
          String logMessage = services.getLogService().getMessage("crawldata.site.invalid");
          services.getLogService().writeLog("DEFAULT_LOGS_SEQ", crawlUrl, LogCategory.DATA_CRAWL, FileDownloadStatus.STATUS_FILE_DOWNLOAD_FAILURE, logMessage);
          throw new ScheduleException(MessageBundle.getMessage("crawldata.site.invalid"));
        }
        if (services.getSiteRepository().findById(siteId) == null)
        {
          String logMessage = MessageBundle.getMessage("site.not.found.id", siteId);
          services.getLogService().writeLog("DEFAULT_LOGS_SEQ", crawlUrl, LogCategory.DATA_CRAWL, FileDownloadStatus.STATUS_FILE_DOWNLOAD_FAILURE, logMessage);
          throw new ScheduleException(MessageBundle.getMessage("site.not.found.id", siteId));
        }
      }
      else
      {
        // A deeper request passes when at least one of readInfoUrl and readInfoDigest is present.
        if (readInfoUrl == null && readInfoDigest == null)
        {
          String logMessage = MessageBundle.getMessage("common.param.error", "readInfoUrl");
          services.getLogService().writeLog("DEFAULT_LOGS_SEQ", crawlUrl, LogCategory.DATA_CRAWL, FileDownloadStatus.STATUS_FILE_DOWNLOAD_FAILURE, logMessage);
          throw new ScheduleException(MessageBundle.getMessage("common.param.error", "readInfoUrl"));
        }
      }

      CacheStore counters = services.getCacheStore();
      try
      {
        if (spiderDepth == 0)
        {
          counters.addCount(1, CrawlMetric.SCHEDULE_URL_QUEUE_RUNNING.name(), String.valueOf(crawlDataLogId));
          // Read info holds the current time first, then URL, log id, next-link flag, queue name,
          // page count, log sequence and share flag, keyed by the original URL id.
          Object[] readInfo = new Object[]{System.currentTimeMillis(), crawlUrl, crawlDataLogId, isNextLink, queueName, pageTimes, logSeq, isShareUrl};
          services.getCacheManager().getReadInfoCache().put(originalUrlId.toString(), readInfo);
        }
        // 还原crawlResult
        CrawlRequest2 crawlRequest = new CrawlRequest2(readInfoUrl, readInfoDigest, originalUrlId, originalUrl, crawlUrl, logSeq, pageTimes, isNextLink, crawlDataLogId, startPosition, exceptionTimes, spiderDepth, crawlCacheKey, crawlResults, firstReturn, spiderKey, 0, isShareUrl, spiderWaitingSeconds);
        services.getCrawlService().crawlData(crawlRequest, siteId, queueName);
      }
      catch (Exception e)
      {
        ErrorLogger.logException(e);
        // Crawl errors are logged and swallowed; only depth-0 requests count them as rules errors.
        if (spiderDepth == 0)
        {
          counters.addCount(1, CrawlMetric.SCHEDULE_URL_RULES_ERROR.name(), String.valueOf(crawlDataLogId));
        }
      }
      finally
      {
        // Runs for every message that passed validation, so each processed message adds one to the
        // daily queue-out stat.
        services.getStatisticsService().saveDailyStat(1, CrawlMetric.DAY_URL_QUEUE_OUT.name(), siteId);
        // RUNNING is lowered and OUT raised only when a log id exists, matching the IN count that
        // pushToQueue adds only under the same conditions.
        if (spiderDepth == 0 && crawlDataLogId != null)
        {
          counters.addCount(-1, CrawlMetric.SCHEDULE_URL_QUEUE_RUNNING.name(), String.valueOf(crawlDataLogId));
          counters.addCount(1, CrawlMetric.SCHEDULE_URL_QUEUE_OUT.name(), String.valueOf(crawlDataLogId));
          services.getUrlScheduleChecker().removeLog(crawlDataLogId);
        }
      }
  }

  /**
   * 放入爬虫加工队列
   */
  @SuppressWarnings("unchecked")
  public void enqueueCrawlData(Long siteId, Long originalUrlId, String originalUrl, String crawlUrl, boolean isNextLink, boolean isShareUrl, String logSeq, Integer pageTimes, String queueName, Long crawlDataLogId, int startPosition, int exceptionTimes, Integer spiderWaitingSeconds)
  {
    // Queues a first-level request: depth 0, no read info, cache key or results, firstReturn true,
    // and the spider key taken from the "system.property.id" property.
    this.pushToQueue(siteId, originalUrlId, originalUrl, crawlUrl, isNextLink, isShareUrl, logSeq, pageTimes, queueName, crawlDataLogId, startPosition, exceptionTimes, null, null, 0, null, null, true, services.getPropertyStore().findValue("system.property.id"), spiderWaitingSeconds);
  }

  /**
   * 放入爬虫加工队列
   */
  @SuppressWarnings("unchecked")
  public void pushToQueue(Long siteId, Long originalUrlId, String originalUrl, String crawlUrl, boolean isNextLink, boolean isShareUrl, String logSeq, Integer pageTimes, String queueName, Long crawlDataLogId, int startPosition, int exceptionTimes, String readInfoDigest, String readInfoUrl, int spiderDepth, String crawlCacheKey, List<List<CrawlResult>> crawlResults, boolean firstReturn, String spiderKey, Integer spiderWaitingSeconds)
  {
    // Null arguments are left out of the map so that handle sees them as absent and applies its
    // defaults.
    Map params = new HashMap();
    if (siteId != null)
    {
      params.put("siteId", String.valueOf(siteId));
    }
    if (crawlUrl != null)
    {
      params.put("crawlUrl", crawlUrl);
    }
    if (crawlCacheKey != null)
    {
      params.put("crawlCacheKey", crawlCacheKey);
    }
    if (originalUrl != null)
    {
      params.put("originalUrl", originalUrl);
    }
    if (logSeq != null)
    {
      params.put("logSeq", logSeq);
    }
    if (crawlDataLogId != null)
    {
      params.put("crawlDataLogId", String.valueOf(crawlDataLogId));
    }
    if (pageTimes != null)
    {
      params.put("pageTimes", String.valueOf(pageTimes));
    }
    if (readInfoDigest != null)
    {
      params.put("readInfoDigest", readInfoDigest);
    }
    if (readInfoUrl != null)
    {
      params.put("readInfoUrl", readInfoUrl);
    }
    if (spiderKey != null)
    {
      params.put("spiderKey", spiderKey);
    }
    // A null wait becomes 0, so "delay" is always present for handle's parseInt.
    if (spiderWaitingSeconds == null)
    {
      spiderWaitingSeconds = 0;
    }
    params.put("delay", String.valueOf(spiderWaitingSeconds));
    params.put("startPosition", String.valueOf(startPosition));
    params.put("exceptionTimes", String.valueOf(exceptionTimes));
    params.put("spiderDepth", String.valueOf(spiderDepth));
    params.put("isFirstReturn", String.valueOf(firstReturn));
    // A null or empty queue name falls back to R5, so every message names a queue.
    if (queueName == null || queueName.isEmpty())
    {
      queueName = ResultCode.R5.name();
    }
    params.put("queueName", queueName);
    if (originalUrlId != null)
    {
      params.put("originalUrlId", String.valueOf(originalUrlId));
    }
    services.getStatisticsService().saveDailyStat(1, CrawlMetric.DAY_URL_QUEUE_IN.name(), siteId);

    Long crawlDataLogIdR = null;
    // The IN counter and the message's log id are set only for depth-0 requests with a log id; for
    // deeper requests the message carries a null log id.
    if (crawlDataLogId != null && spiderDepth == 0)
    {
      services.getCacheStore().addCount(1, CrawlMetric.SCHEDULE_URL_QUEUE_IN.name(), String.valueOf(crawlDataLogId));
      crawlDataLogIdR = crawlDataLogId;
    }
    params.put("isNextLink", String.valueOf(isNextLink));
    params.put("isShareUrl", String.valueOf(isShareUrl));
    CrawlDataMessage qMsg = new CrawlDataMessage(JobType.CRAWL_DATA, queueName, crawlResults, params, null);
    qMsg.setLogId(crawlDataLogIdR);
    services.getMessageQueue().send(qMsg);
  }

  @Override
  protected MessageQueue getMessageQueue()
  {
    return services.getMessageQueue();
  }
}
