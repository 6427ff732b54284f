package app.crawler;

/**
 * The licence the account server hands out: its public key, kept in the
 * setting system.property.publickey, and its language.
 */
public class License {
	private final PropertyStore propertyStore;
	private String publicKey;
	private String language;

	public License(PropertyStore propertyStore) {
		this.propertyStore = propertyStore;
	}

	public String getPublicKey() {
		if (publicKey == null) {
			publicKey = propertyStore.findValue("system.property.publickey");
		}
		return publicKey;
	}

	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}

	public void setLanguage(String language) {
		this.language = language;
	}
}
