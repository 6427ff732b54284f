/*
 * For each bot host the spider DAO lists, refreshes that host's tasks through BotHostTasks; with
 * no hosts it does nothing.
 */
package app.crawler;

import java.util.List;

public class SiteTaskRefresher extends AbstractTaskHandler {
    private AppContext context;

    public SiteTaskRefresher(AppContext context) {
        super(context);
        this.context = context;
    }

    @Override
    public void execute(CrawlTask schedule) {
        List<BotHost> botHosts = context.getSpiderDao().listBotHosts();
        if (botHosts == null || botHosts.isEmpty())
            return;
        for (BotHost botHost : botHosts) {
            BotHostTasks.refresh(context, botHost.getId());
        }
    }
}
