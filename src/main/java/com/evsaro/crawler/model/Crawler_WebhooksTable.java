package com.evsaro.crawler.model;

import com.evsaro.common.datastore.KeyedEntity;

import java.util.Date;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A site's webhook: its id is the site's; url, the address told when a
 * crawl of the site finishes; lastRun and lastStatus (1 delivered, 0 not)
 * of the last call.
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION)
public class Crawler_WebhooksTable implements KeyedEntity {

	@PrimaryKey
	@Persistent
	private Long id;

	@Persistent
	@Column(jdbcType = "LONGVARCHAR")
	private String url;

	@Persistent
	private Date createDate;

	@Persistent
	private Date lastRun;

	@Persistent
	private Integer lastStatus;

	public Crawler_WebhooksTable() {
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Date getLastRun() {
		return lastRun;
	}

	public void setLastRun(Date lastRun) {
		this.lastRun = lastRun;
	}

	public Integer getLastStatus() {
		return lastStatus;
	}

	public void setLastStatus(Integer lastStatus) {
		this.lastStatus = lastStatus;
	}
}
