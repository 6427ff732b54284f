/*
 * Keeps per-thread state for one request or worker job in a ThreadLocal: the bound AppContext, the
 * servlet request and response, and the language, user, token and session read from them. create
 * or current starts a scope, bind attaches the AppContext, setRequest reads the NC_AUTH and
 * NC_USERNAME cookies, and unbind ends the scope; a thread that skips unbind keeps its scope for
 * its next task. The locale and session id are worked out lazily and cached until cleared.
 */
package app.crawler;

import java.util.Locale;
import java.util.TimeZone;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The scope of one request, or of one worker thread: its AppContext, the
 * HTTP request and response, language, user and token.
 */
public class RequestContext implements SessionContext {
	private static final ThreadLocal<RequestContext> CURRENT = new ThreadLocal<RequestContext>();

	private AppContext appContext;
	private HttpServletRequest request;
	private HttpServletResponse response;
	private String language;
	private Locale locale;
	private String userName;
	private String sessionId;
	private String token;
	private String userAgent;
	private String charset = "UTF-8";

	/** Starts a new scope on this thread. */
	public static RequestContext create() {
		RequestContext context = new RequestContext();
		// Replaces any scope already on the thread, so earlier state is dropped.
		CURRENT.set(context);
		return context;
	}

	/** The scope of this thread, started when there is none. */
	public static RequestContext current() {
		RequestContext context = CURRENT.get();
		// Never answers null, so callers such as message lookup need no check.
		return context != null ? context : create();
	}

	public void bind(AppContext appContext) {
		this.appContext = appContext;
	}

	public void unbind() {
		this.appContext = null;
		// Removing the value, not just clearing fields, lets a pooled thread start clean.
		CURRENT.remove();
	}

	public AppContext getAppContext() {
		return appContext;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
		refreshSession();
	}

	public HttpServletResponse getResponse() {
		return response;
	}

	public void setResponse(HttpServletResponse response) {
		this.response = response;
	}

	@Override
	public void clearCache() {
		// Language and session id stay; refreshSession clears the session id itself.
		locale = null;
		userName = null;
		token = null;
	}

	@Override
	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	@Override
	public void setCharset(String charset) {
		this.charset = charset;
	}

	/** The time zone of the member logged in, else the program's. */
	@Override
	public TimeZone getTimeZone() {
		MemberBean member = appContext == null ? null : appContext.getLoginService().findCurrentMember();
		if (member == null || member.getTimezone() == null || "".equals(member.getTimezone())) {
			return TimeZone.getDefault();
		}
		// An unrecognised zone id yields GMT rather than an error.
		return TimeZone.getTimeZone(member.getTimezone());
	}

	@Override
	public String getEncoding() {
		return charset;
	}

	@Override
	public String getMessage(String message) {
		return MessageBundle.getMessage(message);
	}

	@Override
	public void resetLocale() {
		locale = null;
	}

	@Override
	public Locale getLocale() {
		if (locale == null) {
			if (language == null || language.isEmpty()) {
				locale = Locale.getDefault();
			} else {
				String[] parts = language.split("_");
				// "en_US" gives Locale("en", "US") and "de" gives Locale("de"); parts after the
				// second are ignored.
				locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
			}
		}
		return locale;
	}

	@Override
	public void setLocale(Locale locale) {
		this.locale = locale;
		// Locale.toString writes "en_US", which getLocale splits back the same way.
		this.language = locale.toString();
	}

	@Override
	public String getLanguage() {
		return language;
	}

	@Override
	public void setLanguage(String language) {
		this.language = language;
		this.locale = null;
	}

	@Override
	public String getUserName() {
		return userName;
	}

	@Override
	public void setUserName(String userName) {
		this.userName = userName;
	}

	@Override
	public String getSessionId() {
		if (sessionId == null && request != null) {
			// Creates a session when the request has none, then caches its id.
			sessionId = request.getSession(true).getId();
		}
		return sessionId;
	}

	@Override
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/** Reads the user, token and session from the request's cookies. */
	@Override
	public void refreshSession() {
		clearCache();
		sessionId = null;
		if (request == null || request.getCookies() == null) {
			return;
		}
		for (Cookie cookie : request.getCookies()) {
			if ("NC_AUTH".equals(cookie.getName())) {
				// When a cookie name repeats, the last one read wins.
				token = cookie.getValue();
			} else if ("NC_USERNAME".equals(cookie.getName())) {
				userName = cookie.getValue();
			}
		}
	}

	@Override
	public String getToken() {
		return token;
	}

	@Override
	public String getRemoteAddress() {
		return request == null ? null : request.getRemoteAddr();
	}
}
