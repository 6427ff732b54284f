package app.crawler;

/**
 * 描述：Service 实例化对象管理类
 */
public class ServiceLocator {

    private Fetcher fetcher;
    private Parser parser;
    private Downloader downloader;
    private Scheduler scheduler;
    private ProxyPool proxyPool;
    private CookieJar cookieJar;
    private TaskQueue taskQueue;
    private SessionStore sessionStore;
    private FilterChain filterChain;
    private RuleSet ruleSet;
    private UrlResolver urlResolver;
    private PageListener pageListener;
    private RecordStore recordStore;
    private ConfigLoader configLoader;
    private ThreadPool threadPool;
    private RetryPolicy retryPolicy;
    private LoggerFacade loggerFacade;
    private TimeoutPolicy timeoutPolicy;
    private Encoder encoder;
    private CookieManager cookieManager;
    private SessionFactory sessionFactory;
    private StateMachine stateMachine;
    private ProxyFactory proxyFactory;
    private CookieStore cookieStore;
    private SslContext sslContext;
    private KeyGenerator keyGenerator;
    private HtmlParser htmlParser;
    private Validator validator;
    private ScheduleCacheService scheduleCacheService;
    private UrlQueue urlQueue;
    private JsonMapper jsonMapper;
    private MailSender mailSender;
    private HeaderBuilder headerBuilder;

    public ServiceLocator(AppContext appContext) {
        headerBuilder = new HeaderBuilder(appContext);
        fetcher = new Fetcher(appContext);
        parser = new Parser(appContext);
        downloader = new Downloader(appContext);
        scheduler = new Scheduler(appContext);
        proxyPool = new ProxyPool(appContext);
        cookieJar = new CookieJar(appContext);
        taskQueue = new TaskQueue(appContext);
        sessionStore = new SessionStore(appContext);
        filterChain = new FilterChain(appContext);
        ruleSet = new DefaultRuleSet(appContext);
        urlResolver = new UrlResolver(appContext);
        pageListener = new PageListener(appContext);
        recordStore = new RecordStore(appContext);
        configLoader = new ConfigLoader(appContext);
        threadPool = new ThreadPool(appContext);
        retryPolicy = new DefaultRetryPolicy(appContext);
        loggerFacade = new LoggerFacade(appContext);
        timeoutPolicy = new TimeoutPolicy(appContext);
        encoder = Encoder.create(appContext);
        cookieManager = new CookieManager(appContext);
        sessionFactory = new SessionFactory(appContext);
        stateMachine = new StateMachine(appContext);
        proxyFactory = new ProxyFactory(appContext);
        cookieStore = new CookieStore(appContext);
        sslContext = new SslContext(appContext);
        keyGenerator = new KeyGenerator(appContext);
        htmlParser = new HtmlParser(appContext);
        validator = new Validator(appContext);
        scheduleCacheService = new ScheduleCacheService(appContext);
        urlQueue = new UrlQueue(appContext);
        jsonMapper = new JsonMapper(appContext);
        mailSender = new MailSender(appContext);
    }

    public Fetcher getFetcher() {
        return fetcher;
    }

    public void setFetcher(Fetcher fetcher) {
        this.fetcher = fetcher;
    }

    public Parser getParser() {
        return parser;
    }

    public void setParser(Parser parser) {
        this.parser = parser;
    }

    public Downloader getDownloader() {
        return downloader;
    }

    public void setDownloader(Downloader downloader) {
        this.downloader = downloader;
    }

    public Scheduler getScheduler() {
        return scheduler;
    }

