/*
 * Servlet filter that binds a request context for each request, applies the language cookie, and
 * blocks unauthorized calls to remote API paths with status 401 and the body UNAUTHORIZED.
 * isAuthorized decides from the request path, an rpcAuth header, the NC_AUTH cookie and the owner
 * and users properties. The context is unbound both when a request is refused and after the chain
 * runs.
 */
package app.crawler;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;

public class RemoteApiAuthFilter implements Filter {

	/**
	 * Paths under /_ah/remote that are let through without the checks.
	 */
	private final static String[] exemptPaths = { "/_ah/remote/API110",
			"/_ah/remote/API111", "/_ah/remote/API201",
			"/_ah/remote/API202", "/_ah/remote/API122", "/_ah/remote/API130" };

	public void destroy() {
	}

	public void init(FilterConfig config) {
	}

	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {

		AppContext appContext = ServiceLocator.getInstance().getAppContext();
		RequestContext requestContext = RequestContext.create();
		requestContext.setRequest((HttpServletRequest) request);
		requestContext.setResponse((HttpServletResponse) response);
		requestContext.bind(appContext);

		// NC_LANG, when present, sets the context language before authorization runs.
		Map<String, String> cookies = readCookies(requestContext.getRequest());
		if (cookies != null && !cookies.isEmpty()) {
			if (cookies.containsKey("NC_LANG")) {
				final String language = cookies.get("NC_LANG");
				requestContext.setLanguage(language);
			}
		}

		if (!isAuthorized(cookies, requestContext.getRequest(),
				requestContext.getResponse(), appContext)) {
			// Unbound here because the finally below is not reached on this path.
			requestContext.unbind();
			((HttpServletResponse) response).setStatus(HttpServletResponse.SC_UNAUTHORIZED);
			response.getWriter().print("UNAUTHORIZED");
			return;
		}
		try {
			chain.doFilter(request, response);
		} finally {
			requestContext.unbind();
		}
	}

	protected boolean isAuthorized(Map<String, String> cookies,
			HttpServletRequest request, HttpServletResponse response,
			AppContext appContext) {

		// General authentication process
		boolean allow = true;
		String url = request.getRequestURI();
		if (this.matchesPattern("/_ah/remote/*", url)) {
			allow = false;
			for (String path : exemptPaths) {
				if (StringUtils.isNotEmpty(path) && matchesPattern(path, url)) {
					allow = true;
					break;
				}
			}
		}
		// only when needed
		if (!allow) {
			// a caller holding the rpcAuth key: another instance of this program
			String authKey = appContext.getRemoteSecurity().getAuthKey();
			if (authKey != null && !"".equals(authKey)
					&& authKey.equals(request.getHeader("rpcAuth"))) {
				return true;
			}
			// The NC_AUTH cookie value is decrypted with this embedded key, and the result becomes
			// the login alias; a decryption failure denies the request.
			String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCX3in6jf6meBnVoObNSuljkPBaUIpaZj1ZsZTOCzpD0QCHNmwxMdVfrit0nsSlln39+4OIBO5DVfR+kv0Ajom5b7DHqdkgfPZnj3eS3ov/Gaew7psPF8Jmkw0k1R8fL4Flc5OAlHL7Hrsm+5E+UKy07DVdVQsZLSzzNCP+B6SFhQIDAQAB";
			String loginUserAlias = null;
			if (cookies != null && !cookies.isEmpty()) {
				if (cookies.containsKey("NC_AUTH")) {
					final String value = cookies.get("NC_AUTH");
					if (publicKey != null) {
						try {
							byte[] authInfo = KeyDerivation.decrypt(publicKey,
									value);
							loginUserAlias = new String(authInfo);
						} catch (Exception e) {
							AppLogger.info(e.getMessage());
							return false;
						}
					}
				}
			}

			// Application access control (manage)
			String ownerEmail = appContext
					.getPropertyStore()
					.findValue("system.property.owner");
			String accessUserEmails = appContext
					.getPropertyStore()
					.findValue("system.property.users");
			// With no owner configured, every remaining caller is allowed. With an owner, a caller
			// whose alias differs from it needs users to be * or to list the alias, one per line,
			// compared ignoring case and surrounding spaces. Without an NC_AUTH cookie the alias
			// is null, so only * admits the caller.
			if (ownerEmail != null && !"".equals(ownerEmail.trim())
					&& !ownerEmail.equalsIgnoreCase(loginUserAlias)) {
				boolean accessAllowed = false;
				if (accessUserEmails != null && !"".equals(accessUserEmails.trim())) {
					if ("*".equals(accessUserEmails)) {
						accessAllowed = true;
					} else {
						for (String emailAlias : accessUserEmails.split("\r\n|\n|\r")) {
							if (emailAlias != null) {
								String temp = emailAlias.trim();
								if (!"".equals(temp) && temp.equalsIgnoreCase(loginUserAlias)) {
									accessAllowed = true;
								}
							}
						}
					}
				}
				if (!accessAllowed)
					return false;
			}
		}

		return true;
	}

	/**
	 * Later cookies with the same name replace earlier ones, and a request without cookies gives
	 * an empty map.
	 */
	protected Map<String, String> readCookies(HttpServletRequest request) {
		Cookie[] cookies = request.getCookies();
		Map<String, String> cookieMap = new HashMap<String, String>();

		if (cookies != null) {
			for (int i = 0; i < cookies.length; i++) {
				Cookie cookie = cookies[i];
				cookieMap.put(cookie.getName(), cookie.getValue());
			}
		}

		return cookieMap;
	}

	private boolean matchesPattern(String regex, String value) {
		Pattern p = Pattern.compile(regex.replaceAll("/\\*", ".*?"));
		Matcher m = p.matcher(value);
		if (!m.find()) {
			return false;
		}
		return true;
	}

}
