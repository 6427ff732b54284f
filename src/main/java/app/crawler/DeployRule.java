package app.crawler;

import com.evsaro.crawler.model.Crawler_DeployTable;

/**
 * A deploy rule as the deploy reads it: the stored rule
 * (Crawler_DeployTable) with its HTTP request definition.
 */
public class DeployRule {
	private Crawler_DeployTable table;
	private RequestConfig requestConfig;

	/** A rule read over JSON-RPC: its table and request definition set below. */
	public DeployRule() {
	}

	public DeployRule(Crawler_DeployTable table, RequestConfig requestConfig) {
		this.table = table;
		this.requestConfig = requestConfig;
	}

	public void setTable(Crawler_DeployTable table) {
		this.table = table;
	}

	public void setRequestConfig(RequestConfig requestConfig) {
		this.requestConfig = requestConfig;
	}

	public Long getId() {
		return table.getId();
	}

	public String getName() {
		return table.getName();
	}

	/** "1" HTTP, "2" a data-push plugin, "3" mail, "4" a queue. */
	public String getDeployType() {
		return table.getDeployType();
	}

	public String getUrl() {
		return table.getDeployUrl();
	}

	/** The request parameters, a query string whose values may name ${fields}. */
	public String getParamsString() {
		return table.getDeployParams();
	}

	public RequestConfig getRequestConfig() {
		return requestConfig;
	}

	public Long getPluginId() {
		return table.getDeployPluginId();
	}

	public Long getEmailConfigId() {
		return table.getEmailNoticeId();
	}

	/** The queue a type "4" rule deploys to. */
	public Long getTargetId() {
		return table.getQueueId();
	}

	public String getValueKey() {
		return table.getValueKey();
	}

	public String getExpectedResponse() {
		return table.getExpectedResponse();
	}

	public boolean isStatusUpdate() {
		return Boolean.TRUE.equals(table.getStatusUpdate());
	}

	public String getConditionExpr() {
		return table.getConditionExpr();
	}

	public Integer getStatusCode() {
		return table.getStatusCode();
	}

	public String getTransformName() {
		return table.getTransformName();
	}

	public String getValuePattern() {
		return table.getValuePattern();
	}

	public String getUrlTemplate() {
		return table.getUrlTemplate();
	}

	public String getRuleParam() {
		return table.getRuleParam();
	}

	public String getRuleExtra() {
		return table.getRuleExtra();
	}
}
