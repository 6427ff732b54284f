package app.crawler;

import com.evsaro.plugin.UrlFetchPlugin;

import java.net.InetAddress;
import java.net.Proxy;
import java.net.UnknownHostException;

import javax.jdo.PersistenceManagerFactory;
import javax.servlet.http.HttpServletRequest;

/**
 * The program's services, each created once.
 */
public class AppContext implements TaskServices {
	/** The project whose settings this program reads. */
	public static final String PROJECT = "crawler";

	private final DataStore dataStore;
	private final PropertyStore propertyStore;
	private final FilterService filterService;
	private final AccessControl accessControl;
	private final CacheManager cacheManager;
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
	/**
	 * The same object getMemoryCache returns; CacheManager's caches keep their entries in it under
	 * their cache names.
	 */
	private final KeyValueCache taskQueue = MemoryCache.getInstance();
	private final CacheStore cacheStore = new CacheStore();
	private final FetchConfig fetchConfig;
	private final HttpClient httpClient = new HttpClient();
	private final HtmlCacheService htmlCacheService;
	private final PageFetcher pageFetcher;
	private final UrlCrawler crawlService;
	private final LogWriter logService;
	private final SessionStore sessionStore;
	private final UrlQueue urlQueue = new UrlQueue();
	private final RemoteSecurity remoteSecurity;
	private final RemoteRegistry remoteRegistry = new RemoteRegistry();
	private final SpiderDao spiderDao;
	private final SpiderRemoteService spiderRemoteService;
	private final SpiderRateService spiderRateService;
	private final CrawlUrlDao crawlUrlDao;
	private final UrlApi urlApi;
	private final CrawlUrlService crawlUrlService;
	private final CrawlUrlExceptionService crawlExceptionDao;
	private final CrawlExceptionApi crawlExceptionApi;
	private final UrlCheckDao urlCheckDao;
	private final UrlCheckApi urlCheckApi;
	private final CallbackChannel callbackChannel;
	private final LogCacheService fallbackLogStore;
	/**
	 * Volatile: setActiveLogStore may switch it while other threads write log lines, and they see
	 * the new store without locking.
	 */
	private volatile LogStore activeLogStore;
	private final LogService consoleLog;
	private final ConsoleLogService consoleLogService;
	private final StatisticsRecorder statisticsService;
	private final CrawlDataQuery crawlDataQuery;
	private final CrawlDataService crawlDataService;
	private final CrawlDataLogApi crawlDataLogService;
	private final UrlScheduleChecker urlScheduleChecker;
	private final CrawlLogApi crawlLogService;
	private final CallbackService callbackService;
	private final UrlRequestBuilder urlRequestBuilder = new UrlRequestBuilder();
	private final FileStore fileStore = new FileStore();
	private final PluginManager pluginManager = new PluginManager();
	private final PluginRepository pluginService;
	private final UrlFetchManager pluginFetcher;
	private final FileDownloadStatusDao fileDownloadStatusDao;
	private final ObjectPool statusSaverPool;
	private final PluginFileSaver pluginFileSaver;
	private final DataFilterExecutor dataFilterExecutor;
	private final FileChunkStore fileChunkStore;
	private final PluginInfoService pluginInfoService;
	/**
	 * Milliseconds since the epoch when this context was created; getStartTime returns it
	 * unchanged.
	 */
	private final long startTime = System.currentTimeMillis();
	/**
	 * Field initializers run before the constructor body, so when RedisClient and RecordDao are
	 * created every service set in the constructor is still null.
	 */
	private final RedisClient redisClient = new RedisClient(this);
	private final RecordDao recordDao = new RecordDao(this);
	private final CrawlScheduler crawlScheduler;
	private final ScheduleConfig scheduleConfig;
	private final ScheduleDao scheduleDao;
	private final Scheduler scheduler;
	private final CrawlTaskManager crawlTaskManager;
	private final DeployRuleDao deployRuleDao;
	private final CrawlDataDeployDao deployDao;
	private final PluginDeployer pluginDeployer;
	private final QueueDeployer queueDeployer;
	private final MailService mailService;
	private final DataPushPluginRunner pluginRunner = new DataPushPluginRunner();
	private final ValueTransformer valueTransformer = new ValueTransformer();
	private final WebhookDao webhookDao;

