package app.crawler;

import java.util.Map;

/**
 * The state of a restore: the site restored over, the ids mapped so far and
 * how many ZIP entries were read, so that a stopped restore goes on.
 */
public interface ImportJob {
	Long getParentId();

	Map<String, Map<Long, Long>> getIdMappings();

	Long getProcessedCount();

	void setProcessedCount(Long processedCount);
}
