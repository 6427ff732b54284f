/*
 * Records each crawl run as a log row and keeps that row in step with the run's cached counters.
 * create and save insert rows unfinished with status 0. finish copies the run's counters from the
 * cache store into the row inside a JDO transaction and marks it finished. The list methods page
 * through rows newest first. Every method reaches storage, caches, the task manager and the
 * webhook handler through the shared AppContext. After a successful finish, the finish date goes
 * to the data log cache, to statistics and to the site's webhook; counts added to the cache after
 * finish runs are not copied into the row.
 */
package app.crawler;

import com.evsaro.crawler.model.Crawler_CrawlDataLogTable;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;

public class CrawlDataLogService implements CrawlDataLogApi {

	/**
	 * Shared application context; each method resolves its data store, cache store, cache manager
	 * and task manager from it on every call rather than holding them.
	 */
	private AppContext context;
	
	public CrawlDataLogService(AppContext context) {
		super();
		this.context = context;
	}

	@Override
	public Crawler_CrawlDataLogTable getById(Long id) {
		return (Crawler_CrawlDataLogTable) context.getDataStore().getById(Crawler_CrawlDataLogTable.class, id);
	}

	@Override
	public void removeLog(Long id) {
		return;
	}

	@Override
	public void finishWithDelay(Long id) {
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTimeInMillis(System.currentTimeMillis());
		
		// the finish time is set back by the configured delay in minutes
		// the delay: how long a job's queue stays idle before its workers stop (ms)
		int delay = (int) (context.getCrawlTaskManager().getMinInterval() / 60000L);
		// The interval in milliseconds becomes whole minutes, with the remainder dropped. For
		// example, 150000 ms gives 150000 / 60000 = 2, so the row is finished with a time two
		// minutes before now.
		cal.add(Calendar.MINUTE, -delay);
		this.finish(id, cal.getTime());
	}

	@Override
	public void finish(Long id, Date finishedOn) {
		// The log id's string form is the field key for all six counters read below and for the
		// data log cache update after the transaction.
		String key = String.valueOf(id);
		CacheStore cacheClient = context.getCacheStore();
		Integer queueIn = cacheClient.getCount(CrawlMetric.SCHEDULE_URL_QUEUE_IN.name(), key);
		Integer queueOut = cacheClient.getCount(CrawlMetric.SCHEDULE_URL_QUEUE_OUT.name(), key);
		Integer dataCount = cacheClient.getCount(CrawlMetric.SCHEDULE_DATA_COUNT.name(), key);
		Integer deploySuccess = cacheClient.getCount(CrawlMetric.SCHEDULE_URL_DEPLOY_SUCCESS.name(), key);
		Integer fetchErrors = cacheClient.getCount(CrawlMetric.SCHEDULE_URL_FETCH_EXCEPTION.name(), key);
		Integer rulesErrors = cacheClient.getCount(CrawlMetric.SCHEDULE_URL_RULES_ERROR.name(), key);
		Long siteId = null;
		
		DataStore store = context.getDataStore();
		PersistenceManager pm = store.getPersistenceManager();
		Transaction tx = pm.currentTransaction();
		try {
			tx.begin();
			
			// getObjectById throws when no row has this id; the catch below then logs and returns,
			// so no cache, statistics or webhook step runs.
			Crawler_CrawlDataLogTable bo = pm.getObjectById(Crawler_CrawlDataLogTable.class, id);
			bo.setUrlQueueIn(queueIn);
			bo.setUrlQueueOut(queueOut);
			bo.setDataCount(dataCount);
			bo.setDeploySuccess(deploySuccess);
			bo.setUrlException(fetchErrors);
			bo.setRulesError(rulesErrors);
			
			// Counters are overwritten on every call, but the finish date, status 1 and finished
			// flag are set only the first time. A repeat call reuses the stored finish date, so
			// the cache, statistics and webhook below see the original time.
			boolean finished = bo.getIsFinished();
			if (!finished){
				bo.setFinishDate(finishedOn);
				bo.setStatus(1);
				bo.setIsFinished(true);
			} else {
				finishedOn = bo.getFinishDate();
			}
			siteId = bo.getSiteId();
			
			pm.makePersistent(bo);
			
			tx.commit();
		} catch (Exception e) {
			String msg = "finished(Long id("+id+"), Date finishDate), Log:" + e.getMessage();
			AppLogger.warn(msg);
			return;
		} finally {
			// Runs on both paths: an exception before commit leaves the transaction active, so it
			// is rolled back, and the persistence manager is closed either way.
			if (tx.isActive()) {
				tx.rollback();
			}
			pm.close();
		}
		
		context.getCacheManager().getDataLogCache().setField(key, "FINISHEDDATE",finishedOn);
		
		//update site indicators
		// no site field holds them (Crawler_SiteTable): the run's counts stay on its log row
		// context.getSiteService().updateIndicators(siteId, queueOut, dataCount, fetchErrors, rulesErrors);
		context.getStatisticsService().recordStatistics(CrawlMetric.CRAWL_DATA.name(), finishedOn, siteId, dataCount);
		// tell the site's webhook (the WEBHOOKS job)
		WebhookValue webhook = siteId == null ? null : context.getWebhookDao().findWebhook(siteId);
		// No notification is sent when the row has no site, the site has no webhook, or the
		// webhook URL is null; a null data count is sent as 0.
		if (webhook != null && webhook.getUrl() != null) {
			context.getScheduler().getWebhooksHandler().notifyFinished(siteId, webhook.getUrl(), finishedOn,
					dataCount == null ? 0 : dataCount);
		}
	}

