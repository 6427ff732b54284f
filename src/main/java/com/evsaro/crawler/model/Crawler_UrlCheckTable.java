/*
 * Records the result of checking one URL for a report, one row per URL, so a report is the set of
 * rows that share a reportId. The full constructor fills every column except id in one call, and
 * the datastore assigns id on insert. The no-argument constructor with setters reaches the same
 * state step by step. Values are stored as given; no field is validated or derived from another.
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
 * One URL of a URL check report: the page checked, where it was linked from,
 * and what its fetch answered (status code, type, length, time, redirect,
 * server, error) with the check's own status.
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION)
public class Crawler_UrlCheckTable implements KeyedEntity {

	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private Long id;

	/**
	 * reportId, siteId and urlId are plain Long references, not declared JDO relationships, so
	 * loading a row never loads the report, site or URL record.
	 */
	@Persistent
	private Long reportId;

	@Persistent
	private Long siteId;

	@Persistent
	private Long urlId;

	@Persistent
	@Column(jdbcType = "LONGVARCHAR")
	private String url;

	@Persistent
	@Column(jdbcType = "LONGVARCHAR")
	private String parentUrl;

	@Persistent
	@Column(jdbcType = "LONGVARCHAR")
	private String title;

	/**
	 * A wrapper type, so an absent code is null, which is distinct from a code of 0.
	 */
	@Persistent
	private Integer statusCode;

	@Persistent
	private String status;

	@Persistent
	private String contentType;

	/**
	 * Long rather than Integer, so lengths above 2147483647 bytes still fit; responseTime is also
	 * a Long.
	 */
	@Persistent
	private Long contentLength;

	@Persistent
	private Long responseTime;

	@Persistent
	private Integer depth;

	@Persistent
	@Column(jdbcType = "LONGVARCHAR")
	private String errorMessage;

	@Persistent
	@Column(jdbcType = "LONGVARCHAR")
	private String redirectUrl;

	@Persistent
	private String charset;

	@Persistent
	private String server;

	/**
	 * lastModified is kept as text, not parsed into a Date, unlike checkDate and createDate.
	 */
	@Persistent
	private String lastModified;

	@Persistent
	private Date checkDate;

	@Persistent
	private Date createDate;

	public Crawler_UrlCheckTable() {
	}

	/**
	 * Arguments must follow the parameter order exactly. url, parentUrl and title are all String,
	 * and contentLength and responseTime are both Long, so swapping two neighbours still compiles
	 * and stores the wrong data without any error.
	 */
	public Crawler_UrlCheckTable(Long reportId, Long siteId, Long urlId, String url, String parentUrl,
			String title, Integer statusCode, String status, String contentType, Long contentLength,
			Long responseTime, Integer depth, String errorMessage, String redirectUrl, String charset, String server,
			String lastModified, Date checkDate, Date createDate) {
		this.reportId = reportId;
		this.siteId = siteId;
		this.urlId = urlId;
		this.url = url;
		this.parentUrl = parentUrl;
		this.title = title;
		this.statusCode = statusCode;
		this.status = status;
		this.contentType = contentType;
		this.contentLength = contentLength;
		this.responseTime = responseTime;
		this.depth = depth;
		this.errorMessage = errorMessage;
		this.redirectUrl = redirectUrl;
		this.charset = charset;
		this.server = server;
		this.lastModified = lastModified;
		this.checkDate = checkDate;
		this.createDate = createDate;
	}

	/**
	 * This is the key exposed through KeyedEntity; it is null until the datastore assigns it on
	 * insert.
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

	/**
	 * Gives the report this row belongs to, which is the value that groups rows into one report.
	 */
	public Long getReportId() {
		return reportId;
	}

	public void setReportId(Long reportId) {
		this.reportId = reportId;
	}

	public void setSiteId(Long siteId) {
		this.siteId = siteId;
	}

	public Long getUrlId() {
		return urlId;
	}

	public void setUrlId(Long urlId) {
		this.urlId = urlId;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setParentUrl(String parentUrl) {
		this.parentUrl = parentUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setStatusCode(Integer statusCode) {
		this.statusCode = statusCode;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setContentLength(Long contentLength) {
		this.contentLength = contentLength;
	}

	public void setResponseTime(Long responseTime) {
		this.responseTime = responseTime;
	}

	public void setDepth(Integer depth) {
		this.depth = depth;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}

	public void setCheckDate(Date checkDate) {
		this.checkDate = checkDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
}
