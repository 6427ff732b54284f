package app.crawler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class LoginServiceTest {
	private static TestWebApp app;

	@BeforeClass
	public static void start() throws Exception {
		app = new TestWebApp();
	}

	@AfterClass
	public static void stop() throws Exception {
		app.stop();
	}

	/**
	 * Each test starts with no cookie, since a cookie left by one test would log the next one in.
	 */
	@After
	public void noCookie() {
		app.cookie = null;
	}

	@Test
	public void captchaAndLoginAreRefusedByTheAccountServer() throws Exception {
		String captcha = (String) app.rpc("accountApi.getOpencaptcha");
		assertTrue(captcha.length() > 0);
		// Each call gives a new captcha.
		assertFalse(captcha.equals(app.rpc("accountApi.getOpencaptcha")));

		JSONObject answer = new JSONObject((String) app.rpc("accountApi.login", "someone", "secret", "code", captcha));
		// The account server refuses the login with code "0" and a message. A token of a member
		// never logged in is denied too.
		assertEquals("0", answer.getString("code"));
		assertTrue(answer.getString("message").length() > 0);
		assertEquals(Boolean.FALSE, app.rpc("loginService.verifyAccess", 7, "token"));
	}

	@Test
	public void memberAndPermissionsOfASuccessfulLogin() throws Exception {
		MemberBean member = new MemberBean();
		member.setId(7L);
		member.setUsername("member7");
		member.setAuthToken("t0k3n");
		member.setLanguage("zh");
		member.setTimezone("GMT+8");
		CacheManager caches = ServiceLocator.getInstance().getAppContext().getCacheManager();
		caches.getMemberCache().putMember("member7", member);
		Map<String, String> permissions = new HashMap<String, String>();
		permissions.put("site.max", "12");
		permissions.put("site.create", "1");
		// Cleared first, so permissions put by other tests do not count.
		caches.getPermissionCache().clear();
		caches.getPermissionCache().putAll(permissions);

		// The member is found through the NC_AUTH cookie made from its auth token. The member
		// cache was filled above, so no login takes place.
		app.cookie = "NC_AUTH=" + member.getAuthCookie();
		JSONObject current = (JSONObject) app.rpc("loginService.getCurrentMember");
		assertEquals("member7", current.getString("username"));
		assertEquals(7, current.getInt("id"));
		assertEquals(Boolean.TRUE, app.rpc("loginService.hasPermission", "site.create"));
		assertEquals(Boolean.FALSE, app.rpc("loginService.hasPermission", "site.delete"));
		assertEquals(12, app.rpc("loginService.getIntPermission", "site.max"));
		// A permission not granted reads as 0.
		assertEquals(0, app.rpc("loginService.getIntPermission", "site.delete"));
		// Language and timezone come before the auth cookie in the header.
		assertEquals("NC_LANG=zh; NC_TIMEZONE=GMT+8; NC_AUTH=" + member.getAuthCookie(),
				app.rpc("loginService.buildCookieHeader", current));

		app.cookie = "NC_AUTH=forged";
		try {
			app.rpc("loginService.getCurrentMember");
			fail("a forged token is no member");
		} catch (IllegalStateException e) {
			assertEquals("Please Login.", e.getMessage());
		}
		app.cookie = null;
		try {
			app.rpc("loginService.getCurrentMember");
			fail("no token is no member");
		} catch (IllegalStateException e) {
			assertEquals("Please Login.", e.getMessage());
		}
	}
}
