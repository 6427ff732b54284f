/*
 * Buffers log lines per request id in a shared memory cache, appending under a per-id lock up to a
 * size cap and returning the whole list on read, which also removes it.
 */
package app.crawler;

import java.util.ArrayList;
import java.util.List;

public class SearchCache extends AbstractCache implements LogStore {
    private int maxListSize = 500;
    public SearchCache(AppContext context) {
        super(context.getMemoryCache());
    }

    @Override
    public List<LogLine> getResults(String reqId) {
        // Locking on the interned id keeps a read-and-remove from interleaving with an append for
        // the same id.
        synchronized (reqId.intern()) {
            List<LogLine> result = (List<LogLine>) getCache().getObject(toKey(reqId));
            if (result != null) {
                getCache().remove(toKey(reqId));
            }
            return result;
        }
    }

    @Override
    public void putResult(String reqId, LogLine item) {
        synchronized (reqId.intern()) {
            List<LogLine> result = (List<LogLine>) getCache().getObject(toKey(reqId));
            if (result == null) {
                result = new ArrayList<LogLine>();
            } else if (result.size() > maxListSize) {
                return;
            }
            result.add(item);
            getCache().setObject(toKey(reqId), result);
        }
    }

    @Override
    public void removeResult(Object reqId) {
        getCache().remove(toKey(reqId));
    }

    @Override
    protected String getCacheName() {
        return ReportCode.LCS.name();
    }

}
