/*
 * Declares the cache operations the crawler codes against: raw bytes, objects and strings under a
 * key, each with a time-to-live variant, plus string maps, object maps, lists and namespaced
 * nested objects. Implementations own the storage, and callers see only keys.
 */
package app.crawler;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface KeyValueCache {
	void setBytes(String key, byte[] value);
	/**
	 * The int argument is the lifetime, named here in seconds; plain setBytes takes none.
	 */
	void setBytesWithTtl(String key, byte[] value, int ttlSeconds);
	byte[] getBytes(String key);
	Date getLastModified();
	int getHitCount();
	int getCapacity();
	boolean containsKey(String key);
	/**
	 * remove, removeObject and the multi-field removes return a count rather than a boolean.
	 */
	long remove(String key);
	long getEntryCount();
	Object getObject(String key);
	void setObject(String key, Object value);
	void setObjectWithTtl(String key, Object value, int ttlSeconds);
	String getString(String key);
	void setString(String key, String value);
	void setStringWithTtl(String key, String value, int ttlSeconds);
	void removeStringField(String key, String field);
	Map<String, String> getStringMap(String key);
	String getStringField(String key, String field);
	void setStringMap(String key, Map<String, String> value);
	void setStringField(String key, String field, String value);
	Map<Object, Object> getObjectMap(Object key);
	Object getObjectField(Object key, Object field);
	void setObjectMap(Object key, Map<Object, Object> value);
	void setObjectField(Object key, Object field, Object value);
	boolean containsStringField(String key, String field);
	void appendStrings(String key, String... values);
	List<String> getStringList(String key);
	boolean containsObject(Object key);
	void appendObjects(Object key, Object... values);
	List<Object> getObjectList(Object key);
	long removeObject(Object key);
	void setObjectList(Object key, List<Object> value);
	Map<String, Object> getNamedObjects(String key);
	Object getNestedObject(String key, String namespace);
	void setNamedObjects(String key, Map<String, Object> value);
	void setNestedObject(String key, String namespace, Object value);
	boolean hasNestedKey(String key, String namespace);
	/**
	 * getEntry yields the CacheVersion type that replaceEntry takes as its comparison argument.
	 */
	CacheVersion getEntry(String key);
	boolean replaceEntry(String key, CacheVersion compareVersion, Object newValue);
	Long removeByteFields(byte[] key, byte[]... fields);
	Long removeStringFields(String key, String... fields);
}
