package app.crawler;

import java.net.URL;

/**
 * Holds the class loader of the plugins: the jars PluginClassLoader has
 * stored, over the program's own classes (the plugin API).
 */
public class PluginManager {
	private final PluginClassLoader classLoader = new PluginClassLoader(new URL[0],
			PluginManager.class.getClassLoader());

	public PluginClassLoader getClassLoader() {
		return classLoader;
	}
}
