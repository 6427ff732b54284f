package app.crawler;

import java.util.Date;

/**
 * Runnable that takes entries from a crawl job's queue and hands them to the job's thread pool,
 * releasing the job once it has stayed idle long enough.
 */
public class ScheduledJob implements Runnable {
    private CrawlTaskManager jobStore;
    private Job job;
    private Date lastActivityDate = null;
    private ThreadPoolRegistry executor;
    private int currentPoolSize;

    public ScheduledJob(Job job, CrawlTaskManager jobStore) {
        this.job = job;
        this.jobStore = jobStore;
        this.lastActivityDate = new java.util.Date();
        executor = ThreadPoolRegistry.getInstance();
        currentPoolSize = executor.getQueueSize(job);
        executor.warmUpPool(job);
    }

    @Override
    public void run() {
        try {
            currentPoolSize = executor.getQueueSize(job);
            int max_threadPool = job.getMaxRuns();
            if (currentPoolSize >= max_threadPool) {
                return;
            }
            boolean officialScheduling = true;
            QueueHandle queue = jobStore.getQueueByName(job.getQueueName());
            int number_fetchers = job.getBatchSize();

            for (int i = 0; i < number_fetchers; i++) {
                DataRecord entry = queue.poll(job);
                if (entry != null) {
                    executor.execute(job, entry);
                    officialScheduling = false;
                } else {
                    break;
                }
            }

            if (officialScheduling) {
                if(DateUtils.isIntervalElapsed(lastActivityDate, jobStore.getMinInterval()) && currentPoolSize == 0){
                    if (!job.isPersistent()) {
                        jobStore.getQueueInfos().remove(job.getQueueName());
                        jobStore.removeSchedule(job.getQueueName());
                    }
                    JobRegistry.getInstance().removeJobRecord(job.getQueueName());
                    executor.shutdownPool(job.getQueueName());
                }
            } else {
                lastActivityDate = new java.util.Date();
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }
}
