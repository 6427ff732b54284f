package app.crawler;

import java.io.Serializable;

/**
 * A site's webhook as the cache keeps it: its URL.
 */
public class WebhookValue implements Serializable {
	private static final long serialVersionUID = 1L;

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
