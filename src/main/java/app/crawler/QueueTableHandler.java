/*
 * Exports and imports Crawler_QueueTable rows as XML for deployments. Imported queues are added
 * only when no row of the same name already exists.
 */
package app.crawler;

import com.evsaro.crawler.model.Crawler_QueueTable;

import java.util.Date;
import java.util.List;
import java.util.Map;

public final class QueueTableHandler extends BaseXmlPorter implements EntityHandler {
	public final static String TABLE_NAME = Crawler_QueueTable.class.getName();

	@Override
	public String getEntityName() {
		return TABLE_NAME;
	}

	/**
	 * parentId is ignored, so the query always spans the whole table; importFrom appends its own
	 * name filter to it.
	 */
	@Override
	public String buildIdQuery(Long parentId) {
		StringBuilder sb = new StringBuilder();
		sb.append("select from ").append(getEntityName());
		return sb.toString();
	}

	@Override
	public String buildIdsQuery(Long[] ids) {
		return null;
	}

	@Override
	public void exportTo(DeployWriter wc, Long[] ids,
			Map<String, Integer> countMap, boolean full) {
		// A partial export writes no queues and drops their entry from countMap.
		if (!full) {
			countMap.remove(TABLE_NAME);
			return;
		}

		exportToZip(wc, null, countMap);
	}

	@Override
	public void importFrom(String contents, Long parentId,
			Map<String, Map<Long, Long>> oldNewValueMap) {

		List<?> objs = parseXmlObjects(contents);
		if (objs == null || objs.isEmpty()) {
			return;
		}

		// Import stops silently when the context is no longer running, even if objects were
		// parsed.
		if (!context.isRunning()) {
			return;
		}

		String sql = buildIdQuery(null);

		DataStore ds = context.getDataStore();
		for (Object o : objs) {
			Crawler_QueueTable queue = (Crawler_QueueTable) o;
			List<?> rs = ds
					.queryList(
							sql
									+ " where name==nameParam parameters String nameParam",
							queue.getName());
			if (rs == null || rs.isEmpty()) {
				// The exported id is cleared, and both dates are set to the import time before the
				// queue is saved.
				queue.setId(null);
				queue.setCreateDate(new Date());
				queue.setUpdateDate(queue.getCreateDate());
				ds.save(queue);
			}
		}

		ensureNotAborted();
	}

}
