package app.crawler;

/**
 * A rule that removes data of a site; a REMOVE_DATA message (TaskConfig)
 * carries one.
 */
public interface CrawlDataRemover {
}
