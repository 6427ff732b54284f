package app.crawler;

import java.net.Proxy;
import java.util.HashMap;
import java.util.Map;

/**
 * A client of one API of the instance at the setting crawler.remote.url,
 * sending its key as the rpcAuth header.
 */
public abstract class RemoteClientBase<T> {
	private final T service;

	protected RemoteClientBase(Proxy proxy, String token, Class<T> type, String apiPath) {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("rpcAuth", token);
		String baseUrl = AppConfig.getInstance().getProperties().getProperty("crawler.remote.url");
		this.service = RemoteProxy.create(type, baseUrl + apiPath, proxy, headers);
	}

	protected T getService() {
		return service;
	}
}
