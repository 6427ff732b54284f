/*
 * Merges a crawl request's parameters with the caller's and passes them, with a path, to a
 * callback service built for the request URL.
 */
package app.crawler;

import java.net.MalformedURLException;
import java.util.Map;

public final class UrlRequestBuilder {
    public String build(final CrawlRequest request, Map<String, String> params, final String path)
            throws MalformedURLException {
        // Merge parameters.
        if (request.getParams() != null && !request.getParams().isEmpty()) {
            // A null map takes the request's own map as is; otherwise request entries overwrite
            // matching caller keys in the caller's map.
            if (params == null)
                params = request.getParams();
            else
                params.putAll(request.getParams());
        }
        return RequestHelper.requestWithOptions(CallbackService.class, request.getUrl(), true, null)
                .callback(params, path);
    }
}
