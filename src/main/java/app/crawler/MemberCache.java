package app.crawler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The members logged in, by user name; a request finds its member by the
 * token of its NC_AUTH cookie.
 */
public class MemberCache {
	private final Map<String, MemberBean> members = new ConcurrentHashMap<String, MemberBean>();

	public void putMember(String username, MemberBean member) {
		members.put(username, member);
	}

	public MemberBean getMember(String token) {
		for (MemberBean member : members.values()) {
			if (member.getAuthCookie().equals(token)) {
				return member;
			}
		}
		return null;
	}
}
