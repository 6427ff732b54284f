/*
 * Stores one site task in the datastore under application identity, with the id generated by the
 * store. Most fields have only setters here, so a record is filled through the constructor or
 * setters and handed to persistence. Only id and cached can be read back from this class.
 */
package app.crawler;

import com.evsaro.common.datastore.KeyedEntity;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A site task: its seeds and crawl rules, its schedule and run settings.
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION)
public class SiteTaskRecord implements KeyedEntity {

	/**
	 * IDENTITY lets the datastore assign the id when the record is first stored, so a new record
	 * carries a null id until then.
	 */
	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private Long id;

	@Persistent
	private String name;

	/**
	 * Fields that may grow long (seedUrl, positiveReg, refer, hosts, directions, cookie,
	 * allowSiteStr, linkPatterns, description, spiderHandlerJson) are LONGVARCHAR columns; the
	 * short strings keep the default column.
	 */
	@Persistent
	@Column(jdbcType = "LONGVARCHAR")
	private String seedUrl;

	@Persistent
	@Column(jdbcType = "LONGVARCHAR")
	private String positiveReg;

	/**
	 * The numeric settings are boxed, so an unset value is stored as null, not 0; code reading
	 * them must check for null.
	 */
	@Persistent
	private Integer depth;

	@Persistent
	@Column(jdbcType = "LONGVARCHAR")
	private String refer;

	@Persistent
	@Column(jdbcType = "LONGVARCHAR")
	private String hosts;

	@Persistent
	@Column(jdbcType = "LONGVARCHAR")
	private String directions;

	@Persistent
	@Column(jdbcType = "LONGVARCHAR")
	private String cookie;

	@Persistent
	@Column(jdbcType = "LONGVARCHAR")
	private String allowSiteStr;

	@Persistent
	private String restrictType;

	@Persistent
	private Integer layers;

	@Persistent
	@Column(jdbcType = "LONGVARCHAR")
	private String linkPatterns;

	@Persistent
	private Integer maxSeed;

	@Persistent
	@Column(jdbcType = "LONGVARCHAR")
	private String description;

	@Persistent
	@Column(jdbcType = "LONGVARCHAR")
	private String spiderHandlerJson;

	@Persistent
	private String databaseId;

	@Persistent
	private Long retryPeriod;

	@Persistent
	private Long intervalPeriod;

	/**
	 * dayOfWeek and datetime are kept as plain strings; no format is checked here.
	 */
	@Persistent
	private String dayOfWeek;

	@Persistent
	private String datetime;

	/**
	 * runCount is only set here, never incremented; any counting happens in the code that calls
	 * setRunCount.
	 */
	@Persistent
	private Long runCount;

	// whether the spiders hold the task as it stands: create, update and resetCache clear it
	@Persistent
	private boolean cached;

	/**
	 * isBreak, partOrder, isResource and pageTimes are nullable Integers, set only through the
	 * constructor or their setters.
	 */
	@Persistent
	private Integer isBreak;

	@Persistent
	private Integer partOrder;

	@Persistent
	private Long repeatInterval;

	@Persistent
	private Integer isResource;

	@Persistent
	private Integer pageTimes;

	public SiteTaskRecord() {
	}

	/**
	 * Takes all 28 fields in declaration order. Many neighbouring parameters share a type (runs of
	 * Strings, Integers and Longs), so swapped arguments still compile; keep the order when adding
	 * a field.
	 */
	public SiteTaskRecord(Long id, String name, String seedUrl, String positiveReg, Integer depth, String refer,
			String hosts, String directions, String cookie, String allowSiteStr, String restrictType, Integer layers,
			String linkPatterns, Integer maxSeed, String description, String spiderHandlerJson, String databaseId,
			Long retryPeriod, Long intervalPeriod, String dayOfWeek, String datetime, Long runCount, boolean cached,
			Integer isBreak, Integer partOrder, Long repeatInterval, Integer isResource, Integer pageTimes) {
		this.id = id;
		this.name = name;
		this.seedUrl = seedUrl;
		this.positiveReg = positiveReg;
		this.depth = depth;
		this.refer = refer;
		this.hosts = hosts;
		this.directions = directions;
		this.cookie = cookie;
		this.allowSiteStr = allowSiteStr;
		this.restrictType = restrictType;
		this.layers = layers;
		this.linkPatterns = linkPatterns;
		this.maxSeed = maxSeed;
		this.description = description;
		this.spiderHandlerJson = spiderHandlerJson;
		this.databaseId = databaseId;
		this.retryPeriod = retryPeriod;
		this.intervalPeriod = intervalPeriod;
		this.dayOfWeek = dayOfWeek;
		this.datetime = datetime;
		this.runCount = runCount;
		this.cached = cached;
		this.isBreak = isBreak;
		this.partOrder = partOrder;
		this.repeatInterval = repeatInterval;
		this.isResource = isResource;
		this.pageTimes = pageTimes;
	}

	/**
	 * Returns the id that keys the record in the store; it is null before the store has assigned
	 * one.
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

	public void setName(String name) {
		this.name = name;
	}

	public void setSeedUrl(String seedUrl) {
		this.seedUrl = seedUrl;
	}

	public void setPositiveReg(String positiveReg) {
		this.positiveReg = positiveReg;
	}

	public void setDepth(Integer depth) {
		this.depth = depth;
	}

	public void setRefer(String refer) {
		this.refer = refer;
	}

	public void setHosts(String hosts) {
		this.hosts = hosts;
	}

	public void setDirections(String directions) {
		this.directions = directions;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	public void setAllowSiteStr(String allowSiteStr) {
		this.allowSiteStr = allowSiteStr;
	}

	public void setRestrictType(String restrictType) {
		this.restrictType = restrictType;
	}

	public void setLayers(Integer layers) {
		this.layers = layers;
	}

	public void setLinkPatterns(String linkPatterns) {
		this.linkPatterns = linkPatterns;
	}

	public void setMaxSeed(Integer maxSeed) {
		this.maxSeed = maxSeed;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setSpiderHandlerJson(String spiderHandlerJson) {
		this.spiderHandlerJson = spiderHandlerJson;
	}

	public void setDatabaseId(String databaseId) {
		this.databaseId = databaseId;
	}

	public void setRetryPeriod(Long retryPeriod) {
		this.retryPeriod = retryPeriod;
	}

	public void setIntervalPeriod(Long intervalPeriod) {
		this.intervalPeriod = intervalPeriod;
	}

	public void setDayOfWeek(String dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	public void setRunCount(Long runCount) {
		this.runCount = runCount;
	}

	/**
	 * Primitive, so a record never has an unknown cached state: it is false unless set, including
	 * for a record from the no-arg constructor.
	 */
	public boolean isCached() {
		return cached;
	}

	/**
	 * Passing false marks the spiders' copy as out of date; code that changes the task's stored
	 * settings clears it the way create, update and resetCache do.
	 */
	public void setCached(boolean cached) {
		this.cached = cached;
	}

	public void setIsBreak(Integer isBreak) {
		this.isBreak = isBreak;
	}

	public void setPartOrder(Integer partOrder) {
		this.partOrder = partOrder;
	}

	public void setRepeatInterval(Long repeatInterval) {
		this.repeatInterval = repeatInterval;
	}

	public void setIsResource(Integer isResource) {
		this.isResource = isResource;
	}

	public void setPageTimes(Integer pageTimes) {
		this.pageTimes = pageTimes;
	}
}
