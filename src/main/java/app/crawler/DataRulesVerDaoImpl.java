/*
 * Reads and writes rule-version rows of Crawler_DataRulesVerTable through the context's DataStore,
 * building JDOQL strings with the site or row id joined in. Lookups filter by siteId and by a type
 * column (1 or 2) and sort by sortIndex. findLatestRulesVer creates a per-site row named DEFAULT
 * when none exists. deleteRulesVersByIds reorders a site's rows inside its own JDO transaction,
 * while the other methods use the DataStore's single-call helpers.
 */
package app.crawler;

import com.evsaro.crawler.model.Crawler_DataRulesVerTable;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;

public final class DataRulesVerDaoImpl implements DataRulesVerDao {

	/**
	 * Name that marks the per-site default version, used both in the lookup and in the row created
	 * when none exists.
	 */
	private static final String DEFAULT_NAME = "DEFAULT";

	private AppContext context = null;

	public DataRulesVerDaoImpl(AppContext context) {
		this.context = context;
	}

	@Override
	public boolean rulesVerExists(Long rvId) {
		String sql = "select from "
				+ Crawler_DataRulesVerTable.class.getName() + " where id=="
				+ rvId;
		if (context.getDataStore().count(sql) > 0) {
			return true;
		}

		return false;
	}

	@Override
	public List<Crawler_DataRulesVerTable> findAllRulesVers() {
		@SuppressWarnings("unchecked")
		List<Crawler_DataRulesVerTable> dataRuleVers = (List<Crawler_DataRulesVerTable>) context
				.getDataStore().queryAll(
						"select from "
								+ Crawler_DataRulesVerTable.class.getName());
		return dataRuleVers;
	}

	@Override
	public List<Crawler_DataRulesVerTable> findRulesVersByProject(Long siteId) {
		// Rows of both types come back, type 1 before type 2, each group ordered by sortIndex.
		String sql = "select from "
				+ Crawler_DataRulesVerTable.class.getName() + " where siteId=="
				+ siteId + " order by type asc, sortIndex asc";

		DataStore ds = context.getDataStore();
		@SuppressWarnings("unchecked")
		List<Crawler_DataRulesVerTable> rs = (List<Crawler_DataRulesVerTable>) ds
				.queryAll(sql);
		return rs;
	}

	@Override
	public List<Crawler_DataRulesVerTable> findRulesVersByTask(Long siteId) {
		String sql = "select from "
				+ Crawler_DataRulesVerTable.class.getName() + " where siteId=="
				+ siteId + " & type==" + 1
				+ " order by sortIndex asc";
		DataStore ds = context.getDataStore();
		@SuppressWarnings("unchecked")
		List<Crawler_DataRulesVerTable> rs = (List<Crawler_DataRulesVerTable>) ds
				.queryAll(sql);
		return rs;
	}

	@Override
	public List<Crawler_DataRulesVerTable> findRulesVersByRule(Long siteId) {
		String sql = "select from "
				+ Crawler_DataRulesVerTable.class.getName() + " where siteId=="
				+ siteId + " & type==" + 2
				+ " order by sortIndex asc";
		@SuppressWarnings("unchecked")
		List<Crawler_DataRulesVerTable> rs = (List<Crawler_DataRulesVerTable>) context
				.getDataStore().queryAll(sql);
		return rs;
	}

	@Override
	public Crawler_DataRulesVerTable findRulesVerById(Long rvId) {
		Crawler_DataRulesVerTable ruleVer = (Crawler_DataRulesVerTable) context
				.getDataStore().getById(
						Crawler_DataRulesVerTable.class, rvId);
		// Unlike getById, a missing row is reported by throwing ScheduleException rather than by
		// returning null.
		if (ruleVer == null) {
			throw new ScheduleException("Object[dataRulesVerTable] with "
					+ "id \"" + rvId + "\" not found ! ");
		}
		return ruleVer;
	}

	@Override
	public Long insertRulesVer(Crawler_DataRulesVerTable ruleVer) {
		ruleVer.setCreateDate(new Date());
		// Every inserted version starts at sortIndex 1000, so it sorts after rows with smaller
		// indexes until the site's rows are renumbered.
		ruleVer.setSortIndex(1000);
		context.getDataStore().save(ruleVer);
		return ruleVer.getId();
	}

