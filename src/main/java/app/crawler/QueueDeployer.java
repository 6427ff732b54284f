package app.crawler;

import java.util.List;

/**
 * The queues deploy rules of type "4" put values on: each a list in the
 * program's in-memory store, oldest first.
 */
public class QueueDeployer {
	private final AppContext context;

	public QueueDeployer(AppContext context) {
		this.context = context;
	}

	/** Puts the value at the end of the queue. */
	public synchronized void deployToQueue(Long queueId, String data) {
		// A null id is refused before a key such as "DEPLOY_QUEUE_null" is made.
		if (queueId == null) {
			throw new IllegalArgumentException("No queue.");
		}
		// Synchronized, so appends from several threads go one at a time.
		context.getMemoryCache().appendObjects(key(queueId), data);
	}

	/** The values on the queue, oldest first; null when it has none. */
	public List<Object> getQueue(Long queueId) {
		return context.getMemoryCache().getObjectList(key(queueId));
	}

	private static String key(Long queueId) {
		// Queue 7 uses the key DEPLOY_QUEUE_7.
		return "DEPLOY_QUEUE_" + queueId;
	}
}
