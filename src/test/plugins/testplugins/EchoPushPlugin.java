package testplugins;

import com.evsaro.plugin.DataPushPlugin;
import com.evsaro.plugin.bo.DataPushPluginBo;

/**
 * A data-push plugin for the tests: answers "pushed", its property "name",
 * the request parameter "title" and the header "X-Run".
 */
public class EchoPushPlugin implements DataPushPlugin {

	@Override
	public void init(DataPushPluginBo bo) throws Exception {
	}

	@Override
	public String execute(DataPushPluginBo bo) throws Exception {
		// Only the first title value is used. No title gives "", and no headers gives the text
		// "null".
		String[] title = bo.getParams() == null ? null : bo.getParams().get("title");
		return "pushed " + bo.getProperties().get("name") + " " + (title == null ? "" : title[0]) + " "
				+ (bo.getHeaders() == null ? null : bo.getHeaders().get("X-Run"));
	}
}
