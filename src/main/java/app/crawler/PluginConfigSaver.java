/*
 * Backs up the global plugin table whole and restores it row by row, matching each plugin by name:
 * a match is overwritten under its stored id, otherwise the row is saved as new.
 */
package app.crawler;

import com.evsaro.crawler.model.Crawler_PluginTable;

import java.util.List;
import java.util.Map;

/**
 * The backup's plugins (Crawler_PluginTable), a global table: restored over
 * the plugin of the same name, else added.
 */
public final class PluginConfigSaver extends BaseXmlPorter implements EntityHandler {
	public static final String tableName = Crawler_PluginTable.class.getName();

	@Override
	public String getEntityName() {
		return tableName;
	}

	@Override
	public String buildIdQuery(Long id) {
		return "select from " + getEntityName();
	}

	@Override
	public String buildIdsQuery(Long[] ids) {
		return null;
	}

	@Override
	public void exportTo(DeployWriter out, Long[] siteIds, Map<String, Integer> offsets, boolean full) {
		exportToZip(out, null, offsets);
	}

	@Override
	public void importFrom(String xml, Long parentId, Map<String, Map<Long, Long>> idMappings) {
		List<?> rows = parseXmlObjects(xml);
		DataStore store = context.getDataStore();
		for (Object row : rows) {
			Crawler_PluginTable plugin = (Crawler_PluginTable) row;
			Long oldId = plugin.getId();
			List<?> existing = store.queryList(buildIdQuery(null) + " where name == :name", plugin.getName());
			if (existing == null) {
				// Cleared so the store gives the row a new id instead of keeping the one from the
				// backup.
				plugin.setId(null);
				store.save(plugin);
			} else {
				plugin.setId(((Crawler_PluginTable) existing.get(0)).getId());
				store.update(plugin);
			}
			// Old id to new id, so restored rows that refer to this plugin can be pointed at the
			// id it has now.
			putMapping(idMappings, getEntityName(), oldId, plugin.getId());
		}
		ensureNotAborted();
	}
}
