/*
 * Routes each incoming bot to the task handlers registered for it: the constructor stores the
 * shared application context, then registers handlers taken from that context's scheduler for each
 * job type and system schedule type. `dispatch` looks up the handlers kept under the bot's name
 * and calls each with the bot. The context also supplies the crawl task manager to the base class.
 */
package app.crawler;

/**
 * 爬取任务分发器
 */
public final class CrawlTaskDispatcher extends TaskDispatcherBase 
{
	protected AppContext appContext;
	
	public CrawlTaskDispatcher(AppContext appContext)
	{
		// Must be assigned before registration, because every registration reads the scheduler
		// from this context.
		this.appContext = appContext;
		this.registerTaskHandlers();
	}
	
	protected void registerTaskHandlers() 
	{
		// Each registration pairs a type with the scheduler's handler for it; the type must
		// correspond to the bot names that `dispatch` looks up.
		this.registerHandler(JobType.CRAWL_URL, appContext.getScheduler().getCrawlUrlHandler());//爬取链接
		this.registerHandler(JobType.CRAWL_DATA, appContext.getScheduler().getCrawlDataHandler());//爬取数据
		this.registerHandler(JobType.REMOVE_DATA, appContext.getScheduler().getRemoveDataHandler());//移除数据
		this.registerHandler(JobType.BACKUP, appContext.getScheduler().getBackupHandler());//备份
		this.registerHandler(JobType.RESTORE, appContext.getScheduler().getRestoreHandler());//还原
		this.registerHandler(JobType.DEPOLY, appContext.getScheduler().getDeployHandler());//部署
		// TEST has no handler in this program: its messages are dropped
		//this.registerHandler(JobType.TEST, appContext.getScheduler().getTestHandler());//测试
		this.registerHandler(JobType.UPDATE_URL, appContext.getScheduler().getUpdateUrlHandler());//更新URL
		this.registerHandler(JobType.STATISTIC, appContext.getScheduler().getStatisticHandler());//统计
		this.registerHandler(JobType.STATISTIC_RESET, appContext.getScheduler().getStatisticResetHandler());//统计重置
		this.registerHandler(JobType.DEPOLY_SCHEDULE, appContext.getScheduler().getDeployScheduleHandler());//部署定时任务
		this.registerHandler(JobType.FILE_SAVE_RETRY, appContext.getScheduler().getFileSaveRetryHandler());//文件保存重试
		this.registerHandler(JobType.SPIDER_CRAWL_DATA_RETURN, appContext.getScheduler().getSpiderCrawlDataReturnHandler());//蜘蛛爬取数据回传
		this.registerHandler(JobType.WEBHOOKS, appContext.getScheduler().getWebhooksHandler());//Webhooks处理
		// Schedule types go through the same `registerHandler` as job types.
		this.registerHandler(ScheduleType.SPIDER_CHECK_FREE, appContext.getScheduler().getSpiderCheckFreeHandler());// system schedule: refresh the spiders' tasks
		this.registerHandler(ScheduleType.RETRY_DEPOLY, appContext.getScheduler().getRetryDeployHandler());// system schedule: retry the failed deploys
		this.registerHandler(ScheduleType.PERSISTENT_CACHE, appContext.getScheduler().getPluginFlushHandler());// system schedule: flush the plugin manager
	}

	@Override
	public void dispatch(BotInfo bot)
	{
		// A bot whose name has no entry is silently ignored.
		if(handlers.containsKey(bot.getName()))
		{
			//遍历调用注册的任务处理器处理器
			for(TaskHandler handler : handlers.get(bot.getName()))
			{
				// Handlers run one after another on the calling thread, so an exception stops the
				// remaining handlers for this bot.
				handler.handle(bot);
			}
		}
	}
	
	@Override
	protected CrawlTaskManager getCrawlTaskManager() 
	{
		// Gives the base class the task manager held by the shared context.
		return appContext.getCrawlTaskManager();
	}
}
