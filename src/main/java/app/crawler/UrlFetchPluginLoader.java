/*
 * Loads a UrlFetchPlugin by class name through the plugin manager's class loader, using the path,
 * packages and class name stored by process. Each getValue call loads and creates a new instance,
 * while setValue does nothing.
 */
package app.crawler;

import com.evsaro.plugin.UrlFetchPlugin;

public class UrlFetchPluginLoader implements PluginHolder<UrlFetchPlugin>{

	private AppContext context;
	private String pluginPath;
	private String[] pluginPackages;
	private String className;
	
	public UrlFetchPluginLoader(AppContext context){
		this.context = context;
	}
	
	@Override
	public void process(String pluginPath, String[] pluginPackages, String className) {
		this.pluginPath = pluginPath;
		this.pluginPackages = pluginPackages;
		this.className = className;
	}

	@Override
	public void reset() {}

	public UrlFetchPlugin loadPlugin() {
		UrlFetchPlugin plugin = null;
		try {
			Class<?> cls = null;
			PluginClassLoader classloader = context.getPluginManager().getClassLoader();
			try{
				cls = classloader.loadClass(this.className);
			} catch (ClassNotFoundException e) {}
			
			if(cls == null){
				// Keeps the path up to "plugin/" minus the one character before it, so
				// "/opt/app/plugin/a.jar" gives "/opt/app"; each package path is appended to that
				// root.
				String pluginRootPath = this.pluginPath.substring(0, this.pluginPath.indexOf("plugin/")-1);
				for(String path : this.pluginPackages){
					classloader.loadPlugin(this.context, pluginRootPath + path);
				}
				try{
					cls = classloader.loadClass(this.className);
				} catch (ClassNotFoundException e) {}
			}
			
			if(cls == null){
				ErrorLogger.logError("Class Not found, " + this.className);
				return null;
			}
			
			// A failure here, such as a class that is not a UrlFetchPlugin, is logged and null is
			// returned.
			plugin = (UrlFetchPlugin) cls.newInstance();
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
		
		return plugin;
	}

	public void handlePlugin(UrlFetchPlugin plugin) {}
	
	@Override
	public void setValue(UrlFetchPlugin plugin) {
		handlePlugin(plugin);
	}

	@Override
	public UrlFetchPlugin getValue() {
		return loadPlugin();
	}

}
