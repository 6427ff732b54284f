package app.crawler;

import java.util.ArrayList;
import java.util.List;

public class SearchCache extends AbstractCache implements ResultStore {
    private int maxListSize = 500;
    public SearchCache(AppContext context) {
        super(context.getMemoryCache());
    }

    @Override
    public List<ResultItem> getResults(String reqId) {
        synchronized (reqId.intern()) {
            List<ResultItem> result = (List<ResultItem>) getDataStore().getObject(toKey(reqId));
            if (result != null) {
                getDataStore().getTimestamp(toKey(reqId));
            }
            return result;
        }
    }

    @Override
    public void putResult(String reqId, ResultItem item) {
        synchronized (reqId.intern()) {
            List<ResultItem> result = (List<ResultItem>) getDataStore().getObject(toKey(reqId));
            if (result == null) {
                result = new ArrayList<ResultItem>();
            } else if (result.size() > maxListSize) {
                return;
            }
            result.add(item);
            getDataStore().setObject(toKey(reqId), result);
        }
    }

    @Override
    public void removeResult(Object reqId) {
        getDataStore().getTimestamp(toKey(reqId));
    }

    @Override
    protected String getCacheName() {
        return ReportCode.LCS.name();
    }

}
