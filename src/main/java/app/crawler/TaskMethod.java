package app.crawler;

/** How a queued task reaches its path. */
public enum TaskMethod {
	GET, POST, PULL
}
