/*
 * Manual checks on the shared app context. test sends a null message. statistic runs ten threads
 * that each add one to the CRAWL_DATA count under key "1", then starts a daemon thread that prints
 * that count.
 */
package com.evsaro.crawler.test;

import app.crawler.AppContext;
import app.crawler.CrawlMetric;
import app.crawler.CrawlTestBase;
import app.crawler.RequestContext;
import app.crawler.ServiceLocator;

public class TestService extends CrawlTestBase{

	protected AppContext context = ServiceLocator.getInstance().getAppContext();
	public static void main(String[] args) {
		
	}
	
	public void test(){
		
		context.getMessageQueue().send(null);
	}
	
	public void statistic(){
		Thread producer = new Thread(new StatisticReporter());
		producer.setDaemon(true);
		
		Runnable worker = new CrawlDataWorker();
		Thread[] workers = new Thread[10];
		for(int i = 0; i < 10; i++){
			workers[i] = new Thread(worker);
			workers[i].start();
		}
		try {
			// The reporter starts only after every worker has finished, so its read comes after
			// all ten increments.
			for (Thread w : workers) {
				w.join();
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		producer.start();
		
		// This non-daemon thread sleeps ten minutes, so the daemon reporter has time to run.
		Runnable idle = new IdleSleeper();
	    new Thread(idle).start();
	}
	
	static class CrawlDataWorker implements Runnable{
		 @Override
		 public void run(){
			 AppContext context = ServiceLocator.getInstance().getAppContext();
			 
			 // Binds the context to this thread's request context, and unbinds it after the cache
			 // store call.
			 RequestContext rctx = RequestContext.current();
			 rctx.bind(context);
			 
			 context.getCacheStore().addCount(1, CrawlMetric.CRAWL_DATA.name(), "1");
			 
			 rctx.unbind();
		 }
	}
	
	static class StatisticReporter implements Runnable{

		@Override
		public void run() {
			AppContext context = ServiceLocator.getInstance().getAppContext();
			 RequestContext rctx = RequestContext.current();
			 rctx.bind(context);
			 
			 Integer result = context.getCacheStore().getCount(CrawlMetric.CRAWL_DATA.name(), "1");
			 System.out.println(result);
			 
			 rctx.unbind();
		}
		
	}
	
	static class IdleSleeper implements Runnable{

		@Override
		public void run() {
			try {
				Thread.sleep(10*60*1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
	}
}
