/*
 * Reports plugin information for the current server. It returns either a masked URL pair, or a
 * JSON list holding one entry with the server's base URL, its version property and a name built
 * from localized messages.
 */
package app.crawler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginInfoService extends BaseCrawlApi implements Serializable {
	private static final long serialVersionUID = -2028887578673829492L;
	private AppContext context;

	public PluginInfoService(AppContext context) {
		this.context = context;
	}

	public Object[] getUrl(Long siteId) {
		String baseUrl = context.getServerUrl() + "/";
		return new Object[] { baseUrl, "******" };
	}

	public String query() {
		String baseUrl = context.getServerUrl() + "/";
		String ver = context.getPropertyStore().findValue("system.property.version");
		MemberBean memberBean = context.getLoginService().getCurrentMember();
		Map<String, Object> pluginInfo = new HashMap<String, Object>();
		pluginInfo.put("id", 1);
		// The license message key depends on the member's user group name in lower case; a null
		// member or group name would throw here.
		pluginInfo.put("name", MessageBundle.getMessage("crawl.name") + "-"
				+ MessageBundle.getMessage("crawl.license." + memberBean.getUserGroupName().toLowerCase()));
		pluginInfo.put("url", baseUrl);
		pluginInfo.put("status", "");
		pluginInfo.put("ver", ver);
		List<Object> plugins = new ArrayList<Object>();
		plugins.add(pluginInfo);
		return JsonUtil.toJson(plugins);
	}

	@Override
	protected AppContext getCrawlContext() {
		return context;
	}
}
