package testplugins;

import com.evsaro.plugin.DataFilterPlugin;
import com.evsaro.plugin.bo.DataFilterPluginBo;

/**
 * A data-filter plugin for the tests: the value in upper case, between the
 * plugin's property "prefix" and the caller's parameter "suffix".
 */
public class SuffixFilterPlugin implements DataFilterPlugin {

	@Override
	public String execute(DataFilterPluginBo bo) throws Exception {
		// A missing prefix or suffix appears as "null". Prefix "<", data "ab" and suffix ">" give
		// "<AB>".
		return bo.getProperties().get("prefix") + bo.getData().toUpperCase() + bo.getCustom().get("suffix");
	}
}
