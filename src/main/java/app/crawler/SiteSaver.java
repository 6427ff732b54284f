/*
 * Imports site records from XML and exports them through the shared zip export. Each parsed site
 * reuses an existing record, either the given site id or the first stored site with the same name.
 * Its request and plugin ids are remapped through the shared id maps, and it is then inserted or
 * updated. Each site's old id is recorded against its new id in those maps, and its url check id
 * is recorded under a separate key.
 */
package app.crawler;

import com.evsaro.crawler.model.Crawler_SiteTable;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Save site logic
 */
public final class SiteSaver extends BaseXmlPorter implements EntityHandler {
	public static final String TABLE_NAME = Crawler_SiteTable.class.getName();

	@Override
	public String getEntityName() {
		return TABLE_NAME;
	}

	@Override
	public String buildIdQuery(Long id) {
		String query = "select from " + getEntityName();
		if (id != null) {
			query = query + " where id==" + id;
		}
		return query;
	}

	@Override
	public String buildIdsQuery(Long[] ids) {
		// The ids argument is not used here; the query refers to a parameter named p.
		return "select from " + getEntityName() + " where :p.contains(id)";
	}

	@Override
	public void exportTo(DeployWriter deployWriter, Long[] ids,
			Map<String, Integer> classMapping, boolean isIncludePluginDemo) {
		exportToZip(deployWriter, ids, classMapping);
	}

	@Override
	public void importFrom(String xml, Long siteId,
			Map<String, Map<Long, Long>> maps) {
		@SuppressWarnings("unchecked")
		List<Crawler_SiteTable> sites = (List<Crawler_SiteTable>) parseXmlObjects(xml);
		if (sites == null || sites.isEmpty()) {
			return;
		}
		SiteDao dao = context.getSiteRepository();
		DataStore dataStore = context.getDataStore();
		String entityName = getEntityName();
		for (Crawler_SiteTable site : sites) {
			Long oldId = site.getId();
			// With a site id given, every parsed site takes that id and so overwrites that one
			// record.
			if (siteId != null) {
				site.setId(siteId);
				Crawler_SiteTable recordTable = (Crawler_SiteTable) dataStore.getById(
						Crawler_SiteTable.class, siteId);
				if (recordTable != null) {
					// preserve site name for overwrite
					site.setName(recordTable.getName());
				}
			} else {
				// Otherwise all stored sites are scanned and the first with an equal name supplies
				// the id. With no match, or a null name, the id stays null and the site is
				// inserted.
				String query = buildIdQuery(null);
				List<?> recordTables = dataStore.queryAll(query);
				Long existingId = null;
				if (recordTables != null && site.getName() != null) {
					for (Object record : recordTables) {
						Crawler_SiteTable recordTable = (Crawler_SiteTable) record;
						if (site.getName().equals(recordTable.getName())) {
							existingId = recordTable.getId();
							break;
						}
					}
				}
				site.setId(existingId);
			}
			Long httpRequestId = lookupMapping(HttpRequestSync.TABLE_NAME,
					maps, site.getHttpRequestId());
			// The original id is kept when no mapping exists for it.
			if (httpRequestId != null) {
				site.setHttpRequestId(httpRequestId);
			}
			Long urlfetchId = lookupMapping(PluginConfigSaver.tableName, maps,
					site.getUrlfetchPluginId());
			if (urlfetchId != null) {
				site.setUrlfetchPluginId(urlfetchId);
			}
			
			// for site urlcheck, set urlcheck id to null
			Long urlCheckId = site.getUrlCheckId();
			site.setUrlCheckId(null);
			// for site urlcheck, clear saved md5 value
			site.setCacheMd5Digest(null);
			site.setCreateDate(new Date());
			site.setUpdateDate(site.getCreateDate());
			
			if (site.getId() == null) {
				dao.insertSite(site);
			} else {
				dao.updateSite(site);
			}
			// Read after saving, so the mapping uses the id the site holds once insert or update
			// returns.
			Long newId = site.getId();
			putMapping(maps, entityName, oldId, newId);
			
			if (urlCheckId != null) {
				putMapping(maps, "_MAP_SITE_CHECK_ID", urlCheckId, newId);
			}
		}
		ensureNotAborted();
	}
}
