package app.crawler;

/**
 * Base of the REMOVE_DATA rules (CrawlDataRemover): they reach the services
 * of the running program.
 */
public abstract class AbstractScheduleCleaner {
	protected transient AppContext context;

	protected AbstractScheduleCleaner() {
		// Looked up at construction; transient, so a serialized rule does not carry it.
		this.context = ServiceLocator.getInstance().getAppContext();
	}
}
