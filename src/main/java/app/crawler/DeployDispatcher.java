/*
 * Applies a deploy rule to the values stored from one crawled page. It first turns the items into
 * a name-to-value map. When the rule's condition matches, it updates the crawl URL's status, and
 * it can pass selected values through a named transformer. It then sends the data, by deploy type,
 * to a queue, an email, an HTTP request or a plugin script. The outcome is reported only through
 * the passed DeployResult; the HTTP and plugin branches judge success by comparing the response
 * text with the rule's expected response.
 */
package app.crawler;

import com.evsaro.crawler.bean.DataBean;
import com.evsaro.crawler.model.Crawler_CrawlUrlTable;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 部署分发器
 * 
 */
public final class DeployDispatcher {

    /**
     * 将入库结果与部署规则进行匹配，决定抓取地址状态更新及部署操作
     * 
     * @param result 部署结果对象
     * @param context 应用上下文
     * @param crawlUrlId 待抓取数据关联的URL地址主键
     * @param crawlUrl 待抓取数据关联的URL地址
     * @param items 入库结果
     * @param rule 部署规则
     * @param md5Digest MD5消息摘要
     */
    public static void dispatchDeploy(DeployResult result, AppContext context, Long crawlUrlId, String crawlUrl, List<DataBean> items, DeployRule rule, String md5Digest) {
        // Flattens the stored items into the name-to-value map that every later template and
        // transform reads; when two items share a name the later one wins, and null items leave
        // the map empty.
        Map<String, String> vars = new HashMap<String, String>();
        if (items != null) {
            for (DataBean item : items) {
                vars.put(item.getName(), item.getValue());
            }
        }
        // 是否更新抓取地址状态
        if (rule.isStatusUpdate() && crawlUrlId != null) {
            // 判断是否匹配条件表达式
            if (ConditionEvaluator.matches(rule.getConditionExpr(), vars)) {
                // The status write happens only when the rule asks for it, a URL id was given and
                // the condition expression holds against the item values.
                CrawlUrlDao crawlUrlDao = context.getCrawlUrlDao();
                Crawler_CrawlUrlTable urlRecord = crawlUrlDao.findById(crawlUrlId);
                urlRecord.setStatus(rule.getStatusCode());
                // The invalid flag follows the status just copied from the rule: status -44 sets
                // it and any other status clears it, so a URL flagged earlier is reset by a later
                // rule with a different status.
                if (urlRecord.getStatus().intValue() == -44) {
                    urlRecord.setIsInvalid(true); // 标记为地址失效
                } else {
                    urlRecord.setIsInvalid(false);
                }
               crawlUrlDao.update(urlRecord);
            }
        }
        // Value transformation runs only when the rule names both a transformer and a value
        // pattern; the rendered URL template is handed to the transformer and stays null when the
        // rule has none.
        if (rule.getTransformName() != null && rule.getValuePattern() != null) {
            String paramsString = rule.getUrlTemplate();
            if (paramsString != null && !"".equals(paramsString)) {
                // 处理${sysDate}=yyyyMMdd日期变量
                if (paramsString.indexOf("${sysDate}") != -1) {
                    String sysDate = DateUtils.formatDate(new Date(), "yyyyMMdd", context.getConfig().getTimeZone());
                    // The date placeholder is replaced before general rendering, so the template
                    // renderer never sees it, and the date is formatted in the configured time
                    // zone.
                    paramsString = paramsString.replaceAll("\\$\\{sysDate}", sysDate);
                }
                paramsString = TemplateUtils.render(vars, paramsString);
            }
            // 值转换处理
            ValueTransformer trans = context.getTransformer(rule.getTransformName());
            // The reluctant group stops each placeholder at its first closing brace, so a pattern
            // like ${a}-${b} yields a then b; names missing from the map are skipped, and a name
            // listed twice is transformed twice, the second time on the already changed value.
            Pattern varPattern = Pattern.compile("\\$\\{(.*?)\\}"); 
            Matcher varMatcher = varPattern.matcher(rule.getValuePattern());
            while (varMatcher.find()) {
                String varName = varMatcher.group(1);
                if (vars.containsKey(varName)) {
                    vars.put(varName, trans.transform(vars.get(varName), rule.getRuleParam(), crawlUrl, paramsString, rule.getRuleExtra(), rule.getTransformName()));
                }
            }
        }
        if ("4".equals(rule.getDeployType())) { // 部署到队列
            Long deployQueueId = rule.getTargetId();
            // The queued payload is the single value named by the rule's value key, which is null
            // when no item had that name.
            String data = vars.get(rule.getValueKey());
            try {
                context.getQueueDeployer().deployToQueue(deployQueueId, data);
                result.setSuccess(true);
                result.setMessage(MessageBundle.getMessage("deploy.success"));
            } catch (Exception e) {
                ErrorLogger.logException(e);
                result.setSuccess(false);
                result.setMessage(e.getMessage());
            }
        } else if ("3".equals(rule.getDeployType())) { // 部署到邮件
            AppLogger.info(MessageBundle.getMessage("deploy.to.email"));
            EmailConfig emailCfg = context.getMailService().getEmailConfigById(rule.getEmailConfigId());
            // A missing config or recipient list fails the deploy without sending anything.
            if (emailCfg == null || emailCfg.getRecipients() == null) {
                // 未找到邮件配置或未指定收件人
                result.setSuccess(false);
                result.setMessage(MessageBundle.getMessage("deploy.email.config.errors"));
            } else {
                // Recipients are separated by semicolons, so a list of the form one;two gives two
                // recipients.
                String[] to = emailCfg.getRecipients().split(";");
                String subject = emailCfg.getSubject();
                if (subject != null && !"".equals(subject)) {
                    subject = TemplateUtils.render(vars, subject);
                }
                String content = emailCfg.getContent();
                if (content != null && !"".equals(content)) {
                    content = TemplateUtils.render(vars, content);
                }
                try {
                    if (emailCfg.isAttachment()) {
                        // In attachment mode the rendered content becomes a text file named after
                        // the current time in milliseconds, and the message body is sent empty;
                        // getBytes uses the platform default charset.
                        String attachName = System.currentTimeMillis() + ".txt";
                        List<MailAttachment> attachments = new ArrayList<MailAttachment>(1);
                        attachments.add(new MailAttachment(null, attachName, content.getBytes()));
                        context.getMailService().sendMail("", subject, null, null, to, attachments);
                    } else {
                        context.getMailService().sendMail(content, subject, null, null, to, null);
                    }
                    result.setSuccess(true);
                    result.setMessage(MessageBundle.getMessage("deploy.success"));
                } catch (Exception e) {
                    ErrorLogger.logException(e);
                    result.setSuccess(false);
                    result.setMessage(e.getMessage());
                }
            }
        } else {
            String paramsString = rule.getUrl();
            CrawlResult resp = null;
            Map<String, String[]> params = null;
            Map<String, String> headers = null;
            String requestParams = rule.getParamsString();
            Integer readTimeout = null;
            String method = "GET"; // 默认采用GET请求方式
            String userAgent = null;
            String contentType = null;
            RequestConfig reqCfg = rule.getRequestConfig();
            HttpClient client = context.getHttpClient();
            List<String> cookieList = null;
            // Without a request config the method stays GET; with one, its method replaces the
            // default, and any value other than exactly GET, null included, is sent as POST below.
            if (reqCfg != null) {
                userAgent = reqCfg.getUserAgent();
                method = reqCfg.getMethod();
                readTimeout = reqCfg.getTimeout();
                contentType = reqCfg.getContentType();
                if (readTimeout == null) {
                    readTimeout = context.getReadTimeout();
                }
                cookieList = reqCfg.getCookies();
            }
            // Covers the case with no request config, so the timeout comes from the context either
            // way.
            if (readTimeout == null) {
                readTimeout = context.getReadTimeout();
            }
            // Each parameter value is rendered against the item values; values blank after
            // rendering are dropped, and a key left with no values is kept with a null array.
            params = UrlUtils.parseQueryParams(requestParams);
            for (String key : params.keySet()) {
                String[] values = params.get(key);
                if (values == null) {
                    continue;
                }
                List<String> arr = new ArrayList<String>();
                for (int i = 0, len = values.length; i < len; i++) {
                    values[i] = TemplateUtils.render(vars, values[i]);
                    if (values[i] != null && !"".equals(values[i].trim())) {
                        arr.add(values[i]);
                    }
                }
                if (!arr.isEmpty()) {
                    params.put(key, arr.toArray(new String[arr.size()]));
                } else {
                    params.put(key, null);
                }
            }
            // The crawl URL and digest are seeded first, so rule parameters with the same names
            // overwrite them.
            Map<String, String[]> postParams = new HashMap<String, String[]>();
            postParams.put("crawlUrl", new String[]{crawlUrl});
            postParams.put("md5Digest", new String[]{md5Digest});
            postParams.putAll(params);
            params.clear();
            headers = new HashMap<String, String>();
            if (reqCfg != null && reqCfg.getRequestHeaders() != null) {
                headers.putAll(reqCfg.getRequestHeaders());
            }
            // A configured user agent overrides a header stored under the exact key User-Agent.
            if (userAgent != null && !"".equals(userAgent)) {
                headers.put("User-Agent", userAgent);
            }
            // Stays empty for deploy types handled by neither branch below, so those succeed only
            // when no expected response is set.
            String respStr = "";
            if ("1".equals(rule.getDeployType())) { // 部署到HTTP
                AppLogger.info(MessageBundle.getMessage("deploy.to.http"));
                String url = null;
                try {
                    url = paramsString;
                    List<HttpCookie> cookies = null;
                    if (cookieList != null && !cookieList.isEmpty()) {
                        cookies = CookieListUtil.toCookies(cookieList);
                    }
                    HttpRequest req = new HttpRequest(HttpFetcher.getDefaults());
                    req.setContentType(contentType);
                    req.setUrl(url);
                    req.setHeaders(headers);
                    req.setCookies(cookies);
                    req.setRetryCount(context.getRetryCount());
                    req.setReadTimeout(readTimeout);
                    req.setPostParams(postParams);
                    req.setProxy(context.getProxy());
                    if ("GET".equals(method)) {
                        resp = client.get(req);
                    } else {
                        resp = client.post(req);
                    }
                    respStr = resp.getContent();
                } catch(Exception e) {
                    // A request failure returns at once, skipping the expected-response check that
                    // follows.
                    ErrorLogger.logFailure(url, e);
                    result.setSuccess(false);
                    result.setMessage(e.toString());
                    return;
                }
            } else if ("2".equals(rule.getDeployType())) { // 部署到插件脚本
                AppLogger.info(MessageBundle.getMessage("deploy.to.plugin"));
                respStr = context.getPluginRunner().executePlugin(context, rule.getPluginId(), paramsString, 
                            contentType, readTimeout * 1000, headers, postParams, crawlUrl);
                postParams.clear();
            }
            // Failure is the default, with the response text as the message; success needs either
            // no expected response or an exact string match, so an expected OK fails against OK
            // followed by a newline.
            result.setSuccess(false);
            result.setMessage(respStr);
            if (rule.getExpectedResponse() == null
                || rule.getExpectedResponse().isEmpty()
                || rule.getExpectedResponse().equals(respStr)) {
                result.setSuccess(true);
            }
        }
    }

}
