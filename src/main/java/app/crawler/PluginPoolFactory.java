/*
 * Commons Pool factory that builds UrlFetchPlugin instances, resolving the named class through the
 * plugin manager's shared class loader. create first asks that loader for the class directly. Only
 * if it is unknown does create load each extra jar from the library directory derived from
 * pluginPath, then retry. Destroying a pooled object calls the plugin's destory method.
 */
package app.crawler;

import com.evsaro.plugin.UrlFetchPlugin;

import org.apache.commons.pool2.BasePooledObjectFactory;
import org.apache.commons.pool2.PooledObject;
import org.apache.commons.pool2.impl.DefaultPooledObject;

public class PluginPoolFactory extends BasePooledObjectFactory<UrlFetchPlugin> {
	private AppContext context;
	private String pluginPath;
	private String className;
	private String[] extraJars;

	public PluginPoolFactory(AppContext context, String pluginPath, String[] extraJars, String className) {
		this.context = context;
		this.pluginPath = pluginPath;
		this.className = className;
		this.extraJars = extraJars;
	}

	@Override
	public UrlFetchPlugin create() {
		UrlFetchPlugin plugin = null;
		Class<?> clazz = null;
		PluginClassLoader classLoader = context.getPluginManager().getClassLoader();
		// before loading plugin, maybe this class has been loaded
		try {
			clazz = classLoader.loadClass(className);
		} catch (ClassNotFoundException e) {
			// ignore
		}
		if (clazz == null) {// not loaded, then load it.
			// Keeps pluginPath up to the character before "plugin/", e.g. "/opt/app/plugin/x.jar"
			// gives "/opt/app". Without "plugin/", indexOf yields -1 and substring throws.
			String libPath = pluginPath.substring(0, pluginPath.indexOf("plugin/") - 1);
			for (String jar : extraJars) {
				classLoader.loadPlugin(context, libPath + jar);
			}

			try {
				clazz = classLoader.loadClass(className);
			} catch (ClassNotFoundException e) {
				// ignore
			}
			if (clazz == null) {
				return null;
			}
		}
		try {
			// If instantiation fails, the exception is logged and null is returned.
			plugin = (UrlFetchPlugin) clazz.newInstance();
		} catch (InstantiationException | IllegalAccessException e) {
			ErrorLogger.logException(e);
		}
		return plugin;
	}

	@Override
	public PooledObject<UrlFetchPlugin> wrap(UrlFetchPlugin obj) {
		return new DefaultPooledObject<UrlFetchPlugin>(obj);
	}

	@Override
	public void activateObject(PooledObject<UrlFetchPlugin> p) {
	}

	@Override
	public void passivateObject(PooledObject<UrlFetchPlugin> p) {
	}

	@Override
	public void destroyObject(PooledObject<UrlFetchPlugin> p) {
		p.getObject().destory();
	}

}
