package app.crawler;

import java.io.Serializable;

public class AccountApi implements Serializable {
	private static final long serialVersionUID = 8202548517129560165L;
	private AppContext context;

	public AccountApi(AppContext context) {
		this.context = context;
	}

	/**
	 * 获取验证码
	 * @return the captcha code
	 */
	public String getOpencaptcha() {
		// Each call asks the captcha client for a fresh code; nothing is cached here.
		return context.getCaptchaService().getCaptchaClient().getCaptchaCode();
	}

	/**
	 * 验证碼登錄
	 * @param username
	 * @param password
	 * @param VCODE
	 * @param VSID
	 */
	public String login(String username, String password,String VCODE, String VSID) {
		// All four arguments pass through unchanged; this class adds no checks of its own.
		return context.getLoginService().login(username, password,VCODE,VSID);
	}
}
