package app.crawler;

/**
 * Holds the AppContext of the running program.
 */
public class ServiceLocator2 {
	private static final ServiceLocator2 INSTANCE = new ServiceLocator2();

	private volatile AppContext appContext;

	public static ServiceLocator2 getInstance() {
		return INSTANCE;
	}

	public AppContext getAppContext() {
		return appContext;
	}

	public void setAppContext(AppContext appContext) {
		this.appContext = appContext;
	}
}
