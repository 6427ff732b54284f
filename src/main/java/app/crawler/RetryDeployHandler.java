package app.crawler;

public final class RetryDeployHandler extends AbstractTaskHandler
{
  private AppContext context;

  public RetryDeployHandler(AppContext parameters)
  {
    super(parameters);
    this.context = parameters;
  }

  public void execute(CrawlTask task)
  {
    AppLogger.info("Retry data deploy.");
    context.getScheduler().getDeployHandler().enqueue(0, null, null, false);
  }
}
