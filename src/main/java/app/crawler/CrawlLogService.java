/*
 * Serves crawl log figures as JSON, combining live counters from the cache store with log rows
 * kept in the data store. Each builder copies values into CrawlLogRow objects and hands the list
 * to JsonUtil with a Gson builder whose Date adapter uses the current request's locale. Live
 * counters are looked up by a CrawlMetric name plus the log id as a string, so a row only gets
 * counts recorded under that same id string. Rows that carry a finish date use their stored totals
 * instead of live counters.
 */
package app.crawler;

import com.evsaro.crawler.model.Crawler_CrawlDataLogTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.google.gson.GsonBuilder;

public final class CrawlLogService implements CrawlLogApi {
	/**
	 * Set once by the constructor; supplies every store, cache and manager the methods below read.
	 */
	private AppContext context;

	public CrawlLogService(AppContext context) {
		super();
		this.context = context;
	}

	/**
	 * Reads the crawl data log counter for the task. The null check matters because String.valueOf
	 * on a null Long gives "null", whereas this passes a real null key to the cache store.
	 */
	@Override
	public Integer countLogs(Long taskId) {
		String tableName = CrawlMetric.CRAWL_DATA_LOG.name();
		String id = null;
		if (taskId != null) {
			id = String.valueOf(taskId);
		}
		return context.getCacheStore().getCount(tableName, id);
	}

	/**
	 * Deletes the log rows whose siteId equals taskId, then zeroes the counter and returns true.
	 * The query binds the Long itself, while the counter key is its string form.
	 */
	@Override
	public boolean deleteLog(Long taskId) {
		String id = null;
		if (taskId != null) {
			id = String.valueOf(taskId);
		}
		// the site's logs are deleted and their count set to 0
		context.getDataStore().deleteByQueryArgs("select from " + Crawler_CrawlDataLogTable.class.getName()
				+ " where siteId == :siteId", taskId);
		// Zeroes by adding the negated current value; for a count of 7 this calls addCount(-7),
		// leaving 0.
		context.getCacheStore().addCount(-context.getCacheStore().getCount(CrawlMetric.CRAWL_DATA_LOG.name(), id),
				CrawlMetric.CRAWL_DATA_LOG.name(), id);
		return true;
	}

	/**
	 * Builds one status row per entry of taskIds, so a null array throws NullPointerException and
	 * an empty one yields an empty list. Each row gets seven live counters and a status from the
	 * task manager looked up with a null queue name.
	 */
	@Override
	public String buildScheduleStatusJson(Long taskId, Long[] taskIds) {
		Date now = new Date();
		CacheStore store = context.getCacheStore();
		CrawlTaskManager crawlTaskManager = context.getCrawlTaskManager();
		CrawlDataLogStore finishLogs = context.getCacheManager().getDataLogCache();
		List<CrawlLogRow> logBeans = new ArrayList<CrawlLogRow>();
		for (Long id : taskIds) {
			String logId = String.valueOf(id);
			CrawlLogRow logRow = new CrawlLogRow();
			logRow.setId(id);
			Integer queueIn = store.getCount(CrawlMetric.SCHEDULE_URL_QUEUE_IN.name(), logId);
			Integer queueOut = store.getCount(CrawlMetric.SCHEDULE_URL_QUEUE_OUT.name(), logId);
			Integer queueRunning = store.getCount(CrawlMetric.SCHEDULE_URL_QUEUE_RUNNING.name(), logId);
			Integer dataCount = store.getCount(CrawlMetric.SCHEDULE_DATA_COUNT.name(), logId);
			Integer deploySuccess = store.getCount(CrawlMetric.SCHEDULE_URL_DEPLOY_SUCCESS.name(), logId);
			Integer urlException = store.getCount(CrawlMetric.SCHEDULE_URL_FETCH_EXCEPTION.name(), logId);
			Integer rulesError = store.getCount(CrawlMetric.SCHEDULE_URL_RULES_ERROR.name(), logId);
			logRow.setUrlQueueIn(queueIn);
			logRow.setUrlQueueOut(queueOut);
			logRow.setUrlQueueRunning(queueRunning);
			logRow.setDataCount(dataCount);
			logRow.setDeploySuccess(deploySuccess);
			logRow.setUrlException(urlException);
			logRow.setRulesError(rulesError);
			// The finish date comes from the data log cache under the "FINISHEDDATE" field and
			// stays null while the task has not finished.
			Date finishDate = (Date) finishLogs.getValue(logId, "FINISHEDDATE");
			logRow.setStatus(crawlTaskManager.getTaskCount(null, id));
			logRow.setFinishDate(finishDate);
			// Unfinished rows take the time captured once at the start of the call, so every
			// unfinished row in one response shares the same end date.
			logRow.setEndDate(finishDate == null ? now : finishDate);
			logBeans.add(logRow);
		}
		GsonBuilder builder = new GsonBuilder();
		builder.registerTypeAdapter(Date.class, new DateFormatAdapter(RequestContext.current().getLocale()));
		builder.create();
		return JsonUtil.toJson(logBeans, builder);
	}

