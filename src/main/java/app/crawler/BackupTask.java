package app.crawler;

import java.util.HashMap;
import java.util.Map;

/**
 * The message of a backup (job BACKUP) or a restore (job RESTORE), the one
 * the backup servlet takes.
 * <ul>
 * <li>backupPath: the ZIP in the file store.</li>
 * <li>logId: the backup record (Crawler_BackupTable) whose status the job sets.</li>
 * <li>siteIds: the sites backed up; on restore, the first is the site
 * restored over (none: each site of the ZIP over the site of its name, else
 * a new one).</li>
 * <li>backupType: the global tables chosen ("1" spiders, "2" system
 * settings, "4" HTTP request definitions, "5" HTTP interfaces, "6"
 * plugins).</li>
 * <li>backupName: "true" writes the global tables whole (spiders, settings,
 * queues, the URLs of HTTP interfaces).</li>
 * <li>params: the offset reached in each table still to write.</li>
 * </ul>
 */
public class BackupTask extends BaseSiteConfig implements ImportJob {
	private static final long serialVersionUID = 1L;

	private String backupPath;
	private Long[] siteIds;
	private String[] backupType;
	private String backupName;
	/**
	 * Starts empty; getIdMappings hands out this map itself, not a copy.
	 */
	private Map<String, Map<Long, Long>> idMappings = new HashMap<String, Map<Long, Long>>();
	private Long processedCount = 0L;

	public String getBackupPath() {
		return backupPath;
	}

	public Long[] getSiteIds() {
		return siteIds;
	}

	public String[] getBackupType() {
		return backupType;
	}

	public String getBackupName() {
		return backupName;
	}

	public Long getLogId() {
		// The backup record's id is the task's own id, set by Builder.logId.
		return getId();
	}

	/** The backup record's id, as the writer of the ZIP names its task. */
	public int getTaskId() {
		// A task without an id gives 0; otherwise the id narrowed to int.
		return getId() == null ? 0 : getId().intValue();
	}

	@Override
	public Object getPayload() {
		// The payload is the params map: each table's offset still to write.
		return getParams();
	}

	@Override
	public Long getParentId() {
		// The first site id, or null when siteIds is null or empty.
		return siteIds == null || siteIds.length == 0 ? null : siteIds[0];
	}

	@Override
	public Map<String, Map<Long, Long>> getIdMappings() {
		return idMappings;
	}

	@Override
	public Long getProcessedCount() {
		return processedCount;
	}

	@Override
	public void setProcessedCount(Long processedCount) {
		this.processedCount = processedCount;
	}

	public static class Builder {
		/**
		 * build returns this same object, so a builder yields one task and later calls change it.
		 */
		private final BackupTask task = new BackupTask();
		private Map<String, Integer> params;

		public Builder backupPath(String backupPath) {
			task.backupPath = backupPath;
			return this;
		}

		public Builder logId(Long logId) {
			task.setId(logId);
			return this;
		}

		public Builder siteIds(Long[] siteIds) {
			task.siteIds = siteIds;
			return this;
		}

		public Builder backupType(String[] backupType) {
			task.backupType = backupType;
			return this;
		}

		public Builder backupName(String backupName) {
			task.backupName = backupName;
			return this;
		}

		/** The job: JobType.BACKUP or RESTORE, by name. */
		public Builder type(String type) {
			task.setName(type);
			return this;
		}

		@SuppressWarnings({ "rawtypes", "unchecked" })
		public Builder params(Map params) {
			this.params = params;
			return this;
		}

		/** Without params, a backup starts each chosen table at offset 0. */
		@SuppressWarnings({ "rawtypes", "unchecked" })
		public BackupTask build() {
			if (params == null) {
				// The starting offsets are derived from siteIds and backupType, so set those
				// before build.
				params = new BackupArchive(task.siteIds, task.backupType).newEntryCounts();
			}
			task.setParams((Map) params);
			return task;
		}
	}
}
