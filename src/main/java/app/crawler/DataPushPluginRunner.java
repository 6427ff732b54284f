/*
 * Both methods resolve a data push plugin the same way. They look up the plugin details by id and
 * try to load its class from the shared plugin class loader; only if that fails do they load each
 * listed jar and try again. A new instance is made per call. initPlugin hands runtime properties
 * and request params to init and returns "success", while executePlugin also passes payload,
 * content type, timeout and headers and returns the plugin's own result. Failures come back as
 * message strings instead of exceptions.
 */
package app.crawler;

import com.evsaro.plugin.DataPushPlugin;
import com.evsaro.plugin.bo.DataPushPluginBo;

import java.util.Map;

/**
 * Loads data push plugins, deploying their jars when the class is not yet available, and initialises or executes them.
 */
public final class DataPushPluginRunner {

    public String initPlugin(AppContext context, Long pluginId, Map<String, String[]> params) {
        FetchRequest request = context.getPluginService().findPluginDetail(pluginId);
        String[] jarNames = request.getJars();
        String url = request.getPluginUrl();
        String pluginClass = request.getClassName();
        Map<String, String> runtimeProperties = request.getParams();
        DataPushPlugin plugin;
        Class<?> pluginType = null;
        PluginClassLoader loader = context.getPluginManager().getClassLoader();

        // A ClassNotFoundException is swallowed so that a missing class falls through to jar
        // deployment below.
        try {
            pluginType = loader.loadClass(pluginClass);
        } catch (ClassNotFoundException e) {
            //ignore
        }

        try {
            if (pluginType == null) {
                // The base URL is everything before the slash that precedes "plugin/"; e.g.
                // "/repo/plugin/a" gives indexOf 6 and so "/repo", and each jar name is appended
                // directly to it. Without "plugin/" the substring throws, which the outer catch
                // turns into the returned message.
                String jarUrl = url.substring(0, url.indexOf("plugin/") - 1);
                for (String jarName : jarNames) {
                    loader.loadPlugin(context, jarUrl + jarName);
                }
                try {
                    // This is the second lookup, made after the jars are loaded into the same
                    // loader.
                    pluginType = loader.loadClass(pluginClass);
                } catch (ClassNotFoundException e) {
                    //ignore
                }

                if (pluginType == null) {
                    // When the class is still missing, the deploy error text is returned without a
                    // stack trace being logged.
                    return MessageBundle.getMessage("plugin.data.deploy.errors");
                }
            }
            // newInstance needs an accessible no-argument constructor; instantiation or cast
            // failures are caught below, and the exception message, possibly null, is returned.
            plugin = (DataPushPlugin) pluginType.newInstance();
        } catch (Exception e) {
            ErrorLogger.logFailure(MessageBundle.getMessage("plugin.data.deploy.errors"), e);
            return e.getMessage();
        }

        try {
            // init receives only the runtime properties and request params; the payload, content
            // type, timeout and header slots are null.
            DataPushPluginBo bo = new DataPushPluginBo(runtimeProperties, null, null, null, null, params);
            plugin.init(bo);
            return "success";
        } catch (Exception e) {
            AppLogger.warn("Init failure, in plugin '" + request.getName() + ", log:" + e.getMessage());
            return e.getMessage();
        }
    }

    public String executePlugin(AppContext context,
                                Long pluginId,
                                String payload,
                                String contentType,
                                Integer timeout,
                                Map<String, String> headers,
                                Map<String, String[]> params,
                                String crawlUrl) {

        FetchRequest request = context.getPluginService().findPluginDetail(pluginId);
        String[] jarNames = request.getJars();
        String url = request.getPluginUrl();
        String className = request.getClassName();
        Map<String, String> paramMap = request.getParams();
        DataPushPlugin dataPushPlugin;
        Class<?> clazz = null;
        PluginClassLoader loader = context.getPluginManager().getClassLoader();

        try {
            clazz = loader.loadClass(className);
        } catch (ClassNotFoundException e) {
            //ignore
        }

        try {
            if (clazz == null) {
                // The base URL is derived exactly as in initPlugin.
                String baseUrl = url.substring(0, url.indexOf("plugin/") - 1);
                for (String jarName : jarNames) {
                    loader.loadPlugin(context, baseUrl + jarName);
                }
                try {
                    clazz = loader.loadClass(className);
                } catch (ClassNotFoundException e) {
                    //ignore
                }
                if (clazz == null) {
                    return MessageBundle.getMessage("plugin.data.deploy.errors");
                }
            }
            // Each execution gets a fresh instance, so no plugin state carries over between calls.
            dataPushPlugin = (DataPushPlugin) clazz.newInstance();
        } catch (Exception e) {
            ErrorLogger.logFailure(MessageBundle.getMessage("plugin.data.deploy.errors"), e);
            return e.getMessage();
        }

        try {
            DataPushPluginBo bo = new DataPushPluginBo(paramMap, payload, contentType, timeout, headers, params);
            // The plugin's return value is passed back unchanged.
            return dataPushPlugin.execute(bo);
        } catch (Exception e) {
            // The log line includes crawlUrl so a failure can be matched to the page being pushed.
            AppLogger.warn("Deploy failure, in plugin '" + request.getName() + "', url:" + crawlUrl + ", log:" + e.getMessage());
            return e.getMessage();
        }
    }
}
