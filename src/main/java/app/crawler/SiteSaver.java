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
		String s = "select from " + getEntityName();
		if (id != null) {
			s = s + " where id==" + id;
		}
		return s;
	}

	@Override
	public String buildIdsQuery(Long[] ids) {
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
		List<Crawler_SiteTable> appObjs = (List<Crawler_SiteTable>) parseXmlObjects(xml);
		if (appObjs == null || appObjs.isEmpty()) {
			return;
		}
		SiteDao dao = context.getSiteRepository();
		DataStore dataStore = context.getDataStore();
		String entityName = getEntityName();
		for (Crawler_SiteTable o : appObjs) {
			Long oldId = o.getId();
			if (siteId != null) {
				o.setId(siteId);
				Crawler_SiteTable recordTable = (Crawler_SiteTable) dataStore.getById(
						Crawler_SiteTable.class, siteId);
				if (recordTable != null) {
					// preserve site name for overwrite
					o.setName(recordTable.getName());
				}
			} else {
				String query = buildIdQuery(null);
				List<?> recordTables = dataStore.queryAll(query);
				Long existingId = null;
				if (recordTables != null && o.getName() != null) {
					for (Object record : recordTables) {
						Crawler_SiteTable recordTable = (Crawler_SiteTable) record;
						if (o.getName().equals(recordTable.getName())) {
							existingId = recordTable.getId();
							break;
						}
					}
				}
				o.setId(existingId);
			}
			Long httpRequestId = lookupMapping(HttpRequestSync.TABLE_NAME,
					maps, o.getHttpRequestId());
			if (httpRequestId != null) {
				o.setHttpRequestId(httpRequestId);
			}
			Long urlfetchId = lookupMapping(PluginConfigSaver.tableName, maps,
					o.getUrlfetchPluginId());
			if (urlfetchId != null) {
				o.setUrlfetchPluginId(urlfetchId);
			}
			
			// for site urlcheck, set urlcheck id to null
			Long urlCheckId = o.getUrlCheckId();
			o.setUrlCheckId(null);
			// for site urlcheck, clear saved md5 value
			o.setCacheMd5Digest(null);
			o.setCreateDate(new Date());
			o.setUpdateDate(o.getCreateDate());
			
			if (o.getId() == null) {
				dao.insertSite(o);
			} else {
				dao.updateSite(o);
			}
			Long newId = o.getId();
			putMapping(maps, entityName, oldId, newId);
			
			if (urlCheckId != null) {
				putMapping(maps, "_MAP_SITE_CHECK_ID", urlCheckId, newId);
			}
		}
		ensureNotAborted();
	}
}
