/*
 * Exports and imports crawled data rows for site backups. Export delegates to the shared zip
 * writer, and the dryRun flag is not used here. Import parses the XML into rows and remaps each
 * row's site, crawl URL and rules version ids through the id maps built by earlier imports. It
 * then inserts or updates each row and finally checks whether the import was aborted.
 */
package app.crawler;

import com.evsaro.crawler.model.Crawler_CrawlDataTable;

import java.util.List;
import java.util.Map;

/**
 * 采集的数据层
 */
public final class CrawlDataDao extends BaseXmlPorter implements EntityHandler
{
  public static final String TABLE_NAME = Crawler_CrawlDataTable.class.getName();

  @Override
  public String getEntityName()
  {
    return Crawler_CrawlDataTable.class.getName();
  }

  @Override
  public String buildIdQuery(Long siteId)
  {
    String query = "select from " + getEntityName();
    if (siteId != null)
    {
      // With a null siteId the query selects every row of the table.
      query = query + " where siteId==" + siteId;

    }
    return query;
  }

  @Override
  public String buildIdsQuery(Long siteIds[])
  {
    // The site ids are bound at query time as parameter :p; the array argument itself is not read
    // here.
    return "select from " + getEntityName() + " where :p.contains(siteId)";
  }

  @Override
  public void exportTo(DeployWriter writer, Long siteIds[], Map<String, Integer> counts, boolean dryRun)
  {
    exportToZip(writer, siteIds, counts);
  }

  @Override
  public void importFrom(String xml, Long importerId, Map<String, Map<Long, Long>> maps)
  {
    @SuppressWarnings("unchecked")
    List<Crawler_CrawlDataTable> items = (List<Crawler_CrawlDataTable>) parseXmlObjects(xml);
    if (items == null || items.isEmpty())
    {
      return;
    }
    DataStore dao = context.getDataStore();
    for (Crawler_CrawlDataTable cd : items)
    {
      // Rows whose site was not imported, or that have no site, are skipped, because every related
      // id depends on the site mapping.
      Long siteId = lookupMapping(SiteSaver.TABLE_NAME, maps, cd.getSiteId());
      //URL related tables must be mapped
      if (cd.getSiteId() == null || siteId == null)
      {
        continue;
      }
      // The original id is kept only when the site id is unchanged and a row with that id already
      // exists for it; otherwise the row is inserted as new, so another site's row is never
      // overwritten.
      if (!cd.getSiteId().equals(siteId) || dao.countArgs(buildIdQuery(siteId) + " && id == :id", cd.getId()) == 0)
      {
        cd.setId(null); //add a new crawlData
      }
      cd.setSiteId(siteId);
      // When no mapping exists the row keeps its original crawl URL id; the same holds for the
      // rules version id below.
      Long crawlUrlId = lookupMapping(CrawlUrlExporter.TABLE_NAME, maps, cd.getCrawlUrlId());
      if (crawlUrlId != null)
      {
        cd.setCrawlUrlId(crawlUrlId);
      }
      Long rulesVerId = lookupMapping(RulesVersionSaver.RULES_VERSION, maps, cd.getRulesVerId());
      if (rulesVerId != null)
      {
        cd.setRulesVerId(rulesVerId);
      }
      if (cd.getId() == null)
      {
        dao.save(cd);
        // Only inserts raise the per-site crawl data counter; updates leave it unchanged.
        context.getCacheStore().addCount(1, CrawlMetric.CRAWL_DATA.name(), cd.getSiteId().toString());
      }
      else
      {
        dao.update(cd);
      }
    }
    ensureNotAborted();
  }
}
