package app.crawler;

import com.evsaro.crawler.bean.DataBean;
import com.evsaro.crawler.model.Crawler_CrawlUrlTable;
import com.evsaro.crawler.model.Crawler_SiteTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * Handles one crawl result posted back as a string map. Progress goes to the channel under the
 * given key. The return value is "success", "NotAllowRepeatData" or "failure".
 */
public final class CrawlCallbackHandler implements CallbackService {

	private AppContext context;

	public CrawlCallbackHandler(AppContext context) {
		this.context = context;
	}

	/**
	 * The bean must carry siteId, rulesVerId, exceptionTimes and status as numbers, and
	 * originalUrlId as a number or "null". A missing or malformed value throws, which the catch
	 * below turns into "failure".
	 */
	@Override
	public String callback(Map<String, String> bean, String key) {
		CallbackChannel channel = context.getCallbackChannel();
		if (StringUtils.isNotEmpty(key)) {
			channel = context.getCallbackChannel();
		}
		try {
			if (bean == null) {
				throw new ScheduleException(MessageBundle.getMessage("site.crawl.data.notfound"));
			}
            String siteId_s = bean.get("siteId");
            Long siteId = Long.parseLong(siteId_s);
            String rulesVerId_s = bean.get("rulesVerId");
            Long rulesVerId = Long.parseLong(rulesVerId_s);
            String crawlData = bean.get("crawlData");
            String crawlUrl = bean.get("crawlUrl");
            String nextLink = bean.get("nextLink");
            String originalUrl = bean.get("originalUrl");
            String originalUrlId_s = bean.get("originalUrlId");
            // the items of a return without a URL id (sent as "null") are stored without one
            Long originalUrlId = "null".equals(originalUrlId_s) ? null : Long.valueOf(originalUrlId_s);
            boolean isShareUrl = false;
            // Defaults to false when the key is absent; any value other than "true" (any case)
            // also gives false.
            if (bean.containsKey("isShareUrl"))
                isShareUrl = Boolean.parseBoolean(bean.get("isShareUrl"));
            String exceptionTimes_s = bean.get("exceptionTimes");
            int exceptionTimes = Integer.parseInt(exceptionTimes_s);
            String status_s = bean.get("status");
            Integer status = Integer.valueOf(status_s);
            String errorLog = bean.get("errorLog");
            boolean isError = false;
            if (bean.containsKey("isError"))
                isError = Boolean.parseBoolean(bean.get("isError"));
            Long crawlDataLogId = null;
            String dataLogId = bean.get("crawlDataLogId");
            // Stays null only when the key is absent; a present but empty value throws.
            if (dataLogId != null)
                crawlDataLogId = Long.parseLong(dataLogId);
            String pageTimes_s = bean.get("pageTimes");
            Integer pageTimes = Integer.valueOf(1);
            // Page number of this return; it defaults to 1 when absent or empty. A next page is
            // sent with one more, e.g. 3 becomes 4.
            if (pageTimes_s != null && !"".equals(pageTimes_s))
                pageTimes = Integer.valueOf(pageTimes_s);
            
            boolean isFirstReturn = true;
            String isFirstReturn_S=bean.get("isFirstReturn");
            // Defaults to true only when the key is absent.
            if (isFirstReturn_S != null)
                isFirstReturn = Boolean.parseBoolean(isFirstReturn_S);

            int retryCount = 0;
            // Runs for every status. With a null URL id the cache key is the string "null".
            context.getCacheManager().getReadInfoCache().remove(String.valueOf(originalUrlId));

            
            String log = bean.get("log");
            String logEnd = bean.get("logEnd");

            AppLogger.info(log);

            String result = "success";

            // The log line is already written by now, but an unknown site throws before it reaches
            // the channel.
            Crawler_SiteTable siteTable = context.getSiteRepository().findById(siteId);
            if (siteTable == null)
                throw new ScheduleException(MessageBundle.getMessage("site.not.found"));

            channel.send(key, log);
            
            // Nothing below changes these defaults, so the NEW/UPDATE branch writes the status and
            // saves no error report.
            Map flags = new HashMap();
            flags.put("IS_UPDATE_STATUS", Boolean.valueOf(true));
            flags.put("IS_TRIGGER_EXCEPTION", Boolean.valueOf(false));
            flags.put("IS_SAVE", Boolean.valueOf(false));
            
            
            CrawlUrlDao crawlUrlDao = context.getCrawlUrlDao();
            // the retry of a failed URL of a site with a URL check deploys its error report: it needs the URL
            // check's settings (findConfig: max errors, report rule, new status, ...), which no class or table holds
            // if ((isError) && (siteTable.getUrlCheckId() != null)) { 
            // 	
            //     CrawlConfig c = context.getConfigService().findConfig(siteTable.getUrlCheckId());
            //     
            //     handleErrorRetry(flags, siteTable, c, isError, errorLog, originalUrlId, crawlUrl, crawlData, crawlDataLogId);
            //     if (((Boolean)flags.get("IS_TRIGGER_EXCEPTION")).booleanValue()) {
            //         status = CrawlStatus.STATUS_NEW;
            //     } else {
            //         context.getCrawlDataQuery().saveLog(originalUrlId, null, crawlUrl,
            //         		"ERROR_REPORT", siteTable.getId(), Integer.valueOf(1), new Date(), crawlDataLogId, errorLog);
            //         return "success";
            //     }
            // }
            
            if ((status == CrawlStatus.STATUS_NEW) || (status == CrawlStatus.STATUS_UPDATE)) {
                // The same URL is queued again with retry 0 and the incoming exceptionTimes. A
                // null crawlUrl throws here.
                boolean isUpdateStatus = ((Boolean)flags.get("IS_UPDATE_STATUS")).booleanValue();
                boolean isSave = ((Boolean)flags.get("IS_SAVE")).booleanValue();
                // the URL, marked with its status, is crawled again by a CRAWL_DATA job
                boolean isGeneratedUrl = !crawlUrl.equals(originalUrl);
                // Shared URLs skip the per-URL call with the status.
                if (isUpdateStatus && !isShareUrl) {
                    crawlUrlDao.findPageUrl(originalUrlId, status);
                }
                context.getScheduler().getCrawlDataHandler().enqueueCrawlData(siteId, originalUrlId, originalUrl, crawlUrl,
                		isGeneratedUrl, isShareUrl, key, pageTimes, siteTable.getQueueName(), crawlDataLogId, 0, exceptionTimes,
                		siteTable.getDelay());
                boolean r = true;
                
                if ((!r) && (isSave)) {

    				context.getCrawlDataQuery().saveLog(originalUrlId, null, crawlUrl,
                    		"ERROR_REPORT", siteTable.getId(), 1, new Date(), crawlDataLogId, errorLog);
                }
                return result;
            }

            // Counts one rule error per crawl data log id, and only when that id is present. The
            // URL is not queued again.
            if (status == CrawlStatus.STATUS_RULE_ERROR) {
                if (crawlDataLogId != null) {
                    context.getCacheStore().addCount(1, CrawlMetric.SCHEDULE_URL_RULES_ERROR.name(), String.valueOf(crawlDataLogId));
                }
                if (!isShareUrl) {
                    crawlUrlDao.findPageUrl(originalUrlId, status);
                }
                return result;
            }

            if (status == CrawlStatus.STATUS_FETCH) {
                Crawler_CrawlUrlTable urlRecord = null;
                if (!isShareUrl) {
                    // Stays null for shared URLs and is passed as null to the repeat check.
                    urlRecord = crawlUrlDao.findNextPageUrl(originalUrlId, status);
                }
                CrawlDataQuery dataService = context.getCrawlDataQuery();
                // The repeat check runs only for non-empty data. A repeat ends the session and
                // does not follow nextLink.
                if ((crawlData != null) && (!"".equals(crawlData))) {
                    boolean isRepeat = dataService.isRepeatData(siteTable, urlRecord, originalUrlId, originalUrl, crawlUrl,
                    		crawlData, status, pageTimes, rulesVerId, key, crawlDataLogId, isFirstReturn);
                    if (isRepeat) { 
                        channel.send(key, MessageBundle.getMessage("callback.data.repeat"));
                        channel.send(key, "end");
                        return "NotAllowRepeatData";
                    }
                }
                
                // The next page is queued as a generated URL with retry 0 and exceptionTimes reset
                // to 0. "end" is not sent because the crawl goes on.
                if ((nextLink != null) && (!"".equals(nextLink))) {
                    AppLogger.info("下一页:" + nextLink);
                    channel.send(key, MessageBundle.getMessage("callback.fetch.nextPage"));
                    channel.send(key, nextLink);
                    
                    CrawlDataHandler producer = context.getScheduler().getCrawlDataHandler();
                    producer.enqueueCrawlData(siteId, originalUrlId, originalUrl, 
                    		nextLink, Boolean.valueOf(true), 
                    		Boolean.valueOf(isShareUrl), 
                    		key, Integer.valueOf(pageTimes.intValue() + 1), 
                    		siteTable.getQueueName(),
                    		crawlDataLogId, Integer.valueOf(retryCount), 
                    		Integer.valueOf(0), 
                    		siteTable.getDelay());
                    return "success";
                }
                // "end" is sent only when logEnd is exactly "end".
                if ((logEnd != null) && ("end".equals(logEnd))) {
                	channel.send(key, "end");
                }
                return result;
            }

            // Any other status changes nothing and still counts as success.
            return result;
        } catch (Exception e) {
            // Every failure, parse errors included, is logged and ends the session on the channel.
            ErrorLogger.logException(e);
            channel.send(key, e.getMessage());
            channel.send(key, "end");

        }
        return "failure";
    }

