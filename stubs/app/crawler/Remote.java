package app.crawler;

import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for the remote account and licence server, which cannot be had
 * here. Its client answers every login and verification with a refusal
 * (code "0" and a message): no member logs in and no licence key is handed out.
 */
public class Remote {
	private final AuthClient authClient = new AuthClient();

	public AuthClient getAuthClient() {
		return authClient;
	}

	/** The client of the account server: always refuses. */
	public static class AuthClient {

		public Map<String, String> login(Map<String, Object> params) {
			return refusal();
		}

		public Map<String, String> verify(Long userId, String accessToken, String license) {
			return refusal();
		}

		private Map<String, String> refusal() {
			Map<String, String> result = new HashMap<String, String>();
			result.put("code", "0");
			result.put("message", "The account server is not available.");
			return result;
		}
	}
}
