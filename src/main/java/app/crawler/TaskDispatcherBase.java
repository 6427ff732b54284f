package app.crawler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The message queue of the task manager: a message is queued on the job of
 * its name and, when the job's worker threads take it, dispatched to the
 * handlers registered under that name. A message no handler is registered
 * for is dropped.
 */
public abstract class TaskDispatcherBase implements MessageQueue {
	/** The handlers of each job type, by its name. */
	protected final Map<String, List<TaskHandler>> handlers = new HashMap<String, List<TaskHandler>>();

	protected void registerHandler(Enum<?> type, TaskHandler handler) {
		List<TaskHandler> list = handlers.get(type.name());
		if (list == null) {
			list = new ArrayList<TaskHandler>();
			handlers.put(type.name(), list);
		}
		list.add(handler);
	}

	@Override
	public void send(BotInfo message) {
		String name = message == null ? null : message.getName();
		if (name == null || !handlers.containsKey(name)) {
			AppLogger.warn("No handler for the job " + name + ": message dropped.");
			return;
		}
		getCrawlTaskManager().submit(name, new MessageRecord(this, message));
	}

	/** Runs the message through the handlers of its job type. */
	public abstract void dispatch(BotInfo bot);

	protected abstract CrawlTaskManager getCrawlTaskManager();

	/** A message waiting in its job's queue: running it dispatches the message. */
	static final class MessageRecord extends DataRecord {
		private static final long serialVersionUID = 1L;

		private final transient TaskDispatcherBase dispatcher;
		private final transient BotInfo message;

		MessageRecord(TaskDispatcherBase dispatcher, BotInfo message) {
			super("", new TaskRequest(message.getName(), "/" + message.getName()));
			this.dispatcher = dispatcher;
			this.message = message;
		}

		@Override
		protected void sendPing(String taskUrl, Map<String, String> headers, byte[] payload, String encoding) {
			dispatcher.dispatch(message);
		}
	}
}