	@Override
	public Crawler_DataRulesVerTable findLatestRulesVer(Long siteId) {
		String sql = "select from "
				+ Crawler_DataRulesVerTable.class.getName() + " where siteId=="
				+ siteId + " & name==nameParam parameters String nameParam";
		DataStore ds = context.getDataStore();
		@SuppressWarnings("unchecked")
		List<Crawler_DataRulesVerTable> rs = (List<Crawler_DataRulesVerTable>) ds
				.queryList(sql, DEFAULT_NAME);
		// An existing DEFAULT row is returned as is; if several match, only the first is used.
		if (rs != null && !rs.isEmpty()) {
			return rs.get(0);
		}

		// Otherwise a DEFAULT version of type 1 with sortIndex 1 is saved and then fetched again
		// by its id, so the caller gets the stored copy.
		Crawler_DataRulesVerTable drv = new Crawler_DataRulesVerTable();
		drv.setName(DEFAULT_NAME);
		drv.setSiteId(siteId);
		drv.setSortIndex(1);
		drv.setType(1);
		drv.setCreateDate(new Date());
		ds.save(drv);
		return (Crawler_DataRulesVerTable) ds.getById(Crawler_DataRulesVerTable.class, drv.getId());
	}

	@Override
	public boolean updateRulesVer(Crawler_DataRulesVerTable ruleVer) {
		ruleVer.setUpdateDate(new Date());
		// The result of update is only assigned to the parameter, and the method reports true
		// whatever the store does.
		ruleVer = (Crawler_DataRulesVerTable) context.getDataStore().update(ruleVer);
		return true;
	}

	@Override
	public boolean hasVersionDescription(Long siteId, Long id, String descn) {
		// The descn argument is matched against the name column of the site's rows.
		String sql = "select from "
				+ Crawler_DataRulesVerTable.class.getName() + " where siteId=="
				+ siteId + " & name==nameParam parameters String nameParam";
		@SuppressWarnings("unchecked")
		List<Crawler_DataRulesVerTable> rs = (List<Crawler_DataRulesVerTable>) context
				.getDataStore().queryList(sql, descn);
		if (rs != null && !rs.isEmpty()) {
			// With no id, any match is a clash; otherwise only a match with another id counts. If
			// rows 4 and 7 share the name and id is 4, row 7 makes it true, while a lone row 4
			// gives false.
			if (id == null) {
				return true;
			}

			for (Crawler_DataRulesVerTable v : rs) {
				if (!v.getId().equals(id)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean deleteRulesVer(Long verId) {
		context.getDataStore().deleteById(
				Crawler_DataRulesVerTable.class, verId);
		return true;
	}

	@Override
	public boolean deleteRulesVersByIds(Long siteId, Long[] ids) {
		int len = ids.length;
		// Maps each id to its position in the array, e.g. ids {12, 5} gives 12→0 and 5→1; a
		// repeated id keeps its last position.
		Map<Long, Integer> seqIndex = new HashMap<Long, Integer>(len);
		for (int i = 0; i < len; i++) {
			seqIndex.put(ids[i], i);
		}
		String sql = "select from "
				+ Crawler_DataRulesVerTable.class.getName() + " where siteId=="
				+ siteId;
		DataStore ds = context.getDataStore();
		PersistenceManager pm = ds.getPersistenceManager();
		Transaction tran = pm.currentTransaction();
		try {
			tran.begin();
			// Rows are loaded with the transaction's own manager, so the sortIndex changes below
			// are written by the commit.
			List<Crawler_DataRulesVerTable> rs = (List<Crawler_DataRulesVerTable>) ds.queryAllResult(pm, sql);
			for (Crawler_DataRulesVerTable dvt : rs) {
				dvt.setSortIndex(seqIndex.get(dvt.getId()));
			}
			tran.commit();
		} catch (Exception e) {
			// On failure the open transaction is rolled back, the error logged and false returned;
			// the manager is closed in every case.
			if (tran.isActive()) {
				tran.rollback();
			}
			ErrorLogger.logException(e);
			return false;
		} finally {
			pm.close();
		}
		return true;
	}
}
