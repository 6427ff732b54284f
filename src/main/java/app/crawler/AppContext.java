package app.crawler;

import javax.jdo.PersistenceManagerFactory;

/**
 * The program's services, each created once.
 */
public class AppContext {
	/** The project whose settings this program reads. */
	public static final String PROJECT = "crawler";

	private final DataStore dataStore;
	private final PropertyStore propertyStore;
	private final FilterService filterService;
	private final AccessControl accessControl;
	private final CacheManager cacheManager;
	private final DataRulesVerDao dataRulesVerDao;
	private final RequestTableService requestTableService;

	public AppContext(PersistenceManagerFactory persistenceManagerFactory) {
		JdoDataStore store = new JdoDataStore();
		store.setPersistenceManagerFactory(persistenceManagerFactory);
		this.dataStore = store;
		this.propertyStore = new SystemConfigStore(this, PROJECT);
		this.filterService = new FilterService(propertyStore);
		this.accessControl = new AccessControl(filterService);
		this.cacheManager = new CacheManager();
		this.dataRulesVerDao = new DataRulesVerDao2(this);
		this.requestTableService = new RequestTableServiceImpl(this);
	}

	/** The objects the JSON-RPC API serves. */
	public Object[] getApiObjects() {
		return new Object[] { propertyStore, dataRulesVerDao, requestTableService };
	}

	public DataStore getDataStore() {
		return dataStore;
	}

	public PropertyStore getPropertyStore() {
		return propertyStore;
	}

	public FilterService getFilterService() {
		return filterService;
	}

	public AccessControl getAccessControl() {
		return accessControl;
	}

	public CacheManager getCacheManager() {
		return cacheManager;
	}

	public DataRulesVerDao getDataRulesVerDao() {
		return dataRulesVerDao;
	}

	public RequestTableService getRequestTableService() {
		return requestTableService;
	}
}
