/*
 * Serves URL-check reports. It records each checked URL as a row through the URL-check DAO and
 * exports a report's rows as JSON. It deletes a report only when the site repository counts no
 * references to it, and it returns a check's status number through a two-level cache.
 */
package app.crawler;

import com.evsaro.crawler.model.Crawler_UrlCheckTable;

import java.util.Date;
import java.util.List;

import com.google.gson.GsonBuilder;

public final class UrlCheckService implements UrlCheckApi {

	private AppContext context;

	public UrlCheckService(AppContext context) {
		this.context = context;
	}

	@Override
	public Integer getCheckResult(final Long reportId) {
		final String hkey = CrawlMetric.URL_CHECK.name();
		final String key = reportId.toString();
		final int UNKNOWN = 0;
		
		Integer status = UNKNOWN;
		// The local URL check cache is consulted first. On a miss, the counter is read from the
		// cache store under URL_CHECK and the report id and stored locally, so later calls return
		// that first value without reading the store again.
		if (context.getCacheManager().getUrlCheckCache().contains(hkey, key)){
			status = context.getCacheManager().getUrlCheckCache().get(hkey, key);
		} else {
			status = context.getCacheStore().getCount(hkey, key);
			context.getCacheManager().getUrlCheckCache().put(hkey, key, status);
		}
		return status;
	}

	@Override
	public String exportJson(final Long reportId) {
		List logs = context.getUrlCheckDao().listLogs(reportId);
		if (logs != null && !logs.isEmpty()){
			GsonBuilder builder = new GsonBuilder();
			// Dates in the exported JSON use the configured date format; with no logs the method
			// returns null rather than an empty array.
			builder.registerTypeAdapter(Date.class, new DateFormatAdapter(context.getConfig().getDateFormat()));
			builder.create();
			return JsonUtil.toJson(logs, builder);
		}
		return null;
	}

	@Override
	public Long addUrlCheck(UrlCheckInfo info) {
		// The add and update methods build the row from the same nineteen info fields in the same
		// order, so a change to the row's constructor has to be made in both.
		Crawler_UrlCheckTable log = new Crawler_UrlCheckTable(
			info.getReportId() ,
			info.getSiteId() ,
			info.getUrlId() ,
			info.getUrl() ,
			info.getParentUrl() ,
			info.getTitle() ,
			info.getStatusCode() ,
			info.getStatus() ,
			info.getContentType() ,
			info.getContentLength() ,
			info.getResponseTime() ,
			info.getDepth() ,
			info.getErrorMessage() ,
			info.getRedirectUrl() ,
			info.getCharset() ,
			info.getServer() ,
			info.getLastModified() ,
			info.getCheckDate() ,
			info.getCreateDate() 
		);
		return context.getUrlCheckDao().add(log);
	}
	
	@Override
	public Long updateUrlCheck(UrlCheckInfo info) {
		Crawler_UrlCheckTable log = new Crawler_UrlCheckTable(
			info.getReportId() ,
			info.getSiteId() ,
			info.getUrlId() ,
			info.getUrl() ,
			info.getParentUrl() ,
			info.getTitle() ,
			info.getStatusCode() ,
			info.getStatus() ,
			info.getContentType() ,
			info.getContentLength() ,
			info.getResponseTime() ,
			info.getDepth() ,
			info.getErrorMessage() ,
			info.getRedirectUrl() ,
			info.getCharset() ,
			info.getServer() ,
			info.getLastModified() ,
			info.getCheckDate() ,
			info.getCreateDate() 
		);
		return context.getUrlCheckDao().update(log);
	}

	@Override
	public boolean deleteIfUnused(final Long reportId) {
		final int cnt = context.getSiteRepository().countUrlChecks(reportId);
		// Returns false without deleting when any reference is counted; otherwise the DAO's delete
		// result is returned.
		return (cnt > 0) ? false : context.getUrlCheckDao().delete(reportId);
	}

	@Override
	public boolean updateUrlStatus(Long reportId, Long urlId, String status) {
		return context.getUrlCheckDao().updateUrlStatus(reportId, urlId, status);
	}
}