	@Override
	public Long create(Long siteId, String taskName, String queueName) {
		DataStore store = context.getDataStore();
		Crawler_CrawlDataLogTable log = new Crawler_CrawlDataLogTable();
		log.setCreateDate(new Date());
		log.setSiteId(siteId);
		log.setQueueName(queueName);
		log.setTaskName(taskName);
		// New rows start unfinished with status 0, the pair of values listUnfinished selects on.
		log.setStatus(0);
		log.setIsFinished(false);
		CrawlTaskManager taskManager = context.getCrawlTaskManager();
		// The rate is copied only when the queue name is set and the task manager has a Job
		// registered under that name; otherwise the row keeps no rate.
		Job job = log.getQueueName() == null ? null : (Job) taskManager.getQueueInfos().get(log.getQueueName());
		if ( job != null){
			log.setRate(job.getRate());
		}

		store.save(log);
		// Bumps the global log counter (null field) and, when a site is given, that site's counter
		// as well.
		context.getCacheStore().addCount(1, CrawlMetric.CRAWL_DATA_LOG.name(), null);
		if ( siteId != null){
			context.getCacheStore().addCount(1, CrawlMetric.CRAWL_DATA_LOG.name(), String.valueOf(siteId));
		}
		return log.getId();
	}

	@Override
	public Long save(Crawler_CrawlDataLogTable bo) {
		DataStore store = context.getDataStore();
		Long id = bo.getId();
		// A non-null id means update: only the update date is stamped, and the entity returned by
		// updateById replaces bo, so its id is what comes back.
		if (id != null) {
			// update
			bo.setUpdateDate(new Date());
			bo = (Crawler_CrawlDataLogTable) store.updateById(Crawler_CrawlDataLogTable.class, id, bo);
		} else {
			// The insert path resets the finished flag, status and both dates whatever the caller
			// set, and it increments only the global counter, not a per-site one as create does.
			bo.setIsFinished(false);
			bo.setStatus(0);
			bo.setCreateDate(new Date());
			bo.setUpdateDate(bo.getCreateDate());
			store.save(bo);
			//increase all crawl data log counter
			context.getCacheStore().addCount(1, CrawlMetric.CRAWL_DATA_LOG.name(), null);
		}
		return bo.getId();
	}

	@Override
	public int countRunning(Long siteId, String taskName) {
		StringBuilder buf = new StringBuilder("select");
		// siteId is concatenated into the JDOQL text, while taskName is bound as the declared
		// parameter taskNameParam; a null siteId appends the text null.
		buf.append("  id from ")
		   .append(Crawler_CrawlDataLogTable.class.getName())
		   .append(" where siteId==")
		   .append(siteId)
		   .append(" && isFinished==false")
		   .append(" && taskName==taskNameParam")
		   .append(" parameters String taskNameParam");
		DataStore store = context.getDataStore();
		List<Long> ids = (List<Long>) store.queryList(buf.toString(), taskName);
		int cnt = 0;
		if ( ids != null && !ids.isEmpty()){
			CrawlTaskManager cTaskManager = context.getCrawlTaskManager();
			for(Long logId : ids){
				// An unfinished row counts as running only when the task manager reports 1 for its
				// log id; any other value is not counted.
				int status = cTaskManager.getTaskCount(null, logId);
				if ( status == 1){
					cnt += 1;
				}
			}
		}
		return cnt;
	}

