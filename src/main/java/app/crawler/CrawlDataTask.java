/*
 * Consumes crawl-result messages and forwards their results for storage. sendCrawlData packs the
 * result lists and their context values (URLs, read-info digest, ids, counters) into a string map
 * and puts a CrawlDataMessage on the context's message queue. handle later reads the same keys
 * back from that map and looks up the crawl config by read-info digest and URL. It then hands
 * everything to CrawlDataReturnHelper with a request aimed at the callback path for the config's
 * site. The two methods must agree on the key names, since the map is the only link between
 * producer and consumer.
 */
package app.crawler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.evsaro.crawler.bean.CrawlResult;

/**
 * 采集返回数据消息处理类
 */
public final class CrawlDataTask extends AbstractCrawlHandler {

    /**
     * Set once in the constructor; supplies both the crawl service used by handle and the queue
     * that sendCrawlData writes to.
     */
    private AppContext context;

    public CrawlDataTask(AppContext context) {
        this.context = context;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handle(BotInfo msg) {
        // Only CrawlDataMessage instances may be routed here; any other BotInfo makes this cast
        // throw ClassCastException.
        CrawlDataMessage crawlDataMsg = (CrawlDataMessage) msg;
        Map<String, String> params = crawlDataMsg.getParams();
        // 采集返回内容
        List<List<CrawlResult>> resultList = crawlDataMsg.getResultList();
        // A null or empty result list is logged and dropped before any config lookup, so nothing
        // is stored for it.
        if (resultList == null || resultList.isEmpty()) {
            AppLogger.info(MessageBundle.getMessage("crawlDataReturn.noData.return"));
            return;
        }
        String url = params.get("url");
        /** 原始阅读信息url */
        String originalUrl = params.get("originalUrl");
        String readInfoDigest = params.get("readInfoDigest");
        String readInfoUrl = params.get("readInfoUrl");
        String logSeq = params.get("logSeq");
        String originalUrlIdStr = params.get("originalUrlId");
        // A missing originalUrlId stays null and is passed on as null; a non-numeric value throws
        // NumberFormatException.
        Long originalUrlId = originalUrlIdStr != null ? Long.valueOf(originalUrlIdStr) : null;

        // Parsed without a null check: sendCrawlData always writes both keys (for example
        // exceptionTimes 2 becomes "2" and parses back to 2), while a message built elsewhere
        // without them makes Integer.parseInt(null) throw NumberFormatException.
        int exceptionTimes = Integer.parseInt(params.get("exceptionTimes"));
        int spiderDepth = Integer.parseInt(params.get("spiderDepth"));
        /** 采集日志id */
        Long crawlDataLogId = null;
        String crawlDataLogIdStr = params.get("crawlDataLogId");
        // A missing or empty crawlDataLogId both leave the id null.
        if (crawlDataLogIdStr != null && !"".equals(crawlDataLogIdStr)) {
            crawlDataLogId = Long.parseLong(crawlDataLogIdStr);
        }

        UrlCrawler crawlConfigRepository = context.getCrawlService();
        // A null config means the read info no longer matches a stored config, so the results are
        // discarded after logging.
        CrawlConfig crawlConfig = crawlConfigRepository.findByReadInfo(readInfoDigest, readInfoUrl);
        if (crawlConfig == null) {
            // url采集错误,数据已经无效
            AppLogger.info(MessageBundle.getMessage("crawlDataApi.crawl.form.error"));
            return;
        }
        CrawlRequest crawlRequest = new CrawlRequest();
        // 设置动态参数: the results return to this program's callback, for the config's site
        crawlRequest.setUrl(UrlCrawler.CALLBACK_PATH);
        crawlRequest.addParam("siteId", String.valueOf(crawlConfig.getSiteId()));

        // The whole nested result list goes through in one call, with status STATUS_FETCH passed
        // as its string form and exceptionTimes forwarded unchanged.
        CrawlDataReturnHelper.handleCrawlDataReturn(context, crawlConfig, null, crawlRequest,
                originalUrlId, originalUrl, url, resultList, String.valueOf(CrawlStatus.STATUS_FETCH), null,
                logSeq, null, true, crawlDataLogId, true, exceptionTimes, 0);
    }

    /**
     * 发送采集结果集
     */
    @SuppressWarnings("unchecked")
    public void sendCrawlData(List<List<CrawlResult>> resultList, String originalUrl, String url,
                              String readInfoDigest, String readInfoUrl, String logSeq, Long originalUrlId,
                              Long crawlDataLogId, int exceptionTimes, int spiderDepth) {
        // These keys must match those read in handle; the optional values are added only when
        // non-null so that handle sees them as absent.
        Map<String, String> params = new HashMap<String, String>();
        params.put("url", url);
        params.put("readInfoDigest", readInfoDigest);
        params.put("readInfoUrl", readInfoUrl);
        params.put("exceptionTimes", String.valueOf(exceptionTimes));
        params.put("spiderDepth", String.valueOf(spiderDepth));
        if (originalUrlId != null) {
            params.put("originalUrlId", String.valueOf(originalUrlId));
        }
        if (crawlDataLogId != null) {
            params.put("crawlDataLogId", String.valueOf(crawlDataLogId));
        }
        if (logSeq != null) {
            params.put("logSeq", logSeq);
        }
        if (originalUrl != null) {
            params.put("originalUrl", originalUrl);
        }
        // The results travel on the message object itself rather than in the string map, because
        // the map only holds strings.
        CrawlDataMessage msg = new CrawlDataMessage(JobType.SPIDER_CRAWL_DATA_RETURN, ResultCode.R4.name(), null, params, new HashMap());
        msg.setResultList(resultList);
        this.getMessageQueue().send(msg);
    }

    @Override
    protected MessageQueue getMessageQueue() {
        // Handing out the context's queue means sendCrawlData sends onto the queue that the
        // context supplies.
        return context.getMessageQueue();
    }

}