	/**
	 * 抓取失败重试机制
	 */
	/* the URL check's error retry, called above: it needs the URL check's settings (CrawlConfig's
	   getMaxErrorTimes, isCheckEnabled, getRuleId, ...), which no class or table holds
	private void handleErrorRetry(Map<String, Object> flags, Crawler_SiteTable site, CrawlConfig config,
			boolean isError, String errorMessage, Long urlId, String requestUrl, String data, Long crawlDataLogId) {
		CrawlUrlDao crawlUrlDao = context.getCrawlUrlDao();
		Crawler_CrawlUrlTable url = crawlUrlDao.findById(urlId);
		Integer errorTimes = Integer.valueOf(url.getErrorTimes() == null ? 0 : url.getErrorTimes().intValue());

		Integer _errorTimes = Integer.valueOf(errorTimes.intValue() + 1);
		String digest = AuthTokenEncoder.encode(errorMessage);

		JsonUtil<List<List<DataBean>>> json = new JsonUtil<List<List<DataBean>>>() {
		};
		List tmp = null;
		if ((data != null) && (!"".equals(data))) {
			tmp = (List) json.fromJson(data);
		}
		if ((_errorTimes.intValue() > 0) && (_errorTimes.intValue() > config.getMaxErrorTimes().intValue())) {
			if ((config.isCheckEnabled()) && (!digest.equals(url.getCheckDigest()))) {
				DeployRule rule = context.getRuleService().findRule(config.getRuleId());
				List rows = null;
				if ((tmp != null) && (!tmp.isEmpty())) {
					rows = (List) tmp.get(0);
				}
				if (rows == null) {
					rows = new ArrayList();
				}
				String message = "Check site: " + site.getName() + "\r\n" + errorMessage;
				DataBean bean = new DataBean();
				bean.setName("ERROR_REPORT");
				bean.setValue(message);
				rows.add(bean);

				DeployDispatcher.dispatchDeploy(new DeployResult(), context, config.isFreshRecord() ? null : url.getId(), 
						requestUrl, rows, rule, null);

				url.setCheckDigest(digest);
			}
			if ((config.isFreshRecord()) && (url != null) && (config.getNewStatus() != null)) {
				url.setStatus(config.getNewStatus());
				if (url.getStatus().intValue() == -44) {
					url.setIsInvalid(Boolean.valueOf(true));
				} else {
					url.setIsInvalid(Boolean.valueOf(false));
				}
				flags.put("IS_UPDATE_STATUS", Boolean.valueOf(false));
			}
		}
		url.setErrorTimes(_errorTimes);

		crawlUrlDao.update(url);

		flags.put("IS_TRIGGER_EXCEPTION", Boolean.valueOf(config.isTriggerException()));
		flags.put("IS_SAVE", Boolean.valueOf(config.isSave()));
	}
	*/
}