	public AppContext(PersistenceManagerFactory persistenceManagerFactory) {
		// The store is set first; getDataStore returns null before this, and the services below
		// are handed this context.
		JdoDataStore store = new JdoDataStore();
		store.setPersistenceManagerFactory(persistenceManagerFactory);
		this.dataStore = store;
		// CacheManager reads getMemoryCache in its constructor; taskQueue is a field initializer,
		// so it is already set here.
		this.cacheManager = new CacheManager(this);
		// Set before filterService, license, fetchConfig and remoteSecurity, which take it as an
		// argument and would otherwise get null.
		this.propertyStore = new SystemConfigStore(this, PROJECT);
		this.filterService = new FilterService(propertyStore);
		this.accessControl = new AccessControl(filterService);
		this.license = new License(propertyStore);
		this.loginService = new LoginService(this);
		this.accountApi = new AccountApi(this);
		this.requestTableService = new RequestTableServiceImpl(this);
		this.dataRulesVerDao = new DataRulesVerDaoImpl(this);
		this.siteRepository = new SiteRepository(this);
		this.siteCrawlService = new SiteCrawlService(this);
		this.siteTaskDao = new SiteTaskDao(this);
		this.siteTaskResource = new SiteTaskResource(this);
		this.fetchConfig = new FetchConfig(propertyStore);
		this.htmlCacheService = new HtmlCacheService(this);
		this.pageFetcher = new PageFetcher(this);
		this.crawlService = new UrlCrawler(this);
		this.logService = new LogWriter(this);
		// Log lines go to the log rows until setActiveLogStore switches to another store.
		this.activeLogStore = logService;
		this.sessionStore = new SessionStoreImpl(this);
		this.remoteSecurity = new RemoteSecurity(propertyStore);
		this.spiderDao = new SpiderDao(this);
		this.spiderRemoteService = new SpiderRemoteService(this);
		this.spiderRateService = new SpiderRateRecorder(this);
		// Remote services are registered under these keys as soon as they exist; the callback
		// service is added once created below.
		remoteRegistry.getServices().put("API001", new RemoteApiImpl(this));
		remoteRegistry.getServices().put("API130", new SystemInfoProvider(this));
		remoteRegistry.getServices().put("API202", new SpiderStatusProvider(this));
		this.crawlUrlDao = new CrawlUrlDaoImpl(this);
		this.urlApi = new UrlOperations(this);
		this.crawlUrlService = new CrawlUrlHandler(this);
		this.crawlExceptionDao = new CrawlUrlExceptionServiceImpl(this);
		this.crawlExceptionApi = new CrawlExceptionService(this);
		this.urlCheckDao = new UrlCheckDao(this);
		this.urlCheckApi = new UrlCheckService(this);
		this.callbackChannel = new CallbackChannel(this);
		this.fallbackLogStore = new LogCacheService(this);
		this.consoleLog = new LogQueryService(this);
		this.consoleLogService = new ConsoleLogService(this);
		this.statisticsService = new StatisticsService(this);
		this.crawlDataQuery = new CrawlDataQuery(this);
		this.crawlDataService = new CrawlDataServiceImpl(this);
		this.crawlDataLogService = new CrawlDataLogService(this);
		this.urlScheduleChecker = new UrlScheduleChecker(this);
		this.crawlLogService = new CrawlLogService(this);
		this.callbackService = new CrawlCallbackHandler(this);
		// Registered after creation, so the registry holds the same handler getCallbackService
		// returns.
		remoteRegistry.getServices().put("API122", callbackService);
		this.pluginService = new PluginRepositoryImpl(this);
		this.pluginFetcher = new UrlFetchManager(this);
		this.fileDownloadStatusDao = new FileDownloadStatusDao(this);
		// The pool's FileDownloadStatusSavers are made by this factory, which is given this
		// context.
		this.statusSaverPool = new ObjectPool(new FileDownloadStatusSaver.Factory(this));
		this.pluginFileSaver = new PluginFileSaver(this);
		this.dataFilterExecutor = new DataFilterExecutor(this);
		// Gets the store directly instead of the context.
		this.fileChunkStore = new FileChunkStore(dataStore);
		this.pluginInfoService = new PluginInfoService(this);
		this.crawlScheduler = new CrawlScheduler(this);
		this.scheduleConfig = new ScheduleConfig(this);
		this.scheduleDao = new ScheduleDao(this);
		this.deployRuleDao = new DeployRuleDao(this);
		this.deployDao = new DeployDataRepository(this);
		this.pluginDeployer = new CrawlDataDeployer(this);
		this.queueDeployer = new QueueDeployer(this);
		this.mailService = new MailService(this);
		this.webhookDao = new WebhookStore(this);
		// the handlers first: the task manager's message queue registers them
		this.scheduler = new Scheduler(this);
		// Created last, so getMessageQueue and getRetryLimit throw NullPointerException if a
		// service above calls them from its constructor. getResourceAsStream gives null when
		// /queue.xml is not at the classpath root.
		this.crawlTaskManager = new TaskQueueManager(this, AppContext.class.getResourceAsStream("/queue.xml"));
	}

