/*
 * Maps a backup record to a JDO entity whose id the store generates with IDENTITY on save, so id
 * stays null until the row is saved. All fields besides id are set only through setters.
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
 * The record of a backup: its sites, its ZIP in the file store and its
 * status ("0" running, "1" done, "2" failed, with the message).
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION)
public class Crawler_BackupTable implements KeyedEntity {

	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private Long id;

	/**
	 * siteIds is one LONGVARCHAR text column, so the backup's sites are kept as a single string
	 * rather than as related rows.
	 */
	@Persistent
	@Column(jdbcType = "LONGVARCHAR")
	private String siteIds;

	@Persistent
	@Column(jdbcType = "LONGVARCHAR")
	private String backupPath;

	/**
	 * status is a String, so compare it with equals against "0", "1" or "2", not as a number.
	 */
	@Persistent
	private String status;

	@Persistent
	@Column(jdbcType = "LONGVARCHAR")
	private String message;

	/**
	 * Nothing in this class fills createDate or updateDate; callers set them.
	 */
	@Persistent
	private Date createDate;

	@Persistent
	private Date updateDate;

	/**
	 * JDO uses this no-argument constructor to build instances when it reads rows.
	 */
	public Crawler_BackupTable() {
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

	public String getSiteIds() {
		return siteIds;
	}

	public void setSiteIds(String siteIds) {
		this.siteIds = siteIds;
	}

	public String getBackupPath() {
		return backupPath;
	}

	public void setBackupPath(String backupPath) {
		this.backupPath = backupPath;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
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
