package app.crawler;

/**
 * The status of this program as a spider: remote API202.
 */
public interface StatusProvider {
	String getHealth();

	String getStatsJson();

	int getQueueLength();

	int getFailedCount();

	void shutdown();
}
