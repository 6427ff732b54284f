package com.evsaro.common.jdo.model;

import com.evsaro.common.datastore.KeyedEntity;

import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A stored file, its bytes kept in FileChunkEntity rows (FileChunkStore);
 * the program assigns its id.
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION)
public class FileEntity implements KeyedEntity {

	@PrimaryKey
	@Persistent
	private Long id;

	public FileEntity() {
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
}
