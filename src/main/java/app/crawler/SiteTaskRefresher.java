package app.crawler;

import java.util.List;

public class SiteTaskRefresher extends AbstractTaskHandler {
    private AppContext service;

    public SiteTaskRefresher(AppContext service) {
        super(service);
        this.service = service;
    }

    @Override
    public void execute(CrawlTask schedule) {
        List<BotHost> botHosts = service.getSpiderDao().listBotHosts();
        if (botHosts == null || botHosts.isEmpty())
            return;
        for (BotHost botHost : botHosts) {
            BotHostTasks.refresh(service, botHost.getId());
        }
    }
}