    public void setScheduler(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    public ProxyPool getProxyPool() {
        return proxyPool;
    }

    public void setProxyPool(ProxyPool proxyPool) {
        this.proxyPool = proxyPool;
    }

    public CookieJar getCookieJar() {
        return cookieJar;
    }

    public void setCookieJar(CookieJar cookieJar) {
        this.cookieJar = cookieJar;
    }

    public TaskQueue getTaskQueue() {
        return taskQueue;
    }

    public void setTaskQueue(TaskQueue taskQueue) {
        this.taskQueue = taskQueue;
    }

    public SessionStore getSessionStore() {
        return sessionStore;
    }

    public void setSessionStore(SessionStore sessionStore) {
        this.sessionStore = sessionStore;
    }

    public FilterChain getFilterChain() {
        return filterChain;
    }

    public void setFilterChain(FilterChain filterChain) {
        this.filterChain = filterChain;
    }

    public RuleSet getRuleSet() {
        return ruleSet;
    }

    public void setRuleSet(RuleSet ruleSet) {
        this.ruleSet = ruleSet;
    }

    public UrlResolver getUrlResolver() {
        return urlResolver;
    }

    public void setUrlResolver(UrlResolver urlResolver) {
        this.urlResolver = urlResolver;
    }

    public PageListener getPageListener() {
        return pageListener;
    }

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    public RecordStore getRecordStore() {
        return recordStore;
    }

    public void setRecordStore(RecordStore recordStore) {
        this.recordStore = recordStore;
    }

    public ConfigLoader getConfigLoader() {
        return configLoader;
    }

    public void setConfigLoader(ConfigLoader configLoader) {
        this.configLoader = configLoader;
    }

    public ThreadPool getThreadPool() {
        return threadPool;
    }

    public void setThreadPool(ThreadPool threadPool) {
        this.threadPool = threadPool;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public void setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    public LoggerFacade getLoggerFacade() {
        return loggerFacade;
    }

    public void setLoggerFacade(LoggerFacade loggerFacade) {
        this.loggerFacade = loggerFacade;
    }

    public TimeoutPolicy getTimeoutPolicy() {
        return timeoutPolicy;
    }

    public void setTimeoutPolicy(TimeoutPolicy timeoutPolicy) {
        this.timeoutPolicy = timeoutPolicy;
    }

    public Encoder getEncoder() {
        return encoder;
    }

    public void setEncoder(Encoder encoder) {
        this.encoder = encoder;
    }

    public CookieManager getCookieManager() {
        return cookieManager;
    }

    public void setCookieManager(CookieManager cookieManager) {
        this.cookieManager = cookieManager;
    }

    public SessionFactory getSessionFactory() {
        return sessionFactory;
    }

    public void setSessionFactory(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    public StateMachine getStateMachine() {
        return stateMachine;
    }

    public void setStateMachine(StateMachine stateMachine) {
        this.stateMachine = stateMachine;
    }

    public ProxyFactory getProxyFactory() {
        return proxyFactory;
    }

    public void setProxyFactory(ProxyFactory proxyFactory) {
        this.proxyFactory = proxyFactory;
    }

    public CookieStore getCookieStore() {
        return cookieStore;
    }

    public void setCookieStore(CookieStore cookieStore) {
        this.cookieStore = cookieStore;
    }

    public SslContext getSslContext() {
        return sslContext;
    }

    public void setSslContext(SslContext sslContext) {
        this.sslContext = sslContext;
    }

    public KeyGenerator getKeyGenerator() {
        return keyGenerator;
    }

    public void setKeyGenerator(KeyGenerator keyGenerator) {
        this.keyGenerator = keyGenerator;
    }

    public HtmlParser getHtmlParser() {
        return htmlParser;
    }

    public void setHtmlParser(HtmlParser htmlParser) {
        this.htmlParser = htmlParser;
    }

    public Validator getValidator() {
        return validator;
    }

    public void setValidator(Validator validator) {
        this.validator = validator;
    }

    public ScheduleCacheService getScheduleCacheService() {
        return scheduleCacheService;
    }

    public void setScheduleCacheService(ScheduleCacheService scheduleCacheService) {
        this.scheduleCacheService = scheduleCacheService;
    }

    public UrlQueue getUrlQueue() {
        return urlQueue;
    }

    public void setUrlQueue(UrlQueue urlQueue) {
        this.urlQueue = urlQueue;
    }

    public JsonMapper getJsonMapper() {
        return jsonMapper;
    }

    public void setJsonMapper(JsonMapper jsonMapper) {
        this.jsonMapper = jsonMapper;
    }

    public MailSender getMailSender() {
        return mailSender;
    }

    public void setMailSender(MailSender mailSender) {
        this.mailSender = mailSender;
    }

    public HeaderBuilder getHeaderBuilder() {
        return headerBuilder;
    }

    public void setHeaderBuilder(HeaderBuilder headerBuilder) {
        this.headerBuilder = headerBuilder;
    }
}
