/*
 * Exports and imports crawl-URL rows for the backup archive, selecting rows by siteId. Export
 * passes straight to exportToZip. Import rewrites each row's siteId through the site mapping
 * recorded by the site import, then either saves the row or updates it, and records the row's own
 * mapping from old id to new id.
 */
package app.crawler;

import com.evsaro.crawler.model.Crawler_CrawlUrlTable;

import java.util.List;
import java.util.Map;

public final class CrawlUrlExporter extends BaseXmlPorter implements EntityHandler {
    public static final String TABLE_NAME = Crawler_CrawlUrlTable.class.getName();

    @Override
    public String getEntityName() {
        return Crawler_CrawlUrlTable.class.getName();
    }

    @Override
    public String buildIdQuery(Long projectId) {
        String query = "select from " + getEntityName();
        if (projectId != null) {
            // With a null projectId every row is selected. For example, 7 gives "... where
            // siteId==7".
            query += " where siteId==" + projectId;
        }
        return query;
    }

    @Override
    public String buildIdsQuery(Long[] projectIds) {
        // ":p" is a named parameter that the caller binds; projectIds is not read here.
        return "select from " + getEntityName() + " where :p.contains(siteId)";
    }

    @Override
    public void exportTo(DeployWriter out, Long[] projectIds, Map<String, Integer> selected, boolean export) {
        // The export flag is ignored, so crawl URLs are always exported.
        exportToZip(out, projectIds, selected);
    }

    @Override
    public void importFrom(String xml, Long pid, Map<String, Map<Long, Long>> idsMap) {
        List results = parseXmlObjects(xml);
        if (results == null || results.isEmpty()) {
            return;
        }

        DataStore dataStore = context.getDataStore();
        for (Crawler_CrawlUrlTable result : (List<Crawler_CrawlUrlTable>) results) {
            Long newValue = lookupMapping(SiteSaver.TABLE_NAME, idsMap, result.getSiteId());
            Long oldId = result.getId();

            // A row with no site, or whose site has no mapping, is neither saved nor mapped.
            if (result.getSiteId() != null && newValue != null) {
                // a row keeps its id only over a stored row of its site
                if (!result.getSiteId().equals(newValue)
                        || dataStore.countArgs(buildIdQuery(newValue) + " && id == :id", oldId) == 0) {
                    // The id is cleared when the site moved to a new id, or when no stored row of
                    // that site has this id. save then creates a row rather than overwriting
                    // another one. For example, site 5 mapped to 9 gives a new row.
                    result.setId(null);
                }

                result.setSiteId(newValue);
                if (result.getId() == null) {
                    dataStore.save(result);
                    // The counter is raised only for newly saved rows and is keyed by the new site
                    // id.
                    context.getCacheStore().addCount(1, CrawlMetric.CRAWL_URL.name(), result.getSiteId().toString());
                } else {
                    dataStore.update(result);
                }
                // Maps oldId to the id after saving, which is the new id when the row was saved as
                // new.
                putMapping(idsMap, getEntityName(), oldId, result.getId());
            }
        }

        ensureNotAborted();
    }

}
