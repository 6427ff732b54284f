package app.crawler;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * A scheduled task: a site's schedule or a system schedule, with its
 * schedule time (every N hours|mins, yyyy-MM-dd HH:mm, or every N mins from
 * HH:mm to HH:mm) and last run. It is also the message that starts its job:
 * its task type is the job's name. The schedule cache keeps copies.
 */
public class CrawlTask implements BotInfo, Serializable, Cloneable {
	private static final long serialVersionUID = 1L;

	private Long id;
	private String taskType;
	private String url;
	private String scheduleTime;
	private Date lastRunTime;
	/** A run asked for and not taken yet. */
	private boolean pending;
	private String command;
	private String description;
	/** "1": the task runs when due. */
	private String status;
	private Integer priority;
	private Long timeout;
	/** Held by the program instance that runs it now. */
	private boolean locked;
	private HashMap<String, Object> params = new HashMap<String, Object>();

	@Override
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/** The task type: the name of the job that runs the task. */
	@Override
	public String getName() {
		return taskType;
	}

	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}

	@Override
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getScheduleTime() {
		return scheduleTime;
	}

	public void setScheduleTime(String scheduleTime) {
		this.scheduleTime = scheduleTime;
	}

	public Date getLastRunTime() {
		return lastRunTime;
	}

	public void setLastRunTime(Date lastRunTime) {
		this.lastRunTime = lastRunTime;
	}

	public void setPending(boolean pending) {
		this.pending = pending;
	}

	public void setCommand(String command) {
		this.command = command;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Integer getPriority() {
		return priority;
	}

	public void setPriority(Integer priority) {
		this.priority = priority;
	}

	public Long getTimeout() {
		return timeout;
	}

	public void setTimeout(Long timeout) {
		this.timeout = timeout;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public Object getParam(String name) {
		return params.get(name);
	}

	public void putParam(String name, Object value) {
		params.put(name, value);
	}

	/** The parameters as text. */
	@Override
	public Map<String, String> getParams() {
		Map<String, String> text = new HashMap<String, String>();
		for (Map.Entry<String, Object> param : params.entrySet()) {
			text.put(param.getKey(), param.getValue() == null ? null : param.getValue().toString());
		}
		return text;
	}

	@Override
	public Object getPayload() {
		return params;
	}

	/** A scheduled task carries no token. */
	@Override
	public String getToken() {
		return null;
	}

	/** A scheduled task comes from no other host. */
	@Override
	public String getHost() {
		return null;
	}

	@Override
	@SuppressWarnings("unchecked")
	public CrawlTask clone() {
		try {
			CrawlTask copy = (CrawlTask) super.clone();
			copy.params = (HashMap<String, Object>) params.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
