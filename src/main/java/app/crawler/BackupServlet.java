package app.crawler;

/**
 * Takes a backup or restore message (a serialized BackupTask, job BACKUP or
 * RESTORE) and sends it to the program's job queue.
 */
public class BackupServlet extends AbstractBackupServlet {
	private static final long serialVersionUID = 1L;

	@Override
	public MessageQueue getMessageQueue() {
		// Looked up on each call rather than held by the servlet instance.
		return ServiceLocator.getInstance().getAppContext().getMessageQueue();
	}
}
