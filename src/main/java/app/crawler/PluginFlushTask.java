package app.crawler;

public class PluginFlushTask extends AbstractTaskHandler  {
	
	private AppContext manager;
	
	public PluginFlushTask(AppContext manager){
		super(manager);
		this.manager = manager;
	}
	
	@Override
	public void execute(CrawlTask task){
		this.manager.getPluginManager().flush();
	}
}
