package app.crawler;

import com.evsaro.crawler.model.Crawler_CrawlUrlTable;
import com.evsaro.crawler.model.Crawler_SiteTable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Crawls single pages for the crawl API and the source view: fetches a page,
 * then runs extraction rules over it.
 */
public class UrlCrawler {
	/** Where spiders return the results of a crawl (CrawlCallbackHandler, Hessian API122). */
	public static final String CALLBACK_PATH = "/_ah/remote/API122";

	private final AppContext context;

	public UrlCrawler(AppContext context) {
		this.context = context;
	}

	/**
	 * Runs the config's rules (the one whose id is rulesId, or all when it is
	 * empty) over the page at url, else at the config's URL. The page is
	 * served from the HTML cache when the config names a cache key. The
	 * callback gets a "Data:[name>value]" line per data field of each item,
	 * the page's URL, and the fetch and parse times.
	 */
	public void crawlWithRules(CrawlConfig config, String url, String rulesId, CrawlCallback callback)
			throws IOException {
		// A null or empty url falls back to the config's own URL.
		String pageUrl = url == null || "".equals(url) ? config.getUrl() : url;
		long fetchStart = System.currentTimeMillis();
		CrawlResult page = context.getPageFetcher().fetch(config, pageUrl, true, config.getCacheKey(), null);
		// The fetch time covers the fetch only; the parse time is measured apart from here.
		callback.setFetchTime(System.currentTimeMillis() - fetchStart);
		long parseStart = System.currentTimeMillis();
		List<List<com.evsaro.crawler.bean.CrawlResult>> items = new ArrayList<List<com.evsaro.crawler.bean.CrawlResult>>();
		if (config.getRules() != null) {
			for (ResultTemplate rule : config.getRules()) {
				// A null or empty rulesId runs every rule; otherwise each rule with that id runs.
				if (rulesId == null || "".equals(rulesId) || rulesId.equals(rule.getId())) {
					// Every rule appends its items to the one list, so items follow rule order.
					CrawlResultUtil.extract(rule, items, config, page, pageUrl);
				}
			}
		}
		callback.setParseTime(System.currentTimeMillis() - parseStart);
		callback.setContent(dataLines(items));
		// The URL the fetch reports, which can differ from pageUrl.
		callback.setUrl(page.getUrl());
	}

	/** A "Data:[name>value]" line per shown data field of each item, and a dashed line after each item. */
	private static String dataLines(List<List<com.evsaro.crawler.bean.CrawlResult>> items) {
		StringBuilder text = new StringBuilder();
		for (List<com.evsaro.crawler.bean.CrawlResult> item : items) {
			for (com.evsaro.crawler.bean.CrawlResult field : item) {
				// The same test as CrawlResult.isSkipped, inverted: only data fields of type "2"
				// that are not hidden.
				if ("2".equals(field.getType()) && !field.isHidden()) {
					text.append("Data:[").append(field.getName()).append('>').append(field.getValue()).append("]\r\n");
				}
			}
			// The dashed line follows every item, even one with no shown fields.
			text.append("----------------------------------------------------------------------\r\n");
		}
		return text.toString();
	}

	/**
	 * Crawls a URL of a site now: crawls it as a CRAWL_DATA job does
	 * (crawlData), so its items are stored as crawl data of the request's
	 * crawl URL, and answers the data lines extracted before they are stored
	 * ("" without rules).
	 */
	public String executeCrawl(CrawlRequest2 request, Long siteId, String queueName) throws IOException {
		// A one-element array lets the private crawlData hand back the data lines beside its
		// answer.
		String[] lines = new String[1];
		crawlData(request, siteId, lines);
		return lines[0];
	}

	/**
	 * Crawls a page of a site's crawl (the work of a CRAWL_DATA job): fetches
	 * the request's URL with the site's HTTP request settings, extracts the
	 * items of each of the site's rules and returns them, as a spider does,
	 * to this program's callback (CrawlCallbackHandler), which stores a
	 * crawl-data row per item with its URL, marks the crawl URL and sends
	 * its progress lines to the request's log sequence. A failed fetch is
	 * recorded as the URL's crawl exception, then thrown. Answers the
	 * callback's answer; the crawl runs here, whatever queue is named.
	 */
	public String crawlData(CrawlRequest2 request, Long siteId, String queueName) throws IOException {
		// The data lines are not needed here and are dropped.
		return crawlData(request, siteId, new String[1]);
	}

	/** crawlData's work; lines gets the data lines of the items before they are stored. */
	private String crawlData(CrawlRequest2 request, Long siteId, String[] lines) throws IOException {
		CrawlConfig config = siteConfig(siteId);
		CrawlResult page;
		try {
			page = context.getPageFetcher().fetch(config, request.getUrl(), true, null, null);
		} catch (IOException e) {
			// The failure is recorded before the rethrow, so the caller still sees the
			// IOException.
			failed(request, siteId, e);
			throw e;
		}
		List<List<com.evsaro.crawler.bean.CrawlResult>> items = new ArrayList<List<com.evsaro.crawler.bean.CrawlResult>>();
		if (config.getRules() != null) {
			for (ResultTemplate rule : config.getRules()) {
				CrawlResultUtil.extract(rule, items, config, page, request.getUrl());
			}
		}
		lines[0] = dataLines(items);
		CrawlRequest callback = new CrawlRequest();
		// Pointing the callback at CALLBACK_PATH sends the items down the same path as a spider's
		// results.
		callback.setUrl(CALLBACK_PATH);
		callback.addParam("siteId", String.valueOf(siteId));
		String answer = CrawlDataReturnHelper.handleCrawlDataReturn(context, config, null, callback,
				request.getOriginalUrlId(), request.getOriginalUrl(), request.getUrl(), items,
				String.valueOf(CrawlStatus.STATUS_FETCH), null, request.getLogSeq(), request.getPageTimes(), true,
				request.getCrawlDataLogId(), true, 0, 0);
		// "finished." is logged only when the callback returned without an exception.
		context.getLogService().writeLog(request.getLogSeq(), request.getUrl(), LogCategory.DATA_CRAWL,
				FileDownloadStatus.STATUS_FILE_DOWNLOAD_COMPLETED, "finished.");
		return answer;
	}

