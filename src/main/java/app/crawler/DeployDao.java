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
    
    public static final String TABLE_NAME = Crawler_DeployTable.class.getName();

    @Override
    public String getEntityName() {
        return TABLE_NAME;
    }

    @Override
    public String buildIdQuery(Long siteId) {
        String condition = "select from " + getEntityName();
        if (siteId != null)
            condition += " where siteId==" + siteId;
        return condition;
    }

    @Override
    public String buildIdsQuery(Long[] siteIds) {
        String condition = "select from " + getEntityName()
                + " where :p.contains(siteId)";
        return condition;
    }
    

    @Override
    public void exportTo(DeployWriter writer, Long[] siteIds,
            Map<String, Integer> newIds, boolean includeDeployUrl) {
        Map<String, String> emptyfield = new HashMap<String, String>();
        if (!includeDeployUrl)
            emptyfield.put("deployUrl", null);
        exportPaged(writer, siteIds, newIds, emptyfield);
    }

    @Override
    public void importFrom(String xml, Long newSiteId, Map<String, Map<Long, Long>> siteIds) {
        @SuppressWarnings("unchecked")
        List<Crawler_DeployTable> deploys = (List<Crawler_DeployTable>) parseXmlObjects(xml);
        if (deploys == null || deploys.isEmpty())
            return;
        String className = getEntityName();
        DataStore dds = context.getDataStore();
        DeployRuleDao deployRuleDao = context.getDeployRuleDao();
        for (Crawler_DeployTable deploy : deploys) {
            // 替换siteId
            Long updSiteId = lookupMapping(SiteSaver.TABLE_NAME, siteIds,
                    deploy.getSiteId());
            if (deploy.getSiteId() == null || updSiteId == null)
                continue;
            Long oldId = deploy.getId();
            String condition = buildIdQuery(updSiteId);
            // 规则未导入：根据名称判断是否存在该规则，存在后覆盖ID
            @SuppressWarnings("unchecked")
            List<Crawler_DeployTable> list = (List<Crawler_DeployTable>) dds.queryAll(condition);
            Crawler_DeployTable ckRule = findByName(list, deploy.getName());
            if (ckRule == null) {
                deploy.setId(null);
            } else {
                deploy.setId(ckRule.getId());
            }
            //更新内部外键
            Long updR = lookupMapping(SiteSaver.TABLE_NAME, siteIds,
                    deploy.getSiteIdByURL());
            if(updR != null){
                deploy.setSiteIdByURL(updR);
            }
            updR = lookupMapping(PluginConfigSaver.tableName, siteIds,
                    deploy.getDeployPluginId());
            if(updR != null){
                deploy.setDeployPluginId(updR);
            }
            updR = lookupMapping(PluginConfigSaver.tableName, siteIds,
                    deploy.getFileSavePluginId());
            if(updR != null){
                deploy.setFileSavePluginId(updR);
            }
            updR = lookupMapping(HttpRequestSync.TABLE_NAME, siteIds,
                    deploy.getHttpRequestId());
            if(updR != null){
                deploy.setHttpRequestId(updR);
            }
            // the mail settings (EmailConfig) are not in the backup: emailNoticeId is kept as it was
            updR = lookupMapping(RulesVersionSaver.TABLE_NAME, siteIds,
                    deploy.getRulesVerId());
            if(updR != null){
                deploy.setRulesVerId(updR);
            }
            deploy.setSiteId(updSiteId);
            if (deploy.getId() == null) {
                deployRuleDao.insert(deploy);
            } else {
                deployRuleDao.update(deploy);
            }
            // 历史ID映射关系
            putMapping(siteIds, className, oldId, deploy.getId());
        }
        ensureNotAborted();
    }

    private static Crawler_DeployTable findByName(List<Crawler_DeployTable> list, String name) {
        if (list == null)
            return null;
        for (Crawler_DeployTable item : list) {
            if (name == null ? item.getName() == null : name.equals(item.getName()))
                return item;
        }
        return null;
    }
}
