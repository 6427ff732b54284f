package app.crawler;

import java.io.Serializable;

public class AccountApi implements Serializable {
	private static final long serialVersionUID = 8202548517129560165L;
	private AppContext serviceContainer;

	public AccountApi(AppContext serviceContainer) {
		this.serviceContainer = serviceContainer;
	}

	/**
	 * 获取验证码
	 * @return the captcha code
	 */
	public String getOpencaptcha() {
		String captcha = serviceContainer.getCaptchaService().getCaptchaClient().getCaptchaCode();
		return captcha;
	}

	/**
	 * 验证碼登錄
	 * @param username
	 * @param password
	 * @param VCODE
	 * @param VSID
	 */
	public String login(String username, String password,String VCODE, String VSID) {
		String r = serviceContainer.getLoginService().login(username, password,VCODE,VSID);
		return r;
	}
}
