package app.crawler;

/**
 * Decides whether a client may call an API method: any method not on the
 * blacklist.
 */
public class AccessControl {
	private final FilterService filterService;

	public AccessControl(FilterService filterService) {
		this.filterService = filterService;
	}

	public boolean isAllowed(String client, String method) {
		return !filterService.getBlacklist().isMatch(method);
	}
}
