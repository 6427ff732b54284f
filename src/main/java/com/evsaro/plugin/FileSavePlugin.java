package com.evsaro.plugin;

import com.evsaro.plugin.bo.FileSavePluginBo;

/**
 * A plugin that saves the file a page links: it answers the address the
 * link is to point at from now on, and reports its progress to the status
 * service of its FileSavePluginBo.
 */
public interface FileSavePlugin {

	String execute(FileSavePluginBo bo) throws Exception;

	/** Takes the progress reports of a download. */
	interface FileDownloadStatusService {
		void save(FileDownloadStatusBo statusBo);
	}

	/**
	 * One progress report of a download: percentage done (100: complete),
	 * lengths in bytes, rate in bytes per second, where the file went, and
	 * on failure the exception or failure flag with a message.
	 */
	class FileDownloadStatusBo {
		private String message;
		private Exception e;
		private boolean failure;
		private int percentage;
		private long downloadFileLength;
		private long fileLength;
		private long rate;
		private String targetFile;
		private String storageLocation;

		public String getMessage() {
			return message;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public Exception getE() {
			return e;
		}

		public void setE(Exception e) {
			this.e = e;
		}

		public boolean isFailure() {
			return failure;
		}

		public void setFailure(boolean failure) {
			this.failure = failure;
		}

		public int getPercentage() {
			return percentage;
		}

		public void setPercentage(int percentage) {
			this.percentage = percentage;
		}

		public long getDownloadFileLength() {
			return downloadFileLength;
		}

		public void setDownloadFileLength(long downloadFileLength) {
			this.downloadFileLength = downloadFileLength;
		}

		public long getFileLength() {
			return fileLength;
		}

		public void setFileLength(long fileLength) {
			this.fileLength = fileLength;
		}

		public long getRate() {
			return rate;
		}

		public void setRate(long rate) {
			this.rate = rate;
		}

		public String getTargetFile() {
			return targetFile;
		}

		public void setTargetFile(String targetFile) {
			this.targetFile = targetFile;
		}

		public String getStorageLocation() {
			return storageLocation;
		}

		public void setStorageLocation(String storageLocation) {
			this.storageLocation = storageLocation;
		}
	}
}
