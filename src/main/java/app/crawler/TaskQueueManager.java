package app.crawler;

import com.google.appengine.api.taskqueue.Queue;
import com.google.appengine.api.taskqueue.QueueFactory;
import com.google.appengine.api.taskqueue.TaskOptions;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class TaskQueueManager extends BaseQueueManager implements CrawlTaskManager {
    private static Map<String, Job> queueInfos;
    private QueueHandle defaultQueue;
    private QueueHandle secondaryQueue;
    private DataStore3 currentQueue;
    private DataStore3 backupQueue;
    private MessageQueue taskQueueRef;
    private Integer    maxTasks = 100;
    private int retryLimit = 15;

    public TaskQueueManager(AppContext context, InputStream queueXmlInputStream) {
        if (queueInfos == null) {
            if (queueXmlInputStream != null) {
                queueInfos = parseQueueInfos(queueXmlInputStream);
            } else {
                queueInfos = new HashMap<String, Job>();
            }

        }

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

    @Override
    public void addTaskWithOptions(TaskRequest request, byte[] payload, String contentType) {
        Queue queue = QueueFactory.getQueue(request.getQueueName());
        TaskOptions options = TaskOptions.Builder.withUrl(request.getUrl()).method(toTaskMethod(request.getMethod()));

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


    public DataStore3 getCurrentQueueRef() {
        return currentQueue;
    }

    public void setCurrentQueueRef(DataStore3 datastore) {
        this.currentQueue = datastore;
    }

    public DataStore3 getBackupQueueRef() {
        return backupQueue;
    }

    public void setBackupQueueRef(DataStore3 backupQueue) {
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
}
