package app.crawler;

import java.util.Map;

/**
 * REMOVE_DATA: runs the rule a TaskConfig carries, in batches of BATCH_SIZE
 * rows while it removes some, then its onFinish. The task of the REMOVE_DATA
 * system schedule has the same name: it goes to RemoveDataHandler, which
 * sends such a job.
 */
public final class DataRemovalHandler extends AbstractCrawlHandler {
	/** The rows a rule removes at a time. */
	static final int BATCH_SIZE = 100;

	private final AppContext context;
	private final RemoveDataHandler scheduleHandler;

	public DataRemovalHandler(AppContext context) {
		this.context = context;
		this.scheduleHandler = new RemoveDataHandler(context);
	}

	@Override
	public void handle(BotInfo message) {
		if (!(message instanceof TaskConfig)) {
			scheduleHandler.handle(message);
			return;
		}
		CrawlDataRemover rule = ((TaskConfig) message).getRule();
		Map<String, String> params = ((TaskConfig) message).getParams();
		RequestContext scope = RequestContext.current();
		scope.bind(context);
		try {
			while (rule.removeData(BATCH_SIZE, params)) {
				// the next batch
			}
			rule.onFinish(params);
		} finally {
			scope.unbind();
		}
	}

	@Override
	protected MessageQueue getMessageQueue() {
		return context.getMessageQueue();
	}
}
