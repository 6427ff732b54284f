package app.crawler;

/**
 * The key a remote call must send in its rpcAuth header: the setting
 * system.property.rpcAuth; none set means every call is let through.
 */
public class RemoteSecurity {
	public static final String AUTH_KEY = "system.property.rpcAuth";

	private final PropertyStore propertyStore;

	public RemoteSecurity(PropertyStore propertyStore) {
		this.propertyStore = propertyStore;
	}

	public String getAuthKey() {
		return propertyStore.findValue(AUTH_KEY);
	}
}
