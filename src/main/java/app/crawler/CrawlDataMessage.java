package app.crawler;

import com.evsaro.crawler.bean.CrawlResult;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The message of a crawl-data job (CRAWL_DATA, SPIDER_CRAWL_DATA_RETURN):
 * its job, the queue the crawl runs on, its parameters (as text) and the
 * items extracted so far, if any.
 */
public class CrawlDataMessage implements BotInfo, Serializable {
	private static final long serialVersionUID = 1L;

	private final String name;
	private final String queueName;
	private final Map<String, String> params;
	private List<List<CrawlResult>> resultList;
	/** The crawl run's log, when the message counts in it. */
	private Long logId;

	/** No headers are sent with these messages: headers is not kept. */
	public CrawlDataMessage(JobType type, String queueName, List<List<CrawlResult>> resultList,
			Map<String, String> params, Map<String, String> headers) {
		this.name = type.name();
		this.queueName = queueName;
		this.resultList = resultList;
		this.params = params;
	}

	@Override
	public String getName() {
		return name;
	}

	public String getQueueName() {
		return queueName;
	}

	@Override
	public Map<String, String> getParams() {
		return params;
	}

	public List<List<CrawlResult>> getResultList() {
		return resultList;
	}

	public void setResultList(List<List<CrawlResult>> resultList) {
		this.resultList = resultList;
	}

	@Override
	public Long getId() {
		return logId;
	}

	public void setLogId(Long logId) {
		this.logId = logId;
	}

	@Override
	public Object getPayload() {
		return resultList;
	}

	/** The page is among the parameters. */
	@Override
	public String getUrl() {
		return null;
	}

	@Override
	public String getToken() {
		return null;
	}

	@Override
	public String getHost() {
		return null;
	}
}
