package app.crawler;

import java.io.Serializable;
import java.util.Map;

/**
 * 向 baseUrl + 任务路径 发送数据的任务
 */
public abstract class DataRecord implements Serializable, Runnable {
	private static final long serialVersionUID = 4984284290239092215L;

	private TaskRequest task;
	private byte[] payload;
	private String encoding;
	private String baseUrl;

	public DataRecord(String baseUrl, TaskRequest task) {
		this.baseUrl = baseUrl;
		this.task = task;
	}

	public DataRecord(String baseUrl, TaskRequest task, byte[] payload) {
		this.baseUrl = baseUrl;
		this.task = task;
		this.payload = payload;
	}

	public DataRecord(String baseUrl, TaskRequest task, byte[] payload,
			String encoding) {
		this.baseUrl = baseUrl;
		this.task = task;
		this.payload = payload;
		this.encoding = encoding;
	}

	@Override
	public void run() {
		try {
			String url = "";
			// 避免拼接出双斜杠
			if (task.getPath().startsWith("/")
					&& baseUrl.endsWith("/"))
				url = baseUrl + task.getPath().substring(1);
			else
				url = baseUrl + task.getPath();

			sendPing(url,
					task.getHeaders(),
					payload, encoding);

			payload = null;
			task = null;
			baseUrl = null;
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
	}

	protected abstract void sendPing(String taskUrl, Map<String, String> headers, byte[] payload, String encoding);
}
