/*
 * Keeps one scheduler per program, which registers the ten system schedules from the schedule
 * settings. It supplies the base scheduler with site ids, schedule ids, the time zone and schedule
 * storage. Schedules are saved to the schedule cache and loaded from it first, falling back to the
 * schedule DAO.
 */
package app.crawler;

import com.evsaro.crawler.model.Crawler_SiteTable;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class ScheduleManager extends BaseScheduler {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile ScheduleManager instance;
    private AppContext context;

    private ScheduleManager(TaskServices services) {
        context = (AppContext) services;
        registerSchedules(context);
    }

    /**
     * Only the first call's services are used; later calls return the same instance whatever they
     * pass, until clearInstance.
     */
    public static ScheduleManager getInstance(TaskServices services) {
        if (instance == null)
            synchronized (ScheduleManager.class) {
                if (instance == null) {
                    instance = new ScheduleManager(services);
                }
            }
        return instance;
    }

    /** Forgets the instance when the program stops: the next getInstance makes one for its services. */
    public static synchronized void clearInstance() {
        instance = null;
    }

    public void resetInstance() {
        // Replaces the shared instance with a new one built from this instance's context, which
        // registers the schedules again. References already held to the old instance still point
        // at it.
        instance = new ScheduleManager(context);
    }

    /** Reads the system schedules from the settings again; each keeps its last run. */
    public void reload() {
        // The tasks are taken before registering again, so a new task whose name matches an
        // earlier one gets that task's last run time back. With duplicate names, the last match in
        // the old list wins.
        List<CrawlTask> before = getSystemTasks();
        registerSchedules(context);
        for (CrawlTask task : getSystemTasks()) {
            for (CrawlTask old : before) {
                if (old.getName().equals(task.getName())) {
                    task.setLastRunTime(old.getLastRunTime());
                }
            }
        }
    }

    @Override
    protected void registerSchedules(TaskServices services) {
        final ScheduleConfig config = ((AppContext) services).getScheduleConfig();
        addSchedule(ScheduleType.CRAWL, config.getCrawlSchedule());
        addSchedule(ScheduleType.DEPOLY, config.getDeploySchedule());
        addSchedule(ScheduleType.REMOVE_DATA, config.getRemoveDataSchedule());
        addSchedule(ScheduleType.UPDATE_URL, config.getUpdateUrlSchedule());
        addSchedule(ScheduleType.PERSISTENT_CACHE, config.getPersistentCacheSchedule());
        addSchedule(ScheduleType.RETRY_DEPOLY, config.getRetryDeploySchedule());
        addSchedule(ScheduleType.STATISTIC_INFO, config.getStatisticInfoSchedule());
        addSchedule(ScheduleType.EVERY_MINS_TASK, config.getEveryMinsTaskSchedule());
        addSchedule(ScheduleType.SPIDER_CHECK_FREE, config.getSpiderCheckFreeSchedule());
        addSchedule(ScheduleType.SPIDER_RESET, config.getSpiderResetSchedule());
    }

    @Override
    public List<Long> listScheduleIds() {
        return context.getScheduleDao().listIds();
    }

    @Override
    protected List<Long> listEnabledSiteIds() {
        List<Long> ids = new ArrayList<Long>();
        for (Crawler_SiteTable site : context.getSiteRepository().findAllEnabled()) {
            ids.add(site.getId());
        }
        return ids;
    }

    @Override
    protected TimeZone getTimeZone() {
        return context.getConfig().getTimeZone();
    }

    @Override
    protected void saveSchedule(final CrawlTask task) {
        context.getCacheManager().getScheduleCache().put(task);
    }

    @Override
    protected CrawlTask loadSchedule(Long taskId) {
        CrawlTask task = null;
        if (context.getCacheManager().getScheduleCache().exists(taskId)) {
            task = context.getCacheManager().getScheduleCache().get(taskId);
        } else {
            task = context.getScheduleDao().find(taskId);
            // When a schedule is missing from the DAO, its id is also removed there and the caller
            // receives null. A DAO hit is not put into the cache here.
            if (task == null) {
                context.getScheduleDao().remove(taskId);
                AppLogger.warn("Schedule[id=" + taskId + "] not found.");
            }
        }
        return task;
    }
}
