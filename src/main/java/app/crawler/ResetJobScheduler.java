/*
 * When reset scheduling is enabled, adds two fixed scheduled tasks to the caller's list: a
 * SPIDER_RESET run every day at 00:01 and a SPIDER_CHECK_FREE run every 2 minutes.
 */
package app.crawler;

import java.util.List;

public class ResetJobScheduler {
    private AppContext context;

    public ResetJobScheduler(AppContext context) {
        this.context = context;
    }

    public void addJobs(List<CrawlTask> tasks) {
        if (!context.getScheduleConfig().isResetEnabled()) {
            return;
        }

        CrawlTask resetTask = new CrawlTask();
        // Fixed negative ids are used for both tasks (-11 and -12).
        resetTask.setId(-11L);
        resetTask.setScheduleTime("every Day 00:01");
        resetTask.setTaskType(ScheduleType.SPIDER_RESET.name());
        resetTask.setCommand("run");
        resetTask.setDescription(MessageBundle.getMessage("schedule.spider.reset"));
        // Both tasks are added with status "1", and both descriptions come from the message
        // bundle.
        resetTask.setStatus("1");
        tasks.add(resetTask);

        CrawlTask checkTask = new CrawlTask();
        checkTask.setId(-12L);
        checkTask.setScheduleTime("every 2 minutes");
        checkTask.setTaskType(ScheduleType.SPIDER_CHECK_FREE.name());
        checkTask.setStatus("1");
        checkTask.setCommand("run");
        checkTask.setDescription(MessageBundle.getMessage("schedule.spider.check"));
        tasks.add(checkTask);
    }

}
