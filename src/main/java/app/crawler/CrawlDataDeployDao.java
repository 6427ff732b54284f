package app.crawler;

import com.evsaro.crawler.model.Crawler_CrawlDataDeployTable;

import java.util.List;

public interface CrawlDataDeployDao {
    List<Crawler_CrawlDataDeployTable> listDeploys(int start, int limit);

    Crawler_CrawlDataDeployTable getDeploy(Long deployId);

    void saveDeploy(Crawler_CrawlDataDeployTable deploy);

    void saveDeploys(final List<Crawler_CrawlDataDeployTable> deploys);

    void updateDeploy(Crawler_CrawlDataDeployTable deploy);

    void deleteDeploy(Crawler_CrawlDataDeployTable deploy);

    /** Counts a failed retry; answers whether the record is still to be retried. */
    boolean increaseRetry(Crawler_CrawlDataDeployTable deploy);

    Crawler_CrawlDataDeployTable createDeploy(Long userId, DeployRule rule, Long sourceTaskId, Long recordId,
            String status, String errorLog, String defaultDeploy);
}
