/*
 * Manages a user's registered spider apps: listing and deleting them through the context's
 * SpiderDao, and creating or updating them only after the remote site has been checked. For create
 * and update, the URL is validated and given a trailing "/". The site must then answer its "works"
 * page, and system info is fetched from "_ah/remote/API130" through a RemoteProxy that carries the
 * current member's cookie. The version, project and key from that info are copied into a
 * Crawler_CrawlBotTable row before it is saved. getSpiderStatusBo makes the same kind of remote
 * call to "API202" for status JSON.
 */
package app.crawler;

import com.evsaro.crawler.model.Crawler_CrawlBotTable;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.UndeclaredThrowableException;
import java.util.HashMap;
import java.util.Map;

/**
 * 爬虫管理接口.
 */
public class SpiderRemoteService extends BaseCrawlApi implements Serializable {

    private static final long serialVersionUID = -4318678999423355597L;

    /**
     * Supplies the DAO, login service and HTTP proxy, and is also handed to BaseCrawlApi through
     * getCrawlContext.
     */
    private AppContext context;

    public SpiderRemoteService(final AppContext context) {
        this.context = context;
    }

    /**
     * 获取所有APP信息列表.
     */
    public String query(final Long userId) {
        return context.getSpiderDao().getStatus();
    }

    /**
     * 删除APP.
     * 
     * @param spiderId
     * @return Boolean
     */
    public Boolean remove(final Long userId, final Long spiderId) {
        return context.getSpiderDao().deleteSpider(spiderId);
    }

    /**
     * 根据APP URL获取信息.
     * 
     * @param spiderUrl
     * @return 状态信息
     */
    public String getSpiderStatusBo(final String spiderUrl) {
        final String allURL = spiderUrl + "_ah/remote/" + "API202";
        String status = null;
        // 发起远程调用
        final RemoteProxy proxy = new RemoteProxy(context);
        final Map<String, String> headers = new HashMap<String, String>();
        final MemberBean member = context.getLoginService().getCurrentMember();
        // The cookie comes from the logged-in member, so the remote call runs in that member's
        // session.
        headers.put("Cookie", context.getLoginService().buildCookieHeader(member));

        try {
            status = proxy.call(StatusProvider.class, allURL, headers).getStatsJson();
        } catch (final UndeclaredThrowableException e) {
            status = "exception";
        } catch (final Exception e) {
            // Other failures are only logged, so status stays null and null is returned.
            ErrorLogger.logFailure("APP:" + spiderUrl, e);
        }
        return status;
    }

    /**
     * 请求APP SystemInfoApi接口,取回APP信息appInfo.
     * 
     * @return Map<String,String>[appInfo]
     */
    private Map<String, String> fetchSpiderInfo(final String spiderUrl) {
        final String allURL = spiderUrl + "_ah/remote/" + "API130";
        // 发起远程调用
        final RemoteProxy proxy = new RemoteProxy(context);
        final Map<String, String> headers = new HashMap<String, String>();
        final MemberBean member = context.getLoginService().getCurrentMember();
        headers.put("Cookie", context.getLoginService().buildCookieHeader(member));
        // Unlike getSpiderStatusBo, failures here are not caught and reach create or update.
        return proxy.call(SystemInfoApi.class, allURL, headers).getSystemInfo();
    }

    /**
     * 
     * @param userId
     * @param spiderUrl
     * @param spiderName
     * @param isValid
     * @param spiderDesc
     * @return
     */
    public Long create(final Long userId, final String spiderUrl, final String spiderName,
            final Integer isValid, final String spiderDesc) {
        // The null test comes first so the validator never receives null.
        if (spiderUrl == null || !UrlValidator.isValid(spiderUrl)) {
            throw new ScheduleException(MessageBundle.getMessage("invalid.url"));
        }
        String appUrl = spiderUrl;
        if (!appUrl.endsWith("/")) {
            appUrl = appUrl + "/";
        }
        final SpiderDao spiderDao = context.getSpiderDao();
        final Integer userHasAppNum = spiderDao.countSpiders(userId);
        final Integer appMaxNum = context.getLoginService().getIntPermission("spider.maxNum");
        // With 3 apps and a limit of 3 the request is refused; the current count is put into the
        // message.
        if (userHasAppNum >= appMaxNum) {
            throw new PermissionException(MessageBundle.getMessage("permissions.spider.max.num",
                    userHasAppNum));
        }

        // The site check runs before the info fetch, so an unreachable site stops creation before
        // any row is inserted.
        checkSiteWorks(appUrl);
        final Map<String, String> appInfo = fetchSpiderInfo(appUrl);
        // A null id marks a new row; insert returns the id it was given.
        final Crawler_CrawlBotTable spiderInfo = new Crawler_CrawlBotTable(null, appUrl, spiderName, isValid, spiderDesc);
        // Keys missing from the info map are stored as null.
        spiderInfo.setVersion(appInfo.get("version"));
        spiderInfo.setProject(appInfo.get("project"));
        spiderInfo.setKey(appInfo.get("key"));
        return spiderDao.insert(spiderInfo);
    }

    /**
     * 
     * @param userId
     * @param spiderId
     * @param spiderUrl
     * @param spiderName
     * @param isValid
     * @param spiderDesc
     * @return
     */
    public Boolean update(final Long userId, final Long spiderId, final String spiderUrl,
            final String spiderName, final Integer isValid, final String spiderDesc) {
        if (spiderUrl == null || !UrlValidator.isValid(spiderUrl)) {
            throw new ScheduleException(MessageBundle.getMessage("invalid.url"));
        }
        String appUrl = spiderUrl;
        if (!appUrl.endsWith("/")) {
            appUrl = appUrl + "/";
        }
        checkSiteWorks(appUrl);
        final Map<String, String> appInfo = fetchSpiderInfo(appUrl);
        // The existing spiderId targets the row; no app-count limit is checked here, unlike
        // create.
        final Crawler_CrawlBotTable spiderInfo = new Crawler_CrawlBotTable(spiderId, appUrl, spiderName, isValid,
                spiderDesc);
        spiderInfo.setVersion(appInfo.get("version"));
        spiderInfo.setProject(appInfo.get("project"));
        spiderInfo.setKey(appInfo.get("key"));
        final SpiderDao spiderDao = context.getSpiderDao();
        return spiderDao.updateSpider(spiderInfo);
    }

    /**
     * Check that the site answers its "works" page with "It works!".
     * 
     * @param siteURL
     */
    private void checkSiteWorks(final String siteURL) {
        try {
            final HttpRequest chkreq = new HttpRequest(HttpConfigs.getDefault());
            chkreq.setContentType("UTF-8");
            chkreq.setUrl(siteURL + "works");
            // A slow or flaky site gets up to 15 retries with these timeouts before the check
            // fails.
            chkreq.setRetryCount(15);
            chkreq.setConnectTimeout(15000);
            chkreq.setReadTimeout(40000);
            chkreq.setProxy(context.getProxy());

            final CrawlResult results = UrlUtil.fetch(chkreq);
            // A null result, null content and content without "It works!" all fail with the same
            // message.
            if (results == null || results.getContent() == null
                    || results.getContent().indexOf("It works!") == -1) {
                throw new ScheduleException(MessageBundle.getMessage("app.work.exception"));
            }
        } catch (final IOException e) {
            // The IOException is rewrapped, so callers see only ScheduleException from this check.
            throw new ScheduleException(e.getMessage());
        }
    }

    @Override
    protected AppContext getCrawlContext() {
        return context;
    }
}
