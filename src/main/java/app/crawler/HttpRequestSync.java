package app.crawler;

import com.evsaro.crawler.model.Crawler_HttpRequestTable;

import java.util.List;
import java.util.Map;

/**
 * The backup's HTTP request definitions (Crawler_HttpRequestTable), a global
 * table: restored over the definition of the same name, else added.
 */
public final class HttpRequestSync extends BaseXmlPorter implements EntityHandler {
	public static final String TABLE_NAME = Crawler_HttpRequestTable.class.getName();

	@Override
	public String getEntityName() {
		return TABLE_NAME;
	}

	@Override
	public String buildIdQuery(Long id) {
		// The id is not used: every definition is selected.
		return "select from " + getEntityName();
	}

	@Override
	public String buildIdsQuery(Long[] ids) {
		// No lookup by ids for this table.
		return null;
	}

	@Override
	public void exportTo(DeployWriter out, Long[] siteIds, Map<String, Integer> offsets, boolean full) {
		// siteIds and full are not used, since the whole global table is always written.
		exportToZip(out, null, offsets);
	}

	@Override
	public void importFrom(String xml, Long parentId, Map<String, Map<Long, Long>> idMappings) {
		List<?> rows = parseXmlObjects(xml);
		RequestTableService requests = context.getRequestTableService();
		for (Object row : rows) {
			Crawler_HttpRequestTable request = (Crawler_HttpRequestTable) row;
			Long oldId = request.getId();
			// Definitions are matched by name only, so a restore overwrites a definition of the
			// same name and keeps its id.
			Crawler_HttpRequestTable existing = requests.findByName(request.getName());
			if (existing == null) {
				request.setId(null);
				requests.persist(request);
			} else {
				request.setId(existing.getId());
				requests.updateTable(request);
			}
			// The backup's id maps to the id now stored, whether the row was added or overwritten.
			putMapping(idMappings, getEntityName(), oldId, request.getId());
		}
		ensureNotAborted();
	}
}
