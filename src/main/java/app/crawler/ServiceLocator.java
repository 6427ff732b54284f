/*
 * Holds one shared AppContext for the process; volatile makes a set visible to all threads, and
 * get returns null until set.
 */
package app.crawler;

/**
 * Holds the AppContext of the running program.
 */
public class ServiceLocator {
	private static final ServiceLocator INSTANCE = new ServiceLocator();

	private volatile AppContext appContext;

	public static ServiceLocator getInstance() {
		return INSTANCE;
	}

	public AppContext getAppContext() {
		return appContext;
	}

	public void setAppContext(AppContext appContext) {
		this.appContext = appContext;
	}
}
