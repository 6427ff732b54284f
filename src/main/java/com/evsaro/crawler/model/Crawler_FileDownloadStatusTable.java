/*
 * Persists one download record for each file a file-save plugin fetches, so that the download's
 * progress and outcome outlast the call that started it. A JDO store maps each persistent field to
 * a column and assigns the key on insert. The class only holds values: it checks no ranges and
 * sets no defaults, so callers fill in the status, retry count and dates themselves.
 */
package com.evsaro.crawler.model;

import com.evsaro.common.datastore.KeyedEntity;

import java.util.Date;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * The download of a file a page links, saved by a file-save plugin: the
 * file (originalFile) and where it went, the page (crawlUrl), site and
 * plugin, the progress, and the status: 0 downloading, 1 done, -1 failed
 * (waiting for a retry; retryTimes: the retries made).
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION)
public class Crawler_FileDownloadStatusTable implements KeyedEntity {

	/**
	 * The datastore fills this on the first insert (IDENTITY strategy); on a new object it is null
	 * until then, and primaryKey returns that same null.
	 */
	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private Long id;

	/**
	 * The file, target, storage, page and sub-directory texts use LONGVARCHAR columns, which have
	 * no fixed length, unlike message below.
	 */
	@Persistent
	@Column(jdbcType = "LONGVARCHAR")
	private String originalFile;

	@Persistent
	@Column(jdbcType = "LONGVARCHAR")
	private String targetFile;

	@Persistent
	@Column(jdbcType = "LONGVARCHAR")
	private String storageLocation;

	@Persistent
	@Column(jdbcType = "LONGVARCHAR")
	private String crawlUrl;

	@Persistent
	@Column(jdbcType = "LONGVARCHAR")
	private String fileSaveSubDir;

	/**
	 * This is the only length-capped text column, so a message longer than 800 characters does not
	 * fit.
	 */
	@Persistent
	@Column(jdbcType = "VARCHAR", length = 800)
	private String message;

	@Persistent
	private Long siteId;

	@Persistent
	private Long pluginId;

	/**
	 * The progress fields are wrapper types, so each one stays null until it is set rather than
	 * starting at 0.
	 */
	@Persistent
	private Integer percentage;

	@Persistent
	private Long rate;

	@Persistent
	private Long downloadFileLength;

	@Persistent
	private Long fileLength;

	/**
	 * This is null until set, so a null check is needed before comparing getStatus() with an int;
	 * unboxing a null throws NullPointerException.
	 */
	@Persistent
	private Integer status;

	/**
	 * A new record holds null here, not 0, so a caller adding one retry must treat null as zero.
	 */
	@Persistent
	private Integer retryTimes;

	@Persistent
	private Date createDate;

	@Persistent
	private Date updateDate;

	public Crawler_FileDownloadStatusTable() {
	}

	/**
	 * This is the key exposed through KeyedEntity and is the same value getId() returns.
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

	public String getOriginalFile() {
		return originalFile;
	}

	public void setOriginalFile(String originalFile) {
		this.originalFile = originalFile;
	}

	public void setTargetFile(String targetFile) {
		this.targetFile = targetFile;
	}

	public void setStorageLocation(String storageLocation) {
		this.storageLocation = storageLocation;
	}

	public String getCrawlUrl() {
		return crawlUrl;
	}

	public void setCrawlUrl(String crawlUrl) {
		this.crawlUrl = crawlUrl;
	}

	public String getFileSaveSubDir() {
		return fileSaveSubDir;
	}

	public void setFileSaveSubDir(String fileSaveSubDir) {
		this.fileSaveSubDir = fileSaveSubDir;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Long getSiteId() {
		return siteId;
	}

	public void setSiteId(Long siteId) {
		this.siteId = siteId;
	}

	public Long getPluginId() {
		return pluginId;
	}

	public void setPluginId(Long pluginId) {
		this.pluginId = pluginId;
	}

	public void setPercentage(Integer percentage) {
		this.percentage = percentage;
	}

	public void setRate(Long rate) {
		this.rate = rate;
	}

	public void setDownloadFileLength(Long downloadFileLength) {
		this.downloadFileLength = downloadFileLength;
	}

	public Long getFileLength() {
		return fileLength;
	}

	public void setFileLength(Long fileLength) {
		this.fileLength = fileLength;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getRetryTimes() {
		return retryTimes;
	}

	public void setRetryTimes(Integer retryTimes) {
		this.retryTimes = retryTimes;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
}
