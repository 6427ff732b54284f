/*
 * Exposes the crawl operations over a single AppContext, from which every call takes its logging,
 * data store, page fetcher, crawl service, cache and proxy. crawlSite and storeCrawlData check the
 * request URL and persist the request to the data store. crawlByRules hands a parsed form config
 * to the crawl service. pingUrl opens an HTTP connection and reports only the status code.
 * crawlPages and fetchPageContent fetch one page through the page fetcher and return either
 * extracted fields or the raw page. Most calls report their outcome and elapsed milliseconds in a
 * fresh CrawlCallback.
 */
package app.crawler;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.math.RandomUtils;

public final class CrawlApiImpl implements CrawlApi {

    /**
     * 上下文.
     */
    private AppContext context;

    /**
     *   @param context context
     */
    public CrawlApiImpl(AppContext context) {
        // Every operation reads its services from this one context; the class keeps no other state
        // between calls.
        this.context = context;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void logMessage(String message) {
        context.getLogService().log(message);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void crawlSite(CrawlRequest2 crawlRequest) {
        // A null or empty URL is logged both through the log service, under the default sequence,
        // and through the application logger, and the request is neither delayed nor saved.
        if (crawlRequest.getUrl() == null
                || "".equals(crawlRequest.getUrl())) {
            String message = context.getLogService().
                    getMessage("crawlDataApi.crawl.url.error");
            context.getLogService().
                    putLog(LogWriter.DEFAULT_LOGS_SEQ, message);
            AppLogger.warn(MessageBundle.getMessage("crawlDataApi.crawl.url.error"));
            return;
        }
        int delaySec = crawlRequest.getDelay();
        if (delaySec > 0) {
            // nextInt(delaySec) yields 0 to delaySec-1, so the wait is 1 to delaySec whole
            // seconds; for example, a delay of 5 gives 1000 to 5000 ms. The cast widens the value
            // to long before it is multiplied by 1000.
            long delayMilis =
                    (long) (RandomUtils.nextInt(delaySec) + 1) * 1000;
            try {
                Thread.sleep(delayMilis);
            } catch (InterruptedException e) {
                ErrorLogger.logFailure("Thread sleep exception.", e);
                // Restoring the interrupt flag lets callers see the interruption; the request is
                // still saved afterwards.
                Thread.currentThread().interrupt();
            }
        }
        // The delay has already been served here, so it is zeroed before the request is persisted.
        crawlRequest.setDelay(0);
        // 获取存储对象
        context.getDataStore().save(crawlRequest);
        AppLogger.info(MessageBundle.getMessage("crawlDataApi.crawl"));
    }

    /**
     *   {@inheritDoc}
     */
    @Override
    public void storeCrawlData(CrawlRequest2 crawlRequest) {
        String url = crawlRequest.getUrl();
        if (url == null || "".equals(url)) {
            String message = context.getLogService()
                    .getMessage("crawlDataApi.crawl.url.error");
            context.getLogService().putLog(LogWriter.DEFAULT_LOGS_SEQ, message);
            AppLogger.warn(MessageBundle.getMessage("crawlDataApi.crawl.url.error"));
            return;
        }
        // Unlike crawlSite, the request is saved at once with whatever delay it carries.
        context.getDataStore().save(crawlRequest);
            AppLogger.info(MessageBundle.getMessage("crawlDataApi.crawl"));
    }


    /**
     *   {@inheritDoc}
     */
    @Override
    public CrawlCallback crawlByRules(String formJson,
            String url, String rulesId) {
        CrawlCallback callback = new CrawlCallback();
        // The call is rejected only when both the URL and the rules id are empty; either one alone
        // is enough to proceed. Each early exit returns an empty callback rather than null.
        if ((url == null || "".equals(url))
                && (rulesId == null || "".equals(rulesId))) {
            AppLogger.warn(MessageBundle.getMessage("crawlDataApi.crawl.url.error"));
            context.getLogService().writeLog(LogWriter.DEFAULT_LOGS_SEQ, url,
                    LogCategory.DATA_CRAWL, FileDownloadStatus.STATUS_FILE_DOWNLOAD_FAILURE,
                    MessageBundle.getMessage("crawlDataApi.crawl.url.error"));
            return callback;
        }
        if (formJson == null || "".equals(formJson)) {
            AppLogger.warn(MessageBundle.getMessage("crawlDataApi.crawl.form.error"));
            context.getLogService().writeLog(LogWriter.DEFAULT_LOGS_SEQ, url,
                    LogCategory.DATA_CRAWL, FileDownloadStatus.STATUS_FILE_DOWNLOAD_FAILURE,
                    MessageBundle.getMessage("crawlDataApi.crawl.form.error"));
            return callback;
        }
        CrawlConfig crawlConfig = new JsonUtil<CrawlConfig>() {
        }.parse(formJson);
        // A config without rules is rejected before any crawling starts.
        if (crawlConfig.getRules() == null || crawlConfig.getRules().isEmpty()) {
            AppLogger.warn(MessageBundle.getMessage("crawlDataApi.crawl.rules.error"));
            context.getLogService().writeLog(LogWriter.DEFAULT_LOGS_SEQ, url,
                    LogCategory.DATA_CRAWL, FileDownloadStatus.STATUS_FILE_DOWNLOAD_FAILURE,
                    MessageBundle.getMessage("crawlDataApi.crawl.rules.error"));
            return callback;
        }
        Long startTime = System.currentTimeMillis();
        Long elapsedTime = startTime;
        // The crawl service fills the callback itself. On failure, the content becomes the
        // localized message, a CRLF and the exception text, and a failure entry is logged instead
        // of the completion entry.
        try {
            context.getCrawlService().crawlWithRules(crawlConfig, url, rulesId, callback);
            context.getLogService().writeLog(LogWriter.DEFAULT_LOGS_SEQ, url,
                    LogCategory.DATA_CRAWL, FileDownloadStatus.STATUS_FILE_DOWNLOAD_COMPLETED, "finished.");
        } catch (Exception e) {
            ErrorLogger.logException(e);
            String errorMessage = e.toString();
            String message = MessageBundle.getMessage("crawl.url.exception", url);
            callback.setContent(message + "\r\n" + errorMessage);
            context.getLogService().writeLog(LogWriter.DEFAULT_LOGS_SEQ, url,
                    LogCategory.DATA_CRAWL, FileDownloadStatus.STATUS_FILE_DOWNLOAD_FAILURE, errorMessage);
        } finally {
            // Computed in finally so that the elapsed time covers both the success and the failure
            // paths.
            elapsedTime = System.currentTimeMillis() - startTime;
        }
        callback.setElapsedTime(elapsedTime);
        return callback;
    }

    /**
     *   return code.
     * {@inheritDoc}
     */
    @Override
    public CrawlCallback pingUrl(String url, RequestConfig config) {
        AppLogger.info("ping url.");
        // Returns null, not a callback, for a missing URL.
        if (url == null || "".equals(url)) {
            AppLogger.warn(MessageBundle.getMessage("crawlDataApi.crawl.url.error"));
            return null;
        }
        Long startTime = System.currentTimeMillis();
        Long elapsedTime = startTime;
        String userAgent = null;
        // Defaults are a 6000 ms timeout and GET. A configured timeout is given in seconds, so 10
        // becomes 10000 ms, and it is applied to both connect and read.
        int timeout = 6000;
        String method = "GET";
        Map<String, String> requestHeaders = null;
        List<String> cookies = null;
        if (config != null) {
            userAgent = config.getUserAgent();
            timeout = config.getTimeout() == null ? timeout
                    : config.getTimeout() * 1000;
            method = config.getMethod() == null ? method : config
                    .getMethod();
            requestHeaders = config.getRequestHeaders();
            cookies = config.getCookies();
        }
        int responseCode = 0;
        HttpURLConnection conn = null;
        CrawlCallback callback = new CrawlCallback();
        try {
            // The connection goes through the proxy held by the context.
            conn = (HttpURLConnection) new URL(url).openConnection(context.getProxy());
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setDefaultUseCaches(false);
            conn.setUseCaches(false);
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod(method);
            // This is set before the custom headers, so a caller-supplied Connection header
            // replaces it. User-Agent is set after them, so a non-empty configured agent wins over
            // a header of that name.
            conn.setRequestProperty("Connection", "close");
            if (requestHeaders != null && !requestHeaders.isEmpty()) {
                for (String header : requestHeaders.keySet()) {
                    conn.setRequestProperty(header, requestHeaders.get(header));
                }
            }
            HttpUtil.addCookies(conn, CookieListUtil.buildCookieHeader(cookies));
            if (userAgent != null && !"".equals(userAgent)) {
                conn.setRequestProperty("User-Agent", userAgent);
            }
            // getResponseCode sends the request; only the status code is reported, and the body is
            // not read here.
            responseCode = conn.getResponseCode();
            callback.setContent(String.valueOf(responseCode));
        } catch (Exception e) {
            // On failure the status code stays 0 and the content holds the exception message.
            ErrorLogger.logException(e);
            callback.setContent("");
            callback.setContent(e.getMessage());
        } finally {
            if (conn != null) {
                // Disconnect runs on every path once a connection object exists.
                conn.disconnect();
            }
            elapsedTime = System.currentTimeMillis() - startTime;
        }
        callback.setStatusCode(responseCode);
        callback.setElapsedTime(elapsedTime);
        return callback;
    }

    /**
     *  {@inheritDoc}
     */
    @Override
    public CrawlCallback crawlPages(String formJson, String url) {
        // Both the URL and the form JSON are required here; a missing one yields null.
        if (url == null || "".equals(url)) {
            AppLogger.warn(MessageBundle.getMessage("crawlDataApi.crawl.url.error"));
            return null;
        }
        if (formJson == null || "".equals(formJson)) {
            AppLogger.warn(MessageBundle.getMessage("crawlDataApi.crawl.form.error"));
            return null;
        }
        CrawlConfig crawlConfig = new JsonUtil<CrawlConfig>() {
        }.parse(formJson);
        Long startTime = System.currentTimeMillis();
        Long elapsedTime = startTime;
        CrawlCallback callback = new CrawlCallback();
        // Status is set to 1 before fetching and is not changed later in this method.
        callback.setStatus(1);
        CrawlResult result = null;
        // The fetch is timed separately from the overall elapsed time measured from startTime.
        long fetchStart = System.currentTimeMillis();
        try {
            result = context.getPageFetcher().fetch(crawlConfig, url, false, null, null);
        } catch (FileNotFoundException e) {
            // A missing page returns null without counting a failure. Any other IOException
            // increments the spider failure counter and returns the callback with the error text
            // and elapsed time. This catch must precede the IOException one because
            // FileNotFoundException is its subclass.
            ErrorLogger.logFailure(MessageBundle.getMessage("crawl.url.exception", url), e);
            return null;
        } catch (IOException e) {
            context.getCacheStore().addCount(1, CrawlMetric.SPIDER_URL_FAILURE_COUNT.name(), null);
            ErrorLogger.logFailure(MessageBundle.getMessage("crawl.url.exception", url), e);
            callback.setContent(MessageBundle.getMessage("crawl.url.exception", url) + "\r\n" + e);
            callback.setElapsedTime(System.currentTimeMillis() - startTime);
            return callback;
        }
        callback.setFetchTime(System.currentTimeMillis() - fetchStart);
        try {
            List<List<com.evsaro.crawler.bean.CrawlResult>> parseResult = new ArrayList<>();
            long parseStart = System.currentTimeMillis();
            // Only the first rule of the config is applied, and parseResult is filled in place.
            CrawlResultUtil.extract(crawlConfig.getRules().get(0), parseResult, crawlConfig, result, url);
            callback.setParseTime(System.currentTimeMillis() - parseStart);
            String parseTemp = "";
            if (parseResult != null && !parseResult.isEmpty()) {
                // Only the first result group is shown. Entries of type "2" are listed unless they
                // are hidden or one of the three next-page system variables. For example, name
                // title and value Foo give the line Data:[title>Foo], framed by dashed separator
                // lines.
                for (com.evsaro.crawler.bean.CrawlResult parseMap : parseResult.get(0)) {
                    if ("2".equals(parseMap.getType())
                            && !"SYS_VAR_NEXTLINKEXPRESS".equals(parseMap.getName())
                            && !"SYS_VAR_NEXTPAGEMAXTIMES".equals(parseMap.getName())
                            && !"SYS_VAR_NEXTLINKMATCHRULES".equals(parseMap.getName())
                            && !parseMap.isHidden()) {
                        if ("".equals(parseTemp)) {
                            parseTemp += "----------------------------------------------------------------------\r\n\r\n";
                        }
                        parseTemp += "Data:[" + parseMap.getName() + ">" + parseMap.getValue() + "]\r\n";
                    }
                }
                // The closing separator is added whenever any group exists, even if no entry
                // matched.
                parseTemp += "----------------------------------------------------------------------\r\n";
            }
            callback.setContent(parseTemp);
            // The reported URL comes from the parsed config, not from the url argument.
            callback.setUrl(crawlConfig.getUrl());
            callback.setHeaders(result.getHeaders());
            callback.setCookies(result.getCookies());
        } catch (Exception e) {
            ErrorLogger.logException(e);
            // A parsing failure keeps the fetch time already recorded and puts the exception
            // message in the content.
            callback.setContent(e.getMessage());
        } finally {
            elapsedTime = System.currentTimeMillis() - startTime;
        }
        callback.setElapsedTime(elapsedTime);
        return callback;
    }

    /**
     *  {@inheritDoc}
     */
    @Override
    public CrawlCallback fetchPageContent(String formJson, String url) {
        if (url == null || "".equals(url)) {
            AppLogger.warn(MessageBundle.getMessage("crawlDataApi.crawl.url.error"));
            return null;
        }
        if (formJson == null || "".equals(formJson)) {
            AppLogger.warn(MessageBundle.getMessage("crawlDataApi.crawl.form.error"));
            return null;
        }
        CrawlConfig crawlConfig = new JsonUtil<CrawlConfig>() {
        }.parse(formJson);
        Long startTime = System.currentTimeMillis();
        Long elapsedTime = startTime;
        CrawlCallback callback = new CrawlCallback();
        try {
            // Returns the raw page content, headers, cookies and links without applying any rules.
            // Only IOException is caught here; other exceptions propagate to the caller.
            CrawlResult result = context.getPageFetcher().fetch(crawlConfig, url, false, null, null);
            callback.setContent(result.getContent());
            callback.setHeaders(result.getHeaders());
            callback.setCookies(result.getCookies());
            callback.setLinks(result.getLinks());
        } catch (IOException e) {
            ErrorLogger.logFailure(MessageBundle.getMessage("crawl.url.exception", url), e);
            callback.setContent(e.getMessage());
        } finally {
            elapsedTime = System.currentTimeMillis() - startTime;
        }
        callback.setElapsedTime(elapsedTime);
        return callback;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getOwnerType() {
        // A fixed owner type; this implementation returns null for the output path and the proxy
        // info.
        return "Self";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getOutputPath() {
        return null;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String getProxyInfo() {
        return null;
    }
}
