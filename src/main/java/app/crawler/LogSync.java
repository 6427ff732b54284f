/*
 * Exports and restores crawl run log rows for the backup ZIP. The queries select the rows of one
 * site, of all sites when none is given, or of a list of sites. A restore parses one XML batch and
 * saves each row as a new row under its site's restored id.
 */
package app.crawler;

import com.evsaro.crawler.model.Crawler_CrawlDataLogTable;

import java.util.List;
import java.util.Map;

/**
 * The backup's crawl run logs of the sites (Crawler_CrawlDataLogTable):
 * restored as new rows of the site's new id.
 */
public final class LogSync extends BaseXmlPorter implements EntityHandler {
	public static final String TABLE_NAME = Crawler_CrawlDataLogTable.class.getName();

	@Override
	public String getEntityName() {
		return TABLE_NAME;
	}

	@Override
	public String buildIdQuery(Long siteId) {
		String query = "select from " + getEntityName();
		// A null site id leaves out the filter and selects every site's logs.
		if (siteId != null) {
			query += " where siteId==" + siteId;
		}
		return query;
	}

	@Override
	public String buildIdsQuery(Long[] siteIds) {
		// The query text names only the implicit parameter :p; the site ids are not written into
		// it.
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
			Crawler_CrawlDataLogTable log = (Crawler_CrawlDataLogTable) row;
			Long siteId = lookupMapping(SiteSaver.TABLE_NAME, idMappings, log.getSiteId());
			// Logs of a site whose old id has no mapping are dropped, not kept under the old id.
			if (siteId == null) {
				continue;
			}
			// Cleared so the row is saved as a new one, not under its backed-up id.
			log.setId(null);
			log.setSiteId(siteId);
			store.save(log);
		}
		// The abort check runs once per batch, after all of the batch's rows are saved.
		ensureNotAborted();
	}
}
