package app.crawler;

/**
 * Base of the handlers of scheduled tasks: the message is the task (a
 * CrawlTask), run in the scope of the program.
 */
public abstract class AbstractTaskHandler implements TaskHandler {
	private final AppContext context;

	protected AbstractTaskHandler(AppContext context) {
		this.context = context;
	}

	@Override
	public void handle(BotInfo message) {
		RequestContext scope = RequestContext.current();
		scope.bind(context);
		try {
			execute((CrawlTask) message);
		} finally {
			scope.unbind();
		}
	}

	public abstract void execute(CrawlTask task);
}