	/** The objects the JSON-RPC API serves. */
	public Object[] getApiObjects() {
		// A new array on each call; sessionStore.getSession(null) is evaluated each time too.
		return new Object[] { propertyStore, loginService, accountApi, requestTableService, dataRulesVerDao,
				siteCrawlService, siteRepository, siteTaskResource, sessionStore.getSession(null), spiderRemoteService,
				spiderRateService, urlApi, crawlUrlService, crawlExceptionApi, urlCheckApi, crawlDataService,
				crawlLogService, crawlDataLogService, consoleLog, consoleLogService, pluginInfoService,
				pluginService, pluginDeployer, webhookDao };
	}

	@Override
	public DataStore getDataStore() {
		return dataStore;
	}

	@Override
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

	/** True until the store closes. */
	public boolean isRunning() {
		// False once the PersistenceManagerFactory is closed.
		return !dataStore.getPersistenceManagerFactory().isClosed();
	}

	/** The address of this program as the current request reached it. */
	public String getServerUrl() {
		// Works only while a request is current. The port is always written, even the scheme's
		// default: https on 443 gives ":443" before the context path.
		HttpServletRequest request = RequestContext.current().getRequest();
		return request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort()
				+ request.getContextPath();
	}

	/** The in-memory versioned store (MemoryCache) the caches keep their entries in. */
	public KeyValueCache getMemoryCache() {
		return taskQueue;
	}

	/** The counters. */
	@Override
	public CacheStore getCacheStore() {
		return cacheStore;
	}

	public FetchConfig getFetchConfig() {
		return fetchConfig;
	}

	public Proxy getProxy() {
		return fetchConfig.getProxy();
	}

	public int getRetryCount() {
		return fetchConfig.getRetryCount();
	}

	/** In seconds. */
	public int getReadTimeout() {
		return fetchConfig.getReadTimeout();
	}

	public HttpClient getHttpClient() {
		return httpClient;
	}

	public HtmlCacheService getHtmlCacheService() {
		return htmlCacheService;
	}

	public PageFetcher getPageFetcher() {
		return pageFetcher;
	}

	/** Crawls single pages: test crawls with rules and the source view. */
	public UrlCrawler getCrawlService() {
		return crawlService;
	}

	public LogWriter getLogService() {
		return logService;
	}

	public UrlQueue getUrlQueue() {
		return urlQueue;
	}

	public RemoteSecurity getRemoteSecurity() {
		return remoteSecurity;
	}