	/**
	 * Returns null, not an empty JSON array, when the page for the site is null or empty.
	 */
	@Override
	public String buildLogListJson(Long taskId, int pageNo, Integer pageSize) {
		List<Crawler_CrawlDataLogTable> finishedLogs = context.getCrawlDataLogService().listBySite(taskId, pageNo, pageSize);
		if (finishedLogs == null || finishedLogs.isEmpty()) {
			return null;
		}
		CrawlTaskManager crawlTaskManager = context.getCrawlTaskManager();
		Date now = new Date();
		CacheStore store = context.getCacheStore();
		List<CrawlLogRow> finishLogBeans = new ArrayList<CrawlLogRow>();
		Crawler_CrawlDataLogTable finishLog = null;
		for (int i = 0; i < finishedLogs.size(); i++) {
			finishLog = finishedLogs.get(i);
			CrawlLogRow finishLogBean = new CrawlLogRow();
			finishLogBean.setId(finishLog.getId());
			finishLogBean.setCreateDate(finishLog.getCreateDate());
			finishLogBean.setTaskName(finishLog.getTaskName());
			finishLogBean.setUpdateDate(finishLog.getUpdateDate());
			finishLogBean.setSiteId(finishLog.getSiteId());
			finishLogBean.setFinishDate(finishLog.getFinishDate());
			// Status is looked up with the log's own queue name, unlike buildScheduleStatusJson,
			// which passes null.
			finishLogBean.setStatus(
					crawlTaskManager.getTaskCount(finishLog.getQueueName(), finishLog.getId()));
			finishLogBean.setQueueName(finishLog.getQueueName());
			finishLogBean.setRate(finishLog.getRate());
			// An unfinished log still has live counters under its id, so those are read and its
			// end date is set to now.
			if (finishLog.getFinishDate() == null) {
				String logId = String.valueOf(finishLog.getId());
				Integer queueIn = store.getCount(CrawlMetric.SCHEDULE_URL_QUEUE_IN.name(), logId);
				Integer queueOut = store.getCount(CrawlMetric.SCHEDULE_URL_QUEUE_OUT.name(), logId);
				Integer queueRunning = store.getCount(CrawlMetric.SCHEDULE_URL_QUEUE_RUNNING.name(), logId);
				Integer dataCount = store.getCount(CrawlMetric.SCHEDULE_DATA_COUNT.name(), logId);
				Integer deploySuccess = store.getCount(CrawlMetric.SCHEDULE_URL_DEPLOY_SUCCESS.name(), logId);
				Integer urlException = store.getCount(CrawlMetric.SCHEDULE_URL_FETCH_EXCEPTION.name(), logId);
				Integer rulesError = store.getCount(CrawlMetric.SCHEDULE_URL_RULES_ERROR.name(), logId);
				finishLogBean.setUrlQueueIn(queueIn);
				finishLogBean.setUrlQueueOut(queueOut);
				finishLogBean.setUrlQueueRunning(queueRunning);
				finishLogBean.setDataCount(dataCount);
				finishLogBean.setEndDate(now);
				finishLogBean.setDeploySuccess(deploySuccess);
				finishLogBean.setUrlException(urlException);
				finishLogBean.setRulesError(rulesError);
			} else {
				finishLogBean.setUrlQueueIn(finishLog.getUrlQueueIn());
				finishLogBean.setUrlQueueOut(finishLog.getUrlQueueOut());
				// A finished log has nothing left in its queue, so the running count is fixed at 0
				// while the other totals come from the stored row.
				finishLogBean.setUrlQueueRunning(0);
				finishLogBean.setDataCount(finishLog.getDataCount());
				finishLogBean.setEndDate(finishLog.getFinishDate());
				finishLogBean.setDeploySuccess(finishLog.getDeploySuccess());
				finishLogBean.setUrlException(finishLog.getUrlException());
				finishLogBean.setRulesError(finishLog.getRulesError());
			}
			finishLogBeans.add(finishLogBean);
		}
		GsonBuilder builder = new GsonBuilder();
		builder.registerTypeAdapter(Date.class, new DateFormatAdapter(RequestContext.current().getLocale()));
		builder.create();
		return JsonUtil.toJson(finishLogBeans, builder);
	}

