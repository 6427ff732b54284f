/*
 * Finishes a task once its scheduled-URL queue has had as many entries taken out as put in.
 */
package app.crawler;

import java.util.Date;

public class UrlScheduleChecker extends CrawlDataLogService {

    private AppContext context;

    public UrlScheduleChecker(AppContext context) {
    	super(context);
		this.context = context;
	}

	@Override
	public void removeLog(Long taskId) {
    	String key = String.valueOf(taskId);
    	CacheStore store = context.getCacheStore();
    	// Both counts are read from the cache store under the task id; when they match, finish is
    	// called with the current time.
    	Integer inCount = store.getCount(CrawlMetric.SCHEDULE_URL_QUEUE_IN.name(), key);
    	Integer outCount = store.getCount(CrawlMetric.SCHEDULE_URL_QUEUE_OUT.name(), key);
    	// 入队数与出队数相等时任务结束
    	if(inCount - outCount == 0){
    		finish(taskId, new Date());
    	}
    }
}
