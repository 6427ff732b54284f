package app.crawler;

import com.evsaro.crawler.model.Crawler_DataRulesVerTable;

import java.util.List;
import java.util.Map;

/**
 * The backup's rule versions of the sites (Crawler_DataRulesVerTable):
 * restored into the site's new id, over the version of the same name.
 */
public final class RulesVersionSaver extends BaseXmlPorter implements EntityHandler {
	public static final String TABLE_NAME = Crawler_DataRulesVerTable.class.getName();
	/** The restore's id map of the rule versions. */
	public static final String RULES_VERSION = TABLE_NAME;

	@Override
	public String getEntityName() {
		return TABLE_NAME;
	}

	@Override
	public String buildIdQuery(Long siteId) {
		String query = "select from " + getEntityName();
		if (siteId != null) {
			// A null siteId selects every version.
			query += " where siteId==" + siteId;
		}
		return query;
	}

	@Override
	public String buildIdsQuery(Long[] siteIds) {
		return "select from " + getEntityName() + " where :p.contains(siteId)";
	}

	@Override
	public void exportTo(DeployWriter out, Long[] siteIds, Map<String, Integer> offsets, boolean full) {
		exportToZip(out, siteIds, offsets);
	}

	@Override
	public void importFrom(String xml, Long parentId, Map<String, Map<Long, Long>> idMappings) {
		List<?> rows = parseXmlObjects(xml);
		DataStore store = context.getDataStore();
		for (Object row : rows) {
			Crawler_DataRulesVerTable version = (Crawler_DataRulesVerTable) row;
			// A version whose site was not restored has no mapping and is skipped.
			Long siteId = lookupMapping(SiteSaver.TABLE_NAME, idMappings, version.getSiteId());
			if (siteId == null) {
				continue;
			}
			Long oldId = version.getId();
			version.setSiteId(siteId);
			// Matched by site and name; a match lends its id and is overwritten.
			List<?> existing = store.queryList(buildIdQuery(siteId) + " && name == :name", version.getName());
			if (existing == null) {
				version.setId(null);
				store.save(version);
			} else {
				version.setId(((Crawler_DataRulesVerTable) existing.get(0)).getId());
				store.update(version);
			}
			// Maps old id to new, so later tables can follow references to this version.
			putMapping(idMappings, getEntityName(), oldId, version.getId());
		}
		ensureNotAborted();
	}
}
