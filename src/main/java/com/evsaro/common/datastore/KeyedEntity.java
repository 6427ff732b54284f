package com.evsaro.common.datastore;

/**
 * An entity stored under one primary key.
 */
public interface KeyedEntity {
	/**
	 * The key the store keeps the entity under.
	 */
	Object primaryKey();
}
