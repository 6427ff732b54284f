package app.crawler;

import com.evsaro.crawler.model.Crawler_LogTable;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

/**
 * Writes the program's log rows (Crawler_LogTable), each under the sequence
 * of the work it tells of; messages without one go under DEFAULT_LOGS_SEQ.
 */
public class LogWriter {
	public static final String DEFAULT_LOGS_SEQ = "DEFAULT_LOGS_SEQ";
	/** The characters a log row's text holds (Crawler_LogTable.logs). */
	private static final int LOG_LENGTH = 255;

	private final AppContext context;

	public LogWriter(AppContext context) {
		this.context = context;
	}

	public void log(String message) {
		putLog(DEFAULT_LOGS_SEQ, message);
	}

	public String getMessage(String key) {
		return MessageBundle.getMessage(key);
	}

	public void putLog(String seq, String message) {
		save(seq, message, null, null, null);
	}

	/** A row about a URL: its category and how the work ended. */
	public void writeLog(String seq, String url, LogCategory category, FileDownloadStatus status, String message) {
		save(seq, message, url, category.ordinal(), status.name());
	}

	/** The stack trace of an exception as printed, cut to what a log row holds. */
	public String stackTrace(Throwable e) {
		StringWriter trace = new StringWriter();
		e.printStackTrace(new PrintWriter(trace));
		return trace.getBuffer().length() > LOG_LENGTH ? trace.getBuffer().substring(0, LOG_LENGTH) : trace.toString();
	}

	private void save(String seq, String message, String url, Integer type, String status) {
		Crawler_LogTable row = new Crawler_LogTable();
		row.setSeq(seq);
		row.setLogs(message);
		row.setRemark(url);
		row.setType(type);
		row.setStatus(status);
		row.setCreateDate(new Date());
		context.getDataStore().save(row);
	}
}
