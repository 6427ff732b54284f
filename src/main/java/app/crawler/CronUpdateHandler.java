package app.crawler;

public final class CronUpdateHandler extends AbstractTaskHandler {

	private AppContext context;

	public CronUpdateHandler(AppContext context) {
		super(context);
		this.context = context;
	}

	@Override
	public void runJob(CrawlTask task) {

		Long siteId = (Long) task.getParam("siteId");
		if (!context.getSiteService().getSite(siteId).isRepeat()){
			AppLogger.info(MessageBundle.getMessage("cron.update.url",siteId));
			context.getDaoServices().getSiteDao().updateStatus(siteId, 0);
		}
	}

}