	/**
	 * The crawl config of a read: a crawl of a site's stored URL, named by the
	 * URL (readInfoUrl) or by its digest (readInfoDigest: the URL's hash as
	 * stored, Crawler_CrawlUrlTable.urlHash). The config is the URL's site's;
	 * null when no stored URL is so named.
	 */
	public CrawlConfig findByReadInfo(String readInfoDigest, String readInfoUrl) {
		// A given digest wins and is parsed as a decimal long, so a non-numeric one throws
		// NumberFormatException. Without one, the URL's FNV-1 64-bit hash must match how urlHash
		// was stored.
		Long hash = readInfoDigest != null ? Long.valueOf(readInfoDigest) : HashUtils.FNV1_64_HASH.hash(readInfoUrl);
		String query = "select from " + Crawler_CrawlUrlTable.class.getName() + " where urlHash == :hash";
		// Hashes can collide, so the URL itself is compared too whenever it is known.
		List<?> urls = readInfoUrl == null ? context.getDataStore().queryList(query, hash)
				: context.getDataStore().queryList(query + " && url == :url", hash, readInfoUrl);
		if (urls == null) {
			return null;
		}
		// The first matching URL's site gives the config.
		return siteConfig(((Crawler_CrawlUrlTable) urls.get(0)).getSiteId());
	}

	/** The site's extraction form (its extractConfig) with its HTTP request settings. */
	private CrawlConfig siteConfig(Long siteId) {
		Crawler_SiteTable site = context.getSiteRepository().findById(siteId);
		if (site == null) {
			// A missing site throws rather than answering null.
			throw new ScheduleException(MessageBundle.getMessage("site.not.found.id", siteId));
		}
		CrawlConfig config = null;
		SiteInfo info = (SiteInfo) context.getDataStore().getById(SiteInfo.class, siteId);
		// A blank extractConfig counts as none: the site gets an empty config with no rules.
		if (info != null && info.getExtractConfig() != null && !"".equals(info.getExtractConfig().trim())) {
			config = new JsonUtil<CrawlConfig>() {
			}.parse(info.getExtractConfig());
		}
		if (config == null) {
			config = new CrawlConfig();
		}
		// Set after parsing, so the site id always overrides any in the stored JSON.
		config.setSiteId(siteId);
		// Without an httpRequestId the default request settings apply.
		if (site.getHttpRequestId() != null) {
			config.setRequestConfig(context.getRequestTableService().getRequestConfig(site.getHttpRequestId()));
		}
		return config;
	}

	/** Records the failed fetch as the URL's crawl exception and logs it. */
	private void failed(CrawlRequest2 request, Long siteId, IOException e) {
		context.getCrawlExceptionDao().addIfAbsent(request.getCrawlDataLogId(), request.getOriginalUrlId(),
				request.getOriginalUrl(), request.getUrl(), request.getPageTimes(), siteId);
		context.getLogService().writeLog(request.getLogSeq(), request.getUrl(), LogCategory.DATA_CRAWL,
				FileDownloadStatus.STATUS_FILE_DOWNLOAD_FAILURE, e.toString());
	}

	/**
	 * The page's source as the crawler fetches it with its site's HTTP request
	 * settings, its charset and the time taken; a failed fetch gives its
	 * error as the content. Pages are shown as served: their scripts are not
	 * run, whatever renderScripts asks.
	 */
	public CrawlCallback crawlUrl(Long siteId, String url, boolean renderScripts) {
		CrawlConfig config = new CrawlConfig();
		config.setSiteId(siteId);
		Crawler_SiteTable site = context.getSiteRepository().findById(siteId);
		// Unlike siteConfig, a missing site is no error here: the page is fetched with default
		// settings.
		if (site != null && site.getHttpRequestId() != null) {
			config.setRequestConfig(context.getRequestTableService().getRequestConfig(site.getHttpRequestId()));
		}
		CrawlCallback callback = new CrawlCallback();
		long start = System.currentTimeMillis();
		try {
			CrawlResult page = context.getPageFetcher().fetch(config, url, false, null, null);
			callback.setContent(page.getContent());
			callback.setCharset(page.getEncoding());
		} catch (IOException e) {
			// The error goes into the content; the charset stays unset.
			callback.setContent(MessageBundle.getMessage("crawl.url.exception", url) + "\r\n" + e);
		}
		// The elapsed time covers a failed fetch as well.
		callback.setElapsedTime(System.currentTimeMillis() - start);
		return callback;
	}
}
