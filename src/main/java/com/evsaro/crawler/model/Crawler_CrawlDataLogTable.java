package com.evsaro.crawler.model;

import com.evsaro.common.datastore.KeyedEntity;

import java.util.Date;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * The log of one crawl run of a site: opened with its task and queue, then
 * finished with the counts of its URLs queued in and out, data stored,
 * deploys, fetch exceptions and rule errors (status 1, isFinished).
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION)
public class Crawler_CrawlDataLogTable implements KeyedEntity {

	/**
	 * Assigned by the store on save, so it and primaryKey() stay null until the row is first
	 * saved.
	 */
	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private Long id;

	/**
	 * The site of the run; a restore rewrites it to the restored site's new id, so a log keeps its
	 * site across a restore.
	 */
	@Persistent
	private Long siteId;

	@Persistent
	private String taskName;

	@Persistent
	private String queueName;

	/**
	 * Kept as text, not a number, and never parsed here.
	 */
	@Persistent
	private String rate;

	@Persistent
	private Integer status;

	@Persistent
	private Boolean isFinished;

	@Persistent
	private Date createDate;

	@Persistent
	private Date updateDate;

	@Persistent
	private Date finishDate;

	/**
	 * The five counters are boxed and start null, not 0, until the run sets them; a log saved at
	 * the start of a run has them all null.
	 */
	@Persistent
	private Integer urlQueueIn;

	@Persistent
	private Integer urlQueueOut;

	@Persistent
	private Integer dataCount;

	@Persistent
	private Integer deploySuccess;

	@Persistent
	private Integer urlException;

	@Persistent
	private Integer rulesError;

	public Crawler_CrawlDataLogTable() {
	}

	/**
	 * The key the datastore layer uses for this row; it is the generated id, so null before the
	 * first save.
	 */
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

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getQueueName() {
		return queueName;
	}

	public void setQueueName(String queueName) {
		this.queueName = queueName;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Boolean getIsFinished() {
		return isFinished;
	}

	public void setIsFinished(Boolean isFinished) {
		this.isFinished = isFinished;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}

	public Date getFinishDate() {
		return finishDate;
	}

	public void setFinishDate(Date finishDate) {
		this.finishDate = finishDate;
	}

	public Integer getUrlQueueIn() {
		return urlQueueIn;
	}

	public void setUrlQueueIn(Integer urlQueueIn) {
		this.urlQueueIn = urlQueueIn;
	}

	public Integer getUrlQueueOut() {
		return urlQueueOut;
	}

	public void setUrlQueueOut(Integer urlQueueOut) {
		this.urlQueueOut = urlQueueOut;
	}

	public Integer getDataCount() {
		return dataCount;
	}

	public void setDataCount(Integer dataCount) {
		this.dataCount = dataCount;
	}

	public Integer getDeploySuccess() {
		return deploySuccess;
	}

	public void setDeploySuccess(Integer deploySuccess) {
		this.deploySuccess = deploySuccess;
	}

	public Integer getUrlException() {
		return urlException;
	}

	public void setUrlException(Integer urlException) {
		this.urlException = urlException;
	}

	public Integer getRulesError() {
		return rulesError;
	}

	public void setRulesError(Integer rulesError) {
		this.rulesError = rulesError;
	}
}
