package app.crawler;

import java.util.Locale;
import java.util.TimeZone;

/**
 * SessionContext.
 */
public interface SessionContext {
    /**
     * clearCache.
     */
    void clearCache();
    /**
     * @param userAgent userAgent
     */
    void setUserAgent(String userAgent);
    /**
     * @param charset charset
     */
    void setCharset(String charset);
    /**
     * @return TimeZone
     */
    TimeZone getTimeZone();
    /**
     * @return encoding
     */
    String getEncoding();
    /**
     * @param message message
     * @return message
     */
    String getMessage(String message);
    /**
     * resetLocale.
     */
    void resetLocale();
    /**
     * @return Locale
     */
    Locale getLocale();
    /**
     * @param locale locale
     */
    void setLocale(Locale locale);
    /**
     * @return lang
     */
    String getLanguage();
    /**
     * @param language language
     */
    void setLanguage(String language);
    /**
     * @return user
     */
    String getUserName();
    /**
     * @param userName user
     */
    void setUserName(String userName);
    /**
     * @return sessionId
     */
    String getSessionId();
    /**
     * @param sessionId sessionId
     */
    void setSessionId(String sessionId);
    /**
     * refreshSession.
     */
    void refreshSession();
    /**
     * @return token
     */
    String getToken();
    /**
     * @return remoteAddress
     */
    String getRemoteAddress();
}
