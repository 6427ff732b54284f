package app.crawler;

import com.evsaro.crawler.model.Crawler_CrawlDataLogTable;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;

public class CrawlDataLogService implements CrawlDataLogApi {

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
		cal.add(Calendar.MINUTE, -delay);
		this.finish(id, cal.getTime());
	}

	@Override
	public void finish(Long id, Date finishedOn) {
		String _id = String.valueOf(id);
		CacheStore cacheClient = context.getCacheStore();
		Integer uq_in = cacheClient.getCount(CrawlMetric.SCHEDULE_URL_QUEUE_IN.name(), _id);
		Integer uq_out = cacheClient.getCount(CrawlMetric.SCHEDULE_URL_QUEUE_OUT.name(), _id);
		Integer data_cnt = cacheClient.getCount(CrawlMetric.SCHEDULE_DATA_COUNT.name(), _id);
		Integer url_dpres = cacheClient.getCount(CrawlMetric.SCHEDULE_URL_DEPLOY_SUCCESS.name(), _id);
		Integer fetcher_err = cacheClient.getCount(CrawlMetric.SCHEDULE_URL_FETCH_EXCEPTION.name(), _id);
		Integer rule_err = cacheClient.getCount(CrawlMetric.SCHEDULE_URL_RULES_ERROR.name(), _id);
		Long siteId = null;
		
		DataStore dataClient = context.getDataStore();
		PersistenceManager pm = dataClient.getPersistenceManager();
		Transaction tx = pm.currentTransaction();
		try {
			tx.begin();
			
			Crawler_CrawlDataLogTable bo = pm.getObjectById(Crawler_CrawlDataLogTable.class, id);
			bo.setUrlQueueIn(uq_in);
			bo.setUrlQueueOut(uq_out);
			bo.setDataCount(data_cnt);
			bo.setDeploySuccess(url_dpres);
			bo.setUrlException(fetcher_err);
			bo.setRulesError(rule_err);
			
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
			if (tx.isActive()) {
				tx.rollback();
			}
			pm.close();
		}
		
		context.getCacheManager().getDataLogCache().setField(_id, "FINISHEDDATE",finishedOn);
		
		//update site indicators
		// no site field holds them (Crawler_SiteTable): the run's counts stay on its log row
		// context.getSiteService().updateIndicators(siteId, uq_out, data_cnt, fetcher_err, rule_err);
		context.getStatisticsService().recordStatistics(CrawlMetric.CRAWL_DATA.name(), finishedOn, siteId, data_cnt);
		// tell the site's webhook (the WEBHOOKS job)
		WebhookValue webhook = siteId == null ? null : context.getWebhookDao().findWebhook(siteId);
		if (webhook != null && webhook.getUrl() != null) {
			context.getScheduler().getWebhooksHandler().notifyFinished(siteId, webhook.getUrl(), finishedOn,
					data_cnt == null ? 0 : data_cnt);
		}
	}

	@Override
	public Long create(Long siteId, String taskName, String queueName) {
		DataStore _dataClient = context.getDataStore();
		Crawler_CrawlDataLogTable _crawl = new Crawler_CrawlDataLogTable();
		_crawl.setCreateDate(new Date());
		_crawl.setSiteId(siteId);
		_crawl.setQueueName(queueName);
		_crawl.setTaskName(taskName);
		_crawl.setStatus(0);
		_crawl.setIsFinished(false);
		CrawlTaskManager jk = context.getCrawlTaskManager();
		Job job = _crawl.getQueueName() == null ? null : (Job) jk.getQueueInfos().get(_crawl.getQueueName());
		if ( job != null){
			_crawl.setRate(job.getRate());
		}

		_dataClient.save(_crawl);
		context.getCacheStore().addCount(1, CrawlMetric.CRAWL_DATA_LOG.name(), null);
		if ( siteId != null){
			context.getCacheStore().addCount(1, CrawlMetric.CRAWL_DATA_LOG.name(), String.valueOf(siteId));
		}
		return _crawl.getId();
	}

	@Override
	public Long save(Crawler_CrawlDataLogTable bo) {
		DataStore _dataClient = context.getDataStore();
		Long id = bo.getId();
		if (id != null) {
			// update
			bo.setUpdateDate(new Date());
			bo = (Crawler_CrawlDataLogTable) _dataClient.updateById(Crawler_CrawlDataLogTable.class, id, bo);
		} else {
			bo.setIsFinished(false);
			bo.setStatus(0);
			bo.setCreateDate(new Date());
			bo.setUpdateDate(bo.getCreateDate());
			_dataClient.save(bo);
			//increase all crawl data log counter
			context.getCacheStore().addCount(1, CrawlMetric.CRAWL_DATA_LOG.name(), null);
		}
		return bo.getId();
	}

	@Override
	public int countRunning(Long siteId, String taskName) {
		StringBuilder buf = new StringBuilder("select");
		buf.append("  id from ")
		   .append(Crawler_CrawlDataLogTable.class.getName())
		   .append(" where siteId==")
		   .append(siteId)
		   .append(" && isFinished==false")
		   .append(" && taskName==taskNameParam")
		   .append(" parameters String taskNameParam");
		DataStore dataClient = context.getDataStore();
		List<Long> ids = (List<Long>) dataClient.queryList(buf.toString(), taskName);
		int cnt = 0;
		if ( ids != null && !ids.isEmpty()){
			CrawlTaskManager cTaskManager = context.getCrawlTaskManager();
			for(Long idd : ids){
				int status = cTaskManager.getTaskCount(null, idd);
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

		if ( siteId != null){
			buf.append(" where siteId==").append(siteId);
		}
		buf.append(" order by createDate desc");
		final String sql_str = buf.toString();
		
		DataStore _dataClient = context.getDataStore();
		List<Long> ids = (List<Long>) _dataClient.queryRange(sql_str, offset, offset + limit.intValue());
		
		if (ids != null && !ids.isEmpty()){
			StringBuilder buf2 = new StringBuilder();
			buf2.append("select from ");
			buf2.append(Crawler_CrawlDataLogTable.class.getName());
			buf2.append(" where :p.contains(id) order by createDate desc");
			return (List<Crawler_CrawlDataLogTable>) _dataClient.queryWithList(buf2.toString(), ids);
		}
		return null;
	}

	@Override
	public List<Crawler_CrawlDataLogTable> listFinished(Long siteId, int offset, Integer limit) {
		StringBuilder buf = new StringBuilder("select");
		buf.append(" id from ").append(Crawler_CrawlDataLogTable.class.getName())
		   .append(" where siteId==").append(siteId)
		   .append(" && isFinished == true ");
		
		final String sql_str = buf.append(" order by createDate desc").toString();
		DataStore _dataClient = context.getDataStore();
		
		List<Long> ids = (List<Long>) _dataClient.queryRange(sql_str, offset, offset + limit.intValue());
		if (ids != null && !ids.isEmpty()){
			StringBuilder buf2 = new StringBuilder();
			buf2.append("select from ");
			buf2.append(Crawler_CrawlDataLogTable.class.getName());
			buf2.append(" where :p.contains(id) order by createDate desc");
			
			return (List<Crawler_CrawlDataLogTable>) _dataClient.queryWithList(buf2.toString(), ids);
		}
		return null;
	}

	@Override
	public void updateStatus2(Long id, int status) {
		DataStore _dataClient = context.getDataStore();
		PersistenceManager pm = _dataClient.getPersistenceManager();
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
		buf.append(" id from ").append(Crawler_CrawlDataLogTable.class.getName())
		   .append(" where isFinished == false")
		   .append(" && status==").append(0);
		final String sql_str = buf.append("  order by createDate desc").toString();
		
		DataStore _dataClient = context.getDataStore();
		List<Long> ids = (List<Long>) _dataClient.queryRange(sql_str, offset, offset + limit.intValue());
		if (ids != null && !ids.isEmpty()){
			StringBuilder buf2 = new StringBuilder();
			buf2.append("select from ");
			buf2.append(Crawler_CrawlDataLogTable.class.getName());
			buf2.append(" where :p.contains(id) order by createDate desc");
			
			return (List<Crawler_CrawlDataLogTable>) _dataClient.queryWithList(buf2.toString(), ids);
		}
		return null;
	}
}
