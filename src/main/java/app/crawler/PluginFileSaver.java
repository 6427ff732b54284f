/*
 * Downloads files linked from page content, or retries one recorded download, by running a
 * FileSavePlugin class loaded through the application's plugin class loader. Both public methods
 * resolve the class the same way: load it, and if absent load each listed jar under the plugin
 * base path and try once more. The instance is new per call, or shared from pluginCache when the
 * request params mark the plugin thread-safe. Each download borrows a FileDownloadStatusSaver from
 * the application pool and returns it afterwards.
 */
package app.crawler;

import com.evsaro.crawler.model.Crawler_FileDownloadStatusTable;
import com.evsaro.plugin.FileSavePlugin;
import com.evsaro.plugin.bo.FileSavePluginBo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;

/**
 * 文件下载保存类.
 */
public final class PluginFileSaver {

	/**
	 * Keyed by class name; holds one shared instance per plugin class, used only for plugins
	 * flagged thread-safe, and kept for the life of this saver.
	 */
	private final Map<String, FileSavePlugin> pluginCache = new ConcurrentHashMap<String, FileSavePlugin>();
	private AppContext appContext;

	public PluginFileSaver(final AppContext appContext) {
		this.appContext = appContext;
	}

	/**
	 * 下载文件保存并替换内容.
	 * 
	 * @param errorHtml
	 *            插件实例化失败时的返回值
	 * @param fileSaveSubDir
	 *            保存文件到磁盘的路径
	 */
	public String replaceWithDownloads(final FetchRequest request, final String errorHtml, final String content,
			final String baseURL, final String fileSaveSubDir, final Long siteId, final Long pluginId) {

		final String className = request.getClassName();
		final Map<String, String> params = request.getParams();
		final String pluginUrl = request.getPluginUrl();
		final String[] jars = request.getJars();

		Class<?> cls = null;
		final PluginClassLoader loader = appContext.getPluginManager().getClassLoader();
		try {
			cls = loader.loadClass(className);
		} catch (final ClassNotFoundException e) {
			// no error
		}
		if (cls == null) {
			// pluginUrl must contain "plugin/"; the base stops one character before it, so
			// "lib/plugin/x" gives "lib", and each jar name is appended to it directly.
			final String base = pluginUrl.substring(0, pluginUrl.indexOf("plugin/") - 1);
			for (final String file : jars) {
				loader.loadPlugin(appContext, base + file);
			}
			try {
				cls = loader.loadClass(className);
			} catch (final ClassNotFoundException e) {
				// no error.
			}
			if (cls == null) {
				// A class still missing after the jars are loaded yields a message text, not
				// errorHtml.
				return MessageBundle.getMessage("plugin.file.save.errors");
			}
		}

		/**
		 * 判断插件是否线程安全
		 */
		boolean isThreadSafe = false;
		// Only a non-empty value that Boolean.parseBoolean reads as true, that is "true" in any
		// case, enables sharing; a missing key, null, "" or "yes" gives a new instance per call.
		if (params.containsKey("plugin.is.threadsafe") && params.get("plugin.is.threadsafe") != null
				&& !"".equals(params.get("plugin.is.threadsafe"))) {
			isThreadSafe = Boolean.parseBoolean(params.get("plugin.is.threadsafe"));
		}

		final FileSavePlugin task;
		try {
			if (!isThreadSafe) {
				task = (FileSavePlugin) cls.newInstance();
			} else {
				final String clsName = cls.getName();
				// Double-checked: the unlocked check skips the lock once an instance is cached,
				// and the second check under the lock stops two threads from both creating one for
				// the same class.
				if (!pluginCache.containsKey(clsName)) {
					synchronized (pluginCache) {
						if (!pluginCache.containsKey(clsName)) {
							pluginCache.put(clsName, (FileSavePlugin) cls.newInstance());
						}
					}
				}
				task = pluginCache.get(clsName);
			}
		} catch (final Exception e) {
			// Any instantiation failure, such as no usable no-arg constructor or a class that is
			// not a FileSavePlugin, is logged and ends the call with errorHtml.
			final String logMsg = appContext.getLogService().stackTrace(e);
			appContext.getLogService().putLog("DEFAULT_LOGS_SEQ", logMsg);
			ErrorLogger.logException(e);
			return errorHtml;
		}
		return LinkRewriter.rewrite(content, errorHtml, new LinkRewriter.LinkResolver() {

			@Override
			public String resolve(String match, String downloadUrl) {
				// Without a base URL or a resolvable link, the matched text is kept as it is.
				if (baseURL == null) {
					return match;
				}
				String fileURL = UrlUtils.resolve(baseURL, downloadUrl);
				if (fileURL == null) {
					return match;
				}
				/**
				 * 设置文件保存子目录
				 */
				params.put("file.save.sub.dir", fileSaveSubDir);
				appContext.getLogService().writeLog("DEFAULT_LOGS_SEQ", fileURL, LogCategory.FILE_DOWNLOAD,
						FileDownloadStatus.STATUS_FILE_DOWNLOAD_DOWNLOADING, null);
				final ObjectPool pool = appContext.getStatusSaverPool();
				// The saver is set up for this file before use, and the finally block returns it
				// to the pool whether or not the plugin succeeds.
				final FileDownloadStatusSaver statusSaver = (FileDownloadStatusSaver) pool.borrowObject();
				statusSaver.initialize(baseURL, fileURL, siteId, pluginId, fileSaveSubDir);
				try {
					final FileSavePluginBo bo = new FileSavePluginBo(params, fileURL, statusSaver);
					// On success the plugin's result becomes the new link; on failure fileURL
					// keeps the resolved absolute URL.
					fileURL = task.execute(bo);
				} catch (final Exception e) {
					ErrorLogger.logFailure("File download exception.", e);
					final String logMsg = appContext.getLogService().stackTrace(e);
					appContext.getLogService().putLog("DEFAULT_LOGS_SEQ", logMsg);
				} finally {
					pool.returnObject(statusSaver);
				}
				// \Q...\E makes downloadUrl match literally, and quoteReplacement stops $ or \ in
				// fileURL from being read as group references; only the first occurrence within
				// the match is replaced.
				return match.replaceFirst("\\Q" + downloadUrl + "\\E", Matcher.quoteReplacement(fileURL));
			}
		}, 1);
	}

