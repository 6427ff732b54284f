/*
 * Declares operations over bot table records and their hosts, plus run-state and address checks,
 * leaving storage and validation rules to implementations.
 */
package app.crawler;

import com.evsaro.crawler.model.Crawler_CrawlBotTable;

import java.util.List;

/**
 * Provides access to crawl bot records.
 */
public interface CrawlBotStore {

    /**
     * Returns a boxed Long, so an implementation may return null instead of an id.
     */
    Long saveBot(Crawler_CrawlBotTable botData);

    boolean isEnabled(Long botId);

    boolean isValid(Crawler_CrawlBotTable botData);

    void reload();

    List<Crawler_CrawlBotTable> listBots();

    void flushBots();

    List<BotHost> listNodes();

    boolean isStarted();

    boolean isPaused();

    boolean isAllowed(String ip);

    Integer countBots();

    void removeBot(String name);
}