	public RemoteRegistry getRemoteRegistry() {
		return remoteRegistry;
	}

	public SpiderDao getSpiderDao() {
		return spiderDao;
	}

	/** The crawl URLs of the sites. */
	public CrawlUrlDao getCrawlUrlDao() {
		return crawlUrlDao;
	}

	/** The URL import. */
	public UrlApi getUrlApi() {
		return urlApi;
	}

	/** The crawl exceptions in the store. */
	public CrawlUrlExceptionService getCrawlExceptionDao() {
		return crawlExceptionDao;
	}

	public UrlCheckDao getUrlCheckDao() {
		return urlCheckDao;
	}

	/** Where the progress lines of a spider's result return go. */
	public CallbackChannel getCallbackChannel() {
		return callbackChannel;
	}

	/** The log store log lines go to: the log rows, or the memory fallback while console logs are off. */
	public LogStore getActiveLogStore() {
		return activeLogStore;
	}

	public void setActiveLogStore(LogStore activeLogStore) {
		this.activeLogStore = activeLogStore;
	}

	public LogCacheService getFallbackLogStore() {
		return fallbackLogStore;
	}

	/** The console logs. */
	public LogService getConsoleLog() {
		return consoleLog;
	}

	public StatisticsRecorder getStatisticsService() {
		return statisticsService;
	}

	/** The crawled data in the store. */
	public CrawlDataQuery getCrawlDataQuery() {
		return crawlDataQuery;
	}

	/** The crawl run logs. */
	public CrawlDataLogApi getCrawlDataLogService() {
		return crawlDataLogService;
	}

	/** Finishes a crawl run's log once as many URLs left its queue as entered it. */
	public UrlScheduleChecker getUrlScheduleChecker() {
		return urlScheduleChecker;
	}

	/** Takes the results spiders return (CrawlCallbackHandler). */
	public CallbackService getCallbackService() {
		return callbackService;
	}

	public UrlRequestBuilder getUrlRequestBuilder() {
		return urlRequestBuilder;
	}

	/** The handlers of the jobs, by job type. */
	public Scheduler getScheduler() {
		return scheduler;
	}

	/** The task manager: the job queues and their worker threads. */
	public CrawlTaskManager getCrawlTaskManager() {
		return crawlTaskManager;
	}

	/** Where job messages are sent (CrawlTaskDispatcher). */
	public MessageQueue getMessageQueue() {
		// Before the constructor's last line has run, crawlTaskManager is null and this throws
		// NullPointerException.
		return crawlTaskManager.getTaskQueueRef();
	}

	/** Starts the crawls queued in the URL queue. */
	public CrawlScheduler getCrawlScheduler() {
		return crawlScheduler;
	}

	/** The system schedules. */
	public ScheduleConfig getScheduleConfig() {
		return scheduleConfig;
	}

	/** The sites' schedules in the store. */
	public ScheduleDao getScheduleDao() {
		return scheduleDao;
	}

	/** The deploy rules in the store. */
	public DeployRuleDao getDeployRuleDao() {
		return deployRuleDao;
	}

	/** The failed deploys stored for a retry. */
	public CrawlDataDeployDao getDeployDao() {
		return deployDao;
	}

	/** Deploys crawled data by the deploy rules (CrawlDataDeployer). */
	public PluginDeployer getPluginDeployer() {
		return pluginDeployer;
	}

	/** The queues deploy rules put values on. */
	public QueueDeployer getQueueDeployer() {
		return queueDeployer;
	}

	public MailService getMailService() {
		return mailService;
	}

	/** Runs data-push plugins. */
	public DataPushPluginRunner getPluginRunner() {
		return pluginRunner;
	}

	/** The transforms of deploy rules (ValueTransformer.transform picks the one of the name). */
	public ValueTransformer getTransformer(String name) {
		return valueTransformer;
	}

	/** The sites' webhooks. */
	public WebhookDao getWebhookDao() {
		return webhookDao;
	}

