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
	private final CacheManager cacheManager = new CacheManager();
	private final License license;
	private final Remote remote = new Remote();
	private final CaptchaService captchaService = new CaptchaService();
	private final LoginService loginService;
	private final AccountApi accountApi;
	private final RequestTableService requestTableService;
	private final DataRulesVerDao dataRulesVerDao;
	private final SiteRepository siteRepository;
	private final SiteCrawlService siteCrawlService;
	private final SiteTaskDao siteTaskDao;
	private final SiteTaskResource siteTaskResource;

	public AppContext(PersistenceManagerFactory persistenceManagerFactory) {
		JdoDataStore store = new JdoDataStore();
		store.setPersistenceManagerFactory(persistenceManagerFactory);
		this.dataStore = store;
		this.propertyStore = new SystemConfigStore(this, PROJECT);
		this.filterService = new FilterService(propertyStore);
		this.accessControl = new AccessControl(filterService);
		this.license = new License(propertyStore);
		this.loginService = new LoginService(this);
		this.accountApi = new AccountApi(this);
		this.requestTableService = new RequestTableServiceImpl(this);
		this.dataRulesVerDao = new DataRulesVerDao2(this);
		this.siteRepository = new SiteRepository(this);
		this.siteCrawlService = new SiteCrawlService(this);
		this.siteTaskDao = new SiteTaskDao(this);
		this.siteTaskResource = new SiteTaskResource(this);
	}

	/** The objects the JSON-RPC API serves. */
	public Object[] getApiObjects() {
		return new Object[] { propertyStore, loginService, accountApi, requestTableService, dataRulesVerDao,
				siteCrawlService, siteTaskResource };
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

	public AppConfig getConfig() {
		return AppConfig.getInstance();
	}

	public CacheManager getCacheManager() {
		return cacheManager;
	}

	public License getLicense() {
		return license;
	}

	public Remote getRemote() {
		return remote;
	}

	public CaptchaService getCaptchaService() {
		return captchaService;
	}

	public LoginService getLoginService() {
		return loginService;
	}

	public RequestTableService getRequestTableService() {
		return requestTableService;
	}

	public DataRulesVerDao getDataRulesVerDao() {
		return dataRulesVerDao;
	}

	public SiteRepository getSiteRepository() {
		return siteRepository;
	}

	public SiteTaskDao getSiteTaskDao() {
		return siteTaskDao;
	}
}
