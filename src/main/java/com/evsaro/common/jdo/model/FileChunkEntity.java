package com.evsaro.common.jdo.model;

import com.evsaro.common.datastore.Blob;
import com.evsaro.common.datastore.KeyedEntity;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * One chunk (at most FileChunkStore.CHUNK_SIZE bytes) of a stored file: the
 * file's id, the chunk's place (index, from 0) and its bytes; the program
 * assigns its id.
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION)
public class FileChunkEntity implements KeyedEntity {

	@PrimaryKey
	@Persistent
	private Long id;

	@Persistent
	private Long fileId;

	@Persistent(serialized = "true")
	private Blob blob;

	@Persistent
	@Column(name = "CHUNK_INDEX")
	private Integer index;

	public FileChunkEntity() {
	}

	public FileChunkEntity(Long fileId, Blob blob, Integer index) {
		this.fileId = fileId;
		this.blob = blob;
		this.index = index;
	}

	@Override
	public Object primaryKey() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setFileId(Long fileId) {
		this.fileId = fileId;
	}

	public Blob getBlob() {
		return blob;
	}

	public void setBlob(Blob blob) {
		this.blob = blob;
	}

	public void setIndex(Integer index) {
		this.index = index;
	}
}
