/*
 * Exposes crawler logs as JSON by reading pages of log lines from the context's log service, and
 * switches the context's active log store between that service and a fallback store.
 */
package app.crawler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class LogQueryService implements LogService {

	private AppContext context;
	
	public LogQueryService(AppContext context) {
		this.context = context;
	}
	
	@Override
	public String queryLogs(String url, Integer page, Integer rows) {
		List<LogLine> list = context.getLogService().findLogs(url, page, rows);
		// An empty or null page yields null rather than an empty JSON array.
		if (list == null || list.isEmpty()) {
			return null;
		}
		List<Map<String, String>> logs = new ArrayList<Map<String, String>>();
		for (LogLine item : list) {
			// Only each line's log map is serialized, not the line object itself.
			logs.add(item.getLogs());
		}
		return JsonUtil.toJson(logs);
	}

	@Override
	public boolean toggleLogMode(boolean isEnabled) {
		if (isEnabled) {
			context.setActiveLogStore(context.getLogService());
		} else {
			context.setActiveLogStore(context.getFallbackLogStore());
		}
		return isEnabled;
	}

	@Override
	public String queryDefaultLogs(Integer page, Integer rows) {
		List<LogLine> list = context.getLogService().findLogs("DEFAULT_LOGS_SEQ", page, rows);
		if (list == null || list.isEmpty()) {
			return null;
		}
		// Each line's display date is overwritten with month, day and time in the requesting
		// user's time zone before the whole line objects are serialized.
		SimpleDateFormat dformat = new SimpleDateFormat("MM-dd HH:mm:ss");
		dformat.setTimeZone(RequestContext.current().getTimeZone());// 采用用户时区
		for (LogLine item : list) {
			item.setDate(dformat.format(item.getTimestamp()));
		}
		return JsonUtil.toJson(list);
	}

}
