/*
 * Deploys stored crawl data to deploy rules and records the outcome. Every deploy path ends in
 * executeDeploy, which parses the stored JSON into data beans and hands them to DeployDispatcher.
 * When executeDeploy is given both a crawl-data id and a site id, it saves a failure as a deploy
 * record through the deploy DAO, and deleteBatch later replays those records. scheduleBatch,
 * deleteBatch, deployTable and buildDeployReport store a per-rule status of 1 for success and -1
 * for failure. In debug mode the batch methods stop after a small slice and queue the rest through
 * the scheduler's deploy handler.
 */
package app.crawler;

import com.evsaro.crawler.bean.DataBean;
import com.evsaro.crawler.model.Crawler_CrawlDataDeployTable;
import com.evsaro.crawler.model.Crawler_CrawlDataTable;
import com.evsaro.crawler.model.Crawler_DeployTable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CrawlDataDeployer implements PluginDeployer{

	private AppContext context;
	
	public CrawlDataDeployer(AppContext context){
		this.context = context;
	}

	/**
	 * Walks the site's crawl data in pages of 50 starting at pageNumber, deploying each row to
	 * every rule found for the site, and ends at the first empty page. With no rules it does
	 * nothing. Example: pageNumber 0 asks for the range 0 to 50, then 50 to 100, and so on.
	 */
	@Override
	public void scheduleBatch(int pageNumber, Long siteId, String siteName, String ruleName) {
		List<DeployRule> rules = context.getDeployRuleDao().findRules(siteId, siteName);
		if(rules == null || rules.isEmpty()) return ;
		int pageSize = 50;
		int startIndex = pageNumber;
		int endIndex = startIndex+pageSize;

		CrawlDataQuery dataQuery = context.getCrawlDataQuery();

		while(true){
			List<Crawler_CrawlDataTable> datas = dataQuery.listCrawlData(siteId, startIndex, endIndex);
			if(datas == null || datas.isEmpty()){
				break;
			}
			for (Crawler_CrawlDataTable crawlDataTable : datas) {
				deployTable(crawlDataTable, null, rules, null);
				// 停止任务
				if(context.isDebugMode()){
					// In debug mode only the page's first row is deployed before the for loop is
					// left.
					break;
				}
			}
			
			// 停止任务
			if(context.isDebugMode()){
				// only the page's first row was deployed: the next job goes on from the row after it
				context.getScheduler().getDeployHandler().enqueue(startIndex + 1, siteId, ruleName, true);
				break;
			}
			// Both bounds move forward by a full page, so the next query asks for the next 50
			// rows.
			startIndex = endIndex;
			endIndex = startIndex+pageSize;
		}
		AppLogger.info("Data deploy finished.");
	}
	
	/**
	 * Replays saved deploy records from offset in pages of 50. A success deletes the record, so
	 * the following records shift down and startIndex stays put. A failure for which increaseRetry
	 * returns true keeps the record, and startIndex moves past it. Only endIndex is recomputed per
	 * page, from the advanced startIndex.
	 */
	@Override
	public void deleteBatch(int offset) {

		List<DeployRule> rules = context.getDeployRuleDao().findRules(null, null);
		if(rules == null || rules.isEmpty()) return ;
		int pageSize = 50;
		int startIndex = offset;
		int endIndex = startIndex+pageSize;
		CrawlDataQuery dataQuery = context.getCrawlDataQuery();
		// Indexing all rules by id lets each record find its rule directly. A record whose rule is
		// not in the map gets a failed result with a message instead of a deploy.
		Map<Long, DeployRule> ruleMap = new HashMap<Long, DeployRule>(rules.size());
		for (DeployRule deployRule : rules) {
			ruleMap.put(deployRule.getId(), deployRule);
		}
		CrawlDataDeployDao deployDao = context.getDeployDao();
		while(true){
			List<Crawler_CrawlDataDeployTable> datas = deployDao.listDeploys(startIndex, endIndex);
			if(datas == null || datas.isEmpty()){
				// An empty page returns outright, so the enqueue after the loop runs only when
				// debug mode breaks out.
				return;
			}
			for(Crawler_CrawlDataDeployTable deployTable : datas){
				String linkUrl = deployTable.getUrl();
				String urlDigest = deployTable.getDataDigest();
				Long linkUrlId = deployTable.getOriginalUrlId();
				String data = deployTable.getJson().getValue();
				DeployResult deployResult = null;
				Long crawlDataId = deployTable.getCrawlDataId();
				if(ruleMap.containsKey(deployTable.getDeployId())){
					// Null crawl-data and site ids keep executeDeploy from saving yet another
					// deploy record when a replay fails.
					deployResult = executeDeploy(null, null, linkUrlId, data, linkUrl, urlDigest, ruleMap.get(deployTable.getDeployId()));
				}else{
					deployResult = new DeployResult();
					deployResult.setSuccess(false);
					deployResult.setMessage("Deploy rules not found.");
				}
				int status = -1;
				if(deployResult.isSuccess()){
					status = 1;
					deployDao.deleteDeploy(deployTable);
				}else if(deployDao.increaseRetry(deployTable)){
					startIndex++;
				}
				// Records without a crawl-data id skip the status update.
				if(crawlDataId != null)
					dataQuery.saveDeployStatusById(crawlDataId, deployTable.getDeployId(), status);
			}
			// 停止任务
			if(context.isDebugMode()){
				break;
			}
			endIndex = startIndex+pageSize;
		}
		// the deployed records were deleted: the ones still to retry now start at startIndex
		context.getScheduler().getDeployHandler().enqueue(startIndex, null, null, false);
	}

	/**
	 * Runs one rule as a test and returns the dispatcher's message. When the crawl data is found,
	 * its real data is deployed with null ids, so a failure is not saved for retry. Otherwise a
	 * dispatch with fixed test labels and no data beans is made directly.
	 */
	@Override
	public String buildSummary(Long id, Long deployId) {
		DeployRuleDao ruleDao = context.getDeployRuleDao();
		Crawler_DeployTable deployTable = ruleDao.loadDeployTable(deployId);
		DeployRule deployRule = ruleDao.toDeployRule(deployTable);

		Crawler_CrawlDataTable dataTable = context.getCrawlDataQuery().getById(id);
		String result = "";
		if(dataTable != null){
			String linkUrl = dataTable.getCrawlUrl();
			String urlDigest = dataTable.getMd5Digest();		
			DeployResult deployResult = executeDeploy(null, null, dataTable.getCrawlUrlId(), dataTable.getData().getValue(), linkUrl, urlDigest, deployRule);
			result = deployResult.getMessage();
		}else{
			DeployResult deployResult = new DeployResult();
			DeployDispatcher.dispatchDeploy(deployResult, context, null, "Deploy test", null, deployRule, "Deploy test dataDigest");
			result = deployResult.getMessage();
		}
		return result;
	}
	
	/**
	 * Deploys one crawl-data row to every ACTIVE rule of the site and builds an HTML report with
	 * one line per rule: green for success, red with the error message for failure, each ended by
	 * a line break tag. Missing rules or missing data return a localized message instead. Both ids
	 * are passed on, so a failed rule is also saved as a deploy record.
	 */
	@Override
	public String buildDeployReport(Long siteId, Long crawlDataId) {

		DeployRuleDao ruleDao = context.getDeployRuleDao();
		String result = "";
		List<Crawler_DeployTable> ruleTables = ruleDao.queryRulesByStatus(siteId, StatusKind.ACTIVE.name(), null);
		if(ruleTables != null && !ruleTables.isEmpty()){
			CrawlDataQuery dataQuery = context.getCrawlDataQuery();
			Crawler_CrawlDataTable dataTable = dataQuery.getById(crawlDataId);
			if (dataTable == null) {
				return MessageBundle.getMessage("crawldata.notfound", crawlDataId);
			}
			String linkUrl = dataTable.getCrawlUrl();
			String urlDigest = dataTable.getMd5Digest();
			Long urlId = dataTable.getCrawlUrlId();
			String content = dataTable.getData().getValue();
			for (int i = 0, size = ruleTables.size(); i < size; i++) {
				DeployRule nextRule = ruleDao.toDeployRule(ruleTables.get(i));
				DeployResult deployResult = executeDeploy(crawlDataId, siteId, urlId, content, linkUrl, urlDigest, nextRule);

				int status = -1;
				if(deployResult.isSuccess()){
					status = 1;
					result += MessageBundle.getMessage("deployData.to")+nextRule.getName()+"，<span style='color:#00FC00;'>success</span>";
				}else{
					result += MessageBundle.getMessage("deployData.to")+nextRule.getName()+"，<span style='color:#FD4343;'>failure，message："+deployResult.getMessage()+"</span>";
				}
				dataQuery.saveDeployStatus(dataTable, nextRule.getId(), status);
				result += "<br/>";
			}
		}else{
			result = MessageBundle.getMessage("crawldata.notfound.deploy");
		}
		return result;
	}

	/**
	 * Deploys one item to each rule through deployToRule with no crawl-data id. Failures are
	 * therefore logged and pushed, but they are neither saved as deploy records nor stored as a
	 * status.
	 */
	@Override
	public void runPlugins(Long siteId, Long linkUrlId, String data,
			String linkUrl,String urlDigest, String monitorKey,
			List<DeployRule> rules, String taskId) {
		for(DeployRule deployRule : rules){
			deployToRule(null, siteId, linkUrlId, data, linkUrl, urlDigest, deployRule, monitorKey, taskId);
		}
	}

	/**
	 * Loads the crawl-data row by id and passes it, with the monitor key and job id, to
	 * deployTable, so results are pushed and counted as well as stored per rule.
	 */
	@Override
	public void notifyPlugins(Long dataId, String monitorKey, List<DeployRule> rules, String jobId) {
		CrawlDataQuery crawlDao = context.getCrawlDataQuery();
		Crawler_CrawlDataTable dataTable = crawlDao.getById(dataId);
		deployTable(dataTable, monitorKey, rules, jobId);
	}

	/**
	 * Deploys one crawl-data row to each rule in turn and stores a status per rule, and a row with
	 * no data is skipped. The row's own id and site id are passed on, so executeDeploy also saves
	 * each failed rule for retry.
	 */
	private void deployTable(Crawler_CrawlDataTable crawlDataTable, String monitorKey, List<DeployRule> deployRules, String taskId){
		if(crawlDataTable.getData() == null) return ;

		String linkUrl = crawlDataTable.getCrawlUrl();
		String urlDigest = crawlDataTable.getMd5Digest();
		Long linkUrlId = crawlDataTable.getCrawlUrlId();
		String data = crawlDataTable.getData().getValue();
		Long siteId = crawlDataTable.getSiteId();
		Long dataId = crawlDataTable.getId();
		CrawlDataQuery crawlDao = context.getCrawlDataQuery();

		for(DeployRule nextRule : deployRules){

			DeployResult deployResult = deployToRule(dataId, siteId, linkUrlId, data, linkUrl, urlDigest, nextRule, monitorKey, taskId);

			int status = -1;
			if(deployResult.isSuccess()){
				status = 1;
			}
			crawlDao.saveDeployStatus(crawlDataTable, nextRule.getId(), status);
		}
	}

	/**
	 * Wraps executeDeploy with reporting. A success adds 1 to the task's success counter when a
	 * taskId is given. The success or failure line is logged and, when monitorKey is set, sent on
	 * the callback channel.
	 */
	private DeployResult deployToRule(Long dataId, Long siteId, Long linkUrlId, String dataString, 
			String linkUrl, String dataDigest, DeployRule deployRule, String monitorKey, String taskId) {

		DeployResult deployResult = executeDeploy(dataId,siteId,linkUrlId,dataString,linkUrl, dataDigest, deployRule);

		String statusInfo = "";
		if(deployResult.isSuccess()){
			if(taskId != null){
				context.getCacheStore().addCount(1, CrawlMetric.SCHEDULE_URL_DEPLOY_SUCCESS.name(), taskId);
			}
			statusInfo = MessageBundle.getMessage("deployData.to")+deployRule.getName()+"，<span style='color:#00FC00;'>success</span>";
		}else{
			statusInfo = MessageBundle.getMessage("deployData.to")+deployRule.getName()+"，<span style='color:#FD4343;'>failure，message："+deployResult.getMessage()+"</span>";
		}
		AppLogger.info(statusInfo);
		// send push message
		if(monitorKey != null){
			context.getCallbackChannel().send(monitorKey, statusInfo);
		}
		return deployResult;
	}
	
	/**
	 * Any exception from the dispatch becomes a failed result whose message is the exception
	 * message, or its toString when that is null. JSON parsing happens before the try block, so
	 * this handling does not cover it.
	 */
	private DeployResult executeDeploy(Long crawlDataId, Long siteId, Long linkUrlId, String dataString, 
			String linkUrl, String dataDigest, DeployRule deployRule) {
		final List<DataBean>  dataBeans = new JsonUtil<List<DataBean>>(){}.parse(dataString);		
		DeployResult deployResult = new DeployResult();
		try{
			DeployDispatcher.dispatchDeploy(deployResult, context, linkUrlId, linkUrl, dataBeans, deployRule, dataDigest);
			
		}catch(Exception e){
			ErrorLogger.logException(e);
			String error = e.getMessage();
			if(error == null){
				error = e.toString();
			}
			deployResult.setSuccess(false);
			deployResult.setMessage(error);
		}
		
		// if fail, then save data and deploy.
		if(!deployResult.isSuccess() && crawlDataId != null && siteId != null){
			context.getDeployDao().createDeploy(crawlDataId, deployRule, siteId, linkUrlId, dataString, linkUrl, dataDigest);
		}		
		return deployResult;
	}
}
