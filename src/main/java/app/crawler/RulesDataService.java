/*
 * Scheduled cleanup that deletes stored data-rule version rows, together with the rule rows that
 * reference them, and then queues a follow-up cleanup task. removeData reads the versions,
 * collects their ids, deletes the matching rules and then the versions themselves. onFinish sends
 * a new TaskConfig through the context's message queue.
 */
package app.crawler;

import com.evsaro.crawler.model.Crawler_DataRulesTable;
import com.evsaro.crawler.model.Crawler_DataRulesVerTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The Class RulesDataService.
 *
 */
public final class RulesDataService extends AbstractScheduleCleaner implements CrawlDataRemover {

    /**
     * Removes the data rules belonging to the versions of the given site (of every site without one).
     *
     * @param batchSize the rows to remove at a time
     * @param params the params
     * @return always false
     */
    @Override
    public boolean removeData(int batchSize, Map<String, String> params) {
        String siteId = params.get("siteId");
        String query = "select from " + Crawler_DataRulesVerTable.class.getName();
        Object[] args = new Object[0];
        // When present, siteId must be numeric, because Long.valueOf throws NumberFormatException
        // otherwise.
        if (siteId != null && !"".equals(siteId)) {
            query += " where siteId == :siteId";
            args = new Object[] { Long.valueOf(siteId) };
        }
        
        DataStore store = context.getDataStore();
        List<Crawler_DataRulesVerTable> verList = (List<Crawler_DataRulesVerTable>)
                store.queryList(query, args);
        // With no versions there is nothing to delete, and no rule query is run.
        if (verList == null || verList.isEmpty()) {
            return false;
        }
        List<Long> idList = new ArrayList<Long>();
        for (Crawler_DataRulesVerTable verTable : verList) {
            idList.add(verTable.getId());
        }
        // Rules are matched by rulesVerId against the collected version ids, and they are deleted
        // before the versions.
        List<Crawler_DataRulesTable> ruleList = (List<Crawler_DataRulesTable>) store
                .queryWithList("select from " + Crawler_DataRulesTable.class.getName()
                        + " where :p.contains(rulesVerId)", idList);
        Long count = 0L;
        if (ruleList != null && !ruleList.isEmpty()) {
            for (Object rule : ruleList) {
                store.delete(rule);
                count++;
            }
            // The count is logged only when at least one rule was deleted.
            AppLogger.info(MessageBundle.getMessage("data.remove.count",
                    count));
        }
        // then the versions themselves
        for (Object verTable : verList) {
            store.delete(verTable);
        }
        // Returns false on every path, including after deletions.
        return false;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void onFinish(Map<String, String> params) {
        // 新建数据清理策略
        TaskConfig rule = new TaskConfig();
        // The follow-up task wraps a DefaultCrawlDataRemover as its rule.
        rule.setRule(new DefaultCrawlDataRemover());
        this.context.getMessageQueue().send(rule);
    }
}
