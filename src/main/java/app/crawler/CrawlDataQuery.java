package app.crawler;

import com.evsaro.common.datastore.Text;
import com.evsaro.crawler.bean.DataBean;
import com.evsaro.crawler.model.Crawler_CrawlDataTable;
import com.evsaro.crawler.model.Crawler_CrawlUrlTable;
import com.evsaro.crawler.model.Crawler_LogTable;
import com.evsaro.crawler.model.Crawler_SiteTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The crawled data of the sites (Crawler_CrawlDataTable): one row per item
 * a spider returned for a page, stored unless the site forbids repeat data
 * and the item was stored before.
 */
public class CrawlDataQuery {
	private static final String ORDER = " order by createDate desc, id desc";

	private final AppContext context;

	public CrawlDataQuery(AppContext context) {
		this.context = context;
	}

	/**
	 * The site's rows, newest first, of the page URL url and whose values
	 * hold keyword (when given): pageSize rows from row pageNo; null when none.
	 */
	@SuppressWarnings("unchecked")
	public List<Crawler_CrawlDataTable> queryCrawlData(Long siteId, String url, String keyword, Integer pageNo,
			Integer pageSize) {
		String where = " where siteId == :siteId";
		List<Object> params = new ArrayList<Object>();
		params.add(siteId);
		if (url != null && !"".equals(url)) {
			where += " && crawlUrl == :url";
			params.add(url);
		}
		String entity = Crawler_CrawlDataTable.class.getName();
		// pageNo is a row offset, not a page number: pageNo 40 and pageSize 20 give rows 40 to 60;
		// pageSize defaults to 20.
		int from = pageNo == null ? 0 : pageNo.intValue();
		int to = from + (pageSize == null ? 20 : pageSize.intValue());
		DataStore store = context.getDataStore();
		if (keyword == null || "".equals(keyword)) {
			// Ids of the page first, then the rows by those ids, sorted again by ORDER.
			List<Long> ids = (List<Long>) store.queryRangeArgs("select id from " + entity + where + ORDER, from, to,
					params.toArray());
			if (ids == null) {
				return null;
			}
			return (List<Crawler_CrawlDataTable>) store.queryWithList("select from " + entity
					+ " where :p.contains(id)" + ORDER, ids);
		}
		// With a keyword every matching row of the site is loaded and filtered here, as a
		// case-sensitive substring of the stored JSON text.
		List<Crawler_CrawlDataTable> rows = (List<Crawler_CrawlDataTable>) store.queryList("select from " + entity
				+ where + ORDER, params.toArray());
		List<Crawler_CrawlDataTable> found = new ArrayList<Crawler_CrawlDataTable>();
		if (rows != null) {
			for (Crawler_CrawlDataTable row : rows) {
				if (row.getData() != null && row.getData().getValue() != null
						&& row.getData().getValue().contains(keyword)) {
					found.add(row);
				}
			}
		}
		// Null, not an empty list, when the offset is past the matches, also when nothing matches.
		if (from >= found.size()) {
			return null;
		}
		return found.subList(from, Math.min(to, found.size()));
	}

	public Crawler_CrawlDataTable getById(Long id) {
		return (Crawler_CrawlDataTable) context.getDataStore().getById(Crawler_CrawlDataTable.class, id);
	}

	/** The values (JSON) of the row, when it is the site's; else null. */
	public String getContent(Long crawlDataId, Long siteId) {
		Crawler_CrawlDataTable row = getById(crawlDataId);
		// A null siteId skips the ownership check.
		if (row == null || row.getData() == null || (siteId != null && !siteId.equals(row.getSiteId()))) {
			return null;
		}
		return row.getData().getValue();
	}

