package app.crawler;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

/**
 * Restores a backup ZIP of the file store (job RESTORE): each entry through
 * the table handler of BackupArchive, with the ids mapped to the new rows.
 * A restore stopped at a check is queued again and goes on at the next entry.
 */
public final class BackupImportHandler extends AbstractCrawlHandler {
	private final AppContext services;

	public BackupImportHandler(AppContext context) {
		this.services = context;
	}

	@Override
	public void handle(BotInfo bot) {
		BackupTask task = (BackupTask) bot;
		try {
			File file = services.getFileStore().getFile(task.getBackupPath());
			InputStream in = new FileInputStream(file);
			try {
				new BackupArchive().importArchive(new ZipInputStream(in), task);
			} finally {
				in.close();
			}
			services.getRecordDao().updateStatus(task.getLogId(), task.getSiteIds(), task.getBackupPath(), "1", null);
			AppLogger.info("Restore finished: " + task.getBackupPath());
		} catch (InvalidStateException ise) {
			ErrorLogger.logException(ise);
			getMessageQueue().send(task);
		} catch (Exception e) {
			ErrorLogger.logException(e);
			services.getRecordDao().updateStatus(task.getLogId(), task.getSiteIds(), task.getBackupPath(), "2",
					e.getMessage());
		}
	}

	@Override
	protected MessageQueue getMessageQueue() {
		return services.getRedisClient().getQueue();
	}
}
