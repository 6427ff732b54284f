package app.crawler;

/**
 * The program's caches.
 */
public class CacheManager {
	private final MemberCache memberCache = new MemberCache();
	private final PermissionCache permissionCache = new PermissionCache();

	public MemberCache getMemberCache() {
		return memberCache;
	}

	public PermissionCache getPermissionCache() {
		return permissionCache;
	}
}
