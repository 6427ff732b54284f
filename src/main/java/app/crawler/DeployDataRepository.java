/*
 * Stores and updates deploy records through the context's DataStore, using JDO queries and
 * persistence managers. createDeploy saves a record with its failure counter at 1 and its retry
 * flag set. Each increaseRetry call raises the counter and clears the flag once the counter passes
 * 2. listDeploys pages through retryable records, oldest first. It takes one query for ids and a
 * second for full records, which it detaches so they stay usable after the manager closes.
 */
package app.crawler;

import com.evsaro.common.datastore.Text;
import com.evsaro.crawler.model.Crawler_CrawlDataDeployTable;

import java.util.Date;
import java.util.List;

import javax.jdo.PersistenceManager;

/**
 * Deploy data repository, used to store deployment data and retry records.
 */
public class DeployDataRepository implements CrawlDataDeployDao {
	private AppContext context;
	
	public DeployDataRepository(AppContext context) {
		this.context = context;
	}
	
	@Override
	public List<Crawler_CrawlDataDeployTable> listDeploys(int offset, int to) {
		// Paging is applied to the ordered id query only, so the range follows createDate order.
		String jdoql = "select id from " + Crawler_CrawlDataDeployTable.class.getName() + " where isRetry==true order by createDate asc";
		DataStore dataStore = context.getDataStore();
		
		List idList = dataStore.queryRange(jdoql, offset, to);
		
		List list;
		// When no ids fall in the range, the method returns null rather than an empty list.
		if (idList != null && !idList.isEmpty()) {
			// The id list is bound to :p; this query has no ordering clause, so it does not impose
			// the createDate order on its results.
			String jdoql2 = "select from " + Crawler_CrawlDataDeployTable.class.getName() + " where :p.contains(id)";
			
			PersistenceManager pm = null;
			
			pm = dataStore.getPersistenceManager();
			try {
				// load the serialized json field along with the records
				pm.getFetchGroup(Crawler_CrawlDataDeployTable.class, "serializedField").addMember("json");
		 		pm.getFetchPlan().addGroup("serializedField");						
				list = dataStore.queryWithListResult(pm, jdoql2, idList);

				if (list != null && !list.isEmpty()) {
		        	// Detached copies stay readable after pm is closed, and they include json
		        	// because of the fetch group added above.
		        	list = (List) pm.detachCopyAll(list);
		        }
			} finally {
				// The manager is closed in finally, so it is released even when the query or
				// detach throws.
				pm.close();
			}
		} else {
			list = null;
		}
		return list;
	}
	
	@Override
	public Crawler_CrawlDataDeployTable getDeploy(Long crawlDataId) {
		// The id is concatenated into the query text. When several records match, only the first
		// returned is used.
		String jdoql = "select from " + Crawler_CrawlDataDeployTable.class.getName() + " where crawlDataId==" + crawlDataId;
		List list = context.getDataStore().queryAll(jdoql);
		if (list != null && !list.isEmpty()) {
			return (Crawler_CrawlDataDeployTable) list.get(0);
		}
		return null;
	}

	@Override
	public void saveDeploys(List<Crawler_CrawlDataDeployTable> retryList) {
		DataStore dataStore = context.getDataStore();
		// Each record is saved with its own call, so an exception midway leaves the earlier
		// records saved.
		for (Crawler_CrawlDataDeployTable crawlDataDeploy : retryList) {
			dataStore.save(crawlDataDeploy);
		}
	}

	@Override
	public void saveDeploy(Crawler_CrawlDataDeployTable deployRecord) {
		context.getDataStore().save(deployRecord);
	}

	@Override
	public void updateDeploy(Crawler_CrawlDataDeployTable deployRecord) {
		context.getDataStore().update(deployRecord);
	}

	@Override
	public void deleteDeploy(Crawler_CrawlDataDeployTable deployRecord) {
		// Only the record's id is used; its other fields are ignored.
		context.getDataStore().deleteById(Crawler_CrawlDataDeployTable.class, deployRecord.getId());
	}

	@Override
	public boolean increaseRetry(Crawler_CrawlDataDeployTable deployRecord) {
		DataStore dataStore = context.getDataStore();
		
		// A record fresh from createDeploy moves from 1 to 2 and keeps retrying; the next call
		// gives 3, which exceeds 2 and clears the flag.
		Integer exceptionTimes = deployRecord.getDeployExceptionTimes() + 1;
		boolean isRetry = true;
		
		// stop retrying after more than two failures
		if (exceptionTimes.intValue() > 2) {
			isRetry = false;
		}
		
		PersistenceManager pm = null;
		
		pm = dataStore.getPersistenceManager();
		try {
			
			// The changes are applied to the instance loaded through pm, not to deployRecord, so
			// the caller's object keeps its old counter and flag.
			Crawler_CrawlDataDeployTable crawlDataDeploy = (Crawler_CrawlDataDeployTable) dataStore.findById(pm, Crawler_CrawlDataDeployTable.class, deployRecord.primaryKey());
			crawlDataDeploy.setIsRetry(isRetry);
			crawlDataDeploy.setDeployExceptionTimes(exceptionTimes);
			crawlDataDeploy.setUpdateDate(new Date());
		
		} finally {
			pm.close();
		}
		// The new flag tells the caller whether the record will be picked up again.
		return isRetry;
	}

	@Override
	public Crawler_CrawlDataDeployTable createDeploy(Long crawlDataId, DeployRule rule, Long siteId, Long originalUrlId, String json, String url, String dataDigest) {
		DataStore dataStore = context.getDataStore();

		Crawler_CrawlDataDeployTable deployRecord = new Crawler_CrawlDataDeployTable();
		// The counter starts at 1, so after creation only one increaseRetry call keeps the record
		// retryable.
		deployRecord.setDeployExceptionTimes(1);
		deployRecord.setSiteId(siteId);
		deployRecord.setDeployId(rule.getId());
		deployRecord.setDeployName(rule.getName());
		deployRecord.setIsRetry(true);
		deployRecord.setCrawlDataId(crawlDataId);
		deployRecord.setOriginalUrlId(originalUrlId);
		deployRecord.setDataDigest(dataDigest);
		deployRecord.setJson(new Text(json));
		deployRecord.setUrl(url);
		deployRecord.setCreateDate(new Date());
		dataStore.save(deployRecord);
		return deployRecord;
	}

}
