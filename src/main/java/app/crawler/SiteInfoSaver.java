/*
 * Exports and imports SiteInfo rows in backups, keying each row by its site's id.
 */
package app.crawler;

import java.util.List;
import java.util.Map;

/**
 * The backup's extraction settings of the sites (SiteInfo, the site's id):
 * restored with the site's new id and name.
 */
public final class SiteInfoSaver extends BaseXmlPorter implements EntityHandler {
	public static final String TABLE_NAME = SiteInfo.class.getName();

	@Override
	public String getEntityName() {
		return TABLE_NAME;
	}

	@Override
	public String buildIdQuery(Long siteId) {
		// A null siteId selects every row; otherwise only the row whose id equals it.
		return "select from " + getEntityName() + (siteId == null ? "" : " where id==" + siteId);
	}

	@Override
	public String buildIdsQuery(Long[] siteIds) {
		// siteIds does not appear in the query text; the query expects the ids bound as the :p
		// parameter.
		return "select from " + getEntityName() + " where :p.contains(id)";
	}

	@Override
	public void exportTo(DeployWriter out, Long[] siteIds, Map<String, Integer> offsets, boolean full) {
		exportToZip(out, siteIds, offsets);
	}

	@Override
	public void importFrom(String xml, Long parentId, Map<String, Map<Long, Long>> idMappings) {
		// Rows whose old site id has no mapping are skipped. For the rest, the mapped site must
		// exist, since its name is read and copied over.
		for (Object row : parseXmlObjects(xml)) {
			SiteInfo info = (SiteInfo) row;
			Long siteId = lookupMapping(SiteSaver.TABLE_NAME, idMappings, info.getId());
			if (siteId == null) {
				continue;
			}
			info.setId(siteId);
			info.setName(context.getSiteRepository().findById(siteId).getName());
			context.getSiteRepository().update(info);
		}
		ensureNotAborted();
	}
}
