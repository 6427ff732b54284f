/*
 * Keeps a list of log lines per key in a memory cache. putResult appends a line to a key's list,
 * and getResults takes the whole list and clears the entry. Both write through replaceEntry
 * against the version read just before, and retry when that replace reports failure.
 */
package app.crawler;

import java.util.ArrayList;
import java.util.List;

public class LogCacheService extends AbstractCache implements LogStore {
    /**
     * putResult returns without adding once a list has more than 1000 lines, so a list holds at
     * most 1001.
     */
    private static final int MAX_LIST_SIZE = 1000;
    private AppContext context;

    public LogCacheService(AppContext context) {
        super(context.getMemoryCache());
        this.context = context;
    }

    @Override
    public void removeResult(Object id) {
        getCache().remove(toKey(id));
    }

    @Override
    public List<LogLine> getResults(String seq) {
        // This locks the String object the caller passed, so it only serializes callers that pass
        // that same instance.
        synchronized (seq) {
            boolean success = true;
            List<LogLine> result = null;
            int retries = 0;
            KeyValueCache memCache = getCache();
            seq = toKey(seq);
            do {
                CacheVersion version = memCache.getEntry(seq);
                List<LogLine> resultItems = (List<LogLine>) memCache.getObject(seq);
                result = resultItems;
                success = true;
                // An absent list returns null with no write.
                if (resultItems != null) {
                    if (version == null) {
                        memCache.setObject(seq, null);
                    } else {
                        // replaceEntry reports failure if the entry's version no longer matches.
                        // The loop then reads again and retries.
                        success = memCache.replaceEntry(seq, version, null);
                    }
                    // retries rises only when a list was present. With the limit of 10, that
                    // allows up to 11 attempts.
                    retries++;
                }
            } while (!success && canRetry() && retries <= 10);

            // Even after giving up, the list read last is returned, although the entry was not
            // cleared.
            if (!success) {
                AppLogger.warn("Concurrent modification exception in GaeLogCacheService.read(String seq)");
            }
            return result;
        }
    }

    @Override
    public void putResult(String seq, LogLine result) {
        synchronized (seq) {
            boolean success = true;
            KeyValueCache memCache = getCache();
            seq = toKey(seq);
            do {
                CacheVersion version = memCache.getEntry(seq);
                List<LogLine> resultItems = (List<LogLine>) memCache.getObject(seq);
                if (resultItems == null) {
                    resultItems = new ArrayList<LogLine>();
                } else if (resultItems.size() > MAX_LIST_SIZE) {
                    // A full list drops the new line with nothing logged.
                    return;
                }
                resultItems.add(result);
                if (version == null) {
                    memCache.setObject(seq, resultItems);
                } else {
                    // A failed replace loops with no count limit, for as long as canRetry holds.
                    success = memCache.replaceEntry(seq, version, resultItems);
                }
            } while (!success && canRetry());

            if (!success) {
                AppLogger.warn("Concurrent modification exception in GaeLogCacheService.create(String seq, Front_LogsVo logsBo)");
            }
        }
    }

    /**
     * Retrying stops once the context reports that it is no longer running.
     */
    public boolean canRetry() {
        return context.isRunning();
    }

    @Override
    protected String getCacheName() {
        return ReportCode.LCSGAE.name();
    }
}
