package app.crawler;

import com.evsaro.crawler.model.Crawler_LogTable;

import java.util.ArrayList;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.List;

/**
 * Writes the program's log rows (Crawler_LogTable), each under the sequence
 * of the work it tells of; messages without one go under DEFAULT_LOGS_SEQ.
 * A line goes to the active log store: these rows while the console logs
 * are on, else the memory fallback (LogCacheService).
 */
public class LogWriter implements LogStore {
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
		// The category is stored by its ordinal, so reordering LogCategory changes what existing
		// rows read as.
		save(seq, message, url, category.ordinal(), status.name());
	}

	/** The stack trace of an exception as printed, cut to what a log row holds. */
	public String stackTrace(Throwable e) {
		StringWriter trace = new StringWriter();
		e.printStackTrace(new PrintWriter(trace));
		// Cut to LOG_LENGTH characters: a 900-character trace keeps its first 255.
		return trace.getBuffer().length() > LOG_LENGTH ? trace.getBuffer().substring(0, LOG_LENGTH) : trace.toString();
	}

	private void save(String seq, String message, String url, Integer type, String status) {
		// The line goes to whichever store is active, which may be this writer itself; its time is
		// taken here.
		context.getActiveLogStore().putResult(seq, new LogLine(seq, message, url, type, status, new Date()));
	}

	/** Stores the line as a log row. */
	@Override
	public void putResult(String seq, LogLine item) {
		Crawler_LogTable row = new Crawler_LogTable();
		row.setSeq(seq);
		row.setLogs(item.getMessage());
		// The URL is kept in remark, where findLogs also matches it.
		row.setRemark(item.getUrl());
		row.setType(item.getType());
		row.setStatus(item.getStatus());
		row.setCreateDate(item.getTimestamp());
		context.getDataStore().save(row);
	}

	@Override
	public List<LogLine> getResults(String seq) {
		return findLogs(seq, 0, Integer.MAX_VALUE);
	}

	@Override
	public void removeResult(Object seq) {
		// A null seq becomes the text "null" through String.valueOf.
		context.getDataStore().deleteByQueryArgs("select from " + Crawler_LogTable.class.getName() + " where seq == :seq",
				String.valueOf(seq));
	}

	/**
	 * The lines of the sequence, or about the URL, seqOrUrl, oldest first:
	 * rows lines from line page on; null when none.
	 */
	@SuppressWarnings("unchecked")
	public List<LogLine> findLogs(String seqOrUrl, Integer page, Integer rows) {
		int from = page == null ? 0 : page.intValue();
		// page is a line offset, not a page number: page 20 with rows 10 asks for the range 20 to
		// 30. Without rows the range has no end.
		int to = rows == null ? Integer.MAX_VALUE : from + rows.intValue();
		// The id tiebreak orders rows written in the same instant.
		List<Crawler_LogTable> found = (List<Crawler_LogTable>) context.getDataStore().queryRangeArgs("select from "
				+ Crawler_LogTable.class.getName() + " where seq == :v || remark == :v order by createDate asc, id asc",
				from, to, seqOrUrl);
		if (found == null) {
			return null;
		}
		List<LogLine> items = new ArrayList<LogLine>();
		for (Crawler_LogTable row : found) {
			items.add(new LogLine(row.getSeq(), row.getLogs(), row.getRemark(), row.getType(), row.getStatus(),
					row.getCreateDate()));
		}
		return items;
	}
}
