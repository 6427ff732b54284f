/*
 * A JDO persistent entity that stores one page request per row. The datastore assigns the id on
 * insert, and each other field is a column except filters, which is stored serialized. The empty
 * constructor serves JDO, and the full one for a site's crawl copies seven of its arguments into
 * fields. primaryKey gives the id to the KeyedEntity contract, and the accessors read and write
 * the fields directly.
 */
package app.crawler;

import com.evsaro.common.datastore.KeyedEntity;

import java.util.List;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A request to crawl a page, as the crawl API stores it for the crawl queue:
 * the URL and its referer, the site and task, depth, retries, delay and the
 * spider session it came from.
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION)
public class CrawlRequest2 implements KeyedEntity {

	/**
	 * This is null on a new instance; the IDENTITY strategy has the database generate it when the
	 * row is first stored.
	 */
	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private Long id;

	/**
	 * LONGVARCHAR maps this text to a long-text column instead of a default-width string column,
	 * so that long URLs fit.
	 */
	@Persistent
	@Column(jdbcType = "LONGVARCHAR")
	private String url;

	/**
	 * The full constructor fills this from spiderWaitingSeconds, so it counts seconds; it is 0
	 * when never set.
	 */
	@Persistent
	private int delay;

	@Persistent
	private String name;

	@Persistent
	private String taskId;

	@Persistent
	private Long timestamp;

	@Persistent
	private String sessionId;

	@Persistent
	@Column(jdbcType = "LONGVARCHAR")
	private String referer;

	@Persistent
	private Integer depth;

	/**
	 * The primitive fields (recursive, retryCount, pageSize, followRedirect) default to false or
	 * 0, while the boxed ones such as depth, priority and maxSize default to null.
	 */
	@Persistent
	private boolean recursive;

	@Persistent
	private Long maxSize;

	@Persistent
	private Integer priority;

	@Persistent
	private int retryCount;

	@Persistent
	private int pageSize;

	@Persistent
	private String category;

	/**
	 * With serialized set, JDO stores the whole list as one value instead of in a join table, so
	 * its items cannot be queried one by one.
	 */
	@Persistent(serialized = "true")
	private List<String> filters;

	@Persistent
	private boolean followRedirect;

	@Persistent
	@Column(jdbcType = "LONGVARCHAR")
	private String extra;

	@Persistent
	@Column(jdbcType = "LONGVARCHAR")
	private String storePath;

	@Persistent
	private Long originalUrlId;

	@Persistent
	@Column(jdbcType = "LONGVARCHAR")
	private String originalUrl;

	@Persistent
	private String logSeq;

	@Persistent
	private Integer pageTimes;

	@Persistent
	private Long crawlDataLogId;

	/**
	 * JDO needs a no-argument constructor to build instances when it reads rows.
	 */
	public CrawlRequest2() {
	}

	/**
	 * A request of a site's crawl: to fetch crawlUrl, a page of the stored URL
	 * originalUrlId (originalUrl), its pageTimes-th page, logged under logSeq
	 * in the crawl run crawlDataLogId, waiting spiderWaitingSeconds first. The
	 * other values (a spider's paging state) are not kept.
	 */
	public CrawlRequest2(String readInfoUrl, String readInfoDigest, Long originalUrlId, String originalUrl,
			String crawlUrl, String logSeq, Integer pageTimes, boolean isNextLink, Long crawlDataLogId,
			int startPosition, int exceptionTimes, int spiderDepth, String crawlCacheKey, List<?> crawlResults,
			boolean firstReturn, String spiderKey, int retryTimes, boolean isShareUrl, int spiderWaitingSeconds) {
		// Fields with no matching argument, such as id, name, taskId, referer and depth, keep
		// their defaults (null, 0 or false) until a setter fills them.
		this.originalUrlId = originalUrlId;
		this.originalUrl = originalUrl;
		this.url = crawlUrl;
		this.logSeq = logSeq;
		this.pageTimes = pageTimes;
		this.crawlDataLogId = crawlDataLogId;
		// There is no range check here, so zero or a negative wait is stored as given.
		this.delay = spiderWaitingSeconds;
	}

	/**
	 * This gives the id to KeyedEntity, so it answers null for an instance that is not yet stored.
	 */
	@Override
	public Object primaryKey() {
		return id;
	}

	/**
	 * The accessors read and write the fields directly, with no checks or copies; getFilters
	 * returns the stored list itself, so a change to that list alters this object.
	 */
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getDelay() {
		return delay;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public Long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getReferer() {
		return referer;
	}

	public void setReferer(String referer) {
		this.referer = referer;
	}

	public Integer getDepth() {
		return depth;
	}

	public void setDepth(Integer depth) {
		this.depth = depth;
	}

	public boolean isRecursive() {
		return recursive;
	}

	public void setRecursive(boolean recursive) {
		this.recursive = recursive;
	}

	public Long getMaxSize() {
		return maxSize;
	}

	public void setMaxSize(Long maxSize) {
		this.maxSize = maxSize;
	}

	public Integer getPriority() {
		return priority;
	}

	public void setPriority(Integer priority) {
		this.priority = priority;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public List<String> getFilters() {
		return filters;
	}

	public void setFilters(List<String> filters) {
		this.filters = filters;
	}

	public boolean isFollowRedirect() {
		return followRedirect;
	}

	public void setFollowRedirect(boolean followRedirect) {
		this.followRedirect = followRedirect;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getStorePath() {
		return storePath;
	}

	public void setStorePath(String storePath) {
		this.storePath = storePath;
	}

	public Long getOriginalUrlId() {
		return originalUrlId;
	}

	public void setOriginalUrlId(Long originalUrlId) {
		this.originalUrlId = originalUrlId;
	}

	public String getOriginalUrl() {
		return originalUrl;
	}

	public void setOriginalUrl(String originalUrl) {
		this.originalUrl = originalUrl;
	}

	public String getLogSeq() {
		return logSeq;
	}

	public void setLogSeq(String logSeq) {
		this.logSeq = logSeq;
	}

	public Integer getPageTimes() {
		return pageTimes;
	}

	public void setPageTimes(Integer pageTimes) {
		this.pageTimes = pageTimes;
	}

	public Long getCrawlDataLogId() {
		return crawlDataLogId;
	}

	public void setCrawlDataLogId(Long crawlDataLogId) {
		this.crawlDataLogId = crawlDataLogId;
	}
}
