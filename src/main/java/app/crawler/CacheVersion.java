package app.crawler;

import java.util.ArrayList;
import java.util.List;

/**
 * The version of a cache entry as it was read; a replace succeeds only while
 * the entry still has this version. Listeners registered on it are told of
 * each value the replace puts.
 */
public class CacheVersion {
	private Integer version;
	private final List<EntryListener> listeners = new ArrayList<EntryListener>();

	public interface EntryListener {
		void onPut(String key, Object value);
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	public void addListener(EntryListener listener) {
		listeners.add(listener);
	}

	/** Tells the listeners that the replace put this value under the key. */
	public void firePut(String key, Object value) {
		for (EntryListener listener : listeners) {
			listener.onPut(key, value);
		}
	}
}
