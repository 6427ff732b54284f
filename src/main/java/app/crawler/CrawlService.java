/*
 * Contract for crawl management: checking whether a site may be crawled, resolving sites and their
 * names, scheduling and runnability checks, building fetch and deploy URLs, reading cached or
 * fetched content, and recording deploy, failure and retry state. Most calls are scoped by a user
 * id plus a site or rule id. Many also take a Long array of process ids, which the hasUnfetched
 * parameter note calls parent process ids. The two fetchPageMeta variants return string maps and
 * take a CrawlCallback sink alongside their many request options.
 */
package app.crawler;

import java.util.Map;

/**
 * 爬虫管理
 */
public interface CrawlService {

    /**
     * 站点是否允许采集
     */
    public boolean isSiteAllowed(Long userId, Long siteId, String url);

    /**
     * 获取对应站名
     */
    public String getSiteName(Long userId, Long siteId);

    /**
     * Derives a site id from a whole CrawlRequest, whereas the other methods take the user and
     * site ids as separate arguments.
     */
    public Long resolveSiteId(CrawlRequest crawlRequest);

    /**
     * 可抓取为true,不可抓取为false
     */
    public boolean isRunnable(CrawlRequest crawlRequest);

    /**
     * true调度中 false 重复调度
     */
    public boolean isScheduled(Long userId, Long siteId, Long processId[]);

    /**
     * 返回地址
     */
    public String buildFetchUrl(Long userId, Long siteId, String uri, String referer,
            Long[] processId);

    /**
     * 获取详情内容
     */
    public Object loadCachedValue(Long siteId, String fetchUrl, boolean linked);

    /***
     * 生成发布接口地址
     */
    public String buildDeployUrl(Long userId, Long ruleId, String href, Long[] processId);

    /***
     * 获取状态
     */
    public String getTaskStatus(Long userId, Long processId, String url);

    /***
     * 链接推入完成，标记状态
     */
    public boolean markDeployed(Long userId, Long siteId, Long ruleId, String pageUrl, String queueName);

    /***
     * 标记为异常状态
     */
    public boolean markFailed(Long userId, Long siteId, String uri, String deployVal, String sign);

    /***
     * 获取分页内容
     */
    public Object loadResult(Long userId, Long ruleId, String realUrl, String queueName, Long[] processId);

    /**
     * 判断待处理的页是否处理完
     * 
     * @param processId
     *            父处理ID
     * @param url
     *            当前待处理的页面URL
     */
    public boolean hasUnfetched(Long userId, Long ruleId, Long[] processId, String url);

    /**
     * 获取系统异常
     */
    public String getLastError(Long userId, Long processId);

    /**
     * 获取队列插件
     */
    public String getPluginName(Long userId, String url, String pageUrl);

    /***
     * 获取采集结果
     */
    public Map<String, String> fetchPageMeta(Long userId, Long processId, String uri,
            Long pluginId, String encode, String referer, boolean linked, Long sign, String ifModify, String headIfModify,
            String patternList, CrawlCallback sink);

    /**
     * 执行任务采集
     */
    public Map<String, String> fetchPageMetaByUrl(String url, String ifModify, Long userId, String processId,
            String dataText, boolean linked, String hrefArray, String dataList, String referer, CrawlCallback sink);

    /**
     * 获取重试次数
     */
    public String getRetryCount(Long processId, Long sign);

    /**
     * Takes the same site, rule, URL and process-id chain as loadResult, plus an error message;
     * what the returned string holds is left to the implementation.
     */
    public String buildPageKey(Long siteId, Long ruleId, String realUrl, String errMessage, Long[] processId);
}
