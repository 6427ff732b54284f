/*
 * Answers system-level calls about this installation: it reports the stored version and id, a
 * fixed project tag and an MD5 hex digest of a core jar, runs an upgrade, and writes, syncs or
 * clears properties in the PropertyStore reached through AppContext. File paths resolve against
 * the parent of the classpath root directory, so the jar is looked up one level above it under
 * lib. The report maps share the same hex, project and key entries, and the two that return codes
 * use "1" for success and "-1" for failure.
 */
package app.crawler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

public final class SystemInfoProvider implements SystemInfoApi {
	private AppContext context;
	
	public SystemInfoProvider(AppContext context) {
		this.context = context;
	}
	
	@Override
	public Map<String, String> getSystemInfo() {
		String currentVersion = context.getPropertyStore().findValue("system.property.version");
		Map<String, String> resultMap = new HashMap<>(3);
		resultMap.put("version", currentVersion);
		resultMap.put("hex", computeFileMd5("lib/soso-crawler-core.jar"));
		resultMap.put("project", "CRAWLER");
		resultMap.put("key", context.getPropertyStore().findValue("system.property.id"));
		return resultMap;
	}
	
	@Override
	public Map<String, String> checkVersion(Map<String, String> params) {
		UpgradeRunner upgradeRunner = new UpgradeRunner(context);
		String newVersion = null;
		String code = "1";
		try {
			// Only CrawlerException is caught, leaving version null and code "-1"; other
			// exceptions leave the method.
			newVersion = upgradeRunner.upgrade();
		} catch (CrawlerException e) {
			ErrorLogger.logException(e);
			code = "-1";
		}
		Map<String, String> resultMap = new HashMap<>(5);
		resultMap.put("code", code);
		resultMap.put("version", newVersion);
		resultMap.put("hex", computeFileMd5("lib/soso-crawler-core.jar"));
		resultMap.put("project", "CRAWLER");
		resultMap.put("key", context.getPropertyStore().findValue("system.property.id"));
		return resultMap;
	}
	
	@Override
	public void saveProperty(String key, String value) {
		context.getPropertyStore().setValue(key, value);
	}
	
	@Override
	public boolean clearOwner(String publicKey) {
		String owner = context.getPropertyStore().findValue("system.property.owner");
		// The argument is compared with the stored owner value, not the stored public key, and a
		// null argument throws. Entries are removed from both the store and ConfigCache so no
		// cached copy is served afterwards.
		if (publicKey.equals(owner)) {
			PropertyStore propertyStore = context.getPropertyStore();
			propertyStore.remove("system.property.owner");
			propertyStore.remove("system.property.publickey");
			ConfigCache.getInstance(context).remove("system.property.owner");
			ConfigCache.getInstance(context).remove("system.property.publickey");
		}
		return true;
	}
	
	@Override
	public Map<String, String> syncProperties(Map<String, String> params) {
		String currentVersion = context.getPropertyStore().findValue("system.property.version");
		String owner = params.get("system.property.owner");
		String auth = params.get("rpcAuth");
		String originalAuth = context.getRemoteSecurity().getAuthKey();
		boolean isAutoUpdate = true;
		// Sync is refused only when a non-empty auth key is configured and the incoming rpcAuth
		// differs; with no key configured, any request is accepted.
		if (originalAuth != null && !"".equals(originalAuth) && !originalAuth.equals(auth)) {
			isAutoUpdate = false;
		}
		if (isAutoUpdate) {
			// rpcAuth is removed so it is not saved as a property; this changes the caller's map.
			params.remove("rpcAuth");
			String originalOwner = context.getPropertyStore().findValue("system.property.owner");
			// An existing non-empty owner is kept: if the incoming owner differs, the owner and
			// public key entries are dropped while the other params are still saved. Example:
			// stored owner A with incoming owner B leaves A in place.
			if (originalOwner != null && !"".equals(originalOwner) && !originalOwner.equals(owner)) {
				params.remove("system.property.owner");
				params.remove("system.property.publickey");
			}
			context.getPropertyStore().setAll(params);
			Map<String, String> resultMap = new HashMap<>(5);
			resultMap.put("code", "1");
			// version was read before setAll, so the response reports the value held before this
			// sync.
			resultMap.put("version", currentVersion);
			resultMap.put("hex", computeFileMd5("lib/soso-crawler-core.jar"));
			resultMap.put("project", "CRAWLER");
			resultMap.put("key", context.getPropertyStore().findValue("system.property.id"));
			return resultMap;
		} else {
			Map<String, String> resultMap = new HashMap<>(5);
			resultMap.put("code", "-1");
			return resultMap;
		}
	}
	
	@Override
	public String readJarVersion(String jarPath) {
		JarFile jarFile = null;
		String version = null;
		try {
			// getResource("/") gives a URL-encoded path, so it is decoded, for example %20 back to
			// a space, before its parent directory is taken.
			String basePath = URLDecoder.decode(SystemInfoProvider.class.getResource("/").getPath(), "UTF-8");
			File file = new File(basePath).getParentFile();
			File jarFileFile = new File(file, jarPath);
			jarFile = new JarFile(jarFileFile);
			Manifest manifest = jarFile.getManifest();
			if (manifest == null) {
				return null;
			}
			// Both early returns still pass through finally, which closes the jar.
			Attributes attrs = manifest.getAttributes("com/newcrawler/");
			if (attrs == null) {
				return null;
			}
			version = attrs.getValue(Attributes.Name.SPECIFICATION_VERSION);
		} catch (IOException e) {
			// Any IOException leaves version null.
			ErrorLogger.logException(e);
		} finally {
			if (jarFile != null) {
				try {
					jarFile.close();
				} catch (IOException e) {
					ErrorLogger.logException(e);
				}
			}
		}
		return version;
	}
	
	@Override
	public String computeFileMd5(String filePath) {
		StringBuffer sb = new StringBuffer();
		FileInputStream fis = null;
		try {
			String basePath = URLDecoder.decode(SystemInfoProvider.class.getResource("/").getPath(), "UTF-8");
			File file = new File(basePath).getParentFile();
			File tempFile = new File(file, filePath);
			MessageDigest md = MessageDigest.getInstance("MD5");
			fis = new FileInputStream(tempFile);
			byte[] dataBytes = new byte[1024];
			int len;

			while ((len = fis.read(dataBytes)) != -1) {
				md.update(dataBytes, 0, len);
			}
			byte[] digestBytes = md.digest();

			for (int i = 0; i < digestBytes.length; i++) {
				// Adding 0x100 forces three hex digits, so substring(1) keeps two with a leading
				// zero: byte 0x0a gives 266, then "10a", then "0a".
				sb.append(Integer.toString((digestBytes[i] & 0xff) + 0x100, 16).substring(1));
			}
		} catch (Exception e) {
			// On any failure sb is still empty, so the method returns an empty string rather than
			// null.
			ErrorLogger.logException(e);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					ErrorLogger.logException(e);
				}
			}
		}
		return sb.toString();
	}
}
