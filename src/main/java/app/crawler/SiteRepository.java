package app.crawler;

import com.evsaro.crawler.model.Crawler_SiteTable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The sites of the site API, answered as JSON: each a Crawler_SiteTable row
 * and its SiteInfo.
 */
public class SiteRepository {
	private static final String SITES = "select from " + Crawler_SiteTable.class.getName();

	private final AppContext context;

	public SiteRepository(AppContext context) {
		this.context = context;
	}

	/** All sites, oldest first, as a JSON list of SiteInfo. */
	public String queryAll() {
		List<SiteInfo> sites = new ArrayList<SiteInfo>();
		List<?> rows = context.getDataStore().queryAll(SITES + " order by id ascending");
		if (rows != null) {
			for (Object row : rows) {
				sites.add(toInfo((Crawler_SiteTable) row));
			}
		}
		return JsonUtil.toJson2(sites);
	}

	/** The site and the HTTP request settings it uses, as JSON {site, httpRequest}. */
	public String findSiteHttpRequest(Long siteId) {
		Crawler_SiteTable site = (Crawler_SiteTable) context.getDataStore().getById(Crawler_SiteTable.class, siteId);
		Map<String, Object> result = new HashMap<String, Object>();
		if (site != null) {
			result.put("site", toInfo(site));
			if (site.getHttpRequestId() != null) {
				result.put("httpRequest", context.getRequestTableService().getRequestConfig(site.getHttpRequestId()));
			}
		}
		return JsonUtil.toJson2(result);
	}

	public boolean existsName(Long id, String name) {
		List<?> rows = context.getDataStore().queryList(SITES + " where name == :name", name);
		if (rows != null) {
			for (Object row : rows) {
				if (!((Crawler_SiteTable) row).getId().equals(id)) {
					return true;
				}
			}
		}
		return false;
	}

	public Long insert(SiteInfo info) {
		Crawler_SiteTable site = new Crawler_SiteTable();
		site.setCreateDate(new Date());
		copy(info, site);
		context.getDataStore().save(site);
		info.setId(site.getId());
		context.getDataStore().save(info);
		return site.getId();
	}

	public Long update(SiteInfo info) {
		Crawler_SiteTable site = (Crawler_SiteTable) context.getDataStore().getById(Crawler_SiteTable.class, info.getId());
		if (site == null) {
			throw new ScheduleException(MessageBundle.getMessage("common.system.errors"));
		}
		copy(info, site);
		context.getDataStore().update(site);
		if (context.getDataStore().getById(SiteInfo.class, info.getId()) == null) {
			context.getDataStore().save(info);
		} else {
			context.getDataStore().update(info);
		}
		return site.getId();
	}

	public Boolean deleteById(Long siteId) {
		if (context.getDataStore().getById(Crawler_SiteTable.class, siteId) == null) {
			return false;
		}
		context.getDataStore().deleteById(Crawler_SiteTable.class, siteId);
		if (context.getDataStore().getById(SiteInfo.class, siteId) != null) {
			context.getDataStore().deleteById(SiteInfo.class, siteId);
		}
		return true;
	}

	private static void copy(SiteInfo info, Crawler_SiteTable site) {
		site.setName(info.getName());
		site.setUrl(info.getDomains());
		site.setDesc(info.getRemark());
		site.setUpdateDate(new Date());
	}

	/** The site's SiteInfo, or one made of its row where it has none. */
	private SiteInfo toInfo(Crawler_SiteTable site) {
		SiteInfo info = (SiteInfo) context.getDataStore().getById(SiteInfo.class, site.getId());
		if (info == null) {
			info = new SiteInfo(site.getId(), site.getName(), site.getUrl(), null, null, null, site.getDesc());
		}
		return info;
	}
}
