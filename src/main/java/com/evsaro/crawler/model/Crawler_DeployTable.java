package com.evsaro.crawler.model;

import com.evsaro.common.datastore.KeyedEntity;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A deploy rule of a site: where its crawled data goes. status "ACTIVE":
 * in use. deployType "1" an HTTP request to deployUrl (with the request
 * definition httpRequestId and the parameters deployParams, a query string
 * whose values may name ${fields}), "2" the data-push plugin deployPluginId
 * (deployUrl and deployParams as for HTTP), "3" a mail (the mail settings
 * emailNoticeId), "4" the value of the field valueKey to the queue queueId.
 * expectedResponse: the answer that means success (any, when empty).
 * statusUpdate: set the crawl URL's status to statusCode when the condition
 * conditionExpr holds. transformName: the transform applied to the fields
 * valuePattern names (${field}...), with ruleParam, ruleExtra and the URL
 * template urlTemplate. siteIdByURL, fileSavePluginId, rulesVerId: the
 * site, file-save plugin and rule version the rule refers to.
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION)
public class Crawler_DeployTable implements KeyedEntity {

	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private Long id;

	@Persistent
	private Long siteId;

	@Persistent
	private String name;

	@Persistent
	private String status;

	@Persistent
	private String deployType;

	@Persistent
	@Column(jdbcType = "LONGVARCHAR")
	private String deployUrl;

	@Persistent
	@Column(jdbcType = "LONGVARCHAR")
	private String deployParams;

	@Persistent
	private Long httpRequestId;

	@Persistent
	private Long deployPluginId;

	@Persistent
	private Long emailNoticeId;

	@Persistent
	private Long queueId;

	@Persistent
	private String valueKey;

	@Persistent
	@Column(jdbcType = "LONGVARCHAR")
	private String expectedResponse;

	@Persistent
	private Boolean statusUpdate;

	@Persistent
	@Column(jdbcType = "LONGVARCHAR")
	private String conditionExpr;

	@Persistent
	private Integer statusCode;

	@Persistent
	private String transformName;

	@Persistent
	@Column(jdbcType = "LONGVARCHAR")
	private String valuePattern;

	@Persistent
	@Column(jdbcType = "LONGVARCHAR")
	private String urlTemplate;

	@Persistent
	@Column(jdbcType = "LONGVARCHAR")
	private String ruleParam;

	@Persistent
	@Column(jdbcType = "LONGVARCHAR")
	private String ruleExtra;

	@Persistent
	private Long siteIdByURL;

	@Persistent
	private Long fileSavePluginId;

	@Persistent
	private Long rulesVerId;

	public Crawler_DeployTable() {
	}

	@Override
	public Object primaryKey() {
		return id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getSiteId() {
		return siteId;
	}

	public void setSiteId(Long siteId) {
		this.siteId = siteId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDeployType() {
		return deployType;
	}

	public void setDeployType(String deployType) {
		this.deployType = deployType;
	}

	public String getDeployUrl() {
		return deployUrl;
	}

	public void setDeployUrl(String deployUrl) {
		this.deployUrl = deployUrl;
	}

	public String getDeployParams() {
		return deployParams;
	}

	public void setDeployParams(String deployParams) {
		this.deployParams = deployParams;
	}

	public Long getHttpRequestId() {
		return httpRequestId;
	}

	public void setHttpRequestId(Long httpRequestId) {
		this.httpRequestId = httpRequestId;
	}

	public Long getDeployPluginId() {
		return deployPluginId;
	}

	public void setDeployPluginId(Long deployPluginId) {
		this.deployPluginId = deployPluginId;
	}

	public Long getEmailNoticeId() {
		return emailNoticeId;
	}

	public void setEmailNoticeId(Long emailNoticeId) {
		this.emailNoticeId = emailNoticeId;
	}

	public Long getQueueId() {
		return queueId;
	}

	public void setQueueId(Long queueId) {
		this.queueId = queueId;
	}

	public String getValueKey() {
		return valueKey;
	}

	public void setValueKey(String valueKey) {
		this.valueKey = valueKey;
	}

	public String getExpectedResponse() {
		return expectedResponse;
	}

	public void setExpectedResponse(String expectedResponse) {
		this.expectedResponse = expectedResponse;
	}

	public Boolean getStatusUpdate() {
		return statusUpdate;
	}

	public void setStatusUpdate(Boolean statusUpdate) {
		this.statusUpdate = statusUpdate;
	}

	public String getConditionExpr() {
		return conditionExpr;
	}

	public void setConditionExpr(String conditionExpr) {
		this.conditionExpr = conditionExpr;
	}

	public Integer getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(Integer statusCode) {
		this.statusCode = statusCode;
	}

	public String getTransformName() {
		return transformName;
	}

	public void setTransformName(String transformName) {
		this.transformName = transformName;
	}

	public String getValuePattern() {
		return valuePattern;
	}

	public void setValuePattern(String valuePattern) {
		this.valuePattern = valuePattern;
	}

	public String getUrlTemplate() {
		return urlTemplate;
	}

	public void setUrlTemplate(String urlTemplate) {
		this.urlTemplate = urlTemplate;
	}

	public String getRuleParam() {
		return ruleParam;
	}

	public void setRuleParam(String ruleParam) {
		this.ruleParam = ruleParam;
	}

	public String getRuleExtra() {
		return ruleExtra;
	}

	public void setRuleExtra(String ruleExtra) {
		this.ruleExtra = ruleExtra;
	}

	public Long getSiteIdByURL() {
		return siteIdByURL;
	}

	public void setSiteIdByURL(Long siteIdByURL) {
		this.siteIdByURL = siteIdByURL;
	}

	public Long getFileSavePluginId() {
		return fileSavePluginId;
	}

	public void setFileSavePluginId(Long fileSavePluginId) {
		this.fileSavePluginId = fileSavePluginId;
	}

	public Long getRulesVerId() {
		return rulesVerId;
	}

	public void setRulesVerId(Long rulesVerId) {
		this.rulesVerId = rulesVerId;
	}
}
