/*
 * Keeps crawl statistics in two places: running counters in the cache store, and day, month and
 * year rows in the JDO data store. saveDailyStat and saveStat add to the counters, and
 * getStatCount reads them. recordStatistics adds or grows rows, which statisticExists and
 * queryStatistics read. Each persistence manager opened here is closed in a finally block.
 */
package app.crawler;

import com.evsaro.crawler.model.Crawler_StatisticTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jdo.PersistenceManager;
import javax.jdo.Query;

import org.apache.commons.lang.time.DateFormatUtils;

public class StatisticsService implements StatisticsRecorder {

	private AppContext context;
	
	public StatisticsService(AppContext context){
		this.context = context;
	}
	
	/**
	 * Adds step to two counters under prefix: one keyed by today's date in the request's time zone
	 * plus the site id, and one keyed by the date alone. For siteId 7 the keys are the formatted
	 * date followed by _7, and the formatted date. A null siteId yields the suffix _null.
	 */
	@Override
	public void saveDailyStat(int step, String prefix, Long siteId){
				
		String dateStr = DateFormatUtils.format(new Date(), "yyyy-MM-dd", RequestContext.current().getTimeZone());
		CacheStore statCache = context.getCacheStore();
		statCache.addCount(step, prefix, dateStr+ "_"+ siteId);
		statCache.addCount(step, prefix, dateStr);
	}
	
	/**
	 * The key is the value's decimal string, so 42 gives 42, and a null value adds nothing.
	 */
	@Override
	public void saveStat(int step, String prefix, Long value){
				
		if(value == null) return ;
		String dateStr = String.valueOf(value);
		context.getCacheStore().addCount(step, prefix, dateStr);
	}
	
	/**
	 * Adds statCount to three rows for the date, tagged D, M and Y, whose date strings use the
	 * formats yyyy-MM-dd, yyyy-MM and yyyy. The strings differ in length, so the lookup in
	 * upsertStatistic keeps the three apart even though it matches on date, site and type but not
	 * period.
	 */
	@Override
	public void recordStatistics(String type, Date date, Long siteId, Integer statCount){
		
		upsertStatistic(type, DateFormatUtils.format(date, "yyyy-MM-dd", RequestContext.current().getTimeZone()), siteId, statCount, StatusKind.D.name());
		upsertStatistic(type, DateFormatUtils.format(date, "yyyy-MM", RequestContext.current().getTimeZone()), siteId, statCount, StatusKind.M.name());
		upsertStatistic(type, DateFormatUtils.format(date, "yyyy", RequestContext.current().getTimeZone()), siteId, statCount, StatusKind.Y.name());
	}
	
	@Override
	public boolean statisticExists(String type, String date, Long siteId){
		DataStore queryService = context.getDataStore();
		long count = 0;
		PersistenceManager pm = queryService.getPersistenceManager();
		try{
			Query query = pm.newQuery("select count(this) from "+Crawler_StatisticTable.class.getName()+
					" where date==:date & type==:type & siteId==:siteId");
			query.setUnique(true);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("date", date);
			params.put("type", type);
			params.put("siteId", siteId);
			Object result = query.executeWithMap(params);
			if(result instanceof Number){
				count = ((Number) result).longValue();
			}
		}finally{
			pm.close();
		}
		if(count > 0){
			return true;
		}
		return false;
	}
	
	@Override
	public List<Crawler_StatisticTable> queryStatistics(Long siteId, String type, String period, Integer pageNo, Integer rowSize){
		// A null siteId is looked up as -1.
		if(siteId == null){
			siteId = -1L;
		}
		DataStore queryService = context.getDataStore();
		
		List<Long> ids = null;
		// First reads one page of ids only, newest createDate first, then loads those rows in a
		// second query.
		PersistenceManager pagePm = queryService.getPersistenceManager();
		try{
			Query query = pagePm.newQuery("select id from "+Crawler_StatisticTable.class.getName()+
					" where type==:type & siteId==:siteId & period==:period order by createDate desc");
			// The range starts at pageNo*rowSize and ends at pageNo*rowSize+rowSize: pageNo 2 with
			// rowSize 10 asks for positions 20 up to 30, end excluded, so pageNo counts from 0.
			query.setRange(pageNo*rowSize, pageNo*rowSize+rowSize);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("type", type);
			params.put("siteId", siteId);
			params.put("period", period);
			Collection<Long> found = (Collection<Long>) query.executeWithMap(params);
			if(found != null){
				ids = new ArrayList<Long>(found);
			}
		}finally{
			pagePm.close();
		}
		// No ids yields null, not an empty list.
		if(ids == null || ids.isEmpty()) return null;
		
		List<Crawler_StatisticTable> results = null;
		PersistenceManager pm = queryService.getPersistenceManager();
		try{
			results = (List<Crawler_StatisticTable>) queryService.queryWithListResult(pm, "select from "+Crawler_StatisticTable.class.getName()+
					" where :p.contains(id) order by createDate desc", ids);
			if(results != null && !results.isEmpty()){
				// Detached copies keep the rows usable after the persistence manager is closed
				// below.
				results = (List<Crawler_StatisticTable>) pm.detachCopyAll(results);
			}
		}finally{
			pm.close();
		}
		return results;
	}
	
	/**
	 * Finds the first row matching date, site and type. If one exists, its count grows by
	 * statCount on the loaded object and the method returns. Otherwise a new row is created with
	 * the period, a creation time of now and a count of statCount, then saved through the data
	 * store.
	 */
	@SuppressWarnings("unchecked")
	private void upsertStatistic(String type, String date, Long siteId, Integer statCount, String period){
		DataStore queryService = context.getDataStore();
		PersistenceManager pm = queryService.getPersistenceManager();
		Crawler_StatisticTable table = null;
		try{
			Query query = pm.newQuery("select from "+Crawler_StatisticTable.class.getName()+
					" where date==:date & siteId==:siteId & type==:type");
			query.setRange(0, 1);
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("date", date);
			params.put("siteId", siteId);
			params.put("type", type);
			List<Crawler_StatisticTable> tables = (List<Crawler_StatisticTable>) query.executeWithMap(params);
			if(tables != null && !tables.isEmpty()){
				table = tables.get(0);
				table.setCount(table.getCount() + statCount);
				return ;
			}
		}finally{
			pm.close();
		}
		if(table == null){
			// create statistic
			table = new Crawler_StatisticTable();
			table.setCount(0);
			table.setCreateDate(new Date());
			table.setDate(date);
			table.setPeriod(period);
			table.setType(type);
			table.setCount(statCount);
			table.setSiteId(siteId);
			queryService.save(table);
		}
	}

	/**
	 * Prefers the value held in the cache manager's URL check cache for this event type and key.
	 * It falls back to the cache store's counter when that cache has no entry.
	 */
	@Override
	public int getStatCount(String eventType, String eventTypeKey) {
		CacheStore store = context.getCacheStore();
		int result = 0;
		if(context.getCacheManager().getUrlCheckCache().contains(eventType, eventTypeKey)){
			result = context.getCacheManager().getUrlCheckCache().get(eventType, eventTypeKey);
		}else{
			result = store.getCount(eventType, eventTypeKey);
		}
		return result;
	}
}
