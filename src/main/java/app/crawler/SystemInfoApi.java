package app.crawler;

import java.util.Map;

/**
 * The version, key and settings of this program: remote API130.
 */
public interface SystemInfoApi {
	Map<String, String> getSystemInfo();

	Map<String, String> checkVersion(Map<String, String> params);

	void saveProperty(String key, String value);

	boolean clearOwner(String publicKey);

	Map<String, String> syncProperties(Map<String, String> params);

	String readJarVersion(String jarPath);

	String computeFileMd5(String filePath);
}
