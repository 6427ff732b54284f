package app.crawler;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A log line: its sequence (the work it tells of), the URL it is about,
 * the message, how the work ended, and when it was written.
 */
public class LogLine implements Serializable {
	private static final long serialVersionUID = 1L;

	private String seq;
	private String url;
	private String message;
	private String status;
	/**
	 * Null for plain messages; writeLog stores the LogCategory ordinal here.
	 */
	private Integer type;
	private Date timestamp;
	/** The time shown to the user, in the user's time zone. */
	private String date;

	/**
	 * The parameters take message before url, unlike the field order; both are String, so a
	 * swapped call still compiles.
	 */
	public LogLine(String seq, String message, String url, Integer type, String status, Date timestamp) {
		this.seq = seq;
		this.message = message;
		this.url = url;
		this.type = type;
		this.status = status;
		this.timestamp = timestamp;
	}

	/** The line as the console shows it: seq, url, logs (the message) and status. */
	public Map<String, String> getLogs() {
		// LinkedHashMap keeps put order, so the console gets seq, url, logs and status in that
		// order.
		Map<String, String> logs = new LinkedHashMap<String, String>();
		logs.put("seq", seq);
		logs.put("url", url);
		logs.put("logs", message);
		logs.put("status", status);
		return logs;
	}

	public String getSeq() {
		return seq;
	}

	public String getUrl() {
		return url;
	}

	public String getMessage() {
		return message;
	}

	public String getStatus() {
		return status;
	}

	public Integer getType() {
		return type;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
