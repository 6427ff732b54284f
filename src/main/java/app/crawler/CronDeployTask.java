/*
 * Sends a site's stored data to deployment: the task's siteId is looked up, and a found site is
 * passed to the deploy handler with its deploy queue name.
 */
package app.crawler;

import com.evsaro.crawler.model.Crawler_SiteTable;

public final class CronDeployTask extends AbstractTaskHandler {

    private AppContext context;
    
    public CronDeployTask(AppContext context) {
        super(context);
        this.context = context;
    }

    @Override
    public void execute(CrawlTask task) {
        Long siteId = (Long)task.getParam("siteId");
        Crawler_SiteTable site = context.getSiteRepository().findById(siteId);
        // A missing site only logs a warning, so nothing is queued for deployment.
        if (site == null) {
            AppLogger.warn(MessageBundle.getMessage("site.not.found.id", siteId));
            return;
        }
        AppLogger.info(MessageBundle.getMessage("cron.deploy.data", siteId));
        // 将siteId对应的入库数据加入部署队列
        context.getScheduler().getDeployHandler().enqueue(0, siteId, site.getDeployQueueName(), true);
    }

}
