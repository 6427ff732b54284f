/*
 * Carries one URL check row as plain get/set properties with no logic of its own. Every field
 * starts null. Each setter stores its argument as given, so nothing here validates, defaults or
 * converts a value. The Date objects are the caller's own references, not copies. Changing a Date
 * after setting it also changes what the getter returns.
 */
package app.crawler;

import java.util.Date;

/**
 * A URL check row as the API takes it: the report and URL, and what the
 * URL's fetch answered (see Crawler_UrlCheckTable).
 */
public class UrlCheckInfo {
	/**
	 * The ids are boxed Longs, so an unset id reads back as null, not 0; check for null before
	 * unboxing one.
	 */
	private Long reportId;
	private Long siteId;
	private Long urlId;
	private String url;
	private String parentUrl;
	private String title;
	/**
	 * The numeric code and the status text are separate fields, and setting one leaves the other
	 * untouched.
	 */
	private Integer statusCode;
	private String status;
	private String contentType;
	private Long contentLength;
	private Long responseTime;
	/**
	 * depth is a boxed Integer like statusCode and stays null until it is set.
	 */
	private Integer depth;
	private String errorMessage;
	private String redirectUrl;
	private String charset;
	private String server;
	/**
	 * lastModified is kept as a String, unlike checkDate and createDate, so no date is parsed or
	 * checked here.
	 */
	private String lastModified;
	private Date checkDate;
	private Date createDate;

	public Long getReportId() {
		return reportId;
	}

	public void setReportId(Long reportId) {
		this.reportId = reportId;
	}

	public Long getSiteId() {
		return siteId;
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getParentUrl() {
		return parentUrl;
	}

	public void setParentUrl(String parentUrl) {
		this.parentUrl = parentUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Integer getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(Integer statusCode) {
		this.statusCode = statusCode;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public Long getContentLength() {
		return contentLength;
	}

	public void setContentLength(Long contentLength) {
		this.contentLength = contentLength;
	}

	public Long getResponseTime() {
		return responseTime;
	}

	public void setResponseTime(Long responseTime) {
		this.responseTime = responseTime;
	}

	public Integer getDepth() {
		return depth;
	}

	public void setDepth(Integer depth) {
		this.depth = depth;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getRedirectUrl() {
		return redirectUrl;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getLastModified() {
		return lastModified;
	}

	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}

	public Date getCheckDate() {
		return checkDate;
	}

	public void setCheckDate(Date checkDate) {
		this.checkDate = checkDate;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
}
