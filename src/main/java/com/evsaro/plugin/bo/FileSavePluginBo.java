package com.evsaro.plugin.bo;

import com.evsaro.plugin.FileSavePlugin;

import java.util.Map;

/**
 * What a file-save plugin is to save: the file's URL, the plugin's
 * parameters (file.save.sub.dir: the directory of the files of this page)
 * and the service that takes its progress reports.
 */
public class FileSavePluginBo {
	private final Map<String, String> params;
	private final String fileUrl;
	private final FileSavePlugin.FileDownloadStatusService statusService;

	public FileSavePluginBo(Map<String, String> params, String fileUrl,
			FileSavePlugin.FileDownloadStatusService statusService) {
		this.params = params;
		this.fileUrl = fileUrl;
		this.statusService = statusService;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public FileSavePlugin.FileDownloadStatusService getStatusService() {
		return statusService;
	}
}
