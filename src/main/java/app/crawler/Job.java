package app.crawler;

/**
 * A queue of the task manager: its entries run on a thread pool of its own
 * (keyed by the queue name), taken batchSize at a time. A persistent job
 * (defined in queue.xml) stays when its queue is idle; one made for a queue
 * on its first entry goes.
 */
public class Job {
	/** Threads of a job's pool, unless queue.xml says otherwise. */
	public static final int POOL_SIZE = 2;
	/** Entries taken from the queue at a time, unless queue.xml says otherwise. */
	public static final int BATCH_SIZE = 10;
	/** Entries a pool may hold waiting before no more are taken. */
	public static final int MAX_RUNS = 100;

	private final String queueName;
	private final int poolSize;
	private final int batchSize;
	private final boolean persistent;
	/** The rate queue.xml gives the queue (e.g. 5/s), if any. */
	private String rate;

	public Job(String queueName, int poolSize, int batchSize, boolean persistent) {
		this.queueName = queueName;
		this.poolSize = poolSize;
		this.batchSize = batchSize;
		this.persistent = persistent;
	}

	public String getQueueName() {
		return queueName;
	}

	public int getPoolSize() {
		return poolSize;
	}

	public int getBatchSize() {
		return batchSize;
	}

	public int getMaxRuns() {
		return MAX_RUNS;
	}

	public boolean isPersistent() {
		return persistent;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}
}
