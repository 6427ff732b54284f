/*
 * Serves pages of crawl-URL records as JSON, counts them, and deletes, resets or re-crawls them.
 * Reads go through the URL DAO, per-id edits go through the data store, and site-wide removal goes
 * through a cleaner task on the message queue. Deletes keep the cached per-site URL count in step,
 * and countCrawlUrls reads that cache when no filter is given. runUrlCrawlTask crawls one URL
 * immediately and returns a log sequence id together with the result message.
 */
package app.crawler;

import com.evsaro.crawler.model.Crawler_CrawlUrlTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.google.gson.GsonBuilder;

public final class CrawlUrlHandler implements CrawlUrlService
{
	private AppContext appContext;
	
	public CrawlUrlHandler(AppContext appContext)
	{
		this.appContext = appContext;
	}
	
	@Override
	public String listCrawlUrlsJson(Long siteId, String keywords, String status, Integer pageNo, Integer pageSize) 
	{
		List<Crawler_CrawlUrlTable> crawlUrls = appContext.getCrawlUrlDao().queryPage(siteId, keywords, status, pageNo, pageSize);
		// A null or empty page returns null instead of an empty JSON array.
		if(crawlUrls != null && !crawlUrls.isEmpty())
		{
			// Entities are copied to DTOs that hold only dates, id, site id, status and url, so no
			// other column reaches the JSON.
			List<CrawlUrlDto> crawlUrlDtos = toUrlDtos(siteId, crawlUrls);
			GsonBuilder builder = new GsonBuilder();
			builder.registerTypeAdapter(Date.class, new DateFormatAdapter(appContext.getConfig().getDateFormat()));
			builder.create();
			
			return JsonUtil.toJson(crawlUrlDtos, builder);
		}
		return null;
	}
	
	@Override
	public Integer countCrawlUrls(Long siteId, String keywords, String status) 
	{
		Integer count = 0;
		// Any non-empty keyword or status forces a DAO count. With neither, the cached site total
		// is returned; for example, keywords "" and status null read the cache.
		if((keywords != null && !"".equals(keywords)) || (status != null && !"".equals(status)))
		{
			count = appContext.getCrawlUrlDao().countUrls(siteId, keywords, status);
		}
		else
		{
			count = appContext.getCacheStore().getCount(CrawlMetric.CRAWL_URL.name(), siteId.toString());
		}
		return count;
	}
	
	@Override
	public boolean removeCrawlUrlsBySite(Long siteId)
	{
		CrawlUrlCleaner crawlUrlCleaner = new CrawlUrlCleaner();
		TaskConfig tc = new TaskConfig();
		tc.putParam("siteId", siteId.toString());
		tc.setRule(crawlUrlCleaner);
		// Removal is queued, not performed here, so true means only that the task was sent.
		appContext.getMessageQueue().send(tc);

		return true;
	}
	
	private List<CrawlUrlDto> toUrlDtos(Long siteId, List<Crawler_CrawlUrlTable> crawlUrls) 
	{
		List<CrawlUrlDto> crawlUrlDtos = new ArrayList<CrawlUrlDto>();
		for(Crawler_CrawlUrlTable e : crawlUrls)
		{
			CrawlUrlDto dto = new CrawlUrlDto();
			dto.setUpdateDate(e.getUpdateDate());
			dto.setCreateDate(e.getCreateDate());
			dto.setId(e.getId());
			dto.setSiteId(e.getSiteId());
			dto.setStatus(e.getStatus());
			dto.setUrl(e.getUrl());
			
			crawlUrlDtos.add(dto);
		}
		return crawlUrlDtos;
	}
	
	@Override
	public boolean enqueueCrawlUrl(Long siteId)
	{
		// Queues the same statistic-reset work as for crawl data, but under the crawl-URL table
		// name and metric key.
		appContext.getScheduler().getStatisticResetHandler().enqueue(siteId, Crawler_CrawlUrlTable.class.getName(), CrawlMetric.CRAWL_URL.name(), siteId.toString(), 0);
		
		return true;
	}
	
	@Override
	public boolean clearUrlCache(Long siteId)
	{
		// Only logs the localized message and returns true; the site id is not read.
		AppLogger.info(MessageBundle.getMessage("site.update.urls.cache"));
		
		return true;
	}
	
	@Override
	public boolean deleteCrawlUrls(Long siteId, Long[] ids) 
	{
		int count = 0;
		DataStore store = appContext.getDataStore();
		for(Long crawlUrlId : ids)
		{
			// Ids with no stored record are skipped and not counted, so the cache drops by the
			// number actually removed.
			Crawler_CrawlUrlTable crawlUrl = (Crawler_CrawlUrlTable)store.getById(Crawler_CrawlUrlTable.class, crawlUrlId);
			if(crawlUrl != null)
			{
				store.delete(crawlUrl);
				count ++;
			}
		}
		appContext.getCacheStore().addCount(-count, CrawlMetric.CRAWL_URL.name(), siteId.toString());
		
		return true;
	}
	
	@Override
	public boolean resetCrawlUrls(Long siteId, Long[] ids) 
	{
		DataStore store = appContext.getDataStore();
		for(Long crawlUrlId : ids)
		{
			Crawler_CrawlUrlTable crawlUrl = (Crawler_CrawlUrlTable)store.getById(Crawler_CrawlUrlTable.class, crawlUrlId);
			if(crawlUrl != null)
			{
				// Puts the URL back to status 0 and clears the invalid flag, digests, error count
				// and digest-update tracking, so later crawls start without earlier digest or
				// error history.
				crawlUrl.setStatus(0);
				crawlUrl.setIsInvalid(false);
				crawlUrl.setNewMd5Digest(null);
				crawlUrl.setOldMd5Digest(null);
				crawlUrl.setCheckDigest(null);
				crawlUrl.setErrorTimes(0);
				crawlUrl.setMd5DigestUpdateCount(0);
				crawlUrl.setMd5DigestUpdateDate(null);
				store.update(crawlUrl);
			}
		}
		
		return true;
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public String runUrlCrawlTask(Long siteId, Long crawlUrlId, String url) 
	{
		// A random UUID tags this run and is returned beside the message, so the caller can match
		// the result to the run.
		String logSeq = UUID.randomUUID().toString();
		CrawlRequest2 crawlRequest = new CrawlRequest2(null, null, crawlUrlId, null, url, logSeq, 1, false, null, 0, 0, 0, null, null, true, null, 0, false, 0);
		
		String message = "";
		try 
		{
			//执行爬取
			message = appContext.getCrawlService().executeCrawl(crawlRequest, siteId, null);
		} 
		catch (Exception e) 
		{
			// Exceptions are not rethrown; the exception message becomes the returned message
			// field and may be null.
			ErrorLogger.logException(e);
			
			message = e.getMessage();
		}
		
		Map result = new HashMap();
		result.put("logSeq", logSeq);
		result.put("message", message);
		
		return JsonUtil.toJson(result);
	}
}
