/*
 * Imports crawl bot table records from XML and exports them only as part of a child export. A
 * record is added only when no stored record has the same rate and URL. importFrom builds its
 * lookup query on buildIdQuery, so both use the "select from" prefix over the entity class name.
 */
package app.crawler;

import com.evsaro.crawler.model.Crawler_CrawlBotTable;

import java.util.Date;
import java.util.List;
import java.util.Map;

public final class CrawlBotTableHandler extends BaseXmlPorter implements EntityHandler {
    public static final String ENTITY_NAME = Crawler_CrawlBotTable.class.getName();

    @Override
    public String getEntityName() {
        return ENTITY_NAME;
    }

    @Override
    public String buildIdQuery(final Long xid) {
        return "select from " + getEntityName();
    }

    @Override
    public String buildIdsQuery(final Long[] xid) {
        return null;
    }

    @Override
    public void exportTo(final DeployWriter output, final Long[] xid, final Map<String, Integer> counters,
            final boolean exportChildren) {
        // Without children the entity's counter entry is removed, so these records are neither
        // written nor counted.
        if (!exportChildren) {
            counters.remove(ENTITY_NAME);
            return;
        }
        exportToZip(output, null, counters);
    }

    @Override
    public void importFrom(final String xml, final Long creator, final Map<String, Map<Long, Long>> idMapping) {
        List<?> records = parseXmlObjects(xml);
        if (records == null || records.isEmpty())
            return;
        String template = buildIdQuery(null);
        String fullQuery;
        // Query records by URL, do not import if exists.
        if (context.getDataStore() == null)
            return;
        DataStore store = context.getDataStore();
        for (Crawler_CrawlBotTable record : (List<Crawler_CrawlBotTable>) records) {
            // The rate is joined into the query text, while the URL goes through the declared
            // urlParam parameter, which is the one argument given to queryList.
            fullQuery = template + " where rate==" + record.getRate()
                    + " && url==urlParam parameters String urlParam";
            List<?> lookup = store.queryList(fullQuery,
                    record.getUrl());
            if (lookup == null || lookup.isEmpty()) {
                // Add new record.
                record.setId(null);
                record.setCreateDate(new Date());
                record.setUpdateDate(record.getCreateDate());
                store.save(record);
            }
        }
        ensureNotAborted();
    }
}
