/*
 * Keeps a single session, built once from the context, and returns it for every lookup.
 */
package app.crawler;

public class SessionStoreImpl implements SessionStore
{
  private UserSession session;

  public SessionStoreImpl(AppContext context)
  {
    this.session = new CrawlApiImpl(context);
  }

  public UserSession getSession(String sessionId) {
    // sessionId is not consulted here.
    return this.session;
  }

  public void saveSession(UserSession session, String sessionId) {
  }

  public void removeSession(Long memberId)
  {
  }
}
