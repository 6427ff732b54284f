package app.crawler;

/** Holds references to all core service instances and provides access to them. */
public class ServiceContainer {
    private CrawlDataHandler urlOperations;
    private CookieService2 cookieService;
    private BackupExportHandler siteConfigService;
    private RequestClientService requestClientService;
    private CrawlTaskDispatcher2 pageStoreService;
    private AccountService accountService;
    private ProxyPoolService proxyPoolService;
    private TokenService tokenService;
    private TaskSchedulerService taskSchedulerService;
    private UrlCountService urlCountService;
    private DataCacheService dataCacheService;
    private LoggerService loggerService;
    private CrawlDataTask jobQueueService;
    private WebhookNotifier retryService;

    /**
     * Creates the service container and initializes all core service instances.
     *
     * @param context the application context providing shared resources
     */
    public ServiceContainer(AppContext context) {
        urlOperations = new CrawlDataHandler(context);
        cookieService = new CookieService2(context);
        siteConfigService = new BackupExportHandler(context);
        requestClientService = new RequestClientService(context);
        pageStoreService = new CrawlTaskDispatcher2(context);
        accountService = new AccountService(context);
        proxyPoolService = new ProxyPoolService(context);
        tokenService = new TokenService(context);
        taskSchedulerService = new TaskSchedulerService(context);
        urlCountService = new UrlCountService(context);
        dataCacheService = new DataCacheService(context);
        loggerService = new LoggerService(context);
        jobQueueService = new CrawlDataTask(context);
        retryService = new WebhookNotifier(context);
    }

    public CrawlDataHandler getUrlOperations() { return urlOperations; }
    public void setUrlOperations(CrawlDataHandler urlOperations) { this.urlOperations = urlOperations; }

    public CookieService2 getCookieService() { return cookieService; }
    public void setCookieService(CookieService2 cookieService) { this.cookieService = cookieService; }

    public BackupExportHandler getSiteConfigService() { return siteConfigService; }
    public void setSiteConfigService(BackupExportHandler siteConfigService) { this.siteConfigService = siteConfigService; }

    public RequestClientService getRequestClientService() { return requestClientService; }
    public void setRequestClientService(RequestClientService requestClientService) { this.requestClientService = requestClientService; }

    public CrawlTaskDispatcher2 getPageStoreService() { return pageStoreService; }
    public void setPageStoreService(CrawlTaskDispatcher2 pageStoreService) { this.pageStoreService = pageStoreService; }

    public AccountService getAccountService() { return accountService; }
    public void setAccountService(AccountService accountService) { this.accountService = accountService; }

    public ProxyPoolService getProxyPoolService() { return proxyPoolService; }
    public void setProxyPoolService(ProxyPoolService proxyPoolService) { this.proxyPoolService = proxyPoolService; }

    public TokenService getTokenService() { return tokenService; }
    public void setTokenService(TokenService tokenService) { this.tokenService = tokenService; }

    public TaskSchedulerService getTaskSchedulerService() { return taskSchedulerService; }
    public void setTaskSchedulerService(TaskSchedulerService taskSchedulerService) { this.taskSchedulerService = taskSchedulerService; }

    public UrlCountService getUrlCountService() { return urlCountService; }
    public void setUrlCountService(UrlCountService urlCountService) { this.urlCountService = urlCountService; }

    public DataCacheService getDataCacheService() { return dataCacheService; }
    public void setDataCacheService(DataCacheService dataCacheService) { this.dataCacheService = dataCacheService; }

    public LoggerService getLoggerService() { return loggerService; }
    public void setLoggerService(LoggerService loggerService) { this.loggerService = loggerService; }

    public CrawlDataTask getJobQueueService() { return jobQueueService; }
    public void setJobQueueService(CrawlDataTask jobQueueService) { this.jobQueueService = jobQueueService; }

    public WebhookNotifier getRetryService() { return retryService; }
    public void setRetryService(WebhookNotifier retryService) { this.retryService = retryService; }
}
