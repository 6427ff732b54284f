package com.evsaro.crawler.model;

import com.evsaro.common.datastore.KeyedEntity;

import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A snapshot of the spider's fetch rate: the URLs fetched so far on the day
 * (its start, in ms) at the time (ms).
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION)
public class Crawler_SpiderRateTable implements KeyedEntity {

	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private Long id;

	@Persistent
	private Integer count;

	@Persistent
	private Long timestamp;

	@Persistent
	private Long day;

	public Crawler_SpiderRateTable() {
	}

	@Override
	public Object primaryKey() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public Long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	public void setDay(Long day) {
		this.day = day;
	}
}
