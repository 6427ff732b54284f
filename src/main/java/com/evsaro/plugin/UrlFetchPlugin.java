package com.evsaro.plugin;

import com.evsaro.plugin.bo.UrlFetchPluginBo;

import java.util.Map;

/**
 * A plugin that fetches pages in place of the program's HTTP client. It
 * answers a map with the keys "content" (the body), "encoding", "realURL"
 * (the URL after redirects), "cookies" (a List of HttpCookieBo) and
 * "exceptionURL" (a List of the URLs it could not fetch).
 */
public interface UrlFetchPlugin {

	Map<String, Object> execute(UrlFetchPluginBo bo) throws Exception;

	/** Frees what the plugin holds when its pool drops it. */
	void destory();
}
