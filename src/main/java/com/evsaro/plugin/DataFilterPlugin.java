package com.evsaro.plugin;

import com.evsaro.plugin.bo.DataFilterPluginBo;

/**
 * A plugin that filters an extracted value: it answers the value to keep.
 */
public interface DataFilterPlugin {

	String execute(DataFilterPluginBo bo) throws Exception;
}
