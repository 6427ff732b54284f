/*
 * Moves crawl-data export rows between installations: export goes through the base porter's zip
 * export, and import reads rows from XML and merges them into the local store. For each imported
 * row, the site id and rules-version id are translated through idMappings. The row is then matched
 * against an existing local row by new site id, name and type, and either updates that row or is
 * saved as a new one. Each row's old id and new id are recorded in idMappings under this entity's
 * name. Site mappings must already be present in idMappings, or the row is skipped.
 */
package app.crawler;

import com.evsaro.crawler.model.Crawler_CrawlDataExportTable;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class CrawlDataExportSync extends BaseXmlPorter implements EntityHandler
{
  public static final String tableName = Crawler_CrawlDataExportTable.class.getName();

  public String getEntityName()
  {
    return tableName;
  }

  /**
   * A null siteId selects every row; siteId 7 gives "select from <table> where siteId==7".
   */
  public String buildIdQuery(Long siteId)
  {
    String query = "select from " + getEntityName();
    if (siteId != null) {
      query = query + " where siteId==" + siteId;
    }
    return query;
  }

  public String buildIdsQuery(Long[] ids)
  {
    // The ids argument is not put into the string; the query names a :p parameter that stands for
    // the collection of site ids.
    return "select from " + getEntityName() + " where :p.contains(siteId)";
  }

  public void exportTo(DeployWriter writer, Long[] params, Map<String, Integer> counts, boolean limit)
  {
    exportToZip(writer, params, counts);
  }

  public void importFrom(String xml, Long sessionId, Map<String, Map<Long, Long>> idMappings)
  {
    List beans = parseXmlObjects(xml);
    if (beans == null) return;
    if (beans.isEmpty()) return;
    DataStore store = context.getDataStore();
    Iterator beanIt = beans.iterator();
    while (beanIt.hasNext()) {
      Crawler_CrawlDataExportTable tableBean = (Crawler_CrawlDataExportTable)beanIt.next();
      Long oldId = tableBean.getId();
      Long newSiteId = lookupMapping(SiteSaver.TABLE_NAME, idMappings, tableBean.getSiteId());
      // Rows with no site id, or whose site has no mapping, are neither written nor added to
      // idMappings.
      if ((tableBean.getSiteId() == null) || (newSiteId == null)) continue;

      String checkQuery = buildIdQuery(newSiteId);
      // With site 7 this gives "select from <table> where siteId==7 & name==nameParam parameters
      // String nameParam", bound to the imported row's name.
      checkQuery = checkQuery + " & name==nameParam parameters String nameParam";
      List existing = store.queryList(checkQuery, tableBean.getName());
      // Several rows may share site and name; the type decides which one is overwritten.
      Crawler_CrawlDataExportTable existingBean = findByType(existing, tableBean.getType());
      if (existingBean != null) {
        tableBean.setId(existingBean.getId());
      }
      else
      {
        // Clearing the exported id makes the row save as new instead of reusing an id from the
        // source installation.
        tableBean.setId(null);
      }
      // When no rules-version mapping exists, the row keeps its exported rules-version id.
      Long newRulesVerId = lookupMapping(RulesVersionSaver.RULES_VERSION, idMappings, tableBean.getRulesVerId());
      if (newRulesVerId != null) {
        tableBean.setRulesVerId(newRulesVerId);
      }
      tableBean.setSiteId(newSiteId);

      if (tableBean.getId() == null)
        store.save(tableBean);
      else {
        store.update(tableBean);
      }
      Long newId = tableBean.getId();
      putMapping(idMappings, getEntityName(), oldId, newId);
    }
    // Checked once, after every row has been handled.
    ensureNotAborted();
  }

  /**
   * Returns the first row whose type equals the given type; a null list or null type returns null,
   * which makes the import save a new row.
   */
  private static Crawler_CrawlDataExportTable findByType(List existing, Object type)
  {
    if ((existing == null) || (type == null)) return null;
    for (Object item : existing) {
      Crawler_CrawlDataExportTable bean = (Crawler_CrawlDataExportTable)item;
      if (type.equals(bean.getType())) {
        return bean;
      }
    }
    return null;
  }
}
