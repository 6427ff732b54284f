package app.crawler;

/**
 * A spider node this program manages; its rows are Crawler_CrawlBotTable.
 */
public interface BotHost {
	Long getId();
}
