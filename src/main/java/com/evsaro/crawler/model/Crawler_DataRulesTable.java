/*
 * Maps a data rule to a JDO entity with a store-generated IDENTITY id. Its only other field links
 * it to its rule version by the plain id rulesVerId.
 */
package com.evsaro.crawler.model;

import com.evsaro.common.datastore.KeyedEntity;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A data rule of a site's rule version (Crawler_DataRulesVerTable).
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION)
public class Crawler_DataRulesTable implements KeyedEntity {

	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private Long id;

	/**
	 * All rules of one version carry the same rulesVerId, so that value is what groups them.
	 */
	@Persistent
	private Long rulesVerId;

	public Crawler_DataRulesTable() {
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

	public Long getRulesVerId() {
		return rulesVerId;
	}

	public void setRulesVerId(Long rulesVerId) {
		this.rulesVerId = rulesVerId;
	}
}
