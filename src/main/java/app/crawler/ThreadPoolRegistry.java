/*
 * Keeps one fixed-size thread pool per job queue name in a static concurrent map, shared through a
 * lazily created singleton. A pool is built on first use from the job's pool size and rebuilt
 * whenever the stored one is shut down or terminated. Tasks queue without limit, so threads never
 * exceed that size.
 */
package app.crawler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 控制爬虫任务队列的执行
 */
public class ThreadPoolRegistry
{

  private static Map<String, ExecutorService> pools = new ConcurrentHashMap<String, ExecutorService>();

  private static volatile ThreadPoolRegistry instance;

  /**
   * 构造函数
   */
  private ThreadPoolRegistry()
  {
  }

  /**
   * @return the singleton instance of this class
   */
  public static ThreadPoolRegistry getInstance()
  {
    // Double-checked locking; the volatile field ensures other threads see a fully built instance.
    if (instance == null)
    {
      synchronized (ThreadPoolRegistry.class)
      {
        if (instance == null)
        {
          instance = new ThreadPoolRegistry();
        }
      }
    }
    return instance;
  }

  /**
   * 关闭线程池
   */
  public void shutdownPool(String key)
  {
    // shutdown lets queued tasks finish but refuses new ones; the next use of this queue name
    // replaces the pool.
    if (pools.containsKey(key) && !pools.get(key).isShutdown() && !pools.get(key).isTerminated())
    {
      pools.get(key).shutdown();
    }
  }

  /**
   * 加载线程池
   */
  public void warmUpPool(Job job)
  {
    // Submitting an empty task creates the pool ahead of real work and starts one of its threads.
    Runnable task = new Runnable()
    {
      @Override
      public void run()
      {
      }
    };
    try
    {
      ThreadPoolExecutor executor = getOrCreatePool(job);
      executor.execute(task);
    }
    catch (Exception ex)
    {
      ErrorLogger.logException(ex);
    }
  }

  /**
   * 执行
   */
  public void execute(Job job, Runnable task)
  {
    try
    {
      ThreadPoolExecutor executor = getOrCreatePool(job);
      // Rejections and other exceptions are only logged, so the task is dropped without notice to
      // the caller.
      executor.execute(task);
    }
    catch (Exception ex)
    {
      // report rejection error
      ErrorLogger.logException(ex);
    }
  }

  /**
   * 获取队列大小
   */
  public int getQueueSize(Job job)
  {
    // Asking for the size creates the pool if none is live.
    ThreadPoolExecutor executor = getOrCreatePool(job);
    return executor.getQueue().size();
  }

  private ThreadPoolExecutor getOrCreatePool(Job job)
  {
    String key = job.getQueueName();
    if (!pools.containsKey(key) || pools.get(key).isShutdown() || pools.get(key).isTerminated())
    {
      synchronized (this)
      {
        // Rechecked under the lock so concurrent callers build one pool per key; the pool size is
        // read only here, so later changes to a job's size apply only after the pool is replaced.
        if (!pools.containsKey(key) || pools.get(key).isShutdown() || pools.get(key).isTerminated())
        {
          int maxPoolSize = job.getPoolSize();
          // Core and maximum sizes are equal and the queue is unbounded, so extra tasks wait
          // rather than add threads.
          ThreadPoolExecutor executor = new ThreadPoolExecutor(maxPoolSize, maxPoolSize, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
          pools.put(key, executor);
        }
      }
    }
    return (ThreadPoolExecutor) pools.get(key);
  }
}
