/*
 * Holds a commons-pool2 pool of URL fetch plugins, which process builds from a plugin jar, its
 * dependencies and a class name. Plugins are lent through borrow and return, or through getValue
 * and setValue. process must run before any borrow, and each borrowed plugin should be given back.
 */
package app.crawler;

import com.evsaro.plugin.UrlFetchPlugin;

import org.apache.commons.pool2.impl.GenericObjectPool;
import org.apache.commons.pool2.impl.GenericObjectPoolConfig;

public class UrlFetchPluginPool implements PluginHolder<UrlFetchPlugin> {
    private GenericObjectPool<UrlFetchPlugin> pool;
    private AppContext context;

    public UrlFetchPluginPool(AppContext context) {
        this.context = context;
    }

    @Override
    public void process(String pluginJar, String[] pluginJarDeps, String pluginClass) {
        // Construct the pool configuration with your values
        GenericObjectPoolConfig config = new GenericObjectPoolConfig();
        config.setMaxIdle(3);
        // At most 150 plugins exist at once and 3 stay idle. A borrow made while all 150 are out
        // waits up to 20 seconds, then fails.
        config.setMaxTotal(150);
        config.setMaxWaitMillis(20000);

        // Create the pool
        PluginPoolFactory factory = new PluginPoolFactory(context, pluginJar, pluginJarDeps, pluginClass);
        pool = new GenericObjectPool<UrlFetchPlugin>(factory, config);
    }

    @Override
    public void reset() {
        pool.close();
    }

    public UrlFetchPlugin borrowPlugin() {
        try {
            return pool.borrowObject();
        } catch (Exception ex) {
            // Any borrow failure, including a timeout or a pool closed by reset, is rethrown
            // unchecked with the cause's text in the message.
            throw new RuntimeException("Unable to borrow UrlFetchPlugin from pool " + ex.toString());
        }
    }

    public void returnPlugin(UrlFetchPlugin plugin) {
        pool.returnObject(plugin);
    }

    @Override
    public void setValue(UrlFetchPlugin plugin) {
        returnPlugin(plugin);
    }

    @Override
    public UrlFetchPlugin getValue() {
        return borrowPlugin();
    }
}
