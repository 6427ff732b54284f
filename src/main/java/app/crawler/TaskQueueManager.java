/*
 * Routes work two ways: tasks built from a TaskRequest go straight to the App Engine queue it
 * names, while DataRecord entries submitted by queue name go into the default QueueHandle, each
 * name tied to a Job in a static map shared by all instances. A single-thread scheduler, created
 * by start and discarded by stop, runs one ScheduledJob per scheduled queue. submit,
 * removeSchedule, start and stop are synchronized on the manager, which guards the timer and the
 * schedules map. Before start, submitted entries only wait in their queue.
 */
package app.crawler;

import com.google.appengine.api.taskqueue.Queue;
import com.google.appengine.api.taskqueue.QueueFactory;
import com.google.appengine.api.taskqueue.TaskOptions;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TaskQueueManager extends BaseQueueManager implements CrawlTaskManager {
    /**
     * Static, so all instances share one job map; only the first constructor call fills it, from
     * the queue XML if given, and later streams are ignored.
     */
    private static Map<String, Job> queueInfos;
    private QueueHandle defaultQueue;
    private QueueHandle secondaryQueue;
    private TaskQueueStore currentQueue;
    private TaskQueueStore backupQueue;
    private MessageQueue taskQueueRef;
    private Integer    maxTasks = 100;
    private int retryLimit = 15;
    /** How often (ms) a job's ScheduledJob takes entries from its queue. */
    private static final long PUMP_DELAY = 100L;
    private long minInterval = 60000L;
    private ScheduledExecutorService timer;
    /**
     * Queue name to its ScheduledJob future; touched only inside synchronized methods, which keeps
     * one queue from being scheduled twice.
     */
    private final Map<String, ScheduledFuture<?>> schedules = new HashMap<String, ScheduledFuture<?>>();

    public TaskQueueManager(AppContext context, InputStream queueXmlInputStream) {
        if (queueInfos == null) {
            if (queueXmlInputStream != null) {
                queueInfos = parseQueueInfos(queueXmlInputStream);
            } else {
                queueInfos = new ConcurrentHashMap<String, Job>();
            }

        }

        // Both store fields start as the same StubDataStore, so the default and secondary handles
        // initially wrap one store.
        this.backupQueue = new StubDataStore(context);
        this.currentQueue = backupQueue;
        taskQueueRef = new CrawlTaskDispatcher(context);

        this.defaultQueue = new QueueHandle(this, currentQueue);
        this.secondaryQueue = new QueueHandle(this, backupQueue);
    }



    @Override
    public MessageQueue getTaskQueueRef() {
        return taskQueueRef;
    }

    @Override
    public void setTaskQueueRef(MessageQueue taskQueueRef) {
        this.taskQueueRef = taskQueueRef;
    }

    /**
     * Any method other than GET or PULL, including null, maps to POST.
     */
    private TaskOptions.Method toTaskMethod(TaskMethod m) {
        if (TaskMethod.GET.equals(m)) return TaskOptions.Method.GET;
        if (TaskMethod.PULL.equals(m)) return TaskOptions.Method.PULL;
        return TaskOptions.Method.POST;
    }

    @Override
    public void addTask(TaskRequest request) {
        addTaskWithOptions(request, null, null);
    }

    @Override
    public void addTaskWithPayload(TaskRequest request, byte[] payload) {
        addTaskWithOptions(request, payload, null);
    }

    /**
     * Bypasses the QueueHandles. A payload with a content type is sent with that type, a payload
     * alone is sent without one, and a null payload adds none.
     */
    @Override
    public void addTaskWithOptions(TaskRequest request, byte[] payload, String contentType) {
        Queue queue = QueueFactory.getQueue(request.getQueueName());
        TaskOptions options = TaskOptions.Builder.withUrl(request.getPath()).method(toTaskMethod(request.getMethod()));

        if (request.getHeaders() != null) options.headers(request.getHeaders());
        if (payload != null && contentType != null) options.payload(payload, contentType);
        else if (payload != null) options.payload(payload);

        queue.add(options);
    }

    @Override
    public void purgeQueue(TaskRequest request) {
        Queue queue = QueueFactory.getQueue(request.getQueueName());
        queue.purge();
    }

    @Override
    public Map<String, Job> getQueueInfos() {
        return queueInfos;
    }

    @Override
    public void flush() {
        // no-op
    }

    @Override
    public void configureQueue(String queueName, String rate, Integer bucketSize, Integer maxConcurrentRequests, Integer iterations, Integer minBackoff, Integer maxBackoff) {
        // no-op
    }

    @Override
    public int getQueueInfoCount(Job job) {
        return 0;
    }

    /**
     * Ignores the name: every lookup returns the default handle.
     */
    @Override
    public QueueHandle getQueueByName(String name) {
        return defaultQueue;
    }

    @Override
    public QueueHandle getDefaultQueue() {
        return defaultQueue;
    }

    @Override
    public QueueHandle getSecondaryQueue() {
        return secondaryQueue;
    }


    public TaskQueueStore getCurrentQueueRef() {
        return currentQueue;
    }

    public void setCurrentQueueRef(TaskQueueStore datastore) {
        this.currentQueue = datastore;
    }

    public TaskQueueStore getBackupQueueRef() {
        return backupQueue;
    }

    public void setBackupQueueRef(TaskQueueStore backupQueue) {
        this.backupQueue = backupQueue;
    }

    @Override
    public Integer getMaxTasks() {
        return maxTasks;
    }

    @Override
    public void setMaxTasks(Integer maxTasks) {
        this.maxTasks = maxTasks;
    }

    @Override
    public boolean isQueueReady(String queueName, Long objId) {
        return false;
    }

    @Override
    public boolean isQueuePaused(String queueName, Long objId) {
    	return false;
    }

    @Override
    public int getTaskCount(String queueName, Long objId) {
        return 1;
    }

    @Override
    public void clearTasks(Long taskId) {
    }

    @Override
    public int getRetryLimit() {
        return retryLimit;
    }

    @Override
    public void setRetryLimit(int retryLimit) {
        this.retryLimit = retryLimit;
    }

	@Override
    public boolean isQueueHealthy(String queueName, Long taskId) {
        return false;
    }

    /**
     * The first entry for an unseen queue name creates a Job with the default pool and batch
     * sizes. While the timer is null the entry only waits; start later schedules the queue because
     * it is non-empty.
     */
    @Override
    public synchronized void submit(String queueName, DataRecord entry) {
        Job job = queueInfos.get(queueName);
        if (job == null) {
            job = new Job(queueName, Job.POOL_SIZE, Job.BATCH_SIZE, false);
            queueInfos.put(queueName, job);
        }
        defaultQueue.offer(job, entry);
        JobRegistry.getInstance().addJobRecord(job);
        if (timer != null && !schedules.containsKey(queueName)) {
            schedule(job);
        }
    }

    /** Starts the job's ScheduledJob: it hands the queue's entries to the job's pool. */
    private void schedule(Job job) {
        // First run is immediate, then each next run starts PUMP_DELAY ms after the previous one
        // ends; the future is kept for removeSchedule.
        schedules.put(job.getQueueName(), timer.scheduleWithFixedDelay(new ScheduledJob(job, this), 0L, PUMP_DELAY,
                TimeUnit.MILLISECONDS));
    }

    @Override
    public synchronized void removeSchedule(String queueName) {
        // Keeps the schedule while entries remain, so pending entries never lose their pump;
        // cancel(false) lets a run in progress finish.
        if (defaultQueue.size(queueName) > 0) {
            return;
        }
        ScheduledFuture<?> schedule = schedules.remove(queueName);
        if (schedule != null) {
            schedule.cancel(false);
        }
    }

    @Override
    public long getMinInterval() {
        return minInterval;
    }

    public void setMinInterval(long minInterval) {
        this.minInterval = minInterval;
    }

    /**
     * Returns early while a timer exists. Only persistent jobs and queues holding entries are
     * scheduled now; others wait for their next submit.
     */
    @Override
    public synchronized void start() {
        if (timer != null) {
            return;
        }
        timer = Executors.newSingleThreadScheduledExecutor();
        for (Job job : queueInfos.values()) {
            if (job.isPersistent() || defaultQueue.size(job.getQueueName()) > 0) {
                schedule(job);
            }
        }
    }

    /**
     * shutdownNow interrupts a running ScheduledJob and drops pending runs. Pools and JobRegistry
     * records of all registered jobs are removed, but queueInfos keeps its jobs, so a later start
     * reschedules those that are persistent or non-empty.
     */
    @Override
    public synchronized void stop() {
        if (timer != null) {
            timer.shutdownNow();
            timer = null;
        }
        schedules.clear();
        for (Job job : JobRegistry.getInstance().getJobRecords()) {
            ThreadPoolRegistry.getInstance().shutdownPool(job.getQueueName());
            JobRegistry.getInstance().removeJobRecord(job.getQueueName());
        }
    }
}
