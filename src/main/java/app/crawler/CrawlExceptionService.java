/*
 * Serves crawl fetch-exception records: counting them from the cache store, passing a URL id to
 * the scheduler's statistic reset handler, returning a page of stored records as JSON, and
 * re-running one stored crawl. Every method reads its collaborators from the shared AppContext on
 * each call, so the class keeps no state of its own.
 */
package app.crawler;

import com.evsaro.crawler.model.Crawler_CrawlUrlExceptionTable;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.google.gson.GsonBuilder;

public final class CrawlExceptionService implements CrawlExceptionApi {
	private AppContext context;
	
	public CrawlExceptionService(AppContext context) {
		this.context = context;
	}
	
	@Override
	public Integer countExceptions(Long urlId) {
		// The counter key is the metric name plus the URL id as text, so a null id is looked up as
		// "null".
		return context.getCacheStore().getCount(CrawlMetric.SCHEDULE_URL_FETCH_EXCEPTION.name(), String.valueOf(urlId));
	}
	
	@Override
	public boolean recordException(Long urlId) {
		context.getScheduler().getStatisticResetHandler().enqueue(urlId, Crawler_CrawlUrlExceptionTable.class.getName(), CrawlMetric.SCHEDULE_URL_FETCH_EXCEPTION.name(), urlId.toString(), 0);
		// Returns true once enqueue returns, whatever the queued work later does.
		return true;
	}
	
	@Override
	public String findExceptionsJson(Long siteId, String seedUrl, Integer pageNumber, Integer pageSize) {
		List<Crawler_CrawlUrlExceptionTable> exceptions = context.getCrawlExceptionDao().queryPage(siteId, seedUrl, pageNumber, pageSize);
		// A null or empty page yields null, not an empty JSON array, so callers must check for
		// null.
		if (exceptions != null && !exceptions.isEmpty()) {
			GsonBuilder builder = new GsonBuilder();
			builder.registerTypeAdapter(Date.class, new DateFormatAdapter(context.getConfig().getDateFormat()));// set time format
			builder.create();
			return JsonUtil.toJson(exceptions, builder);
		}
		return null;
	}
	
	@Override
	public String retryCrawl(Long id) {
		String message = "";
		// The UUID is returned as logSeq even when no record is found and no crawl runs, in which
		// case message stays empty.
		String seq = UUID.randomUUID().toString();
		Crawler_CrawlUrlExceptionTable exception = context.getCrawlExceptionDao().findById(id);
		if (exception != null) {
			CrawlRequest2 crawlRequest = new CrawlRequest2(null, null, exception.getOriginalUrlId(), null,
					exception.getCrawlUrl(), seq, 1, false, null, 0, 0, 0, null,
					null, true, null, 0, false, 0);
			try {
				message = context.getCrawlService().executeCrawl(crawlRequest, exception.getSiteId(), null);
			} catch (Exception e) {
				ErrorLogger.logException(e);
				// A failed crawl is reported through the message text, which may be null if the
				// exception carries none.
				message = e.getMessage();
			}
		}
		Map<String, String> resultMap = new HashMap<>();
		resultMap.put("logSeq", seq);
		resultMap.put("message", message);
		
		return JsonUtil.toJson(resultMap);
	}
	
}
