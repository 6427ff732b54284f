package app.crawler;

import com.evsaro.crawler.model.Crawler_PluginTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The plugins in the store (Crawler_PluginTable), and each as the program
 * loads it (findPluginDetail).
 */
public class PluginRepositoryImpl implements PluginRepository {
	private final AppContext context;

	public PluginRepositoryImpl(AppContext context) {
		this.context = context;
	}

	/** True when a plugin other than id has the name. */
	@Override
	public boolean hasPlugin(Long id, String name) {
		List<?> found = context.getDataStore().queryList(
				"select from " + Crawler_PluginTable.class.getName() + " where name == :name", name);
		if (found != null) {
			for (Object plugin : found) {
				if (!((Crawler_PluginTable) plugin).getId().equals(id)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<Crawler_PluginTable> findAllPlugins() {
		List<?> plugins = context.getDataStore().queryAll(
				"select from " + Crawler_PluginTable.class.getName() + " order by id asc");
		return plugins == null ? new ArrayList<Crawler_PluginTable>() : (List<Crawler_PluginTable>) plugins;
	}

	@Override
	public Crawler_PluginTable findPluginById(Long id) {
		return (Crawler_PluginTable) context.getDataStore().getById(Crawler_PluginTable.class, id);
	}

	@Override
	public boolean removePlugin(Long id) {
		if (findPluginById(id) == null) {
			return false;
		}
		context.getDataStore().deleteById(Crawler_PluginTable.class, id);
		return true;
	}

	@Override
	public Crawler_PluginTable createPlugin(String name, String description, String homepage, String version,
			String author, String tags, String[] libs, String[] options, String script, Integer timeout) {
		Crawler_PluginTable plugin = new Crawler_PluginTable();
		plugin.setName(name);
		plugin.setDescription(description);
		plugin.setHomepage(homepage);
		plugin.setVersion(version);
		plugin.setAuthor(author);
		plugin.setTags(tags);
		plugin.setLibs(libs);
		plugin.setOptions(options);
		plugin.setScript(script);
		plugin.setTimeout(timeout);
		context.getDataStore().save(plugin);
		return plugin;
	}

	/**
	 * The plugin as the program loads it: its script is the class, its
	 * homepage the jar's URL, its libs the jars, its options (key=value) the
	 * parameters; its instances are kept under its id. Null when there is no
	 * such plugin.
	 */
	@Override
	public FetchRequest findPluginDetail(Long id) {
		Crawler_PluginTable plugin = findPluginById(id);
		if (plugin == null) {
			return null;
		}
		Map<String, String> params = new HashMap<String, String>();
		if (plugin.getOptions() != null) {
			for (String option : plugin.getOptions()) {
				String[] pair = option.split("=", 2);
				params.put(pair[0].trim(), pair.length > 1 ? pair[1].trim() : "");
			}
		}
		FetchRequest request = new FetchRequest();
		request.setName(plugin.getName());
		request.setClassName(plugin.getScript());
		request.setPluginUrl(plugin.getHomepage());
		request.setJars(plugin.getLibs() == null ? new String[0] : plugin.getLibs());
		request.setParams(params);
		request.setCacheKey(plugin.getId());
		return request;
	}

	@Override
	public List<PluginType> findAllPluginTypes() {
		return Arrays.asList(PluginType.values());
	}

	/** Stores a copy of the plugin; answers its id, null when there is no such plugin. */
	@Override
	public Long clonePlugin(Long id) {
		Crawler_PluginTable plugin = findPluginById(id);
		if (plugin == null) {
			return null;
		}
		return createPlugin(plugin.getName(), plugin.getDescription(), plugin.getHomepage(), plugin.getVersion(),
				plugin.getAuthor(), plugin.getTags(), plugin.getLibs(), plugin.getOptions(), plugin.getScript(),
				plugin.getTimeout()).getId();
	}

	/**
	 * Runs the data-push plugin with the parameters and headers ([name, value])
	 * as a DEPOLY job; answers the run's id, the log sequence of its answer.
	 */
	@Override
	public Long startPluginRun(Long id, Map<String, String> params, List<String[]> userHeaders) {
		return context.getScheduler().getDeployHandler().enqueuePluginRun(id, params, userHeaders, false);
	}

	/** The run of the plugin as a schedule starts it: as startPluginRun. */
	@Override
	public Long schedulePluginRun(Long id, Map<String, String> params, List<String[]> userHeaders) {
		return context.getScheduler().getDeployHandler().enqueuePluginRun(id, params, userHeaders, true);
	}
}
