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
 * A URL of a site to crawl, stored once per site and looked up by its
 * FNV-64 hash: its crawl status (0 to be crawled, -44 invalid), error count
 * and content digests.
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION)
public class Crawler_CrawlUrlTable implements KeyedEntity {

	/**
	 * Assigned by the store on save, so it and primaryKey() stay null until the row is first
	 * saved.
	 */
	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private Long id;

	@Persistent
	private Long siteId;

	/**
	 * LONGVARCHAR rather than the default string column, so long URLs with query strings fit.
	 */
	@Persistent
	@Column(jdbcType = "LONGVARCHAR")
	private String url;

	/**
	 * Set apart from url: setUrl leaves it as it was, so whoever changes url must set the hash
	 * again or lookups by hash miss the row.
	 */
	@Persistent
	private Long urlHash;

	/**
	 * Boxed: a row built here and saved without setStatus has a null status, which is neither 0
	 * nor -44.
	 */
	@Persistent
	private Integer status;

	@Persistent
	private Boolean isInvalid;

	@Persistent
	private Date createDate;

	@Persistent
	private Date updateDate;

	@Persistent
	private String checkDigest;

	@Persistent
	private Integer errorTimes;

	@Persistent
	private String newMd5Digest;

	@Persistent
	private String oldMd5Digest;

	@Persistent
	private Integer md5DigestUpdateCount;

	@Persistent
	private Date md5DigestUpdateDate;

	public Crawler_CrawlUrlTable() {
	}

	/**
	 * The generated id; null for a row not yet saved.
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Long getUrlHash() {
		return urlHash;
	}

	public void setUrlHash(Long urlHash) {
		this.urlHash = urlHash;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setIsInvalid(Boolean isInvalid) {
		this.isInvalid = isInvalid;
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

	public void setCheckDigest(String checkDigest) {
		this.checkDigest = checkDigest;
	}

	public void setErrorTimes(Integer errorTimes) {
		this.errorTimes = errorTimes;
	}

	public void setNewMd5Digest(String newMd5Digest) {
		this.newMd5Digest = newMd5Digest;
	}

	public void setOldMd5Digest(String oldMd5Digest) {
		this.oldMd5Digest = oldMd5Digest;
	}

	public void setMd5DigestUpdateCount(Integer md5DigestUpdateCount) {
		this.md5DigestUpdateCount = md5DigestUpdateCount;
	}

	public void setMd5DigestUpdateDate(Date md5DigestUpdateDate) {
		this.md5DigestUpdateDate = md5DigestUpdateDate;
	}
}
