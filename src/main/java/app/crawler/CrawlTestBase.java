package app.crawler;

/**
 * Base of the developer checks (com.evsaro.crawler.test) run inside the
 * running program.
 */
public class CrawlTestBase {
}
