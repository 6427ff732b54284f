/*
 * Declares storage operations for Crawler_DataRulesVerTable records, addressed by a version id or
 * a task id. The operations are an existence check, single and latest lookups, an insert returning
 * a Long id, an update, single and bulk deletes, and list queries by task or across all records.
 */
package app.crawler;

import com.evsaro.crawler.model.Crawler_DataRulesVerTable;

import java.util.List;

/**
 * DAO interface for data rules version operations
 */
public interface DataRulesVerDao {
    
    boolean rulesVerExists(Long verid);
    
    Crawler_DataRulesVerTable findRulesVerById(Long verid);
    
    Long insertRulesVer(Crawler_DataRulesVerTable dataRulesVer);
    
    boolean updateRulesVer(Crawler_DataRulesVerTable dataRulesVer);
    
    boolean hasVersionDescription(Long taskid, Long currentVerId, String versionName);
 
    boolean deleteRulesVer(Long verid);
    
    List<Crawler_DataRulesVerTable> findRulesVersByProject(Long taskid);
    
    boolean deleteRulesVersByIds(Long taskid, Long[] verids);
    
    Crawler_DataRulesVerTable findLatestRulesVer(Long taskid);
    
    List<Crawler_DataRulesVerTable> findRulesVersByTask(Long taskid);
    
    List<Crawler_DataRulesVerTable> findRulesVersByRule(Long taskid);
    
    List<Crawler_DataRulesVerTable> findAllRulesVers();
}
