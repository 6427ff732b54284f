package app.crawler;

import com.evsaro.crawler.model.Crawler_FileDownloadStatusTable;

/**
 * The FILE_SAVE_RETRY job: saves again, through its file-save plugin, the
 * file of a failed download (the download status row statusId; type, the
 * kind of retry, 0 when not given).
 */
public class FileSaveRetryHandler extends AbstractTaskHandler {
	private final AppContext context;

	public FileSaveRetryHandler(AppContext context) {
		super(context);
		this.context = context;
	}

	@Override
	public void execute(CrawlTask task) {
		Long statusId = (Long) task.getParam("statusId");
		Crawler_FileDownloadStatusTable status = statusId == null ? null
				: (Crawler_FileDownloadStatusTable) context.getDataStore().getById(
						Crawler_FileDownloadStatusTable.class, statusId);
		if (status == null || status.getPluginId() == null) {
			AppLogger.warn("File download " + statusId + " not found.");
			return;
		}
		FetchRequest plugin = context.getPluginService().findPluginDetail(status.getPluginId());
		if (plugin == null) {
			AppLogger.warn(MessageBundle.getMessage("plugin.file.save.errors"));
			return;
		}
		Integer type = (Integer) task.getParam("type");
		context.getPluginFileSaver().retryFileDownload(plugin, status, type == null ? 0 : type.intValue());
	}
}
