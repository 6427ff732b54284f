/*
 * Holds four spider counts for the JSON answer. Each is a boxed Integer with only a setter, so a
 * count that is never set stays null instead of 0.
 */
package app.crawler;

/**
 * The spider's counts as API202 answers them in JSON.
 */
public class SpiderStatsBean {
	private Integer crawlUrlCount;
	private Integer crawlUrlFailureCount;
	private Integer fileDownloadFailureCount;
	private Integer crawlUrlCountDay;

	public void setCrawlUrlCount(Integer crawlUrlCount) {
		this.crawlUrlCount = crawlUrlCount;
	}

	public void setCrawlUrlFailureCount(Integer crawlUrlFailureCount) {
		this.crawlUrlFailureCount = crawlUrlFailureCount;
	}

	public void setFileDownloadFailureCount(Integer fileDownloadFailureCount) {
		this.fileDownloadFailureCount = fileDownloadFailureCount;
	}

	public void setCrawlUrlCountDay(Integer crawlUrlCountDay) {
		this.crawlUrlCountDay = crawlUrlCountDay;
	}
}
