/*
 * Task handler that logs a retry and enqueues a deploy on the scheduler's deploy handler, without
 * reading the task.
 */
package app.crawler;

public final class RetryDeployHandler extends AbstractTaskHandler
{
  private AppContext context;

  public RetryDeployHandler(AppContext context)
  {
    super(context);
    this.context = context;
  }

  public void execute(CrawlTask task)
  {
    AppLogger.info("Retry data deploy.");
    context.getScheduler().getDeployHandler().enqueue(0, null, null, false);
  }
}
