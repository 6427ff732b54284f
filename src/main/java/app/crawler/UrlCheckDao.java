package app.crawler;

import com.evsaro.crawler.model.Crawler_UrlCheckTable;

import java.util.List;

/**
 * The rows of the URL check reports in the store, one per report and URL.
 */
public class UrlCheckDao {
	private static final String ROWS = "select from " + Crawler_UrlCheckTable.class.getName()
			+ " where reportId == :reportId";
	private static final String ROW = ROWS + " && urlId == :urlId";

	private final AppContext context;

	public UrlCheckDao(AppContext context) {
		this.context = context;
	}

	/** The report's rows, in the order they were added; null when it has none. */
	public List<?> listLogs(Long reportId) {
		return context.getDataStore().queryList(ROWS + " order by id ascending", reportId);
	}

	public Long add(Crawler_UrlCheckTable log) {
		context.getDataStore().save(log);
		return log.getId();
	}

	/** Writes the row of the log's report and URL; its id, or null when there is none. */
	public Long update(Crawler_UrlCheckTable log) {
		List<?> rows = context.getDataStore().queryList(ROW, log.getReportId(), log.getUrlId());
		if (rows == null) {
			return null;
		}
		log.setId(((Crawler_UrlCheckTable) rows.get(0)).getId());
		context.getDataStore().update(log);
		return log.getId();
	}

	/** Deletes the report's rows; false when it had none. */
	public boolean delete(Long reportId) {
		return context.getDataStore().deleteByQueryArgs(ROWS, reportId) > 0;
	}

	public boolean updateUrlStatus(Long reportId, Long urlId, String status) {
		List<?> rows = context.getDataStore().queryList(ROW, reportId, urlId);
		if (rows == null) {
			return false;
		}
		for (Object row : rows) {
			((Crawler_UrlCheckTable) row).setStatus(status);
			context.getDataStore().update(row);
		}
		return true;
	}
}
