package app.crawler;

import com.evsaro.crawler.model.Crawler_DeployTable;

import java.util.ArrayList;
import java.util.List;

/**
 * The deploy rules in the store (Crawler_DeployTable).
 */
public class DeployRuleDao {
	private final AppContext context;

	public DeployRuleDao(AppContext context) {
		this.context = context;
	}

	/** The active rules of the site (of every site when siteId is null), with their request definitions. */
	public List<DeployRule> findRules(Long siteId, String siteName) {
		List<Crawler_DeployTable> tables = queryRulesByStatus(siteId, StatusKind.ACTIVE.name(), null);
		if (tables == null) {
			return null;
		}
		List<DeployRule> rules = new ArrayList<DeployRule>(tables.size());
		for (Crawler_DeployTable table : tables) {
			rules.add(toDeployRule(table));
		}
		return rules;
	}

	/**
	 * The rules of the site (every site's when null) in the status, of the
	 * rule version when rulesVerId is given, oldest first; null when none.
	 */
	@SuppressWarnings("unchecked")
	public List<Crawler_DeployTable> queryRulesByStatus(Long siteId, String status, Long rulesVerId) {
		String query = "select from " + Crawler_DeployTable.class.getName() + " where status == :status";
		List<Object> params = new ArrayList<Object>();
		params.add(status);
		if (siteId != null) {
			query += " && siteId == :siteId";
			params.add(siteId);
		}
		if (rulesVerId != null) {
			query += " && rulesVerId == :rulesVerId";
			params.add(rulesVerId);
		}
		return (List<Crawler_DeployTable>) context.getDataStore().queryList(query + " order by id asc",
				params.toArray());
	}

	public Crawler_DeployTable loadDeployTable(Long id) {
		return (Crawler_DeployTable) context.getDataStore().getById(Crawler_DeployTable.class, id);
	}

	public DeployRule toDeployRule(Crawler_DeployTable table) {
		RequestConfig requestConfig = null;
		if (table.getHttpRequestId() != null) {
			requestConfig = context.getRequestTableService().getRequestConfig(table.getHttpRequestId());
		}
		return new DeployRule(table, requestConfig);
	}

	public void insert(Crawler_DeployTable table) {
		context.getDataStore().save(table);
	}

	public void update(Crawler_DeployTable table) {
		context.getDataStore().update(table);
	}
}
