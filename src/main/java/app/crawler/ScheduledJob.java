/*
 * Each run moves up to a batch of entries from the job's named queue into the job's thread pool.
 * It skips the run entirely while the pool already holds maxRuns or more waiting tasks.
 * lastActivityDate tracks the last run that dispatched anything. A run that finds nothing, with an
 * empty pool and the manager's minimum interval elapsed since that time, removes the job's
 * registry record and shuts its pool down; a non-persistent job also loses its queue info and
 * schedule.
 */
package app.crawler;

import java.util.Date;

/**
 * Runnable that takes entries from a crawl job's queue and hands them to the job's thread pool,
 * releasing the job once it has stayed idle long enough.
 */
public class ScheduledJob implements Runnable {
    private CrawlTaskManager manager;
    private Job job;
    private Date lastActivityDate = null;
    private ThreadPoolRegistry pools;
    private int waitingRuns;

    public ScheduledJob(Job job, CrawlTaskManager manager) {
        this.job = job;
        this.manager = manager;
        // The clock starts at construction, so a new job is not released before one full interval
        // passes.
        this.lastActivityDate = new Date();
        pools = ThreadPoolRegistry.getInstance();
        waitingRuns = pools.getQueueSize(job);
        pools.warmUpPool(job);
    }

    @Override
    public void run() {
        try {
            waitingRuns = pools.getQueueSize(job);
            int maxRuns = job.getMaxRuns();
            if (waitingRuns >= maxRuns) {
                return;
            }
            boolean idle = true;
            QueueHandle queue = manager.getQueueByName(job.getQueueName());
            int batchSize = job.getBatchSize();

            // The loop stops at the first null, so one run dispatches at most batchSize entries.
            for (int i = 0; i < batchSize; i++) {
                DataRecord entry = queue.poll(job);
                if (entry != null) {
                    pools.execute(job, entry);
                    idle = false;
                } else {
                    break;
                }
            }

            if (idle) {
                // Both conditions are needed; e.g. with the queue empty but 3 tasks still waiting
                // in the pool, nothing is released.
                if(DateUtils.isIntervalElapsed(lastActivityDate, manager.getMinInterval()) && waitingRuns == 0){
                    if (!job.isPersistent()) {
                        manager.getQueueInfos().remove(job.getQueueName());
                        manager.removeSchedule(job.getQueueName());
                    }
                    JobRegistry.getInstance().removeJobRecord(job.getQueueName());
                    pools.shutdownPool(job.getQueueName());
                }
            } else {
                lastActivityDate = new Date();
            }
        } catch (Exception e) {
            // Exceptions are logged and not rethrown.
            ErrorLogger.logException(e);
        }
    }
}
