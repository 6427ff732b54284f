/*
 * Stores and looks up crawled-URL rows for each site through the context's data store, using the
 * URL's FNV1_64_HASH hash together with the site id and the exact URL text. markCrawled is the
 * central write path: existsUrl parses a JSON map of page URLs to their links, resolves each link
 * against its page and passes it on. markCrawled then checks the URL against the site's regex,
 * inserts the row or revives an existing one, drops duplicate rows and may queue a crawl task.
 * Inserts and deletes adjust the site's CRAWL_URL counter in the cache store. Paged reads first
 * fetch a page of ids and then load the rows for those ids.
 */
package app.crawler;

import com.evsaro.crawler.model.Crawler_CrawlUrlTable;
import com.evsaro.crawler.model.Crawler_SiteTable;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.jdo.PersistenceManager;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;

public final class CrawlUrlDaoImpl implements CrawlUrlDao {

	private AppContext context;

	public CrawlUrlDaoImpl(AppContext context) {
		this.context = context;
	}

	@Override
	public boolean existsUrl(final String taskUid, final Long siteId, final String innerData) {

		@SuppressWarnings("unchecked")
		Map<String, List<String>> datas = (Map<String, List<String>>) JSONObject.toBean(JSONObject.fromObject(innerData), Map.class);

		Set<String> urls = datas.keySet();

		for (String surl : urls) {
			try {
				// If a key is not a valid URL, all of its links are skipped; the
				// MalformedURLException is logged and the loop moves on to the next key.
				URL baseURL = new URL(surl);

				List<String> linkUrls = datas.get(surl);

				for (String u : linkUrls) {
					// Each link is resolved against its page before it is marked, and a failure on
					// one link is logged with the page URL without stopping the others.
					try {
						u = UrlUtils.resolve(baseURL, u);
						// logId is passed as null; markCrawled never reads that argument.
						markCrawled(u, siteId, null);
					} catch (Exception e) {
						ErrorLogger.logFailure("SAVE ERROR.\n\t" + "siteId:" + siteId + "\n\t" + "url:" + surl, e);
					}
				}

			} catch (MalformedURLException e1) {
				ErrorLogger.logException(e1);
			}
		}

		// Returns true no matter how many links were stored or failed.
		return true;
	}

	@Override
	public String getUrlById(final Long urlId) {
		@SuppressWarnings("unchecked")
		List<Crawler_CrawlUrlTable> list = (List<Crawler_CrawlUrlTable>) context.getDataStore().queryAll(
				"select from " + Crawler_CrawlUrlTable.class.getName() + " where id==" + urlId);
		// When several rows match, the first one's URL is returned; null means no row matched.
		if (list != null && list.size() != 0) {
			return list.get(0).getUrl();
		}
		return null;
	}

	@Override
	public Crawler_CrawlUrlTable findById(final Long id) {
		return (Crawler_CrawlUrlTable) context.getDataStore().getById(Crawler_CrawlUrlTable.class, id);
	}

