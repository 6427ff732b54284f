package app.crawler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The services of the Hessian remote API, by the API code they are called
 * under (/_ah/remote/<code>).
 */
public class RemoteRegistry {
	private final Map<String, Object> services = new ConcurrentHashMap<String, Object>();

	public Map<String, Object> getServices() {
		return services;
	}
}
