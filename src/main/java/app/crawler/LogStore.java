/*
 * Stores log lines under string keys and returns all lines kept for a key as a list.
 */
package app.crawler;

import java.util.List;

/**
 * 数据收集器
 */
public interface LogStore {
    void putResult(String key, LogLine r);
    List<LogLine> getResults(String key);
    void removeResult(Object key);
}
