/*
 * Runs a data-filter plugin over a crawl result's value and returns the plugin's output string.
 * The fetch request inside the crawl result supplies the plugin class name, its parameters, the
 * plugin location and the jar names to load. On the first call for a location the jars are loaded
 * through the plugin manager's class loader and one instance is created and cached; later calls
 * for that location reuse it. Load failures return the message-bundle error text, while exceptions
 * thrown by the plugin are logged and yield an empty string.
 */
package app.crawler;

import com.evsaro.crawler.bean.CrawlResult;
import com.evsaro.plugin.DataFilterPlugin;
import com.evsaro.plugin.bo.DataFilterPluginBo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class DataFilterExecutor extends DataFilterBase {
	/**
	 * Keyed by plugin location, not class name, so a later request with the same location but a
	 * different class name gets the first cached instance.
	 */
	private final Map<String, DataFilterPlugin> pluginCache = Collections.synchronizedMap(new HashMap<String, DataFilterPlugin>());
	private AppContext context;

	public DataFilterExecutor(AppContext context) {
		this.context = context;
	}

	@Override
	public String applyFilter(CrawlResult crawlResult, Map<String, String> custom) {
		FetchRequest req = crawlResult.getFetchRequest();
		String dataFilterCls = req.getClassName();
		Map<String, String> properties = req.getParams();
		String dataFilterLocation = req.getPluginUrl();
		String[] jars = req.getJars();
		DataFilterPlugin plugin = null;

		// load the plugin if it is not cached yet
		if (!pluginCache.containsKey(dataFilterLocation)) {
			synchronized (this) {
				if (!pluginCache.containsKey(dataFilterLocation)) {
					Class cls = null;
					PluginClassLoader loader = this.context.getPluginManager()
							.getClassLoader();
					try {
						// This first attempt only finds a class the loader can already see, and
						// its failure is ignored; the jars below are loaded either way.
						cls = loader.loadClass(dataFilterCls);
					} catch (ClassNotFoundException e1) {
					}
					// Keeps the text before the character that precedes "plugin/", e.g.
					// "/res/plugin/f" gives "/res". A location without "plugin/" makes
					// substring(0, -2) throw.
					String staticDir = dataFilterLocation
							.substring(0,
									dataFilterLocation.indexOf("plugin/") - 1);
					for (String jarName : jars) {
						loader.loadPlugin(context, staticDir + jarName);
					}

					try {
						cls = loader.loadClass(dataFilterCls);
					} catch (ClassNotFoundException e) {
					}

					// Nothing is cached on this path, so the next call retries the whole load.
					if (cls == null)
						return MessageBundle
								.getMessage("plugin.data.filter.errors");

					try {
						// Requires a public no-argument constructor.
						plugin = (DataFilterPlugin) cls.newInstance();
					} catch (InstantiationException | IllegalAccessException e) {
						ErrorLogger.logException(e);
						return MessageBundle.getMessage("plugin.data.filter.errors");
					}
					pluginCache.put(dataFilterLocation, plugin);
				}
			}
		}
		// Read again here because plugin is only assigned on the thread that did the loading.
		plugin = pluginCache.get(dataFilterLocation);
		String result = "";
		try {
			// Any exception from the plugin leaves result as "".
			result = plugin.execute(new DataFilterPluginBo(properties,
					crawlResult.getValue(), custom));
		} catch (Exception e) {
			ErrorLogger.logFailure(
					MessageBundle.getMessage("plugin.data.filter.errors"), e);
		}
		return result;
	}
}
