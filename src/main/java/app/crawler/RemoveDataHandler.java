/*
 * Handles a task by sending the message queue a new configuration whose rule is a
 * DefaultCrawlDataRemover.
 */
package app.crawler;

/**
 * Queues a data removal task for invalid tasks.
 * */
public final class RemoveDataHandler extends AbstractTaskHandler {

	private AppContext context;

	/**
	 * The context goes to the superclass and is also kept here for the queue lookup in execute.
	 */
	public RemoveDataHandler(AppContext context) {
		super(context);
		this.context = context;
	}

	@Override
	public void execute(CrawlTask task) {
		AppLogger.info("Invalid data remove.");
		TaskConfig cfg = new TaskConfig();
		cfg.setRule(new DefaultCrawlDataRemover());
		MessageQueue queue = this.context.getMessageQueue();
		queue.send(cfg);
	}
}
