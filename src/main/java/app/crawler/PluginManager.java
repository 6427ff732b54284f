package app.crawler;

import java.net.URL;

/**
 * Holds the class loader of the plugins: the jars PluginClassLoader has
 * stored, over the program's own classes (the plugin API).
 */
public class PluginManager {
	private volatile PluginClassLoader classLoader = newClassLoader();

	public PluginClassLoader getClassLoader() {
		return classLoader;
	}

	/**
	 * Forgets the plugin classes loaded so far: the next loads take a new
	 * class loader, which reads each plugin's stored jar again.
	 */
	public void flush() {
		classLoader = newClassLoader();
	}

	private static PluginClassLoader newClassLoader() {
		return new PluginClassLoader(new URL[0], PluginManager.class.getClassLoader());
	}
}
