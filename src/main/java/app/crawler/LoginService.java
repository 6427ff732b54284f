/*
 * Logs users in through a remote authentication service and keeps the resulting session in
 * application caches and browser cookies. Both login and verifyAccess send the configured license
 * value. On result code "1", applyLoginResult stores the public key on first use, updates locale
 * settings and decrypts a session map from key, key2 and data. It then checks an optional user
 * allow-list, updates the stored license if needed, and hands the session to storeMemberSession,
 * which refills the permission and member caches and sets cookies. resultMap is changed in place,
 * so the JSON that login returns reflects any rejection and lacks the key fields.
 */
package app.crawler;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.SecretKey;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

public class LoginService
{
  private AppContext context;

  public LoginService(AppContext context)
  {
    this.context = context;
  }

  public String login(String username, String password, String challenge, String uresponse) 
  {
    // The configured license is sent with the request and later compared with the license in the
    // decrypted session.
    String partner = this.context.getPropertyStore().findValue("system.property.license");

    Map params = new HashMap();
    params.put("username", username);
    params.put("password", password);
    params.put("challenge", challenge);
    params.put("uresponse", uresponse);
    params.put("license", partner);

    Map resultMap = this.context.getRemote().getAuthClient().login(params);

    String resultCode = (String)resultMap.get("code");
    if ("1".equals(resultCode)) {
      applyLoginResult(resultMap, partner);
    } else if ("5".equals(resultCode) || (resultMap.containsKey("image"))) {
      setCaptchaCookie(true);
    }

    // Serialized after applyLoginResult, which may have replaced the content with code "0" or
    // removed key, key2 and data.
    return JsonUtil.toJson(resultMap);
  }

  public boolean verifyAccess(Long userId, String accessToken)
  {
    String partner = this.context.getPropertyStore().findValue("system.property.license");
    Map resultMap = this.context.getRemote().getAuthClient().verify(userId, accessToken, partner);

    String resultCode = (String)resultMap.get("code");
    if ("1".equals(resultCode)) {
      applyLoginResult(resultMap, partner);
      return true;
    }
	return false;
  }
  private void applyLoginResult(Map<String, String> resultMap, String partner)
  {
    String key = (String)resultMap.get("key");
    // The key is stored only when no public key exists yet; later logins keep the first one and
    // compare against it below.
    if (this.context.getLicense().getPublicKey() == null) {
      this.context.getLicense().setPublicKey(key);
      this.context.getPropertyStore().setValue("system.property.publickey", key);
    }

    String language = (String)resultMap.get("language");
    String timezone = (String)resultMap.get("timezone");
    this.context.getConfig().getLocaleConfig().update(timezone, 
      language);

    String key2 = (String)resultMap.get("key2");
    String data = (String)resultMap.get("data");

    Map sessionMap = null;
    try
    {
      // The session key is derived from key and key2, then data is decrypted with it and decoded
      // into a map; on failure the exception is logged and sessionMap stays null.
      SecretKey secretKey = CryptoKeys.toSecretKey(
        KeyDerivation.derive(key, key2));
      sessionMap = (Map)SerializationCodec.decode(CryptoKeys.decrypt(data.getBytes(), 
        secretKey));
    } catch (Exception exception) {
      ErrorLogger.logException(exception);
    }

    if (!key.equals(this.context.getLicense().getPublicKey())) {
      String users = this.context.getPropertyStore().findValue("system.property.users");
      // when a user list is configured, only listed users may log in
      if ((users != null) && (!"".equals(users.trim()))) {
        // The allow-list check runs only when the returned key differs from the stored public key
        // and the users property is not blank.
        MemberBean memberBean = (MemberBean)sessionMap.get("memberBean");
        String username = memberBean.getUsername();
        users = users + "\r\n";
        // \Q...\E makes the username literal, \b requires a word boundary before it, and a line
        // break must follow it. For users "alice\r\nbob" plus "\r\n", "bob" matches "bob\r\n",
        // while "bo" fails because "b" rather than a line break follows.
        Pattern pattern = Pattern.compile("\\b\\Q" + username + "\\E[\r\n]+");
        Matcher matcher = pattern.matcher(users);
        if (!matcher.find()) {
          // The rejection rewrites the result and returns before any session, cache or cookie is
          // stored.
          resultMap.clear();
          resultMap.put("code", "0");
          resultMap.put("message", MessageBundle.getMessage("authorized.errors"));
          return;
        }
      }
    }

    // A different license in the session replaces the stored license property.
    if (!sessionMap.get("license").equals(partner)) {
      String newLicense = (String)sessionMap.get("license");
      this.context.getPropertyStore().setValue("system.property.license", newLicense);
    }

    storeMemberSession(sessionMap);

    // The key material is removed so it does not appear in the JSON returned to the client.
    resultMap.remove("key");
    resultMap.remove("key2");
    resultMap.remove("data");
  }

