package app.crawler;

import java.io.Serializable;
import java.util.Map;

/**
 * A task for a queue: the path (under the program's address) it goes to,
 * its HTTP method and headers.
 */
public class TaskRequest implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String queueName;
	private final String path;
	private TaskMethod method = TaskMethod.POST;
	private Map<String, String> headers;

	public TaskRequest(String queueName, String path) {
		this.queueName = queueName;
		this.path = path;
	}

	public String getQueueName() {
		return queueName;
	}

	public String getPath() {
		return path;
	}

	public TaskMethod getMethod() {
		return method;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}
}
