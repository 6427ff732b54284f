/*
 * Exports and imports HTTP interface rows, matching them across installations by name alone.
 * Import updates the local row with the same name or saves a new one, stamping the current date
 * either way. It then writes the row's id and URL into the interface URL cache and records
 * old-to-new ids in idMappings. Export is paged, and when limit is false the filter map passed
 * along carries a "url" entry with a null value.
 */
package app.crawler;

import com.evsaro.crawler.model.Crawler_HttpInterTable;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class HttpInterfaceSync extends BaseXmlPorter implements EntityHandler
{
  public static final String tableName = Crawler_HttpInterTable.class.getName();

  public String getEntityName()
  {
    return tableName;
  }

  public String buildIdQuery(Long siteId)
  {
    // The siteId argument does not narrow the query; callers append their own where clause, as
    // import does for the name.
    return "select from " + getEntityName();
  }

  public String buildIdsQuery(Long[] ids)
  {
    return null;
  }

  public void exportTo(DeployWriter writer, Long[] params, Map<String, Integer> counts, boolean limit)
  {
    Map map = new HashMap();

    if (!limit) {
      map.put("url", null);
    }
    exportPaged(writer, null, counts, map);
  }

  public void importFrom(String xml, Long sessionId, Map<String, Map<Long, Long>> idMappings)
  {
    List beans = parseXmlObjects(xml);
    if (beans == null) return;
    if (beans.isEmpty()) return;

    String interfaceName = getEntityName();
    DataStore store = context.getDataStore();
    Iterator beanIt = beans.iterator();
    while (beanIt.hasNext()) {
      Crawler_HttpInterTable tableBean = (Crawler_HttpInterTable)beanIt.next();
      Long oldId = tableBean.getId();

      String checkQuery = buildIdQuery(null);
      checkQuery = checkQuery + " where name==nameParam parameters String nameParam";
      List existing = store.queryList(checkQuery, tableBean.getName());
      if ((existing != null) && (!existing.isEmpty())) {
        // When several rows share the name, only the first returned is overwritten.
        Crawler_HttpInterTable existingBean = (Crawler_HttpInterTable)existing.get(0);
        tableBean.setId(existingBean.getId());
      }
      else
      {
        tableBean.setId(null);
      }
      tableBean.setUpdateDate(new Date());
      if (tableBean.getId() == null)
        store.save(tableBean);
      else {
        // The object returned by update replaces the bean, so the id and URL written to the cache
        // come from that stored object.
        tableBean = (Crawler_HttpInterTable)store.update(tableBean);
      }
      Long newId = tableBean.getId();
      // The cache key is the id as a string, e.g. id 12 is stored under "12".
      context.getCacheManager().getInterfaceUrlCache().putUrl(tableBean.getId().toString(), tableBean.getUrl());
      putMapping(idMappings, interfaceName, oldId, newId);
    }
    ensureNotAborted();
  }
}
