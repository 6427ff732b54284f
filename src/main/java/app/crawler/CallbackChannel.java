package app.crawler;

/**
 * Where the progress lines of a spider's result return go: the log rows
 * (LogWriter) of the key, the crawl's log sequence, or DEFAULT_LOGS_SEQ
 * without one; the console logs show them.
 */
public class CallbackChannel {
	private final AppContext context;

	public CallbackChannel(AppContext context) {
		this.context = context;
	}

	public void send(String key, String message) {
		if (message == null) {
			return;
		}
		context.getLogService().putLog(key == null || key.isEmpty() ? LogWriter.DEFAULT_LOGS_SEQ : key, message);
	}
}
