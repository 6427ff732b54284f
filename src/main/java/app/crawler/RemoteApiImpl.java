package app.crawler;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.Gson;

/**
 * Remote API001, for callers holding this program's rpcAuth key: the server
 * version, the settings, one-time tokens and the spider's counts.
 */
public class RemoteApiImpl implements RemoteApi {
	private final AppContext context;
	private final SpiderCounters spiderStats;
	/** The tokens handed out, each with its type. */
	private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();

	public RemoteApiImpl(AppContext context) {
		this.context = context;
		this.spiderStats = new SpiderStats(context);
	}

	/** Whether password is a token handed out for the type name (username is not checked). */
	@Override
	public boolean verifyToken(String name, String password, String username) {
		return password != null && name != null && name.equals(tokens.get(password));
	}

	/** The version the program's upgrades lead to. */
	@Override
	public String getServerVersion() {
		return new UpgradeRunner(context).getLatestVersion();
	}

	/** Saves the settings given; answers their stored values. */
	@Override
	public Map<String, String> postConfig(Map<String, String> data) {
		context.getPropertyStore().setAll(data);
		Map<String, String> stored = new HashMap<String, String>();
		for (String name : data.keySet()) {
			stored.put(name, context.getPropertyStore().findValue(name));
		}
		return stored;
	}

	/** Every setting (the item and list sizes are not used here). */
	@Override
	public Map<String, String> fetchConfig(Long item, String listSize, String listSizeMax) {
		Map<String, String> settings = context.getPropertyStore().findAll();
		return settings == null ? new HashMap<String, String>() : settings;
	}

	/** Whether the version in {"version": ...} differs from the server version. */
	@Override
	public boolean checkUpdate(String json) {
		return !getServerVersion().equals(new Gson().fromJson(json, Map.class).get("version"));
	}

	@Override
	public String getToken(String type) {
		String token = UUID.randomUUID().toString();
		tokens.put(token, type);
		return token;
	}

	/** A new token of the same type for one handed out, which stops being valid; null for an unknown one. */
	@Override
	public String exchangeToken(String token) {
		String type = token == null ? null : tokens.remove(token);
		return type == null ? null : getToken(type);
	}

	@Override
	public Map<String, Object> getStatus() {
		Map<String, Object> status = new HashMap<String, Object>();
		status.put("version", getServerVersion());
		status.put("spiderUrlCount", spiderStats.getSpiderUrlCount());
		status.put("spiderUrlFailureCount", spiderStats.getSpiderUrlFailureCount());
		return status;
	}
}
