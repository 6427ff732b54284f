package app.crawler;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import javax.jdo.JDOHelper;
import javax.jdo.PersistenceManager;
import javax.jdo.PersistenceManagerFactory;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.datanucleus.util.JavaUtils;
import org.jabsorb.JSONRPCBridge;

/**
 * Starts the program: opens the store from the settings, builds the
 * AppContext, starts the queue workers and the schedules, and stops them and
 * closes the store on shutdown.
 */
public class CrawlerContextListener implements ServletContextListener {

	@Override
	public void contextInitialized(ServletContextEvent event) {
		Properties config = AppConfig.getInstance().getProperties();
		try {
			Map<Object, Object> props = DatabaseHelper.buildConfig(
					config.getProperty("crawler.db.type"),
					config.getProperty("crawler.db.file"),
					config.getProperty("crawler.db.host"),
					config.getProperty("crawler.db.port"),
					config.getProperty("crawler.db.name"),
					config.getProperty("crawler.db.user"),
					config.getProperty("crawler.db.password"));
			PersistenceManagerFactory pmf = openStore(props);
			// The tables are created on the new factory before AppContext, the API and the workers
			// use it.
			createTables(pmf, (String) props.get("datanucleus.autoStartClassNames"));
			AppContext appContext = new AppContext(pmf);
			// contextDestroyed finds the context here, and a null there means nothing is left to
			// stop.
			ServiceLocator.getInstance().setAppContext(appContext);
			registerApi(appContext);
			appContext.getCrawlTaskManager().start();
			ScheduleManager.getInstance(appContext).start(appContext);
			AppLogger.info("Store opened: " + props.get("javax.jdo.option.ConnectionURL"));
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read the store settings", e);
		}
	}

	@Override
	public void contextDestroyed(ServletContextEvent event) {
		AppContext appContext = ServiceLocator.getInstance().getAppContext();
		if (appContext != null) {
			// The store closes last, after the schedules, the workers and the API that use it have
			// stopped.
			ScheduleManager.getInstance(appContext).stop();
			// A later start then builds a new ScheduleManager instead of reusing the stopped one.
			ScheduleManager.clearInstance();
			appContext.getCrawlTaskManager().stop();
			for (Object api : appContext.getApiObjects()) {
				JSONRPCBridge.getGlobalBridge().unregisterObject(apiName(api));
			}
			appContext.getDataStore().getPersistenceManagerFactory().close();
			ServiceLocator.getInstance().setAppContext(null);
			AppLogger.info("Store closed");
		}
	}

	/** Registers each API object in the JSON-RPC bridge under its name. */
	private static void registerApi(AppContext appContext) {
		for (Object api : appContext.getApiObjects()) {
			JSONRPCBridge.getGlobalBridge().registerObject(apiName(api), api);
		}
	}

	/**
	 * The name of an API object: its interface of this program, else its
	 * class, in lowerCamel (RequestTableServiceImpl: requestTableService).
	 */
	static String apiName(Object api) {
		Class<?> type = api.getClass();
		// Only an interface in the class's own package names it, and the first such interface
		// wins. Package objects are compared by identity.
		for (Class<?> i : type.getInterfaces()) {
			if (i.getPackage() == type.getPackage()) {
				type = i;
				break;
			}
		}
		String name = type.getSimpleName();
		// An anonymous class has an empty simple name, so charAt(0) throws for it.
		return Character.toLowerCase(name.charAt(0)) + name.substring(1);
	}

	/** Creates the table of each entity the store starts with. */
	private static void createTables(PersistenceManagerFactory pmf, String classNames) {
		PersistenceManager pm = pmf.getPersistenceManager();
		try {
			// Names are comma-separated and trimmed. One unknown class stops startup with
			// IllegalStateException.
			for (String name : classNames.split(",")) {
				// getExtent makes the store set up the class's table.
				pm.getExtent(Class.forName(name.trim()));
			}
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("No entity " + e.getMessage(), e);
		} finally {
			pm.close();
		}
	}

	/**
	 * DataNucleus 3.2 cannot read JDK 17's java.version and then maps no
	 * column types: let it cache a version it reads, then put back the real one.
	 */
	static synchronized PersistenceManagerFactory openStore(Map<Object, Object> props) {
		String version = System.getProperty("java.version");
		System.setProperty("java.version", "1.8.0");
		try {
			JavaUtils.getJREMajorVersion();
		} finally {
			// The real version is put back even when the probe throws.
			System.setProperty("java.version", version);
		}
		return JDOHelper.getPersistenceManagerFactory(props);
	}
}
