package app.crawler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs the schedules. Each minute it starts the system schedules (those
 * registerSchedules adds) that the schedule rules find due; the CRAWL one
 * starts the sites' schedules (listScheduleIds, loadSchedule) that are due,
 * the UPDATE_URL one is sent once for each enabled site (listEnabledSiteIds).
 * A task is started by sending it to the message queue; a site's task is
 * saved (saveSchedule) with its new last run. The rules read the times in
 * the time zone of getTimeZone().
 */
public abstract class BaseScheduler {
	private static final long MINUTE = 60000L;

	private final Map<ScheduleType, CrawlTask> systemTasks = new LinkedHashMap<ScheduleType, CrawlTask>();
	private final ScheduleRule[] rules = { new IntervalScheduleRule(), new MinuteScheduleTrigger(),
			new PeriodicRangeRule() };
	private ScheduledExecutorService timer;
	private MessageQueue queue;

	protected abstract void registerSchedules(TaskServices services);

	public abstract List<Long> listScheduleIds();

	protected abstract TimeZone getTimeZone();

	protected abstract void saveSchedule(CrawlTask task);

	protected abstract CrawlTask loadSchedule(Long taskId);

	/** The enabled sites, each of which the UPDATE_URL schedule's task is sent for (its siteId). */
	protected abstract List<Long> listEnabledSiteIds();

	/** Registers the system schedule of the type; none when task is null. */
	protected synchronized void addSchedule(ScheduleType type, CrawlTask task) {
		if (task != null) {
			systemTasks.put(type, task);
		}
	}

	/** The system schedules registered. */
	public synchronized List<CrawlTask> getSystemTasks() {
		return new ArrayList<CrawlTask>(systemTasks.values());
	}

	/** Starts the schedules, at each minute; their tasks go to the services' queue. */
	public synchronized void start(TaskServices services) {
		queue = services.getRedisClient().getQueue();
		if (timer != null) {
			return;
		}
		timer = Executors.newSingleThreadScheduledExecutor();
		timer.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				try {
					runDueTasks(new Date());
				} catch (RuntimeException e) {
					ErrorLogger.logException(e);
				}
			}
		}, MINUTE - System.currentTimeMillis() % MINUTE, MINUTE, TimeUnit.MILLISECONDS);
	}

	public synchronized void stop() {
		if (timer != null) {
			timer.shutdownNow();
			timer = null;
		}
	}

	/** Starts the tasks due at the time. */
	public void runDueTasks(Date time) {
		for (CrawlTask task : getSystemTasks()) {
			if ("1".equals(task.getStatus()) && isDue(task, time)) {
				if (ScheduleType.CRAWL.name().equals(task.getName())) {
					startSiteTasks(time);
				} else if (ScheduleType.UPDATE_URL.name().equals(task.getName())) {
					for (Long siteId : listEnabledSiteIds()) {
						CrawlTask update = task.clone();
						update.putParam("siteId", siteId);
						queue.send(update);
					}
				} else {
					queue.send(task);
				}
			}
		}
	}

	private void startSiteTasks(Date time) {
		for (Long id : listScheduleIds()) {
			CrawlTask task = loadSchedule(id);
			if (task != null && "1".equals(task.getStatus()) && isDue(task, time)) {
				saveSchedule(task);
				queue.send(task);
			}
		}
	}

	/**
	 * Whether the task is due at the time by the schedule rules (an interval,
	 * a fixed minute, an interval within hours of the day), read in the time
	 * zone of getTimeZone(). A due task takes the time as its last run.
	 */
	public boolean isDue(CrawlTask task, Date time) {
		TimeZone timeZone = getTimeZone();
		return check(0, task, timeZone, toZoneTime(time, timeZone));
	}

	private boolean check(final int rule, CrawlTask task, TimeZone timeZone, Date time) {
		if (rule == rules.length) {
			return false;
		}
		return rules[rule].isAllowed(task, timeZone, time, new ScheduleCallback() {
			@Override
			public boolean checkWindow(CrawlTask next, TimeZone zone, Date startTime) {
				return check(rule + 1, next, zone, startTime);
			}
		});
	}

	/** The time as the clock of the time zone shows it, as a time of this JVM's zone (as the rules read it). */
	private static Date toZoneTime(Date time, TimeZone timeZone) {
		Calendar zone = Calendar.getInstance(timeZone);
		zone.setTime(time);
		Calendar local = Calendar.getInstance();
		local.set(zone.get(Calendar.YEAR), zone.get(Calendar.MONTH), zone.get(Calendar.DATE),
				zone.get(Calendar.HOUR_OF_DAY), zone.get(Calendar.MINUTE), zone.get(Calendar.SECOND));
		local.set(Calendar.MILLISECOND, zone.get(Calendar.MILLISECOND));
		return local.getTime();
	}
}
