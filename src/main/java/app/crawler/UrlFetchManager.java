/*
 * Keeps one fetch-plugin holder per request cache key and runs page fetches through it. fetch
 * creates and caches a holder on first use of a key. It then runs the plugin with the request
 * headers, cookies, URL, referer, post data and charset, and copies encoding, cookies, content,
 * real URL and errors into the CrawlResult. closeFor resets a holder and drops it from the cache.
 * closeAll resets every holder but leaves the entries cached.
 */
package app.crawler;

import com.evsaro.plugin.UrlFetchPlugin;
import com.evsaro.plugin.bo.HttpCookieBo;
import com.evsaro.plugin.bo.UrlFetchPluginBo;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class UrlFetchManager {
 
	private AppContext context;
	
    /**
     * Synchronized map, because fetch reads it outside the instance lock.
     */
    private final Map<Long, PluginHolder<UrlFetchPlugin>> pluginCache = Collections.synchronizedMap(new HashMap<Long, PluginHolder<UrlFetchPlugin>>());

    public UrlFetchManager(AppContext context){
    	this.context = context;
    }
    
    public synchronized void closeAll() {
        for (Long key : pluginCache.keySet()) {
            PluginHolder<UrlFetchPlugin> holder = pluginCache.get(key);
            try {
                // Failures are logged per holder so one bad reset does not stop the rest.
                holder.reset();
            } catch (Exception e) {
            	ErrorLogger.logException(e);
            }
        }
    }

    public synchronized void closeFor(Long key) {
        PluginHolder<UrlFetchPlugin> holder = pluginCache.get(key);
        if (holder == null)
            return;
        try {
            holder.reset();
        } catch (Exception e) {
        	ErrorLogger.logException(e);
        }
        // Removal happens even when reset threw, so the next fetch for this key builds a new
        // holder.
        pluginCache.remove(key);
    }

    public void fetch(CrawlResult result, FetchRequest request,
            String url, String referer, Map<String, String>cookies, String postData,
            String charset, List<HttpCookieBo> historyCookies)
            throws IOException {
    	Map<String, String> headers = request.getHeaders();
        String pluginUrl = request.getPluginUrl();
        String jars[] = request.getJars();
        if (!pluginCache.containsKey(request.getCacheKey())) {
            synchronized (this) {
                // Second check under the lock stops two threads that both passed the first check
                // from each building a holder for the same key.
                if (!pluginCache.containsKey(request.getCacheKey())) {
                	PluginHolder<UrlFetchPlugin> newHolder = context.createHolder();
                    newHolder.process(pluginUrl, jars, request.getClassName());
                    pluginCache.put(request.getCacheKey(),
                    		newHolder);
                }
            }
        }
        PluginHolder<UrlFetchPlugin> holder = pluginCache
                .get(request.getCacheKey());
        UrlFetchPlugin plugin = holder.getValue();
        Map<String, Object> fetched = null;
        try {
        	UrlFetchPluginBo param = new UrlFetchPluginBo(headers, cookies, url, referer, historyCookies, postData, charset);
            fetched = plugin.execute(param);
        } catch (Exception e) {
        	// On failure fetched stays null, so only the error text is set and the fields below
        	// are left untouched.
        	ErrorLogger.logException(e);
        	result.setError(e.toString());
        } finally {
            // Runs whether or not execute threw, putting the plugin back into its holder.
            holder.setValue(plugin);
        }
        if (fetched != null) {
            if (fetched.containsKey("encoding"))
                result.setEncoding((String) fetched.get("encoding"));
            List<HttpCookieBo> listCookie = (List<HttpCookieBo>) fetched.get("cookies");
            // Cookies are serialized only when the plugin returned a non-empty list; otherwise the
            // result keeps its earlier cookies.
            if (listCookie != null && !listCookie.isEmpty())
                result.setCookies(CookieListUtil.serialize(listCookie));
            result.setContent((String) fetched.get("content"));
            result.setUrl((String) fetched.get("realURL"));
            List<String> errorURL = (List<String>) fetched.get("exceptionURL");
            // The message is a header, each failing URL on its own CRLF line, then a description;
            // URLs a and b give header, a, b, description on four lines.
            if (errorURL != null && !errorURL.isEmpty()) {
                String error = MessageBundle
                        .getMessage("fetch.url.plugin.exception");
                for (String string : errorURL)
                    error += "\r\n" + string;
                error += "\r\n";
                error += MessageBundle
                        .getMessage("fetch.url.plugin.exception.desc");
                result.setError(error);
            }
            // The request charset is a fallback used only when neither the plugin nor an earlier
            // setter gave an encoding.
            if (result.getEncoding() == null) {
                result.setEncoding(charset);
            }
        }
    }
}
