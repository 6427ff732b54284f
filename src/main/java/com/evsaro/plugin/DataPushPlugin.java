package com.evsaro.plugin;

import com.evsaro.plugin.bo.DataPushPluginBo;

/**
 * A plugin that deploys crawled data to a target: init prepares it with its
 * properties, execute pushes one record and answers the target's response.
 */
public interface DataPushPlugin {

	void init(DataPushPluginBo bo) throws Exception;

	String execute(DataPushPluginBo bo) throws Exception;
}
