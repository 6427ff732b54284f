package app.crawler;

/**
 * Where job messages are sent: each is handed to the handlers registered for
 * its job type (its name) and run on the worker threads.
 */
public interface MessageQueue {
	void send(BotInfo message);
}
