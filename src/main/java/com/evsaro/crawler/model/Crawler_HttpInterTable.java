/*
 * Stores named HTTP endpoints in a JDO table, one row per endpoint: a name, a URL and the time of
 * the last change, with the key assigned by the datastore on insert.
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
 * An HTTP interface: a named URL.
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION)
public class Crawler_HttpInterTable implements KeyedEntity {

	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private Long id;

	@Persistent
	private String name;

	/**
	 * name uses the store's default string column, while url is LONGVARCHAR so that long addresses
	 * fit.
	 */
	@Persistent
	@Column(jdbcType = "LONGVARCHAR")
	private String url;

	/**
	 * Nothing sets this automatically, so callers must write it on each change.
	 */
	@Persistent
	private Date updateDate;

	public Crawler_HttpInterTable() {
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Date getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
}
