/*
 * Task queue store that keeps no data. Saves only log a warning, load returns null and exists
 * returns false, while isSupported reports true. The enabled flag, false by default, is its only
 * state.
 */
package app.crawler;

import java.util.List;

public class StubDataStore implements TaskQueueStore {
	
	private boolean enabled = false;

	/**
	 * The services argument is not kept.
	 */
	public StubDataStore(final TaskServices services){
		
	}

	@Override
	public void saveAll(String resumeCursor, String className,
			List<DataRecord> records) {
		AppLogger.warn("save not implements.");
	}

	@Override
	public void save(String resumeCursor, String key, DataRecord record) {
		AppLogger.warn("save not implements.");
	}

	@Override
	public List<DataRecord> load(String key, String className, final int limit,
			final long offset) {
		return null;
	}

	@Override
	public boolean exists(String key) {
		return false;
	}

	@Override
	public boolean isSupported() {
		return true;
	}

	/**
	 * @return the enabled
	 */
	@Override
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * @param enabled the enabled to set
	 */
	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

}
