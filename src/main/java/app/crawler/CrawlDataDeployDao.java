package app.crawler;

import com.evsaro.crawler.model.Crawler_CrawlDataDeployTable;

import java.util.List;

public interface CrawlDataDeployDao {
    /** The records still to be retried, oldest first, from..to; null when none. */
    List<Crawler_CrawlDataDeployTable> listDeploys(int from, int to);

    /** The stored failed deploy of the crawled row; null when none. */
    Crawler_CrawlDataDeployTable getDeploy(Long crawlDataId);

    void saveDeploy(Crawler_CrawlDataDeployTable deploy);

    void saveDeploys(final List<Crawler_CrawlDataDeployTable> deploys);

    void updateDeploy(Crawler_CrawlDataDeployTable deploy);

    void deleteDeploy(Crawler_CrawlDataDeployTable deploy);

    /** Counts a failed retry; answers whether the record is still to be retried. */
    boolean increaseRetry(Crawler_CrawlDataDeployTable deploy);

    /** Stores the failed deploy of the crawled row by the rule, to be retried. */
    Crawler_CrawlDataDeployTable createDeploy(Long crawlDataId, DeployRule rule, Long siteId, Long originalUrlId,
            String json, String url, String dataDigest);
}
