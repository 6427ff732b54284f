/*
 * Moves deploy records (Crawler_DeployTable) in and out of XML backups. Its query builders use the
 * entity class name as the table name, and export hands off to exportPaged. Import parses the XML
 * and moves each record to its new site id, remapping its foreign keys through idMappings. It then
 * matches the record by name against the target site's existing records to choose between insert
 * and update, and records the old-to-new id mapping so later imports can use it.
 */
package app.crawler;

import com.evsaro.crawler.model.Crawler_DeployTable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据访问
 */
final public class DeployDao extends BaseXmlPorter implements
        EntityHandler {
    
    /**
     * Doubles as the entity name in queries and as the key for this table's entries in idMappings.
     */
    public static final String TABLE_NAME = Crawler_DeployTable.class.getName();

    @Override
    public String getEntityName() {
        return TABLE_NAME;
    }

    @Override
    public String buildIdQuery(Long siteId) {
        // With a null siteId no where clause is added, so the query selects every deploy record.
        String condition = "select from " + getEntityName();
        if (siteId != null)
            condition += " where siteId==" + siteId;
        return condition;
    }

    @Override
    public String buildIdsQuery(Long[] siteIds) {
        // siteIds is not read here; the query refers to the ids only through the named parameter
        // :p.
        return "select from " + getEntityName()
                + " where :p.contains(siteId)";
    }
    

    @Override
    public void exportTo(DeployWriter writer, Long[] siteIds,
            Map<String, Integer> newIds, boolean includeDeployUrl) {
        Map<String, String> emptyfield = new HashMap<String, String>();
        // Fields put in this map with a null value are blanked on export, so deployUrl is left out
        // unless includeDeployUrl is true.
        if (!includeDeployUrl)
            emptyfield.put("deployUrl", null);
        exportPaged(writer, siteIds, newIds, emptyfield);
    }

    @Override
    public void importFrom(String xml, Long newSiteId, Map<String, Map<Long, Long>> idMappings) {
        @SuppressWarnings("unchecked")
        List<Crawler_DeployTable> deploys = (List<Crawler_DeployTable>) parseXmlObjects(xml);
        // An empty or unparsable backup returns before ensureNotAborted is reached.
        if (deploys == null || deploys.isEmpty())
            return;
        String className = getEntityName();
        DataStore store = context.getDataStore();
        DeployRuleDao deployRuleDao = context.getDeployRuleDao();
        for (Crawler_DeployTable deploy : deploys) {
            // 替换siteId
            Long updSiteId = lookupMapping(SiteSaver.TABLE_NAME, idMappings,
                    deploy.getSiteId());
            // Records with no siteId, or whose site has no mapping, are skipped and get no id
            // mapping.
            if (deploy.getSiteId() == null || updSiteId == null)
                continue;
            // Captured before setId overwrites it, so putMapping can link the backup id to the
            // stored id.
            Long oldId = deploy.getId();
            String condition = buildIdQuery(updSiteId);
            // 规则未导入：根据名称判断是否存在该规则，存在后覆盖ID
            @SuppressWarnings("unchecked")
            List<Crawler_DeployTable> list = (List<Crawler_DeployTable>) store.queryAll(condition);
            Crawler_DeployTable ckRule = findByName(list, deploy.getName());
            // No same-named record in the target site means a fresh insert; a match reuses its id,
            // so the update overwrites that record.
            if (ckRule == null) {
                deploy.setId(null);
            } else {
                deploy.setId(ckRule.getId());
            }
            //更新内部外键
            Long newId = lookupMapping(SiteSaver.TABLE_NAME, idMappings,
                    deploy.getSiteIdByURL());
            // Each foreign key is replaced only when a mapping exists; otherwise the backup value
            // is kept as is.
            if(newId != null){
                deploy.setSiteIdByURL(newId);
            }
            newId = lookupMapping(PluginConfigSaver.tableName, idMappings,
                    deploy.getDeployPluginId());
            if(newId != null){
                deploy.setDeployPluginId(newId);
            }
            newId = lookupMapping(PluginConfigSaver.tableName, idMappings,
                    deploy.getFileSavePluginId());
            if(newId != null){
                deploy.setFileSavePluginId(newId);
            }
            newId = lookupMapping(HttpRequestSync.TABLE_NAME, idMappings,
                    deploy.getHttpRequestId());
            if(newId != null){
                deploy.setHttpRequestId(newId);
            }
            // the mail settings (EmailConfig) are not in the backup: emailNoticeId is kept as it was
            newId = lookupMapping(RulesVersionSaver.TABLE_NAME, idMappings,
                    deploy.getRulesVerId());
            if(newId != null){
                deploy.setRulesVerId(newId);
            }
            // Set only after the name lookup, which already used updSiteId to build its query.
            deploy.setSiteId(updSiteId);
            if (deploy.getId() == null) {
                deployRuleDao.insert(deploy);
            } else {
                deployRuleDao.update(deploy);
            }
            // 历史ID映射关系
            putMapping(idMappings, className, oldId, deploy.getId());
        }
        // The abort check runs once after all records, not between them.
        ensureNotAborted();
    }

    private static Crawler_DeployTable findByName(List<Crawler_DeployTable> list, String name) {
        if (list == null)
            return null;
        for (Crawler_DeployTable item : list) {
            // Null-safe equality, so a record with a null name matches only a stored record with a
            // null name.
            if (name == null ? item.getName() == null : name.equals(item.getName()))
                return item;
        }
        return null;
    }
}
