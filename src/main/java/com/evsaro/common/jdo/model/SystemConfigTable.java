/*
 * Maps one project setting to a JDO entity with application identity. No value strategy generates
 * the id, so the caller must set it before saving. primaryKey answers that id.
 */
package com.evsaro.common.jdo.model;

import com.evsaro.common.datastore.KeyedEntity;
import com.evsaro.common.datastore.Text;

import java.util.Date;

import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * One system setting of a project: name and value.
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION)
public class SystemConfigTable implements KeyedEntity {

	@PrimaryKey
	@Persistent
	private Long id;

	@Persistent
	private String name;

	/**
	 * The value is stored as a serialized Text object, not as a plain string column.
	 */
	@Persistent(serialized = "true")
	private Text value;

	@Persistent
	private String project;

	/**
	 * Nothing in this class fills createDate or updateDate; callers set both through the setters.
	 */
	@Persistent
	private Date createDate;

	@Persistent
	private Date updateDate;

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

	public Text getValue() {
		return value;
	}

	public void setValue(Text value) {
		this.value = value;
	}

	public String getProject() {
		return project;
	}

	public void setProject(String project) {
		this.project = project;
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
