/*
 * Declares the shared services a crawler task reads and replaces: property, cache, file and
 * key-value stores, record DAO, data store and Redis client, plus read-only runtime settings such
 * as debug and running flags, host, region, spider name, thread limit and retry limit.
 */
package app.crawler;

public interface TaskServices
{
  PropertyStore getPropertyStore();

  void setPropertyStore(PropertyStore propertyStore);

  CacheStore getCacheStore();

  void setCacheStore(CacheStore cacheStore);

  FileStore getFileStore();

  void setFileStore(FileStore fileStore);

  RecordDao getRecordDao();

  void setRecordDao(RecordDao recordDao);

  KeyValueCache getMemoryCache();

  void setMemoryCache(KeyValueCache memoryCache);

  DataStore getDataStore();

  void setDataStore(DataStore dataStore);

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
