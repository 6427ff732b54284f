package com.evsaro.crawler.model;

import com.evsaro.common.datastore.KeyedEntity;
import com.evsaro.common.datastore.Text;

import java.util.Date;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * One item of crawled data of a site: the page URL it was extracted from
 * (and its crawl URL row), its fields as JSON, their MD5 digest and the
 * rules version that extracted them; deployStatus, the outcome of its
 * deploy by each deploy rule (JSON: rule id to 1 deployed, -1 failed).
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION)
public class Crawler_CrawlDataTable implements KeyedEntity {

	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private Long id;

	@Persistent
	private Long siteId;

	@Persistent
	@Column(jdbcType = "LONGVARCHAR")
	private String crawlUrl;

	@Persistent
	private Long crawlUrlId;

	@Persistent
	private String md5Digest;

	@Persistent(serialized = "true", defaultFetchGroup = "true")
	private Text data;

	@Persistent
	private Long rulesVerId;

	@Persistent
	private Date createDate;

	@Persistent
	@Column(jdbcType = "LONGVARCHAR")
	private String deployStatus;

	public Crawler_CrawlDataTable() {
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

	public String getCrawlUrl() {
		return crawlUrl;
	}

	public void setCrawlUrl(String crawlUrl) {
		this.crawlUrl = crawlUrl;
	}

	public Long getCrawlUrlId() {
		return crawlUrlId;
	}

	public void setCrawlUrlId(Long crawlUrlId) {
		this.crawlUrlId = crawlUrlId;
	}

	public String getMd5Digest() {
		return md5Digest;
	}

	public void setMd5Digest(String md5Digest) {
		this.md5Digest = md5Digest;
	}

	public Text getData() {
		return data;
	}

	public void setData(Text data) {
		this.data = data;
	}

	public Long getRulesVerId() {
		return rulesVerId;
	}

	public void setRulesVerId(Long rulesVerId) {
		this.rulesVerId = rulesVerId;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public String getDeployStatus() {
		return deployStatus;
	}

	public void setDeployStatus(String deployStatus) {
		this.deployStatus = deployStatus;
	}
}
