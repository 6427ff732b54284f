package app.crawler;

import java.util.Map;

/**
 * The API another instance of this program serves to callers holding its
 * rpcAuth key: remote API001.
 */
public interface RemoteApi {
	boolean verifyToken(String name, String password, String username);

	String getServerVersion();

	Map<String, String> postConfig(Map<String, String> data);

	Map<String, String> fetchConfig(Long item, String listSize, String listSizeMax);

	boolean checkUpdate(String json);

	String getToken(String type);

	String exchangeToken(String token);

	Map<String, Object> getStatus();
}
