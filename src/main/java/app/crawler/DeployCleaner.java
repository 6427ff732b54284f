/*
 * Deletes Crawler_DeployTable rows in a single JDO transaction and logs how many were removed. It
 * can limit the deletion to one site's rows and to at most maxCount of them.
 */
package app.crawler;

import com.evsaro.crawler.model.Crawler_DeployTable;

import java.util.List;
import java.util.Map;

import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;

public final class DeployCleaner extends AbstractScheduleCleaner implements
		CrawlDataRemover {

	@Override
	public boolean removeData(int maxCount, Map<String, String> params) {
		String siteId = params.get("siteId");
		String sql = "select from " + Crawler_DeployTable.class.getName();
		Object[] args = new Object[0];
		// A missing or empty siteId parameter leaves the query unfiltered across all sites.
		if (siteId != null && !"".equals(siteId)) {
			sql += " where siteId == :siteId";
			args = new Object[] { Long.valueOf(siteId) };
		}

		int count = 0;
		DataStore ds = context.getDataStore();
		PersistenceManager pm = ds.getPersistenceManager();
		Transaction tran = pm.currentTransaction();
		try {
			tran.begin();

			List<Crawler_DeployTable> rs = null;
			// A maxCount of zero means no limit; otherwise only the first maxCount rows of the
			// query are fetched and deleted.
			if (maxCount == 0) {
				rs = (List<Crawler_DeployTable>) ds.queryListResult(pm, sql, args);
			} else {
				rs = (List<Crawler_DeployTable>) ds.queryRangeResultArgs(pm, sql, 0, maxCount, args);
			}
			if (rs != null && !rs.isEmpty()) {
				ds.deleteAllObjects(pm, rs);
				count = rs.size();
			}
			tran.commit();
		} catch (Exception e) {
			ErrorLogger.logException(e);
			count = 0;
		} finally {
			// After a successful commit the transaction is no longer active, so this rollback only
			// undoes work that failed before commit.
			if (tran.isActive()) {
				tran.rollback();
			}
			pm.close();
		}

		AppLogger.info(MessageBundle.getMessage("data.remove.count", count));
		// True only if at least one row was deleted; a failure resets the count to zero.
		return count != 0;
	}

	@Override
	public void onFinish(Map<String, String> params) {

	}

}
