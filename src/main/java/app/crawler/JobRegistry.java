package app.crawler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The jobs at work: those whose queue had entries since their pool was last
 * shut down, by queue name.
 */
public class JobRegistry {
	private static final JobRegistry INSTANCE = new JobRegistry();

	private final Map<String, Job> records = new ConcurrentHashMap<String, Job>();

	public static JobRegistry getInstance() {
		return INSTANCE;
	}

	public void addJobRecord(Job job) {
		records.put(job.getQueueName(), job);
	}

	public void removeJobRecord(String queueName) {
		records.remove(queueName);
	}

	public List<Job> getJobRecords() {
		return new ArrayList<Job>(records.values());
	}
}