  /**
   * Unlike getCurrentMember, a missing token or uncached member gives null here instead of an
   * exception.
   */
  public MemberBean findCurrentMember() {
    String token = RequestContext.current().getToken();
    if (token == null) {
      return null;
    }

    return this.context.getCacheManager()
      .getMemberCache().getMember(token);
  }

  public MemberBean getCurrentMember()
  {
    String token = RequestContext.current().getToken();
    if (token == null) {
      throw new LoginRequiredException("Please Login.");
    }

    MemberBean memberBean = this.context.getCacheManager()
      .getMemberCache().getMember(token);
    if (memberBean == null) {
      throw new LoginRequiredException("Please Login.");
    }
    return memberBean;
  }

  private void storeMemberSession(Map<String, Object> sessionMap) {
    // Cleared first so permissions from an earlier login do not remain alongside the new ones.
    this.context.getCacheManager().getPermissionCache()
      .clear();

    Map permissions = (Map)sessionMap.get("permissions");
    sessionMap.remove("permissions");
    this.context.getCacheManager()
      .getPermissionCache()
      .putAll(permissions);

    MemberBean memberBean = (MemberBean)sessionMap.get("memberBean");
    sessionMap.remove("memberBean");

    this.context.getCacheManager()
      .getMemberCache()
      .putMember(memberBean.getUsername(), 
      memberBean);

    // Language "en" with country "US" gives "en_US"; a null or empty country leaves "en".
    String locale = memberBean.getLanguage();
    if ((memberBean.getCountry() != null) && (!"".equals(memberBean.getCountry()))) {
      locale = locale + "_" + memberBean.getCountry();
    }
    this.context.getLicense().setLanguage(locale);
    this.context.getPropertyStore().setValue("system.property.language", 
      locale);

    setLanguageCookie(memberBean.getLanguage(), memberBean.getCountry());

    // A successful login resets the captcha flag to false.
    setCaptchaCookie(false);

    setUserCookies(memberBean.getId(), memberBean.getUsername(), 
      memberBean.getAuthToken());
  }

  public void setLanguageCookie(String lang, String country)
  {
    if ((country != null) && (!"".equals(country))) {
      lang = lang + "_" + country;
    }
    Cookie c = new Cookie("NC_LANG", lang);
    // 2592000 seconds is 30 days.
    c.setMaxAge(2592000);
    c.setPath("/");
    RequestContext.current().getResponse().addCookie(c);
  }

  private void setCaptchaCookie(boolean recaptcha)
  {
    Cookie cookie = new Cookie("NC_RECAPTCHA", String.valueOf(recaptcha));
    cookie.setPath("/");
    // 864000 seconds is 10 days.
    cookie.setMaxAge(864000);
    RequestContext.current().getResponse().addCookie(cookie);
  }

  private void setUserCookies(Long id, String username, String authToken)
  {
    // The encoded value of username and auth token joined together goes into NC_AUTH; if encoding
    // fails, the error is logged and none of the three user cookies is set.
    String strValue = username + authToken;
    try {
      strValue = AuthTokenEncoder.encode(strValue);
    } catch (Exception e) {
      ErrorLogger.logException(e);
      return;
    }

    Cookie idCookie = new Cookie("NC_USER", String.valueOf(id));
    idCookie.setPath("/");
    idCookie.setMaxAge(2592000);

    Cookie authCookie = new Cookie("NC_AUTH", strValue);
    authCookie.setPath("/");
    authCookie.setMaxAge(2592000);

    Cookie usernameCookie = new Cookie("NC_USERNAME", username);
    usernameCookie.setPath("/");
    usernameCookie.setMaxAge(2592000);

    HttpServletResponse response = RequestContext.current()
      .getResponse();
    response.addCookie(authCookie);
    response.addCookie(idCookie);
    response.addCookie(usernameCookie);
  }

  public boolean hasPermission(String permission)
  {
    return this.context.getCacheManager()
      .getPermissionCache().contains(permission);
  }

  /**
   * Returns 0 when the permission is absent or has no value; a non-numeric value makes
   * Integer.valueOf throw NumberFormatException.
   */
  public Integer getIntPermission(String permission) {
    Integer pValue = Integer.valueOf(0);
    if (this.context.getCacheManager()
      .getPermissionCache()
      .contains(permission)) {
      String strValue = this.context.getCacheManager()
        .getPermissionCache()
        .getValue(permission);
      if (strValue != null) {
        pValue = Integer.valueOf(strValue);
      }
    }
    return pValue;
  }

  /**
   * Gives "NC_LANG=<language>; NC_TIMEZONE=<timezone>; NC_AUTH=<auth cookie>", using the language
   * without the country, unlike setLanguageCookie.
   */
  public String buildCookieHeader(MemberBean memberBean) {
    String timeZoneValue = memberBean.getTimezone();
    String langValue = memberBean.getLanguage();
    return "NC_LANG=" + langValue + "; " + 
      "NC_TIMEZONE" + "=" + timeZoneValue + "; " + 
      "NC_AUTH" + "=" + memberBean.getAuthCookie();
  }
}
