/*
 * Sends a crawl result back to the address in the crawl request. It first adds paging and state
 * values to the request parameters and turns the crawled rows into JSON. It then delivers them
 * through either the callback service or the URL request builder. When delivery fails with a
 * Hessian protocol error, the same data is posted as a plain HTTP form instead. The returned
 * string is the callback's response body, an error message, or null.
 */
package app.crawler;

import com.evsaro.crawler.bean.CrawlResult;
import com.evsaro.crawler.bean.DataBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.caucho.hessian.client.HessianRuntimeException;

public final class CrawlDataReturnHelper {
    public static final String handleCrawlDataReturn(AppContext service, CrawlConfig task, ResultTemplate resultSet,
            CrawlRequest request, Long originalUrlId, String originalUrl, String crawlUrl,
            List<List<CrawlResult>> originalData, String status, String nextLink, String encoding,
            Integer pageTimes, boolean isFirstReturn, Long crawlDataLogId, boolean isOriginalReturn,
            int exceptionTimes, int type) {
        // A request without a URL has nowhere to be sent, so the call only logs and returns null.
        if (request == null || request.getUrl() == null) {
            AppLogger.info(
                    MessageBundle.getMessage("crawlDataReturn.callback.info.error"));
            return null;
        }

        String errorLog = null;
        boolean isError = false;
        // Apply data deploy rules process for crawl data.
        String crawlData = null;
        // the deploy rules' check of the data needs the deploy rule checker (check: an error and its log),
        // which no class does (ConditionEvaluator only tests a rule's condition; DeployDispatcher deploys)
        // if (resultSet != null && task != null) {
        //     int resultSize = 0;
        //     if (originalData != null)
        //         resultSize = originalData.size();
        //     CrawlDataDeployRule rule = service.getDeployRuleChecker().check(task, originalData,
        //             originalUrlId, crawlUrl, resultSet.getId(), resultSize);
        //     isError = rule.isError();
        //     if (isError)
        //         errorLog = rule.getErrorLog();
        // }
        if (nextLink != null)
            request.addParam("nextLink", nextLink);
        if (pageTimes != null)
            request.addParam("pageTimes", String.valueOf(pageTimes));
        if (crawlDataLogId != null)
            request.addParam("crawlDataLogId", String.valueOf(crawlDataLogId));
        // The isFirstReturn flag is sent only when true, while exceptionTimes is always sent, even
        // when zero.
        if (isFirstReturn)
            request.addParam("isFirstReturn", String.valueOf(isFirstReturn));
        request.addParam("exceptionTimes", String.valueOf(exceptionTimes));
        List<List<DataBean>> dataBeans = new ArrayList<>();
        // This stays 0 unless there are crawled rows, so a callback without data sends rulesVerId
        // "0".
        Long rulesVerId = 0l;
        if (!isError && originalData != null && !originalData.isEmpty()) {
            CrawlResultUtil.convert(service, originalData);
            // The rules version comes from the first result of the first list, read after convert
            // has run over all the lists.
            rulesVerId = originalData.get(0).get(0).getRulesVerId();
            // With original return each list becomes one entry, so three crawled lists give three
            // entries; otherwise only the first list is sent, as a one-entry list.
            if (isOriginalReturn) {
                for (List<CrawlResult> rs : originalData)
                    dataBeans.add(toDataBeans(rs));
            } else {
                dataBeans.add(toDataBeans(originalData.get(0)));
            }
            if (!dataBeans.isEmpty())
                crawlData = JsonUtil.toJson(dataBeans);
        }
        request.addParam("rulesVerId", String.valueOf(rulesVerId));
        if (status != null)
            request.addParam("status", status);
        try {
            return sendCallback(service, request, originalUrlId, originalUrl, crawlUrl, crawlData,
                    encoding, type, isError, errorLog);
        } catch (HessianRuntimeException ce) {
            ErrorLogger.logException(ce);
            // Only a Hessian protocol error, found by its class name in the message text, triggers
            // the plain HTTP post. Any other Hessian failure returns its message to the caller as
            // the result.
            if (ce.getMessage().indexOf("com.caucho.hessian.io.HessianProtocolException") != -1)
                return sendErrorCallback(service, request, crawlData, originalUrlId, originalUrl, crawlUrl, isError,
                        errorLog);
            else
                return ce.getMessage();
        }
    }

