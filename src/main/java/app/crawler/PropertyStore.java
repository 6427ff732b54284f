package app.crawler;

import com.evsaro.common.jdo.model.SystemConfigTable;

import java.util.Map;

/**
 * The system settings: named values kept in the store.
 */
public interface PropertyStore {
	void insert(SystemConfigTable c);

	void update(SystemConfigTable c);

	void setAll(Map<String, String> configValues);

	void setValue(String name, String value);

	void remove(String name);

	String findValue(String name);

	Map<String, String> findAll();
}
