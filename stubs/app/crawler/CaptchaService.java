package app.crawler;

import java.security.SecureRandom;

/**
 * STAND-IN for the outside captcha service, which cannot be had here. Its
 * client hands out a new random captcha code on each call.
 */
public class CaptchaService {
	private final CaptchaClient captchaClient = new CaptchaClient();

	public CaptchaClient getCaptchaClient() {
		return captchaClient;
	}

	/** The client of the captcha service. */
	public static class CaptchaClient {
		private final SecureRandom random = new SecureRandom();

		public String getCaptchaCode() {
			return Long.toString(Math.abs(random.nextLong()), 36);
		}
	}
}
