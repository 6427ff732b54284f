package app.crawler;

import java.util.HashMap;
import java.util.Map;

/**
 * The message of a WEBHOOKS job: what to tell a site's webhook (siteId,
 * url, finishDate, dataCount, as text).
 */
public class WebhookMessage extends BaseSiteConfig {
	private static final long serialVersionUID = 1L;

	private Map<String, Object> data;

	public Map<String, Object> getData() {
		return data;
	}

	@Override
	public Object getPayload() {
		return data;
	}

	@Override
	public Map<String, String> getParams() {
		// A new map on every call, holding string forms; null values stay null, and changes to it
		// do not reach data.
		Map<String, String> params = new HashMap<String, String>();
		if (data != null) {
			for (Map.Entry<String, Object> entry : data.entrySet()) {
				params.put(entry.getKey(), entry.getValue() == null ? null : entry.getValue().toString());
			}
		}
		return params;
	}

	public static Builder builder() {
		return new Builder();
	}

	public static class Builder {
		/**
		 * The builder fills one message and build returns that same instance, so calls after build
		 * change it.
		 */
		private final WebhookMessage message = new WebhookMessage();

		public Builder type(JobType type) {
			message.setName(type.name());
			return this;
		}

		public Builder resultCode(String resultCode) {
			message.setResultCode(resultCode);
			return this;
		}

		public Builder data(Map<String, Object> data) {
			// The map is kept as given, so later changes to the caller's map show in the message.
			message.data = data;
			return this;
		}

		public WebhookMessage build() {
			return message;
		}
	}
}
