package app.crawler;

import java.util.List;

/**
 * A store that can keep the entries of the task queues.
 */
public interface TaskQueueStore {
	void saveAll(String resumeCursor, String className, List<DataRecord> records);

	void save(String resumeCursor, String key, DataRecord record);

	List<DataRecord> load(String key, String className, int limit, long offset);

	boolean exists(String key);

	/**
	 * isSupported tells whether the store can hold queue entries at all; isEnabled whether it is
	 * used now.
	 */
	boolean isSupported();

	boolean isEnabled();

	void setEnabled(boolean enabled);
}
