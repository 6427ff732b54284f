package app.crawler;

import com.evsaro.crawler.model.Crawler_BackupTable;

import java.util.Date;

/**
 * The records the background jobs keep of their runs.
 */
public class RecordDao {
	private final AppContext context;

	public RecordDao(AppContext context) {
		this.context = context;
	}

	/**
	 * Sets the status of the backup record logId ("1" done, "2" failed, with
	 * the message) with its sites and ZIP; a new record where there is none.
	 */
	public void updateStatus(Long logId, Long[] siteIds, String backupPath, String status, String message) {
		Crawler_BackupTable record = logId == null ? null
				: (Crawler_BackupTable) context.getDataStore().getById(Crawler_BackupTable.class, logId);
		boolean found = record != null;
		if (!found) {
			record = new Crawler_BackupTable();
			record.setCreateDate(new Date());
		}
		StringBuilder ids = new StringBuilder();
		if (siteIds != null) {
			for (Long siteId : siteIds) {
				ids.append(ids.length() == 0 ? "" : ",").append(siteId);
			}
		}
		record.setSiteIds(ids.toString());
		record.setBackupPath(backupPath);
		record.setStatus(status);
		record.setMessage(message);
		record.setUpdateDate(new Date());
		if (found) {
			context.getDataStore().update(record);
		} else {
			context.getDataStore().save(record);
		}
	}
}
