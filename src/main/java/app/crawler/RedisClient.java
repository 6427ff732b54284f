package app.crawler;

/**
 * The program's message client: it hands messages on to the program's own
 * message queue, in this process (there is no Redis server).
 */
public class RedisClient {
	private final AppContext context;

	public RedisClient(AppContext context) {
		this.context = context;
	}

	public MessageQueue getQueue() {
		return context.getMessageQueue();
	}
}
