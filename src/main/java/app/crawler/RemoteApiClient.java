/*
 * Client-side RemoteApi that passes every call unchanged to the proxy returned by getService()
 * from RemoteClientBase. The constructor gives that base class the network proxy, token, interface
 * type and endpoint path. This class adds no logic of its own, so results and exceptions come
 * straight from the underlying service.
 */
package app.crawler;

import java.net.Proxy;
import java.util.Map;

public final class RemoteApiClient extends RemoteClientBase<RemoteApi>
        implements RemoteApi {
    /**
     * Endpoint path given to RemoteClientBase along with the proxy and token.
     */
    private static final String API_PATH = "_ah/remote/API001";


    public RemoteApiClient(Proxy proxy, String token) {
        super(proxy, token, RemoteApi.class, API_PATH);
    }


    @Override
    public boolean verifyToken(String name, String password, String username) {
        // Arguments are forwarded in the same order.
        return getService().verifyToken(name, password, username);
    }


    @Override
    public String getServerVersion() {
        return getService().getServerVersion();
    }


    @Override
    public Map<String, String> postConfig(Map<String, String> data) {
        return getService().postConfig(data);
    }


    @Override
    public Map<String, String> fetchConfig(Long item, String listSize, String listSizeMax) {
        return getService().fetchConfig(item, listSize, listSizeMax);
    }


    @Override
    public boolean checkUpdate(String json) {
        return getService().checkUpdate(json);
    }


    @Override
    public String getToken(String type) {
        return getService().getToken(type);
    }


    @Override
    public String exchangeToken(String token) {
        return getService().exchangeToken(token);
    }


    @Override
    public Map<String, Object> getStatus() {
        return getService().getStatus();
    }
}
