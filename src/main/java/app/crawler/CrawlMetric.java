package app.crawler;

/**
 * 记录量 CRAWL_DATA 每日URL统计数 CRAWL_URL 每日URL异常数 CRAWL_URL_EXCEPTION
 * 每日出错数 CRAWL_DATA_DEPLOY_FAILURE 爬虫状态 CRAWL_URL_STATUS URL总数 URL_CHECK 布隆过滤器
 * BLOOMFILTER
 */
public enum CrawlMetric {
    /** 记录量 */
    CRAWL_DATA,
    /** 每日URL统计数 */
    CRAWL_URL,
    /** 每日URL异常数 */
    CRAWL_URL_EXCEPTION,
    /** 每日出错数 */
    CRAWL_DATA_DEPLOY_FAILURE,
    /** 爬虫状态 */
    CRAWL_URL_STATUS,
    /** URL总数 */
    CRAWL_URL_TIMES,
    /** 记录量 */
    CRAWL_URL_RECNUMS,
    /** URL总数 */
    URL_CHECK,
    /** 布隆过滤器 */
    BLOOMFILTER,
    /** URL队列入队 */
    DAY_URL_QUEUE_IN,
    /** URL队列出队 */
    DAY_URL_QUEUE_OUT,
    /** URL队列当日新建记录量 */
    DAY_NEW_DATA,
    /** URL队列当日新建URL数 */
    DAY_NEW_URL,
    /** 采集入库日志 */
    CRAWL_DATA_LOG,
    /** URL队列队列入队 */
    SCHEDULE_URL_QUEUE_IN,
    /** URL队列队列出队 */
    SCHEDULE_URL_QUEUE_OUT,
    /** URL队列队列当日新建URL数 */
    SCHEDULE_URL_QUEUE_RUNNING,
    /** URL队列队列入库数 */
    SCHEDULE_DATA_COUNT,
    /** URL队列队列抓取异常情况 */
    SCHEDULE_URL_FETCH_EXCEPTION,
    /** URL队列队列规则错误情况 */
    SCHEDULE_URL_RULES_ERROR,
    /** URL队列队列当日新部署的成功数 */
    SCHEDULE_URL_DEPLOY_SUCCESS,
    /** 爬虫页面抓取统计 **/
    SPIDER_URL_COUNT,
    SPIDER_URL_FAILURE_COUNT,
    SPIDER_FILE_DOWNLOAD
}
