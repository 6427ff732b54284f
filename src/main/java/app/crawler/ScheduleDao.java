package app.crawler;

import java.util.ArrayList;
import java.util.List;

import com.evsaro.crawler.model.Crawler_ScheduleTable;
import com.evsaro.crawler.model.Crawler_SiteTable;

/**
 * The sites' schedules (Crawler_ScheduleTable rows), each read as the
 * CrawlTask that queues its site's URL for crawling (CRAWL_URL). A schedule
 * runs (status "1") while its row's status is "1" and its site is enabled.
 */
public class ScheduleDao {
	private static final String ALL = Crawler_ScheduleTable.class.getName();

	private final AppContext context;

	public ScheduleDao(AppContext context) {
		this.context = context;
	}

	@SuppressWarnings("unchecked")
	public List<Long> listIds() {
		List<?> ids = context.getDataStore().queryAll("select id from " + ALL + " order by id");
		return ids == null ? new ArrayList<Long>() : (List<Long>) ids;
	}

	/** The schedule of the id; null when there is none. */
	public CrawlTask find(Long id) {
		Crawler_ScheduleTable row = (Crawler_ScheduleTable) context.getDataStore().getById(Crawler_ScheduleTable.class, id);
		if (row == null) {
			return null;
		}
		Crawler_SiteTable site = context.getSiteRepository().findById(row.getSiteId());
		CrawlTask task = new CrawlTask();
		task.setId(row.getId());
		task.setTaskType(JobType.CRAWL_URL.name());
		task.setScheduleTime(row.getScheduleTime());
		task.setLastRunTime(row.getLastTime());
		task.setDescription(row.getTaskName());
		task.setStatus(site != null && site.isAuto() ? row.getStatus() : "0");
		task.setUrl(site == null ? null : site.getUrl());
		task.putParam("siteId", row.getSiteId());
		return task;
	}

	public void remove(Long id) {
		context.getDataStore().deleteByQueryArgs("select from " + ALL + " where id == :id", id);
	}
}
