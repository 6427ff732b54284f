/*
 * A plain bean that carries one crawl run's identity, counters and dates for the console; each
 * field has a getter and a setter, and nothing is computed here.
 */
package app.crawler;

import java.util.Date;

/**
 * A crawl log as the console shows it: the run's counts, its status, and
 * its end (the finish date, or now for a run still going).
 */
public class CrawlLogRow {
	/**
	 * The log row's id, which stays null until a caller sets it.
	 */
	private Long id;
	private Long siteId;
	private String taskName;
	private String queueName;
	private String rate;
	/**
	 * This is a primitive, so an unset status reads as 0, while the counters below are Integer
	 * objects and stay null until set.
	 */
	private int status;
	/**
	 * The URL queue counters for in, out and running; a reader must allow for null in any of them.
	 */
	private Integer urlQueueIn;
	private Integer urlQueueOut;
	private Integer urlQueueRunning;
	/**
	 * The remaining counters for data, deploys, exceptions and rule errors, each of which may also
	 * be null.
	 */
	private Integer dataCount;
	private Integer deploySuccess;
	private Integer urlException;
	private Integer rulesError;
	private Date createDate;
	private Date updateDate;
	private Date finishDate;
	/**
	 * The caller sets this, and it is not derived from finishDate here; setting one never changes
	 * the other.
	 */
	private Date endDate;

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

	/**
	 * The getters hand back the stored values; an Integer getter may return null, so unboxing it
	 * into an int throws a NullPointerException.
	 */
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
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

	public Integer getUrlQueueRunning() {
		return urlQueueRunning;
	}

	public void setUrlQueueRunning(Integer urlQueueRunning) {
		this.urlQueueRunning = urlQueueRunning;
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

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
}