    /**
     * Builds a form post from the request parameters plus the crawl fields, each as a one-value
     * array. The crawl fields are put after the request parameters, so they win on a name clash. A
     * failed send logs the IOException, and null is logged and returned.
     */
    private static final String sendErrorCallback(AppContext service, CrawlRequest request, String crawlData,
            Long originalUrlId, String originalUrl, String crawlUrl, boolean isError, String errorLog) {
        String content = null;
        Map<String, String[]> postParams = new HashMap<String, String[]>();
        if (request.getParams() != null && !request.getParams().isEmpty()) {
            for (String key : request.getParams().keySet())
                postParams.put(key, new String[] { request.getParams().get(key) });
        }
        postParams.put("crawlData", new String[] { crawlData });
        postParams.put("crawlUrl", new String[] { crawlUrl });
        postParams.put("originalUrl", new String[] { originalUrl });
        postParams.put("originalUrlId", new String[] { String.valueOf(originalUrlId) });
        postParams.put("isError", new String[] { String.valueOf(isError) });
        if (errorLog != null)
            postParams.put("errorLog", new String[] { errorLog });
        HttpRequest httpRequest = new HttpRequest(HttpConfigs.post());
        httpRequest.setUrl(request.getUrl());
        httpRequest.setPostParams(postParams);
        httpRequest.setProxy(service.getProxy());
        httpRequest.setReadTimeout(service.getReadTimeout());
        httpRequest.setRetryCount(service.getRetryCount());
        try {
            content = service.getHttpClient().send(httpRequest).getContent();
        } catch (IOException e) {
            ErrorLogger.logException(e);
        }
        AppLogger.info(content);
        return content;
    }

    /**
     * Type 0 goes through the callback service with the request parameters merged into one map.
     * Any other type hands the request and the crawl fields separately to the URL request builder.
     * An IOException from either path is logged and yields null.
     */
    private static final String sendCallback(AppContext service, CrawlRequest request, Long originalUrlId,
            String originalUrl, String crawlUrl, String crawlData, String encoding, int type, boolean isError,
            String errorLog) {
        String content = null;
        Map<String, String> params = new HashMap<>();
        params.put("crawlData", crawlData);
        params.put("crawlUrl", crawlUrl);
        params.put("originalUrl", originalUrl);
        params.put("originalUrlId", String.valueOf(originalUrlId));
        params.put("isError", String.valueOf(isError));
        if (errorLog != null)
            params.put("errorLog", errorLog);
        try {
            if (type == 0) {
                CallbackService callbackService = service.getCallbackService();
                // These are merged after the crawl fields, so a request parameter with the same
                // name, such as crawlUrl, replaces the crawl value; sendErrorCallback uses the
                // opposite order.
                params.putAll(request.getParams());
                content = callbackService.callback(params, encoding);
            } else {
                content = service.getUrlRequestBuilder().build(request, params, encoding);
            }
        } catch (IOException e) {
            ErrorLogger.logException(e);
        }
        return content;
    }

    /**
     * Copies the index, name and value of each result not marked skipped into a new list. A list
     * whose results are all skipped gives an empty list, which still counts as an entry in the
     * caller.
     */
    public static List<DataBean> toDataBeans(final List<CrawlResult> results) {
        List<DataBean> retval = new ArrayList<>();
        for (CrawlResult r : results) {
            if (r.isSkipped())
                continue;
            DataBean bean = new DataBean();
            bean.setIndex(r.getIndex());
            bean.setName(r.getName());
            bean.setValue(r.getValue());
            retval.add(bean);
        }
        return retval;
    }
}
