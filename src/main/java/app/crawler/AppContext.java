package app.crawler;

import javax.jdo.PersistenceManagerFactory;

/**
 * The program's services, each created once.
 */
public class AppContext {
	private final DataStore dataStore;

	public AppContext(PersistenceManagerFactory persistenceManagerFactory) {
		JdoDataStore store = new JdoDataStore();
		store.setPersistenceManagerFactory(persistenceManagerFactory);
		this.dataStore = store;
	}

	public DataStore getDataStore() {
		return dataStore;
	}
}