	@Override
	public FileStore getFileStore() {
		return fileStore;
	}

	/** Holds the plugins' class loader. */
	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/** The plugins in the store. */
	public PluginRepository getPluginService() {
		return pluginService;
	}

	/** Fetches pages through URL-fetch plugins. */
	public UrlFetchManager getPluginFetcher() {
		return pluginFetcher;
	}

	/**
	 * A holder of the instances of a URL-fetch plugin: a pool, or with the
	 * setting system.property.urlfetchPluginPool "false" a new one per call.
	 */
	public PluginHolder<UrlFetchPlugin> createHolder() {
		// Read on every call, so a changed setting affects the next holder. Only the exact text
		// "false" selects new instances; an unset value keeps the pool.
		if ("false".equals(propertyStore.findValue("system.property.urlfetchPluginPool"))) {
			return new UrlFetchPluginLoader(this);
		}
		return new UrlFetchPluginPool(this);
	}

	public FileDownloadStatusDao getFileDownloadStatusDao() {
		return fileDownloadStatusDao;
	}

	/** The FileDownloadStatusSavers that file-save plugins report to. */
	public ObjectPool getStatusSaverPool() {
		return statusSaverPool;
	}

	/** Saves the files pages link through file-save plugins. */
	public PluginFileSaver getPluginFileSaver() {
		return pluginFileSaver;
	}

	/** Filters extracted values through data-filter plugins. */
	public DataFilterExecutor getDataFilterExecutor() {
		return dataFilterExecutor;
	}

	/** Files stored in chunks in the store. */
	public FileChunkStore getFileChunkStore() {
		return fileChunkStore;
	}

	@Override
	public RecordDao getRecordDao() {
		return recordDao;
	}

	@Override
	public RedisClient getRedisClient() {
		return redisClient;
	}

	/** Set crawler.debug=true to stop long exports at their next check. */
	@Override
	public boolean isDebugMode() {
		// Read from the properties on each call; only the exact lowercase "true" turns it on.
		return "true".equals(getConfig().getProperties().getProperty("crawler.debug"));
	}

	@Override
	public long getStartTime() {
		return startTime;
	}

	@Override
	public String getHostName() {
		try {
			// When the local name cannot be resolved, "localhost" is reported instead.
			return InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			return "localhost";
		}
	}

	/** The setting system.property.region. */
	@Override
	public String getRegion() {
		return propertyStore.findValue("system.property.region");
	}

	/** The setting system.property.spiderName. */
	@Override
	public String getSpiderName() {
		return propertyStore.findValue("system.property.spiderName");
	}

	/** The threads of a job's pool. */
	@Override
	public int getMaxThreads() {
		return Job.POOL_SIZE;
	}

	@Override
	public int getRetryLimit() {
		// Delegates to the task manager, so like getMessageQueue it needs the constructor
		// finished.
		return crawlTaskManager.getRetryLimit();
	}

	/* The services are created once, with the AppContext: none is replaced. */

	@Override
	public void setPropertyStore(PropertyStore propertyStore) {
		throw new UnsupportedOperationException("setPropertyStore");
	}

	@Override
	public void setCacheStore(CacheStore cacheStore) {
		throw new UnsupportedOperationException("setCacheStore");
	}

	@Override
	public void setFileStore(FileStore fileStore) {
		throw new UnsupportedOperationException("setFileStore");
	}

	@Override
	public void setRecordDao(RecordDao recordDao) {
		throw new UnsupportedOperationException("setRecordDao");
	}

	@Override
	public void setMemoryCache(KeyValueCache memoryCache) {
		throw new UnsupportedOperationException("setMemoryCache");
	}

	@Override
	public void setDataStore(DataStore dataStore) {
		throw new UnsupportedOperationException("setDataStore");
	}

	@Override
	public void setRedisClient(RedisClient redisClient) {
		throw new UnsupportedOperationException("setRedisClient");
	}
}
