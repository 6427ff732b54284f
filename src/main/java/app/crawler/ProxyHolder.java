/*
 * Creates one RemoteApiClient from the given proxy and token and returns that same client each
 * time.
 */
package app.crawler;

import java.net.Proxy;

public class ProxyHolder {

	private RemoteApiClient fetcher;
	
	public ProxyHolder(Proxy proxy, String remoteToken){
		this.fetcher = new RemoteApiClient(proxy, remoteToken);
	}

	public RemoteApiClient getFetcher() {
		return fetcher;
	}
	
}
