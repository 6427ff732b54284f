package app.crawler;

import java.util.List;

/**
 * The site tasks the spiders hold (marked cached in the store).
 */
public class BotHostTasks {

	/**
	 * Refreshes the tasks of the spider: the tasks it holds are released, so
	 * that it loads them again as they are now.
	 */
	public static void refresh(AppContext context, Long hostId) {
		List<?> held = context.getDataStore().queryList(
				"select id from " + SiteTaskRecord.class.getName() + " where cached == :cached", Boolean.TRUE);
		if (held == null) {
			return;
		}
		for (Object id : held) {
			context.getSiteTaskDao().resetCache((Long) id);
		}
		AppLogger.info("Site tasks released for spider " + hostId + ": " + held.size());
	}
}
