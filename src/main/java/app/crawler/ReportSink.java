/*
 * Store of TaskCallback entries keyed by string or enum, resettable, listing Long keys.
 */
package app.crawler;

import java.util.List;

public interface ReportSink {

    public void reset();

    public List<Long> listKeys();

    public void putEnumEntry(Enum<?> key, TaskCallback entry);

    public void putEntry(String key, TaskCallback entry);

    public TaskCallback getEntry(String key);

}