	@Override
	@SuppressWarnings("unchecked")
	public Crawler_CrawlUrlTable findBySiteAndUrl(final Long siteId, final String url) {

		DataStore dataStore = context.getDataStore();

		// The hash narrows the lookup, and the bound url==urlParam term checks the exact text, so
		// two URLs whose hashes collide still map to different rows.
		long urlHash = fnvHash(url);

		String hql = "select from " + Crawler_CrawlUrlTable.class.getName() + //
				" where urlHash==" + urlHash + " & siteId==" + siteId + " & url==urlParam parameters String urlParam";

		List<Crawler_CrawlUrlTable> rs = (List<Crawler_CrawlUrlTable>) dataStore.queryList(hql, url);

		if (rs != null && rs.size() != 0) {
			return rs.get(0);
		}

		return null;
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean markCrawled(final String url, final Long siteId, Long logId) {
		if (url == null) {
			return false;
		}

		String trimCs = url.trim();
		if ("".equals(trimCs)) {
			return false;
		}

		// Precondition: siteId must name an existing site, because siteTable is dereferenced
		// without a null check.
		Crawler_SiteTable siteTable = context.getSiteRepository().findById(siteId);

		String urlRegular = "^https?://";
		if (siteTable.getUrlCheckRegex() != null && !"".equals(siteTable.getUrlCheckRegex())) {
			urlRegular = siteTable.getUrlCheckRegex();
		}

		Pattern pattern = Pattern.compile(urlRegular);

		Matcher isMatcher = pattern.matcher(trimCs);
		if (!isMatcher.find()) {
			return false;
		}

		long urlHash = fnvHash(trimCs);

		String hql = "select from " + Crawler_CrawlUrlTable.class.getName() + //
				" where urlHash==" + urlHash + " & siteId==" + siteId + " & url==urlParam parameters String urlParam";

		Crawler_CrawlUrlTable urlEntry;
		// Locking on the interned URL string makes concurrent calls in this JVM for the same text
		// run the lookup-then-insert one at a time. Different URLs proceed in parallel.
		synchronized (trimCs.intern()) {// 按URL同步
			DataStore dataStore = context.getDataStore();
			List<Crawler_CrawlUrlTable> list = (List<Crawler_CrawlUrlTable>) dataStore.queryList(hql, trimCs);

			if (list != null && !list.isEmpty()) {
				urlEntry = list.get(0);

				// An existing row with status -44 is set back to status 0 and marked valid. Rows
				// with any other status are left as they are.
				if (urlEntry.getStatus().intValue() == -44) {
					urlEntry.setStatus(0);
					urlEntry.setIsInvalid(false);
					urlEntry.setUpdateDate(new Date());
					dataStore.update(urlEntry);
				}

				// Any rows after the first with the same hash, site and URL are deleted, so
				// repeated calls leave one row.
				int size = list.size();
				if (size > 1) {
					for (int i = 1; i < size; i++) {
						dataStore.delete(list.get(i));
					}
				}
			} else { // 记录已访问的URL
				// A new row starts at status 0, valid, and gets the same hash the lookup uses, so
				// the next call finds it.
				urlEntry = new Crawler_CrawlUrlTable();
				urlEntry.setSiteId(siteId);
				urlEntry.setUrl(trimCs);
				urlEntry.setStatus(0);
				urlEntry.setIsInvalid(false);
				urlEntry.setCreateDate(new Date());
				urlEntry.setUrlHash(fnvHash(trimCs));
				dataStore.save(urlEntry);

				// Only a newly saved row increments the site's total and daily-new counters;
				// reviving an existing row changes neither.
				context.getCacheStore().addCount(1, CrawlMetric.CRAWL_URL.name(), siteId.toString());
				context.getCacheStore().addCount(1, CrawlMetric.DAY_NEW_URL.name(), siteId.toString());
			}

			// queue the url for realtime crawling: a CRAWL_URL job
			if (siteTable.isAuto() && siteTable.isRealtimeCrawl()) {
				// This block runs for both new and existing rows, so each call queues the URL
				// again while the site is both auto and realtime.
				CrawlTask crawlTask = new CrawlTask();
				crawlTask.setTaskType(JobType.CRAWL_URL.name());
				crawlTask.setUrl(trimCs);
				crawlTask.putParam("siteId", siteId);
				context.getMessageQueue().send(crawlTask);
			}
		}
		// True means the URL passed validation, whether it was inserted, revived or already
		// present.
		return true;
	}

	private Long fnvHash(final String url) {
		return HashUtils.FNV1_64_HASH.hash(url);
	}

	@Override
	public int deleteUrls(final Long siteId, String[] urls) {
		int total = 0;
		for (String url : urls) {
			// The total is the sum of rows each URL removed; a URL repeated in the array adds 0
			// after the first call deletes it.
			total += deleteByUrl(siteId, url);
		}
		return total;
	}

	@Override
	public int deleteByUrl(final Long siteId, final String url) {
		long urlHash = fnvHash(url);
		String hql = "select from " + Crawler_CrawlUrlTable.class.getName() + //
				" where urlHash==" + urlHash + " && siteId==" + siteId + " & url==urlParam parameters String urlParam";
		Long number = context.getDataStore().deleteByQueryArgs(hql, url);

		// A null count from the store is treated as 0, and the CRAWL_URL counter is lowered by
		// exactly the number of rows deleted.
		int total = number != null ? number.intValue() : 0;
		context.getCacheStore().addCount(-total, CrawlMetric.CRAWL_URL.name(), siteId.toString());
		return total;
	}

	@Override
	public final boolean deleteCrawlUrl(Crawler_CrawlUrlTable url) {
		DataStore dataStore = context.getDataStore();
		dataStore.delete(url);
		// The row's site id keys the counter, so it must be set.
		context.getCacheStore().addCount(-1, CrawlMetric.CRAWL_URL.name(), url.getSiteId().toString());
		return true;
	}

	@Override
	public boolean removeById(final Long siteId) {
		// Removes every row of the site in one query and lowers the counter by that count; false
		// means nothing was deleted.
		long count = context.getDataStore().deleteByQuery("select from " + Crawler_CrawlUrlTable.class.getName() + " where siteId==" + siteId);
		context.getCacheStore().addCount(-(int) count, CrawlMetric.CRAWL_URL.name(), siteId.toString());

		if (count < 1) {
			return false;
		}
		return true;
	}

	@Override
	public Crawler_CrawlUrlTable findPageUrl(final Long urlId, final Integer status) {

		Crawler_CrawlUrlTable urlTable = null;

		DataStore dataStore = context.getDataStore();
		// The row is fetched and changed through a PersistenceManager opened here and closed in
		// finally; the same object is returned after the manager closes.
		PersistenceManager pManager = dataStore.getPersistenceManager();
		try {
			urlTable = (Crawler_CrawlUrlTable) dataStore.findById(pManager, Crawler_CrawlUrlTable.class, urlId);
			if (urlTable == null) {
				return null;
			}

			// status must be non-null. -44 marks the row invalid and any other value marks it
			// valid, then updateDate is stamped.
			urlTable.setStatus(status);

			if (urlTable.getStatus().intValue() == -44) {
				urlTable.setIsInvalid(true);
			} else {
				urlTable.setIsInvalid(false);
			}

			urlTable.setUpdateDate(new Date());
		} finally {
			pManager.close();
		}
		return urlTable;
	}

	@Override
	public Crawler_CrawlUrlTable findNextPageUrl(final Long urlId, final Integer status) {

		Crawler_CrawlUrlTable urlTable = null;

		DataStore dataStore = context.getDataStore();
		PersistenceManager pManager = dataStore.getPersistenceManager();
		try {
			urlTable = (Crawler_CrawlUrlTable) dataStore.findById(pManager, Crawler_CrawlUrlTable.class, urlId);

			if (urlTable == null) {
				return null;
			}

			// Unlike findPageUrl, this also clears checkDigest and resets errorTimes to 0 before
			// it applies the status.
			urlTable.setCheckDigest(null);
			urlTable.setErrorTimes(0);

			urlTable.setStatus(status);
			if (urlTable.getStatus().intValue() == -44) {
				urlTable.setIsInvalid(true);
			} else {
				urlTable.setIsInvalid(false);
			}

			urlTable.setUpdateDate(new Date());
		} finally {
			pManager.close();
		}

		return urlTable;
	}

	@Override
	public Crawler_CrawlUrlTable update(Crawler_CrawlUrlTable table) {
		DataStore dataStore = context.getDataStore();
		// updateDate is stamped before the write by primary key, and the same instance is
		// returned.
		table.setUpdateDate(new Date());
		dataStore.updateById(Crawler_CrawlUrlTable.class, table.primaryKey(), table);
		return table;
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<Crawler_CrawlUrlTable> queryPage(final Long siteId, final String url, final String status, Integer start, Integer limit) {

		// This first query selects ids only; the rows for those ids are loaded afterwards.
		String hql = "select id from " + Crawler_CrawlUrlTable.class.getName();
		String andStr = " where ";
		// Terms are added in the order urlHash, siteId, status, then the url parameter. andStr
		// becomes " & " after the first term so "where" appears once; with no url and status "2",
		// this gives "where siteId==5 & status==2".
		if (StringUtils.isNotEmpty(url)) {
			long urlHash = fnvHash(url);
			hql += andStr + " urlHash==" + urlHash;
			andStr = " & ";
		}
		hql += andStr + " siteId==" + siteId;

		if (StringUtils.isNotEmpty(status)) {
			// status must parse as an integer after trimming, or NumberFormatException propagates.
			hql += " & status==" + Integer.parseInt(status.trim());
		}

		List<String> params = new ArrayList<String>();

		if (StringUtils.isNotEmpty(url)) {
			hql += " & url==urlParam parameters String urlParam";
			params.add(url);
		}

		hql += " order by createDate desc";

		DataStore dataStore = context.getDataStore();
		List<Long> resultIds = null;
		if (params != null && !params.isEmpty()) {
			// The store gets start and start + limit, e.g. 20 and 30 for start 20 and limit 10.
			// Both must be non-null.
			resultIds = (List<Long>) dataStore.queryRangeArgs(hql, start, start.intValue() + limit.intValue(), params.toArray());
		} else {
			resultIds = (List<Long>) dataStore.queryRange(hql, start, start.intValue() + limit.intValue());
		}

		// An empty id page returns null rather than an empty list. The reload sorts by createDate
		// desc again, so the rows come back in the page's order.
		List<Crawler_CrawlUrlTable> result = null;
		if (resultIds != null && !resultIds.isEmpty()) {
			String queryIdsHql = "select from " + Crawler_CrawlUrlTable.class.getName() + " where :p.contains(id) order by createDate desc";

			result = (List<Crawler_CrawlUrlTable>) dataStore.queryWithList(queryIdsHql, resultIds);
		}
		return result;
	}

	@Override
	public int countUrls(final Long siteId, final String url, final String status) {

		// Uses the same filter as queryPage without ordering, and binds the url parameter only
		// when url is non-empty.
		String hql = "select from " + Crawler_CrawlUrlTable.class.getName();
		String andStr = " where ";
		if (StringUtils.isNotEmpty(url)) {
			long urlHash = fnvHash(url);
			hql += andStr + " urlHash==" + urlHash;
			andStr = " & ";
		}
		hql += andStr + " siteId==" + siteId;

		if (StringUtils.isNotEmpty(status)) {
			hql += " & status==" + Integer.parseInt(status.trim());
		}

		List<String> params = new ArrayList<String>();

		if (StringUtils.isNotEmpty(url)) {
			hql += " & url==urlParam parameters String urlParam";
			params.add(url);
		}

		DataStore dataStore = context.getDataStore();

		return dataStore.countArgs(hql, params.toArray());
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<Crawler_CrawlUrlTable> queryRange(Long siteId, int start, int limit) {

		DataStore dataStore = context.getDataStore();

		// Pages through a site's valid rows only, oldest first. Like queryPage, it loads ids
		// first, then the rows, and returns null for an empty page.
		List<Long> resultIds = (List<Long>) dataStore.queryRange("select id from " + Crawler_CrawlUrlTable.class.getName() + " where siteId==" + // 
				siteId + " & isInvalid==false order by createDate asc", start, start + limit);

		List<Crawler_CrawlUrlTable> result = null;
		if (resultIds != null && !resultIds.isEmpty()) {
			String hql = "select from " + Crawler_CrawlUrlTable.class.getName() + //
					" where :p.contains(id) order by createDate asc";

			result = (List<Crawler_CrawlUrlTable>) dataStore.queryWithList(hql, resultIds);
		}
		return result;
	}
}
