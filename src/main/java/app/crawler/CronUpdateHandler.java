/*
 * Handles a crawl task by loading the site named by its siteId parameter and disabling it, after
 * logging a message, if that site does not repeat.
 */
package app.crawler;

public final class CronUpdateHandler extends AbstractTaskHandler {

	private AppContext context;

	public CronUpdateHandler(AppContext context) {
		super(context);
		this.context = context;
	}

	@Override
	public void execute(CrawlTask task) {

		// The cast throws ClassCastException if the siteId parameter holds anything other than a
		// Long.
		Long siteId = (Long) task.getParam("siteId");
		if (!context.getSiteRepository().findById(siteId).isRepeat()){
			AppLogger.info(MessageBundle.getMessage("cron.update.url",siteId));
			context.getSiteRepository().disableById(siteId);
		}
	}

}
