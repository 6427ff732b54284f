package app.crawler;

import com.evsaro.crawler.model.Crawler_SiteTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The DEPOLY job. A message with a site deploys the site's crawled data,
 * from its offset on, to the site's active deploy rules (scheduleBatch);
 * one without retries the stored failed deploys from its offset
 * (deleteBatch), as the DEPOLY system schedule does; one with a plugin
 * runs that data-push plugin and writes its answer to the log sequence of
 * the run (its id).
 */
public class DeployQueue extends AbstractTaskHandler {
	private final AppContext context;

	public DeployQueue(AppContext context) {
		super(context);
		this.context = context;
	}

	/**
	 * Sends a DEPOLY job: the data of the site from offset on (name: the
	 * rule name it was started for), or without a site the stored failed
	 * deploys from offset; schedule, whether a schedule started it.
	 */
	public void enqueue(int offset, Long siteId, String name, boolean schedule) {
		CrawlTask task = newTask();
		task.putParam("offset", offset);
		task.putParam("siteId", siteId);
		task.putParam("name", name);
		task.putParam("schedule", schedule);
		context.getMessageQueue().send(task);
	}

	/**
	 * Sends a DEPOLY job that runs the data-push plugin with the parameters
	 * and the headers (each [name, value]); answers the run's id.
	 */
	public Long enqueuePluginRun(Long pluginId, Map<String, String> params, List<String[]> headers,
			boolean schedule) {
		CrawlTask task = newTask();
		task.putParam("pluginId", pluginId);
		task.putParam("params", params == null ? new HashMap<String, String>() : new HashMap<String, String>(params));
		task.putParam("headers", headers == null ? new ArrayList<String[]>() : new ArrayList<String[]>(headers));
		task.putParam("schedule", schedule);
		context.getMessageQueue().send(task);
		return task.getId();
	}

	private static CrawlTask newTask() {
		CrawlTask task = new CrawlTask();
		task.setId(IdGenerator.nextId());
		task.setTaskType(JobType.DEPOLY.name());
		return task;
	}

	@Override
	public void execute(CrawlTask task) {
		Long pluginId = (Long) task.getParam("pluginId");
		if (pluginId != null) {
			runPlugin(task.getId(), pluginId, task);
			return;
		}
		Integer offset = (Integer) task.getParam("offset");
		int from = offset == null ? 0 : offset.intValue();
		Long siteId = (Long) task.getParam("siteId");
		if (siteId == null) {
			context.getPluginDeployer().deleteBatch(from);
			return;
		}
		Crawler_SiteTable site = context.getSiteRepository().findById(siteId);
		if (site == null) {
			AppLogger.warn(MessageBundle.getMessage("site.not.found.id", siteId));
			return;
		}
		context.getPluginDeployer().scheduleBatch(from, siteId, site.getName(), (String) task.getParam("name"));
	}

	@SuppressWarnings("unchecked")
	private void runPlugin(Long runId, Long pluginId, CrawlTask task) {
		Map<String, String[]> params = new HashMap<String, String[]>();
		for (Map.Entry<String, String> param : ((Map<String, String>) task.getParam("params")).entrySet()) {
			params.put(param.getKey(), new String[] { param.getValue() });
		}
		Map<String, String> headers = new HashMap<String, String>();
		for (String[] header : (List<String[]>) task.getParam("headers")) {
			if (header != null && header.length > 1) {
				headers.put(header[0], header[1]);
			}
		}
		String answer = context.getPluginRunner().executePlugin(context, pluginId, null, null, null, headers, params,
				null);
		AppLogger.info("Plugin " + pluginId + ", run " + runId + ": " + answer);
		context.getLogService().putLog(String.valueOf(runId), answer);
	}
}
