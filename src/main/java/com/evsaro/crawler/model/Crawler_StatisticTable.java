/*
 * Stores one aggregate counter per row, and a row is identified by its type, site, period code and
 * the date string of that period together. Nothing here makes that combination unique or checks
 * that the date matches the period's format; both rules lie with the writer.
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
 * A count of one type (a CrawlMetric name) for a site (-1: all sites) and a
 * period: a day (D, date yyyy-MM-dd), a month (M, yyyy-MM) or a year (Y, yyyy).
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION)
public class Crawler_StatisticTable implements KeyedEntity {

	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private Long id;

	/**
	 * Column names are set explicitly (STAT_TYPE, STAT_DATE, STAT_COUNT, STAT_PERIOD), so SQL
	 * written against the table must use these names and not the field names.
	 */
	@Persistent
	@Column(name = "STAT_TYPE")
	private String type;

	/**
	 * The date is a string, not a Date, so day, month and year labels of different lengths share
	 * one column. Within one period they sort in time order as text.
	 */
	@Persistent
	@Column(name = "STAT_DATE")
	private String date;

	@Persistent
	private Long siteId;

	/**
	 * An Integer, so a counter is limited to 2147483647 and is null until set.
	 */
	@Persistent
	@Column(name = "STAT_COUNT")
	private Integer count;

	@Persistent
	@Column(name = "STAT_PERIOD")
	private String period;

	@Persistent
	private Date createDate;

	public Crawler_StatisticTable() {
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public Long getSiteId() {
		return siteId;
	}

	public void setSiteId(Long siteId) {
		this.siteId = siteId;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
}
