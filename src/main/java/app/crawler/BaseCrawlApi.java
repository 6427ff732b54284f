package app.crawler;

import org.json.JSONObject;

/**
 * The Class BaseCrawlApi.
 *
 */
public abstract class BaseCrawlApi {
    /**
     * getCrawlContext.
     *
     * @return the crawl context
     */
    protected abstract AppContext getCrawlContext();

    /**
     * 获取.
     *
     * @return the session
     */
    protected String getSession() {
        return RequestContext.current().getSessionId();
    }
    
    /**
     * 判断.
     *
     * @param method the method
     * @return true, if successful
     */
    protected boolean contains(String method) {
        try {
            return getCrawlContext().getFilterService().getBlacklist().isMatch(method);
        } catch (Exception e) {
            return false;
        }
    }
    /**
     * 判断获取.
     *
     * @return the module
     */
    protected Object getModule() {
        try {
            String attribute = (String) RequestContext.current().getRequest().getAttribute("_jabsorb_beenHere");
            JSONObject json = new JSONObject(attribute);
            String method = json.getString("method");
            if (getCrawlContext().getAccessControl().isAllowed("PC", method)) {
                return method;
            }
        } catch (Exception e) {
        }
        return null;
    }

}
