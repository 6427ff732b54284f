/*
 * Turns configuration settings into the system's scheduled tasks. Each getter reads one setting
 * through the context and builds a new CrawlTask, or returns null when the setting is missing or
 * blank, so callers must expect null. The two spider schedules are not built here but taken from
 * ResetJobScheduler's job list.
 */
package app.crawler;

import java.util.ArrayList;
import java.util.List;

/**
 * The system schedules: each is a CrawlTask of its ScheduleType whose
 * schedule time is the setting crawler.schedule.&lt;name&gt; (app.properties), or
 * none when the setting is empty. SPIDER_RESET and SPIDER_CHECK_FREE are
 * ResetJobScheduler's, while crawler.schedule.spiderReset is true.
 */
public class ScheduleConfig {
	/**
	 * Settings are read through it on every call; none are cached in this class.
	 */
	private final AppContext context;

	public ScheduleConfig(AppContext context) {
		this.context = context;
	}

	/**
	 * Only the exact text "true" enables it; "TRUE", a blank or a missing setting all give false.
	 */
	public boolean isResetEnabled() {
		return "true".equals(setting("crawler.schedule.spiderReset"));
	}

	/** Starts the sites' schedules that are due. */
	public CrawlTask getCrawlSchedule() {
		return task(ScheduleType.CRAWL, "crawler.schedule.crawl");
	}

	public CrawlTask getDeploySchedule() {
		return task(ScheduleType.DEPOLY, "crawler.schedule.deploy");
	}

	public CrawlTask getRemoveDataSchedule() {
		return task(ScheduleType.REMOVE_DATA, "crawler.schedule.removeData");
	}

	public CrawlTask getUpdateUrlSchedule() {
		return task(ScheduleType.UPDATE_URL, "crawler.schedule.updateUrl");
	}

	public CrawlTask getPersistentCacheSchedule() {
		return task(ScheduleType.PERSISTENT_CACHE, "crawler.schedule.persistentCache");
	}

	public CrawlTask getRetryDeploySchedule() {
		return task(ScheduleType.RETRY_DEPOLY, "crawler.schedule.retryDeploy");
	}

	public CrawlTask getStatisticInfoSchedule() {
		return task(ScheduleType.STATISTIC_INFO, "crawler.schedule.statisticInfo");
	}

	public CrawlTask getEveryMinsTaskSchedule() {
		return task(ScheduleType.EVERY_MINS_TASK, "crawler.schedule.everyMinsTask");
	}

	public CrawlTask getSpiderCheckFreeSchedule() {
		return resetTask(ScheduleType.SPIDER_CHECK_FREE);
	}

	public CrawlTask getSpiderResetSchedule() {
		return resetTask(ScheduleType.SPIDER_RESET);
	}

	/**
	 * Asks ResetJobScheduler for all its jobs on every call and returns the one whose name equals
	 * the type's name, or null if it added none by that name.
	 */
	private CrawlTask resetTask(ScheduleType type) {
		List<CrawlTask> tasks = new ArrayList<CrawlTask>();
		new ResetJobScheduler(context).addJobs(tasks);
		for (CrawlTask task : tasks) {
			if (type.name().equals(task.getName())) {
				return task;
			}
		}
		return null;
	}

	private CrawlTask task(ScheduleType type, String setting) {
		String time = setting(setting);
		// A missing or whitespace-only setting means the schedule is off; otherwise surrounding
		// spaces are dropped before the time is stored.
		if (time == null || time.trim().isEmpty()) {
			return null;
		}
		CrawlTask task = new CrawlTask();
		// Each type gets its own negative id, -1 minus its ordinal: CRAWL is -1, DEPOLY -2,
		// EVERY_MINS_TASK -8, so reordering ScheduleType changes these ids.
		task.setId(Long.valueOf(-1 - type.ordinal()));
		task.setScheduleTime(time.trim());
		task.setTaskType(type.name());
		task.setCommand("run");
		task.setStatus("1");
		return task;
	}

	private String setting(String name) {
		return context.getConfig().getProperties().getProperty(name);
	}
}
