package app.crawler;

public abstract class AbstractCrawlHandler implements TaskHandler {
	/**
	 * 返回消息队列
	 */
	protected abstract MessageQueue getMessageQueue();
}