	/**
	 * 重新下载文件.
	 * 
	 * @param request
	 * @param fileStatusTable
	 * @param type
	 */
	public void retryFileDownload(final FetchRequest request, final Crawler_FileDownloadStatusTable fileStatusTable,
			final int type) {

		final String className = request.getClassName();
		final Map<String, String> params = request.getParams();
		final String pluginUrl = request.getPluginUrl();
		final String[] jars = request.getJars();

		Class<?> cls = null;
		final PluginClassLoader loader = appContext.getPluginManager().getClassLoader();
		try {
			cls = loader.loadClass(className);
		} catch (final ClassNotFoundException e) {
			// no error
		}
		if (cls == null) {
			final String base = pluginUrl.substring(0, pluginUrl.indexOf("plugin/") - 1);
			for (final String file : jars) {
				loader.loadPlugin(appContext, base + file);
			}
			try {
				cls = loader.loadClass(className);
			} catch (final ClassNotFoundException e) {
				// no error.
			}
			if (cls == null) {
				// Unlike replaceWithDownloads, a missing class here is thrown as an exception
				// rather than returned as text.
				throw new ScheduleException("MinClass[" + className + "] not found.");
			}
		}

		/**
		 * 判断插件是否线程安全
		 */
		boolean isThreadSafe = false;
		if (params.containsKey("plugin.is.threadsafe") && params.get("plugin.is.threadsafe") != null
				&& !"".equals(params.get("plugin.is.threadsafe"))) {
			isThreadSafe = Boolean.parseBoolean(params.get("plugin.is.threadsafe"));
		}

		final String fileURL = fileStatusTable.getOriginalFile();
		FileSavePlugin task;
		try {
			if (!isThreadSafe) {
				task = (FileSavePlugin) cls.newInstance();
			} else {
				final String clsName = cls.getName();
				if (!pluginCache.containsKey(clsName)) {
					synchronized (pluginCache) {
						if (!pluginCache.containsKey(clsName)) {
							pluginCache.put(clsName, (FileSavePlugin) cls.newInstance());
						}
					}
				}
				task = pluginCache.get(clsName);
			}
		} catch (final Exception e) {
			final String logMsg = appContext.getLogService().stackTrace(e);
			appContext.getLogService().putLog("DEFAULT_LOGS_SEQ", logMsg);
			ErrorLogger.logException(e);
			// An instantiation failure ends the retry after logging, without throwing.
			return;
		}
		/**
		 * 设置文件保存子目录
		 */
		params.put("file.save.sub.dir", fileStatusTable.getFileSaveSubDir());
		appContext.getLogService().writeLog("DEFAULT_LOGS_SEQ", fileURL, LogCategory.FILE_DOWNLOAD_RETRY,
				FileDownloadStatus.STATUS_FILE_DOWNLOAD_DOWNLOADING, null);

		final ObjectPool pool = appContext.getStatusSaverPool();
		// request status saver
		final FileDownloadStatusSaver statusSaver = (FileDownloadStatusSaver) pool.borrowObject();
		// The saver is set up from the stored status row and the retry type rather than from a
		// base URL.
		statusSaver.initRetry(type, fileStatusTable);
		try {
			final FileSavePluginBo bo = new FileSavePluginBo(params, fileURL, statusSaver);
			// The plugin's return value is not used here.
			task.execute(bo);
		} catch (final Exception e) {
			ErrorLogger.logFailure("File download exception.", e);
			final String logMsg = appContext.getLogService().stackTrace(e);
			appContext.getLogService().putLog("DEFAULT_LOGS_SEQ", logMsg);
		} finally {
			pool.returnObject(statusSaver);
		}
	}
}
