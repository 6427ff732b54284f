/*
 * Declares a store of object lists keyed by string, supporting read, append, clear, existence
 * check and replacement.
 */
package app.crawler;

import java.util.List;

public interface ListStore {
	List<Object> getList(String key);
	void appendItems(String key, Object... items);
	void clearList(String key);
	boolean hasList(String key);
	void setList(String key, List<Object> value);
}
