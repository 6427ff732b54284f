package app.crawler;

/**
 * Runs the job messages of the job types it is registered for.
 */
public interface TaskHandler {
	/**
	 * Gets the message of a job type it is registered for; its parameters come as strings from
	 * getParams.
	 */
	void handle(BotInfo message);
}
