package app.crawler;

/**
 * A query of a site's crawled data: the page URL it came from and a keyword
 * of its values (each optional), and the page of rows: pageNo rows skipped,
 * pageSize rows read.
 */
public class CrawlDataQuery2 {
	private Long siteId;
	private String url;
	private String keyword;
	private Integer pageNo;
	private Integer pageSize;

	public Long getSiteId() {
		return siteId;
	}

	public void setSiteId(Long siteId) {
		this.siteId = siteId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public Integer getPageNo() {
		return pageNo;
	}

	public void setPageNo(Integer pageNo) {
		this.pageNo = pageNo;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}
}
