/*
 * Deletes schedule rows, optionally limited to one site, either all at once or in batches. After
 * removal, onFinish clears the schedule cache and reloads the schedule manager. removeData returns
 * false once a call deletes nothing.
 */
package app.crawler;

import com.evsaro.crawler.model.Crawler_ScheduleTable;

import java.util.Map;

public final class ScheduleRemover extends AbstractScheduleCleaner implements CrawlDataRemover
{
  public boolean removeData(int batchSize, Map<String, String> params)
  {
    String siteId = params.get("siteId");
    String sql = "select from " + Crawler_ScheduleTable.class.getName();
    if ((siteId != null) && (!"".equals(siteId))) {
      // only a numeric id is put into the query
      sql = sql + " where siteId==" + Long.valueOf(siteId.trim());
    }
    DataStore store = context.getDataStore();
    Long count = Long.valueOf(0L);
    // A batch size of 0 deletes every matching row; otherwise at most batchSize rows are deleted,
    // counted from the start of the result.
    if (batchSize == 0)
      count = store.deleteByQuery(sql);
    else {
      count = store.deleteRange(sql, 0, batchSize);
    }
    AppLogger.info(MessageBundle.getMessage("data.remove.count", count));
    return (count != null) && (count.longValue() != 0L);
  }

  public void onFinish(Map<String, String> params)
  {
    context.getCacheManager().getScheduleCache().clear();
    ScheduleManager.getInstance(context).reload();
  }
}
