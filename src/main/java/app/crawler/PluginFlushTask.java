/*
 * Task handler that ignores its task and flushes the context's plugin manager.
 */
package app.crawler;

public class PluginFlushTask extends AbstractTaskHandler  {
	
	private AppContext context;
	
	public PluginFlushTask(AppContext context){
		super(context);
		this.context = context;
	}
	
	@Override
	public void execute(CrawlTask task){
		this.context.getPluginManager().flush();
	}
}
