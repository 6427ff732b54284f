/*
 * Maps one version of a site's data rules to a JDO entity with a store-generated IDENTITY id.
 * siteId ties the version to its site. Crawler_DataRulesTable rows point back to it through
 * rulesVerId.
 */
package com.evsaro.crawler.model;

import com.evsaro.common.datastore.KeyedEntity;

import java.util.Date;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * One version of a site's data rules; type 1 is a task version, 2 a rule
 * version, listed in sortIndex order.
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION)
public class Crawler_DataRulesVerTable implements KeyedEntity {

	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private Long id;

	@Persistent
	private String name;

	@Persistent
	private Long siteId;

	/**
	 * sortIndex is a boxed Integer that callers assign; nothing here keeps it unique, so two
	 * versions may share a place.
	 */
	@Persistent
	private Integer sortIndex;

	/**
	 * No check here limits type to the two values the class comment names; any Integer, or null,
	 * can be stored.
	 */
	@Persistent
	private Integer type;

	/**
	 * Nothing in this class fills createDate or updateDate; callers set them.
	 */
	@Persistent
	private Date createDate;

	@Persistent
	private Date updateDate;

	public Crawler_DataRulesVerTable() {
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

	public Long getSiteId() {
		return siteId;
	}

	public void setSiteId(Long siteId) {
		this.siteId = siteId;
	}

	public Integer getSortIndex() {
		return sortIndex;
	}

	public void setSortIndex(Integer sortIndex) {
		this.sortIndex = sortIndex;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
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
}
