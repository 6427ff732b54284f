package app.crawler;

import com.evsaro.crawler.model.Crawler_SiteTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The sites: each a Crawler_SiteTable row and, for the site API, its
 * SiteInfo. A site is enabled when it crawls on its own (isAuto "Y"); its
 * running state is kept while the program runs.
 */
public class SiteRepository implements SiteDao {
	private static final String SITES = "select from " + Crawler_SiteTable.class.getName();

	private final AppContext context;
	/**
	 * Running state is kept only in memory, not in the site rows, so it starts empty each run.
	 */
	private final Set<Long> running = Collections.synchronizedSet(new HashSet<Long>());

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
		return JsonUtil.toJson(sites);
	}

	/** The site and the HTTP request settings it uses, as JSON {site, httpRequest}. */
	public String findSiteHttpRequest(Long siteId) {
		Crawler_SiteTable site = findById(siteId);
		Map<String, Object> result = new HashMap<String, Object>();
		if (site != null) {
			result.put("site", toInfo(site));
			if (site.getHttpRequestId() != null) {
				// The key is left out when the site has no request id; an unknown site gives an
				// empty map.
				result.put("httpRequest", context.getRequestTableService().getRequestConfig(site.getHttpRequestId()));
			}
		}
		return JsonUtil.toJson(result);
	}

	/**
	 * True when a site other than id already has the name.
	 */
	public boolean existsName(Long id, String name) {
		List<?> rows = context.getDataStore().queryList(SITES + " where name == :name", name);
		if (rows != null) {
			for (Object row : rows) {
				// The site's own row is no clash; with a null id, as for a new site, any row with
				// that name is one.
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
		// Saved first so the store assigns the id that the SiteInfo then shares.
		context.getDataStore().save(site);
		info.setId(site.getId());
		context.getDataStore().save(info);
		return site.getId();
	}

	public Long update(SiteInfo info) {
		Crawler_SiteTable site = findById(info.getId());
		if (site == null) {
			// An unknown site id is an error here, not an insert.
			throw new ScheduleException(MessageBundle.getMessage("common.system.errors"));
		}
		copy(info, site);
		context.getDataStore().update(site);
		// The SiteInfo is saved or updated according to whether one exists under the id.
		if (context.getDataStore().getById(SiteInfo.class, info.getId()) == null) {
			context.getDataStore().save(info);
		} else {
			context.getDataStore().update(info);
		}
		return site.getId();
	}

	@Override
	public boolean deleteById(Long siteId) {
		if (findById(siteId) == null) {
			return false;
		}
		context.getDataStore().deleteById(Crawler_SiteTable.class, siteId);
		// Its SiteInfo shares the id and goes too, when there is one.
		if (context.getDataStore().getById(SiteInfo.class, siteId) != null) {
			context.getDataStore().deleteById(SiteInfo.class, siteId);
		}
		return true;
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<Crawler_SiteTable> findAll() {
		List<?> rows = context.getDataStore().queryAll(SITES + " order by id ascending");
		// Never null: no rows give an empty list.
		return rows == null ? new ArrayList<Crawler_SiteTable>() : (List<Crawler_SiteTable>) rows;
	}

	@Override
	public Crawler_SiteTable newSite() {
		Crawler_SiteTable site = new Crawler_SiteTable();
		site.setCreateDate(new Date());
		site.setUpdateDate(site.getCreateDate());
		return site;
	}

	@Override
	public boolean existsById(Long id) {
		return findById(id) != null;
	}

	@Override
	public Crawler_SiteTable findById(Long id) {
		return (Crawler_SiteTable) context.getDataStore().getById(Crawler_SiteTable.class, id);
	}

	@Override
	public Crawler_SiteTable findByKey(Long key) {
		return findById(key);
	}

	@Override
	public Long insertSite(Crawler_SiteTable site) {
		context.getDataStore().save(site);
		return site.getId();
	}

	@Override
	public boolean updateSite(Crawler_SiteTable site) {
		site.setUpdateDate(new Date());
		context.getDataStore().update(site);
		return true;
	}

	/** A site is valid with a name no other site has. */
	@Override
	public boolean validate(Crawler_SiteTable site) {
		// A blank name, spaces only, is invalid, as is a name another site has.
		return site.getName() != null && !"".equals(site.getName().trim()) && !existsName(site.getId(), site.getName());
	}

	@Override
	public boolean updateName(Long id, String name) {
		Crawler_SiteTable site = findById(id);
		if (site == null) {
			return false;
		}
		site.setName(name);
		return updateSite(site);
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<Crawler_SiteTable> findAllEnabled() {
		// Enabled means isAuto "Y", the flag that enableById and addSite write.
		List<?> rows = context.getDataStore().queryList(SITES + " where isAuto == :auto", "Y");
		return rows == null ? new ArrayList<Crawler_SiteTable>() : (List<Crawler_SiteTable>) rows;
	}

	@Override
	public boolean enableById(Long id) {
		return setAuto(id, "Y");
	}

	@Override
	public boolean disableById(Long id) {
		return setAuto(id, "N");
	}

	private boolean setAuto(Long id, String auto) {
		Crawler_SiteTable site = findById(id);
		if (site == null) {
			return false;
		}
		site.setIsAuto(auto);
		return updateSite(site);
	}

	@Override
	public boolean isEnabled(Long id) {
		Crawler_SiteTable site = findById(id);
		return site != null && site.isAuto();
	}

	@Override
	public boolean isRunning(Long id) {
		return running.contains(id);
	}

	/** A site whose data is kept can be deployed. */
	@Override
	public boolean isDeployable(Crawler_SiteTable site) {
		return site.isSaveData();
	}

	@Override
	public int countByParent(Long parentId) {
		// Children are the sites whose urlOriginSiteId is parentId.
		return context.getDataStore().countArgs(SITES + " where urlOriginSiteId == :parent", parentId);
	}

	/** How many sites use the URL check (their urlCheckId). */
	public int countUrlChecks(Long urlCheckId) {
		return context.getDataStore().countArgs(SITES + " where urlCheckId == :check", urlCheckId);
	}

	@Override
	public Crawler_SiteTable addSite(String siteName, String siteUrl, Integer siteType, Long parentId, boolean siteEnabled,
			String siteNote, String errorLabel) {
		Crawler_SiteTable site = newSite();
		site.setName(siteName);
		site.setUrl(siteUrl);
		site.setUrlOriginSiteId(parentId);
		site.setIsAuto(siteEnabled ? "Y" : "N");
		site.setDesc(siteNote);
		insertSite(site);
		return site;
	}

	/** Saves the site, new or not, and records whether it is running. */
	@Override
	public Long saveWithOwner(Crawler_SiteTable site, boolean runningState, Long checkId, String checkField,
			String extraCondition) {
		if (site.getId() == null) {
			insertSite(site);
		} else {
			updateSite(site);
		}
		// After the save, so a new site already has its id.
		if (runningState) {
			running.add(site.getId());
		} else {
			running.remove(site.getId());
		}
		return site.getId();
	}

	private static void copy(SiteInfo info, Crawler_SiteTable site) {
		site.setName(info.getName());
		// The domains go into url and the remark into desc.
		site.setUrl(info.getDomains());
		site.setDesc(info.getRemark());
		site.setUpdateDate(new Date());
	}

	/** The site's SiteInfo, or one made of its row where it has none. */
	private SiteInfo toInfo(Crawler_SiteTable site) {
		SiteInfo info = (SiteInfo) context.getDataStore().getById(SiteInfo.class, site.getId());
		if (info == null) {
			// Built for the answer only; it is not stored.
			info = new SiteInfo(site.getId(), site.getName(), site.getUrl(), null, null, null, site.getDesc());
		}
		return info;
	}
}