	/**
	 * Stores the items of crawlData (JSON: a list of items, each a list of
	 * DataBean) returned for crawlUrl, a page of the crawl URL originalUrlId,
	 * one row each, counted as the site's CRAWL_DATA and the crawl run's
	 * SCHEDULE_DATA_COUNT. An item whose digest the site already has is a
	 * repeat: when the site does not save repeat data it is not stored, and
	 * the answer is true (repeat data was returned). A site that saves no
	 * data stores nothing.
	 */
	public boolean isRepeatData(Crawler_SiteTable site, Crawler_CrawlUrlTable urlRecord, Long originalUrlId,
			String originalUrl, String crawlUrl, String crawlData, Integer status, Integer pageTimes, Long rulesVerId,
			String key, Long crawlDataLogId, boolean firstReturn) {
		List<List<DataBean>> items = new JsonUtil<List<List<DataBean>>>() {
		}.parse(crawlData);
		// A null parse result answers false too, as does a site that saves no data.
		if (items == null || !site.isSaveData()) {
			return false;
		}
		DataStore store = context.getDataStore();
		CacheStore counters = context.getCacheStore();
		boolean repeat = false;
		for (List<DataBean> item : items) {
			String json = JsonUtil.toJson(item);
			String digest = AuthTokenEncoder.encode(json);
			// Checked per item against the stored rows; a repeat is skipped while the other items
			// are still stored, and one repeat is enough for true.
			if (site.isNotSaveRepeatData() && store.countArgs("select from " + Crawler_CrawlDataTable.class.getName()
					+ " where siteId == :siteId && md5Digest == :digest", site.getId(), digest) > 0) {
				repeat = true;
				continue;
			}
			Crawler_CrawlDataTable row = new Crawler_CrawlDataTable();
			row.setSiteId(site.getId());
			row.setCrawlUrl(crawlUrl);
			row.setCrawlUrlId(originalUrlId);
			row.setMd5Digest(digest);
			row.setData(new Text(json));
			row.setRulesVerId(rulesVerId);
			row.setCreateDate(new Date());
			store.save(row);
			counters.addCount(1, CrawlMetric.CRAWL_DATA.name(), String.valueOf(site.getId()));
			if (crawlDataLogId != null) {
				// The run's count is kept only when a crawl log id is given; the site's always.
				counters.addCount(1, CrawlMetric.SCHEDULE_DATA_COUNT.name(), String.valueOf(crawlDataLogId));
			}
		}
		return repeat;
	}

	/**
	 * A log row of the crawl run logId about the URL urlId (url): its type
	 * (ERROR_REPORT, ...) as status, and the message. The title is not kept.
	 */
	public void saveLog(Long urlId, String title, String url, String type, Long siteId, Integer logType, Date date,
			Long logId, String message) {
		Crawler_LogTable row = new Crawler_LogTable();
		// String.valueOf turns a null logId into the text "null".
		row.setSeq(String.valueOf(logId));
		row.setKey(urlId);
		row.setRemark(url);
		row.setStatus(type);
		row.setType(logType);
		row.setCreateDate(date);
		row.setLogs(message);
		context.getDataStore().save(row);
	}

	/** The site's rows from..to (oldest first); null when none. */
	@SuppressWarnings("unchecked")
	public List<Crawler_CrawlDataTable> listCrawlData(Long siteId, int from, int to) {
		return (List<Crawler_CrawlDataTable>) context.getDataStore().queryRangeArgs("select from "
				+ Crawler_CrawlDataTable.class.getName() + " where siteId == :siteId order by id asc", from, to,
				siteId);
	}

	/** Notes the outcome (1 deployed, -1 failed) of the row's deploy by the rule. */
	public void saveDeployStatus(Crawler_CrawlDataTable row, Long deployId, int status) {
		// Kept as JSON from deploy id to status, e.g. {"3":1,"5":-1}; a repeated deploy by rule 3
		// overwrites its entry in place.
		Map<String, Integer> statuses = null;
		if (row.getDeployStatus() != null) {
			statuses = new JsonUtil<LinkedHashMap<String, Integer>>() {
			}.parse(row.getDeployStatus());
		}
		// When the stored value gives no map, an empty one is started.
		if (statuses == null) {
			statuses = new LinkedHashMap<String, Integer>();
		}
		statuses.put(String.valueOf(deployId), status);
		row.setDeployStatus(JsonUtil.toJson(statuses));
		context.getDataStore().update(row);
	}

	public void saveDeployStatusById(Long crawlDataId, Long deployId, int status) {
		Crawler_CrawlDataTable row = getById(crawlDataId);
		// A missing row is ignored.
		if (row != null) {
			saveDeployStatus(row, deployId, status);
		}
	}
}
