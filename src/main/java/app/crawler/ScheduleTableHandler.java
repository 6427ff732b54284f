/*
 * Moves crawler schedule records into and out of a deployment archive. Export passes straight to
 * the shared zip export. Import parses the XML into records and rewrites each record's site id
 * through the site id map. It then either updates the newest stored record with the same site,
 * task name and schedule time, or saves the record as new.
 */
package app.crawler;

import com.evsaro.crawler.model.Crawler_ScheduleTable;

import java.util.Date;
import java.util.List;
import java.util.Map;

public final class ScheduleTableHandler extends BaseXmlPorter implements EntityHandler {

    public final static String entityName = Crawler_ScheduleTable.class.getName();
    
    @Override
    public String getEntityName() {
        return entityName;
    }

    @Override
    public String buildIdQuery(Long id){
        // With no id, every schedule row is selected; with id 5 the query becomes "select from
        // <entity> where siteId==5".
        String query = "select from " + getEntityName();
        if(id != null)
            query += " where siteId==" + id;
        return query;
    }

    @Override
    public String buildIdsQuery(Long[] ids){
        // The ids are not written into the text; site ids are matched through the :p parameter
        // instead.
        return "select from " + getEntityName() + " where :p.contains(siteId)";
    }

    @Override
    public void exportTo(DeployWriter writer, Long[] ids, Map<String, Integer> totalMap, boolean full) {
        exportToZip(writer, ids, totalMap);
    }
    
    @Override
    public void importFrom(String content, Long frontId, Map<String, Map<Long, Long>> idsMap) {
        @SuppressWarnings("unchecked")
        List<Crawler_ScheduleTable> datas = (List<Crawler_ScheduleTable>) parseXmlObjects(content);
        if(datas == null || datas.isEmpty())
            return;
        
        DataStore store = context.getDataStore();
        for(Crawler_ScheduleTable table : datas){
            // Maps the source site id to the local one; null means no mapping, and the record is
            // skipped.
            Long siteId = lookupMapping(SiteSaver.TABLE_NAME, idsMap, table.getSiteId());
            if(siteId == null || table.getSiteId() == null){
                continue;
            }
            
            table.setSiteId(siteId);
            
            String query = buildIdQuery(siteId);
            // siteId is non-null here, so the query already has a where clause and the extra
            // conditions are joined onto it.
            if(query.indexOf(" where ") == -1)
                query += " where ";
            else 
                query += " & ";
            query += "taskName==:taskNameParam && scheduleTime==:scheduleTimeParam order by createDate desc";
            
            // update the newest schedule with the same task and time, otherwise insert a new one
            @SuppressWarnings("unchecked")
            List<Crawler_ScheduleTable> findOld = (List<Crawler_ScheduleTable>) store.queryList(query, table.getTaskName(), table.getScheduleTime());
            if(findOld!=null && !findOld.isEmpty()){
                Crawler_ScheduleTable oldTable = findOld.get(0);
                // Taking over the stored row's id makes the update overwrite that row.
                table.setId(oldTable.getId());
                table.setUpdateDate(new Date());
                store.update(table);
            } else {
                // Clearing the id stops the source's id from being reused, so the save creates a
                // new row.
                table.setId(null);
                store.save(table);
            }
        }
        // The abort check runs once, after every record has been written.
        ensureNotAborted();
    }
    
}
