package app.crawler;

/**
 * The kinds of plugins, one per interface of the plugin API
 * (com.evsaro.plugin).
 */
public enum PluginType {
	/** UrlFetchPlugin: fetches pages. */
	URL_FETCH,
	/** FileSavePlugin: saves the files a page links. */
	FILE_SAVE,
	/** DataPushPlugin: deploys crawled data. */
	DATA_PUSH,
	/** DataFilterPlugin: filters extracted values. */
	DATA_FILTER;

	/** The type's name, as JSON-RPC answers it. */
	public String getName() {
		return name();
	}
}
