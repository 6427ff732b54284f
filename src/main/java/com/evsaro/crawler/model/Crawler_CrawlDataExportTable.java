/*
 * Maps an export definition to a JDO entity with a store-generated IDENTITY id. It ties the export
 * to a site through siteId and to a rule version through rulesVerId, both held as plain ids rather
 * than object references.
 */
package com.evsaro.crawler.model;

import com.evsaro.common.datastore.KeyedEntity;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * An export of a site's crawl data: its name, type and the rule version
 * it follows.
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION)
public class Crawler_CrawlDataExportTable implements KeyedEntity {

	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private Long id;

	@Persistent
	private Long siteId;

	@Persistent
	private String name;

	/**
	 * type is a boxed Integer, and nothing here restricts which values it may take.
	 */
	@Persistent
	private Integer type;

	/**
	 * rulesVerId is a plain Long column, so no relation mapped here keeps it in step with the
	 * version row it names.
	 */
	@Persistent
	private Long rulesVerId;

	public Crawler_CrawlDataExportTable() {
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

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Long getRulesVerId() {
		return rulesVerId;
	}

	public void setRulesVerId(Long rulesVerId) {
		this.rulesVerId = rulesVerId;
	}
}
