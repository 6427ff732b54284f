package app.crawler;

import java.util.Map;

/**
 * A table of the backup: writes its rows into the backup ZIP and reads them
 * back on restore.
 */
public interface EntityHandler {
	/**
	 * Writes the rows (of the sites siteIds, for a table of sites) from the
	 * offsets saved under each table's name; full: the global tables too.
	 */
	void exportTo(DeployWriter out, Long[] siteIds, Map<String, Integer> offsets, boolean full);

	/**
	 * Restores the rows of one ZIP entry; parentId: the site restored over,
	 * or null; idMappings: by table name, the old id to the new id.
	 */
	void importFrom(String xml, Long parentId, Map<String, Map<Long, Long>> idMappings);
}
