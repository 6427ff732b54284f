/*
 * Keeps user sessions by session id; removal is by member id instead.
 */
package app.crawler;

public interface SessionStore {
	UserSession getSession(String sessionId);

	void saveSession(UserSession session, String sessionId);

	void removeSession(Long memberId);
}
