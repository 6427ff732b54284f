package app.crawler;

public interface TaskServices
{
  PropertyStore getCrawlConfig();

  void setCrawlConfig(PropertyStore crawlConfig);

  CacheStore getQueueConfig();

  void setQueueConfig(CacheStore queueConfig);

  FileStore getFileStore();

  void setFileStore(FileStore fileStore);

  RecordDao getRecordDao();

  void setRecordDao(RecordDao recordDao);

  KeyValueCache getMemoryCache();

  void setTaskQueue(KeyValueCache taskQueue);

  DataStore getCacheService();

  void setCacheService(DataStore cacheService);

  RedisClient getRedisClient();

  void setRedisClient(RedisClient redisClient);

  boolean isDebugMode();

  boolean isRunning();

  long getStartTime();

  String getHostName();

  String getRegion();

  String getSpiderName();

  int getMaxThreads();

  int getRetryLimit();
}
