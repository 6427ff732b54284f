package app.crawler;

/**
 * Queues a data removal task for invalid tasks.
 * */
public final class RemoveDataHandler extends AbstractTaskHandler {

	private AppContext context;

	public RemoveDataHandler(AppContext context) {
		super(context);
		this.context = context;
	}

	@Override
	public void handleInvalid(CrawlTask task) {
		AppLogger.info("Invalid data remove.");
		TaskConfig cfg = new TaskConfig();
		cfg.setRule(new DefaultDataRemover());
		JobQueue queue = this.context.getQueueManager().getJobQueue();
		queue.enqueue(cfg);
	}
}
