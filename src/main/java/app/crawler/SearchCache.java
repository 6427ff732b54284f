package app.crawler;

import java.util.List;

public class SearchCache extends AbstractCache implements ResultStore {
    private int maxListSize = 500;
    public SearchCache(AppContext context) {
        super(context.getTaskQueue());
    }

    @Override
    public List<ResultItem> getResults(String reqId) {
        synchronized (reqId) {
            List<ResultItem> result = (List<ResultItem>) getDataStore().get(toKey(reqId));
            if (result != null) {
                getDataStore().remove(toKey(reqId));
            }
            return result;
        }
    }

    @Override
    public void putResult(String reqId, ResultItem item) {
        synchronized (reqId) {
            List<ResultItem> result = (List<ResultItem>) getDataStore().get(toKey(reqId));
            if (result != null && result.size() > maxListSize) {
                return;
            }
            getDataStore().put(toKey(reqId), item);
        }
    }

    @Override
    public void removeResult(Object reqId) {
        getDataStore().remove(toKey(reqId));
    }

    @Override
    protected String getCacheName() {
        return ReportCode.LCS.name();
    }

}