	@Override
	public List<Crawler_CrawlDataLogTable> listBySite(Long siteId, final int offset,
			final Integer limit) {
		StringBuilder buf = new StringBuilder("select");
		buf.append(" id from ").append(Crawler_CrawlDataLogTable.class.getName());

		// Without a site, the query spans every site's rows.
		if ( siteId != null){
			buf.append(" where siteId==").append(siteId);
		}
		buf.append(" order by createDate desc");
		final String query = buf.toString();
		
		DataStore store = context.getDataStore();
		// The first pass fetches only the ids for the page; for example, offset 20 and limit 10
		// pass the bounds 20 and 30. limit is unboxed, so it must not be null.
		List<Long> ids = (List<Long>) store.queryRange(query, offset, offset + limit.intValue());
		
		if (ids != null && !ids.isEmpty()){
			StringBuilder buf2 = new StringBuilder();
			buf2.append("select from ");
			buf2.append(Crawler_CrawlDataLogTable.class.getName());
			// The second pass loads the rows whose id is in the page list and applies the
			// newest-first order again to the loaded rows.
			buf2.append(" where :p.contains(id) order by createDate desc");
			return (List<Crawler_CrawlDataLogTable>) store.queryWithList(buf2.toString(), ids);
		}
		// An empty page returns null, not an empty list, so callers must check for null.
		return null;
	}

	@Override
	public List<Crawler_CrawlDataLogTable> listFinished(Long siteId, int offset, Integer limit) {
		StringBuilder buf = new StringBuilder("select");
		// Unlike listBySite, siteId is always appended, so a null site produces siteId==null in
		// the query.
		buf.append(" id from ").append(Crawler_CrawlDataLogTable.class.getName())
		   .append(" where siteId==").append(siteId)
		   .append(" && isFinished == true ");
		
		final String query = buf.append(" order by createDate desc").toString();
		DataStore store = context.getDataStore();
		
		List<Long> ids = (List<Long>) store.queryRange(query, offset, offset + limit.intValue());
		if (ids != null && !ids.isEmpty()){
			StringBuilder buf2 = new StringBuilder();
			buf2.append("select from ");
			buf2.append(Crawler_CrawlDataLogTable.class.getName());
			buf2.append(" where :p.contains(id) order by createDate desc");
			
			return (List<Crawler_CrawlDataLogTable>) store.queryWithList(buf2.toString(), ids);
		}
		return null;
	}

	@Override
	public void updateStatus2(Long id, int status) {
		// Sets only the status, in its own transaction. Any failure, including a missing id, is
		// logged and rethrown as ScheduleException, while the finally block rolls back and closes.
		DataStore store = context.getDataStore();
		PersistenceManager pm = store.getPersistenceManager();
		Transaction tx = pm.currentTransaction();
		try {
			tx.begin();
			
			Crawler_CrawlDataLogTable bo = pm.getObjectById(Crawler_CrawlDataLogTable.class, id);
			bo.setStatus(status);
			pm.makePersistent(bo);
			
			tx.commit();
		} catch (Exception e) {
			String msg = "updateStatus(Long id("+id+"), int status), Log:" + e.getMessage();
			AppLogger.warn(msg);
			throw new ScheduleException(msg);
		} finally {
			if (tx.isActive()) {
				tx.rollback();
			}
			pm.close();
		}
	}
	
	@Override
	public List<Crawler_CrawlDataLogTable> listUnfinished(final int offset, final Integer limit) {
		StringBuilder buf = new StringBuilder("select");
		// Selects unfinished rows still at status 0 across all sites, as create and save leave
		// them; a row given another status by updateStatus2 drops out even while unfinished.
		buf.append(" id from ").append(Crawler_CrawlDataLogTable.class.getName())
		   .append(" where isFinished == false")
		   .append(" && status==").append(0);
		final String query = buf.append("  order by createDate desc").toString();
		
		DataStore store = context.getDataStore();
		List<Long> ids = (List<Long>) store.queryRange(query, offset, offset + limit.intValue());
		if (ids != null && !ids.isEmpty()){
			StringBuilder buf2 = new StringBuilder();
			buf2.append("select from ");
			buf2.append(Crawler_CrawlDataLogTable.class.getName());
			buf2.append(" where :p.contains(id) order by createDate desc");
			
			return (List<Crawler_CrawlDataLogTable>) store.queryWithList(buf2.toString(), ids);
		}
		return null;
	}
}
