package app.crawler;

import java.util.Map;

/**
 * The task manager: its queues (jobs), the worker threads that run their
 * entries, and the message queue (taskQueueRef) job messages are sent to.
 */
public interface CrawlTaskManager {
	MessageQueue getTaskQueueRef();

	void setTaskQueueRef(MessageQueue taskQueueRef);

	void addTask(TaskRequest request);

	void addTaskWithPayload(TaskRequest request, byte[] payload);

	void addTaskWithOptions(TaskRequest request, byte[] payload, String contentType);

	void purgeQueue(TaskRequest request);

	/** The jobs, by queue name. */
	Map<String, Job> getQueueInfos();

	void flush();

	void configureQueue(String queueName, String rate, Integer bucketSize, Integer maxConcurrentRequests,
			Integer iterations, Integer minBackoff, Integer maxBackoff);

	int getQueueInfoCount(Job job);

	QueueHandle getQueueByName(String name);

	QueueHandle getDefaultQueue();

	QueueHandle getSecondaryQueue();

	Integer getMaxTasks();

	void setMaxTasks(Integer maxTasks);

	boolean isQueueReady(String queueName, Long objId);

	boolean isQueuePaused(String queueName, Long objId);

	int getTaskCount(String queueName, Long objId);

	void clearTasks(Long taskId);

	int getRetryLimit();

	void setRetryLimit(int retryLimit);

	boolean isQueueHealthy(String queueName, Long taskId);

	/** Queues the entry on the job of the queue name; the workers run it. */
	void submit(String queueName, DataRecord entry);

	/** How long (ms) a job's queue stays empty before its pool is shut down. */
	long getMinInterval();

	/** Stops taking entries for the job of the queue name, unless new ones came in. */
	void removeSchedule(String queueName);

	/** Starts the worker threads. */
	void start();

	/** Stops the worker threads. */
	void stop();
}
