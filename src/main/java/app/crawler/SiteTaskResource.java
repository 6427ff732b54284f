/*
 * Offers site task operations for an API: list, fetch, create, update, remove, cache reset and a
 * removal check, each handed to the site task DAO from the app context. Create and update first
 * require a non-blank name that no other task holds. They then build the full task record from
 * their arguments.
 */
package app.crawler;

import java.io.Serializable;

public class SiteTaskResource extends BaseCrawlApi implements Serializable {
    private static final long serialVersionUID = -4728409711880525205L;
    private AppContext context;

    public SiteTaskResource(AppContext context) {
        this.context = context;
    }

    public String query(Long authUserId) {
        SiteTaskDao siteTaskDao = this.context.getSiteTaskDao();
        return siteTaskDao.queryAll();
    }

    public String query(Long authUserId, Long siteTaskId) {
        SiteTaskDao siteTaskDao = this.context.getSiteTaskDao();
        return siteTaskDao.query(siteTaskId);
    }

    public Long create(Long authUserId, String name, String seedUrl, String positiveReg, Integer depth, String refer,
            String hosts, String directions, String cookie, String allowSiteStr, String restrictType, Integer layers,
            String linkPatterns, Integer maxSeed, String description, String spiderHandlerJson, String databaseId,
            Long retryPeriod, Long intervalPeriod, String dayOfWeek, String datetime, Long runCount, Integer isBreak,
            Integer partOrder, Long repeatInterval, Integer isResource, Integer pageTimes) {
        // The name is trimmed only for this test, so "   " fails with siteTask.name.null, while "
        // a " reaches the DAO unchanged, spaces included.
        if (name != null && !"".equals(name.trim())) {
            SiteTaskDao siteTaskDao = this.context.getSiteTaskDao();
            // A null id is passed because the task does not exist yet; update passes its own id
            // here instead.
            boolean isExist = siteTaskDao.existsName(null, name);
            if (isExist)
                throw new ScheduleException(MessageBundle.getMessage("isExist.name"));
            // The id is null and the flag after runCount is fixed to false, so callers cannot set
            // that flag through create or update. The Long that the DAO's create returns is passed
            // back.
            SiteTaskRecord siteTask = new SiteTaskRecord(null, name, seedUrl, positiveReg, depth, refer, hosts,
                    directions, cookie, allowSiteStr, restrictType, layers, linkPatterns, maxSeed, description,
                    spiderHandlerJson, databaseId, retryPeriod, intervalPeriod, dayOfWeek, datetime, runCount, false,
                    isBreak, partOrder, repeatInterval, isResource, pageTimes);
            return siteTaskDao.create(siteTask);
        } else {
            throw new ScheduleException(MessageBundle.getMessage("siteTask.name.null"));
        }
    }

    public Boolean update(Long authUserId, Long siteTaskId, String name, String seedUrl, String positiveReg, Integer depth,
            String refer, String hosts, String directions, String cookie, String allowSiteStr, String restrictType,
            Integer layers, String linkPatterns, Integer maxSeed, String description, String spiderHandlerJson,
            String databaseId, Long retryPeriod, Long intervalPeriod, String dayOfWeek, String datetime, Long runCount,
            Integer isBreak, Integer partOrder, Long repeatInterval, Integer isResource, Integer pageTimes) {
        if (name != null && !"".equals(name.trim())) {
            SiteTaskDao siteTaskDao = this.context.getSiteTaskDao();
            // Unlike create, the task's own id goes with the name to the check. A true answer
            // throws isExist.name before any record is built.
            boolean isExist = siteTaskDao.existsName(siteTaskId, name);

            if (isExist)
                throw new ScheduleException(MessageBundle.getMessage("isExist.name"));

            SiteTaskRecord siteTask = new SiteTaskRecord(siteTaskId, name, seedUrl, positiveReg, depth, refer, hosts,
                    directions, cookie, allowSiteStr, restrictType, layers, linkPatterns, maxSeed, description,
                    spiderHandlerJson, databaseId, retryPeriod, intervalPeriod, dayOfWeek, datetime, runCount, false,
                    isBreak, partOrder, repeatInterval, isResource, pageTimes);

            // The DAO's Boolean answer is returned as is; apart from the name checks, no argument
            // is validated here.
            return siteTaskDao.update(siteTask);

        } else {
            throw new ScheduleException(MessageBundle.getMessage("siteTask.name.null"));
        }
    }

    public Boolean remove(Long authUserId, Long siteTaskId) {
        SiteTaskDao siteTaskDao = this.context.getSiteTaskDao();
        return siteTaskDao.remove(siteTaskId);
    }

    public Boolean resetCache(Long authUserId, Long siteTaskId) {
        SiteTaskDao siteTaskDao = this.context.getSiteTaskDao();
        return siteTaskDao.resetCache(siteTaskId);
    }

    public String removeCheck(Long authUserId, Long siteTaskId) {
        return this.context.getSiteTaskDao().removeCheck(siteTaskId);
    }

    /**
     * Gives the base class the same context that the methods here use.
     */
    @Override
    protected AppContext getCrawlContext() {
        return this.context;
    }
}