	/**
	 * Returns the first page (page 0) of up to 20 finished logs for the task, or null when there
	 * are none. Every row uses stored totals and gets no status, since only finished logs are
	 * listed.
	 */
	@Override
	public String buildRecentLogsJson(Long taskId) {
		int pageNo = 0;
		Integer pageSize = 20;
		List<Crawler_CrawlDataLogTable> finishedLogs = context.getCrawlDataLogService().listFinished(taskId,
				pageNo, pageSize);
		if (finishedLogs == null || finishedLogs.isEmpty()) {
			return null;
		}
		List<CrawlLogRow> finishLogBeans = new ArrayList<CrawlLogRow>();
		Crawler_CrawlDataLogTable finishLog = null;
		for (int i = 0; i < finishedLogs.size(); i++) {
			finishLog = finishedLogs.get(i);
			CrawlLogRow finishLogBean = new CrawlLogRow();
			finishLogBean.setId(finishLog.getId());
			finishLogBean.setCreateDate(finishLog.getCreateDate());
			finishLogBean.setTaskName(finishLog.getTaskName());
			finishLogBean.setUpdateDate(finishLog.getUpdateDate());
			finishLogBean.setSiteId(finishLog.getSiteId());
			finishLogBean.setFinishDate(finishLog.getFinishDate());
			finishLogBean.setUrlQueueIn(finishLog.getUrlQueueIn());
			finishLogBean.setUrlQueueOut(finishLog.getUrlQueueOut());
			finishLogBean.setUrlQueueRunning(0);
			finishLogBean.setDataCount(finishLog.getDataCount());
			// For these rows the end date is simply the stored finish date.
			finishLogBean.setEndDate(finishLog.getFinishDate());
			finishLogBean.setDeploySuccess(finishLog.getDeploySuccess());
			finishLogBean.setUrlException(finishLog.getUrlException());
			finishLogBean.setRulesError(finishLog.getRulesError());
			finishLogBeans.add(finishLogBean);
		}
		GsonBuilder builder = new GsonBuilder();
		// Passes the short pattern "MM-dd HH:mm" to the adapter instead of the locale-only form
		// used by the other two builders.
		builder.registerTypeAdapter(Date.class,
				new DateFormatAdapter("MM-dd HH:mm", RequestContext.current().getLocale()));
		builder.create();
		return JsonUtil.toJson(finishLogBeans, builder);
	}
}
