/*
 * Exposes crawled-data records as JSON and manages their removal and counts. Reads go through the
 * context's crawl-data query, single deletes go to the data store, and site-wide deletion and
 * counter resets go to the message queue and the scheduler. Counting and per-id deletion share one
 * cached per-site counter, keyed by the crawl-data metric name and the site id.
 */
package app.crawler;

import com.evsaro.common.datastore.Text;
import com.evsaro.crawler.model.Crawler_CrawlDataTable;

import java.util.Date;
import java.util.List;

import com.google.gson.GsonBuilder;

public final class CrawlDataServiceImpl implements CrawlDataService 
{
	private AppContext appContext;
	
	public CrawlDataServiceImpl(AppContext appContext)
	{
		this.appContext = appContext;
	}
	
	@Override
	public String listCrawlDataJson(CrawlDataQuery2 query) 
	{
		List<Crawler_CrawlDataTable> crawlDatas = appContext.getCrawlDataQuery().queryCrawlData(query.getSiteId(), query.getUrl(), query.getKeyword(), query.getPageNo(), query.getPageSize());
		// A null or empty page returns null rather than an empty JSON array, so callers must treat
		// null as "no results".
		if(crawlDatas != null && !crawlDatas.isEmpty())
		{
			GsonBuilder builder = new GsonBuilder();
			// Dates use the configured format and Text fields use a custom serializer.
			// getCrawlDataJson registers the same adapters, so list and detail JSON agree.
			builder.registerTypeAdapter(Date.class, new DateFormatAdapter(appContext.getConfig().getDateFormat()));
			builder.registerTypeAdapter(Text.class, new TextSerializer());
			
			return JsonUtil.toJson(crawlDatas, builder);
		}
		return null;
	}
	
	@Override
	public String getCrawlDataJson(Long id) 
	{
		Crawler_CrawlDataTable crawlData = appContext.getCrawlDataQuery().getById(id);
		if(crawlData == null)
		{
			return null;
		}
		
		GsonBuilder builder = new GsonBuilder();
		builder.registerTypeAdapter(Date.class, new DateFormatAdapter(appContext.getConfig().getDateFormat()));
		builder.registerTypeAdapter(Text.class, new TextSerializer());
		
		return JsonUtil.toJson(crawlData, builder);
	}
	
	@Override
	public boolean enqueueCrawlData(Long siteId)
	{
		// Hands the site to the scheduler's statistic-reset handler with the table class name and
		// metric key. The work runs later, so the true result means only that it was queued.
		appContext.getScheduler().getStatisticResetHandler().enqueue(siteId, Crawler_CrawlDataTable.class.getName(), CrawlMetric.CRAWL_DATA.name(), siteId.toString(), 0);
		
		return true;
	}
	
	@Override
	public boolean deleteCrawlDataBySite(Long siteId)
	{
		CrawlDataCleaner cleaner = new CrawlDataCleaner();
		TaskConfig config = new TaskConfig();
		config.putParam("siteId", siteId.toString());
		config.setRule(cleaner);
		// Deletion runs asynchronously: the task carries only the site id and the cleaner rule,
		// and true means queued, not finished.
		appContext.getMessageQueue().send(config);

		return true;
	}
	
	@Override
	public boolean deleteCrawlDataByIds(Long siteId, Long[] ids) 
	{
		int count = 0;
		DataStore store = appContext.getDataStore();
		for(Long id : ids)
		{
			// A failing id is logged and skipped, so the remaining ids are still deleted.
			try
			{
				store.deleteById(Crawler_CrawlDataTable.class, id);
				count ++;
			}
			catch(Exception ex)
			{
				AppLogger.warn(ex.getMessage());
			}
		}
		// Only successful deletes lower the cached counter. For example, 5 ids with 1 failure
		// subtract 4.
		appContext.getCacheStore().addCount(-count, CrawlMetric.CRAWL_DATA.name(), siteId.toString());
		
		return true;
	}
	
	@Override
	public Integer countCrawlDataTasks(Long siteId) 
	{
		// Reads the cached counter, not a live count from the store.
		return appContext.getCacheStore().getCount(CrawlMetric.CRAWL_DATA.name(), siteId.toString());
	}
	
	@Override
	public String getCrawlDataContent(Long crawlDataId, Long siteId)
	{
		return appContext.getCrawlDataQuery().getContent(crawlDataId, siteId);
	}
}
