/*
 * Sends a finish notification to a configured URL in two steps: notifyFinished queues a WEBHOOKS
 * message whose data values are all strings, and handle later takes that message, POSTs the finish
 * time and data count, and records the outcome for the site.
 */
package app.crawler;

import java.io.IOException;
import java.net.Proxy;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class WebhookNotifier extends AbstractCrawlHandler {
	private AppContext context;
	
	public WebhookNotifier(AppContext context) {
		this.context = context;
	}
	
	@Override
	public void handle(BotInfo botInfo) {
		WebhookMessage message = (WebhookMessage) botInfo;
		Map<String, Object> data = message.getData();
		if (data == null) {
			return;
		}
		// Values are cast to String and parsed, matching how notifyFinished stores them; a missing
		// key throws NumberFormatException.
		Integer dataCount = Integer.valueOf((String) data.get("dataCount"));
		Long finishDate = Long.valueOf((String) data.get("finishDate"));
		String url = (String) data.get("url");
		Map<String, String> headers = new HashMap<>();
		headers.put("User-Agent", context.getFetchConfig().getUserAgent());
		HttpRequest request = new HttpRequest(HttpConfigs.post());
		request.setHeaders(headers);
		request.setRetryCount(context.getRetryCount());
		request.setReadTimeout(context.getReadTimeout());
		request.setUrl(url);
		request.setProxy(Proxy.NO_PROXY);
		// Form body, for example finishDate=1000&dataCount=5, with finishDate in epoch
		// milliseconds.
		request.setRequestBody("finishDate=" + finishDate + "&dataCount=" + dataCount);
		Integer status = 1;
		try {
			context.getHttpClient().post(request);
		} catch (IOException e) {
			ErrorLogger.logFailure(url, e);
			// Only IOException marks the run 0; other exceptions skip updateLastRun.
			status = 0;
		}
		context.getWebhookDao().updateLastRun(Long.valueOf((String) data.get("siteId")), new Date(), status);
	}

	public void notifyFinished(Long siteId, String url, Date date, Integer dataCount) {
		Map<String, Object> map = new HashMap<>();
		map.put("siteId", String.valueOf(siteId));
		map.put("finishDate", String.valueOf(date.getTime()));
		map.put("dataCount", String.valueOf(dataCount));
		map.put("url", url);
		WebhookMessage message = WebhookMessage.builder()
				.type(JobType.WEBHOOKS)
				.resultCode(ResultCode.DEFAULT.name())
				.data(map)
				.build();
		MessageQueue queue = context.getMessageQueue();
		queue.send(message);
	}

	@Override
	protected MessageQueue getMessageQueue() {
		return context.getMessageQueue();
	}

}
