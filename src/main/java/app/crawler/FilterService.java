package app.crawler;

/**
 * Filters API calls by the setting system.property.blacklist.
 */
public class FilterService {
	private final Blacklist blacklist;

	public FilterService(PropertyStore propertyStore) {
		this.blacklist = new Blacklist(propertyStore);
	}

	public Blacklist getBlacklist() {
		return blacklist;
	}

	/** The API methods no caller may use: the setting system.property.blacklist, one a line. */
	public static class Blacklist {
		private final PropertyStore propertyStore;

		Blacklist(PropertyStore propertyStore) {
			this.propertyStore = propertyStore;
		}

		public boolean isMatch(String method) {
			String list = propertyStore.findValue("system.property.blacklist");
			if (list != null) {
				for (String line : list.split("\r\n|\n|\r")) {
					if (line.trim().equals(method)) {
						return true;
					}
				}
			}
			return false;
		}
	}
}
