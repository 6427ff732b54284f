package app.crawler;

/**
 * What a fetch of a page gave.
 */
public class CrawlResult {
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
