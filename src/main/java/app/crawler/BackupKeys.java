package app.crawler;

/**
 * Where backups are kept in the file store.
 */
public class BackupKeys {
	public static String namespace() {
		return "backup";
	}
}
