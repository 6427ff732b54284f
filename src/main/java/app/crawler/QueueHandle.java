package app.crawler;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * The entries waiting in the task manager's queues, by queue name, kept in
 * memory; the store behind also keeps them while it is enabled.
 */
public class QueueHandle {
	private final TaskQueueStore store;
	/**
	 * One FIFO list per queue name, made on the first offer to that queue.
	 */
	private final Map<String, LinkedList<DataRecord>> entries = new HashMap<String, LinkedList<DataRecord>>();

	public QueueHandle(CrawlTaskManager manager, TaskQueueStore store) {
		this.store = store;
	}

	public synchronized void offer(Job job, DataRecord entry) {
		LinkedList<DataRecord> queue = entries.get(job.getQueueName());
		if (queue == null) {
			queue = new LinkedList<DataRecord>();
			entries.put(job.getQueueName(), queue);
		}
		queue.add(entry);
		// Memory first, then the store only while it is enabled; entries offered while it is
		// disabled live in memory only.
		if (store.isEnabled()) {
			store.save(null, job.getQueueName(), entry);
		}
	}

	/** The next entry of the job's queue; null when there is none. */
	public synchronized DataRecord poll(Job job) {
		LinkedList<DataRecord> queue = entries.get(job.getQueueName());
		// poll takes from memory only; the store is not told.
		return queue == null ? null : queue.poll();
	}

	public synchronized int size(String queueName) {
		LinkedList<DataRecord> queue = entries.get(queueName);
		return queue == null ? 0 : queue.size();
	}
}
