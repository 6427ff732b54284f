package app.crawler;

import java.util.Date;

/**
 * A crawl URL as the API lists it.
 */
public class CrawlUrlDto {
	/**
	 * Has setters only, so anything that reads it must go by the fields, not by getters.
	 */
	private Long id;
	private Long siteId;
	private String url;
	private Integer status;
	private Date createDate;
	private Date updateDate;

	public void setId(Long id) {
		this.id = id;
	}

	public void setSiteId(Long siteId) {
		this.siteId = siteId;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
}
