/*
 * Keeps one plugin's registry entry in a JDO table: descriptive text, where its jar and libraries
 * live, its parameters, its entry class and its run-time limit. The entity only stores these
 * values; nothing in it resolves paths, parses options or enforces the timeout. The key is
 * assigned by the datastore on insert, so it is null on a new object.
 */
package com.evsaro.crawler.model;

import com.evsaro.common.datastore.KeyedEntity;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A plugin: name, description, version, author and tags; homepage, the URL
 * of its jar (under a plugin/ path); libs, the jars to load (paths from the
 * address before plugin/); options, its parameters as key=value; script,
 * its class (the entry point); timeout, the time a run may take.
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION)
public class Crawler_PluginTable implements KeyedEntity {

	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private Long id;

	@Persistent
	private String name;

	@Persistent
	@Column(jdbcType = "LONGVARCHAR")
	private String description;

	@Persistent
	@Column(jdbcType = "LONGVARCHAR")
	private String homepage;

	@Persistent
	private String version;

	@Persistent
	private String author;

	@Persistent
	private String tags;

	/**
	 * With serialized, the whole array is stored as one value in a single column instead of a
	 * separate table. With defaultFetchGroup, it is read together with the other fields rather
	 * than on first access.
	 */
	@Persistent(serialized = "true", defaultFetchGroup = "true")
	private String[] libs;

	/**
	 * Each element is one key=value string, and splitting it is up to the reader; a value that
	 * itself contains '=' needs a split limited to two parts, so "a=b=c" gives key "a" and value
	 * "b=c".
	 */
	@Persistent(serialized = "true", defaultFetchGroup = "true")
	private String[] options;

	/**
	 * Holds the entry class name, in a LONGVARCHAR column like description and homepage.
	 */
	@Persistent
	@Column(jdbcType = "LONGVARCHAR")
	private String script;

	/**
	 * Null when unset; the entity does not fix its unit.
	 */
	@Persistent
	private Integer timeout;

	public Crawler_PluginTable() {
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getHomepage() {
		return homepage;
	}

	public void setHomepage(String homepage) {
		this.homepage = homepage;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	/**
	 * Returns the held array, not a copy, so writing to its elements changes this entity's value;
	 * getOptions behaves the same.
	 */
	public String[] getLibs() {
		return libs;
	}

	public void setLibs(String[] libs) {
		this.libs = libs;
	}

	public String[] getOptions() {
		return options;
	}

	public void setOptions(String[] options) {
		this.options = options;
	}

	public String getScript() {
		return script;
	}

	public void setScript(String script) {
		this.script = script;
	}

	public Integer getTimeout() {
		return timeout;
	}

	public void setTimeout(Integer timeout) {
		this.timeout = timeout;
	}
}
