/*
 * Maps a managed spider to a JDO entity with a store-generated IDENTITY id. It implements
 * KeyedEntity, whose primaryKey answers that id, and BotHost, so the same row can be passed
 * wherever a BotHost is expected. Fields are changed only through the constructors and setters.
 */
package com.evsaro.crawler.model;

import app.crawler.BotHost;

import com.evsaro.common.datastore.KeyedEntity;

import java.util.Date;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A spider (another instance of this program) this program manages: its
 * address, name, whether it is used, and the version, project and key its
 * API130 reported.
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION)
public class Crawler_CrawlBotTable implements KeyedEntity, BotHost {

	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private Long id;

	@Persistent
	@Column(jdbcType = "LONGVARCHAR")
	private String url;

	@Persistent
	private String name;

	/**
	 * isValid is a boxed Integer, not a Boolean, so it may be null and must be checked before it
	 * is unboxed.
	 */
	@Persistent
	private Integer isValid;

	/**
	 * desc and url are LONGVARCHAR columns, so their length is not bound by a short VARCHAR limit.
	 */
	@Persistent
	@Column(jdbcType = "LONGVARCHAR")
	private String desc;

	@Persistent
	private String version;

	@Persistent
	private String project;

	@Persistent
	private String key;

	@Persistent
	private Integer rate;

	@Persistent
	private Date createDate;

	@Persistent
	private Date updateDate;

	/**
	 * JDO uses this no-argument constructor to build instances when it reads rows.
	 */
	public Crawler_CrawlBotTable() {
	}

	/**
	 * Sets only these five fields. version, project, key, rate and both dates stay null until
	 * their setters are called.
	 */
	public Crawler_CrawlBotTable(Long id, String url, String name, Integer isValid, String desc) {
		this.id = id;
		this.url = url;
		this.name = name;
		this.isValid = isValid;
		this.desc = desc;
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

	public void setUrl(String url) {
		this.url = url;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIsValid(Integer isValid) {
		this.isValid = isValid;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setProject(String project) {
		this.project = project;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getUrl() {
		return url;
	}

	public String getName() {
		return name;
	}

	public Integer getIsValid() {
		return isValid;
	}

	public String getDesc() {
		return desc;
	}

	public String getVersion() {
		return version;
	}

	public String getProject() {
		return project;
	}

	public String getKey() {
		return key;
	}

	public Integer getRate() {
		return rate;
	}

	public void setRate(Integer rate) {
		this.rate = rate;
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
