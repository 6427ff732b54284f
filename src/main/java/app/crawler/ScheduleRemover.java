package app.crawler;

import com.evsaro.crawler.model.Crawler_ScheduleTable;

import java.util.Map;

public final class ScheduleRemover extends AbstractScheduleCleaner implements CrawlDataRemover
{
  public boolean removeData(int i, Map<String, String> map)
  {
    String siteId = (String)map.get("siteId");
    String sql = "select from " + Crawler_ScheduleTable.class.getName();
    if ((siteId != null) && (!"".equals(siteId))) {
      // only a numeric id is put into the query
      sql = sql + " where siteId==" + Long.valueOf(siteId.trim());
    }
    DataStore dataDao = context.getDataStore();
    Long count = Long.valueOf(0L);
    if (i == 0)
      count = dataDao.deleteByQuery(sql);
    else {
      count = dataDao.deleteRange(sql, 0, i);
    }
    AppLogger.info(MessageBundle.getMessage("data.remove.count", count));
    return (count != null) && (count.longValue() != 0L);
  }

  public void onFinish(Map<String, String> map)
  {
    context.getCacheManager().getScheduleCache().clear();
    ScheduleManager.getInstance(context).reload();
  }
}
