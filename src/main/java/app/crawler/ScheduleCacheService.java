/*
 * Keeps crawl tasks in the application's memory cache, keyed by task id, and changes them through
 * versioned replaces. putBySync merges a task into the cached copy and retries. lockSchedule and
 * unlockSchedule each flip the locked flag once, so only a caller whose version still matches
 * succeeds. Ids passing through toKey are remembered so that clear can drop those entries.
 */
package app.crawler;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class ScheduleCacheService extends AbstractCache {

    private AppContext appContext;
    /** The ids of the schedules this cache made keys for: clear removes their entries. */
    private final Set<Object> ids = Collections.synchronizedSet(new HashSet<Object>());

    public ScheduleCacheService(AppContext appContext) {
        super(appContext.getMemoryCache());
        this.appContext = appContext;
    }

    /**
     * 实现缓存中 ScheduleBean 对象的同步更新
     */
    public synchronized void putBySync(CrawlTask task) {
        String key = toKey(task.getId());
        boolean success = true;
        final KeyValueCache cache = getCache();

        // Each pass rereads version and object; replaceEntry fails when the entry changed after
        // getEntry, and the loop retries until it succeeds or the application stops.
        do {
            CacheVersion version = cache.getEntry(key);
            CrawlTask obj = (CrawlTask) cache.getObject(key);
            if (obj == null) {
                obj = task;
            } else {
                // Only priority, status, url and timeout are copied; other cached fields,
                // including the lock flag, are kept.
                obj.setPriority(task.getPriority());
                obj.setStatus(task.getStatus());
                obj.setUrl(task.getUrl());
                obj.setTimeout(task.getTimeout());
            }
            // With no entry yet, a plain set is used and counts as success.
            if (version == null) {
                cache.setObject(key, obj);
            } else {
                version.addListener(new CacheVersion.EntryListener() {
                    @Override
                    public void onPut(String k, Object v) {
                        cache.setObject(k, v);
                    }
                });
                success = cache.replaceEntry(key, version, obj);
            }
        } while (!success && isRunning());//只有当指定的 key 不存在或者 key 对应的 value 没有被程序更新时，才能替换成功

        if (!success) {
            AppLogger.warn("Concurrent modification exception in ScheduleCacheService.putBySync(ScheduleBean scheduleBean)");
        }
    }

    /**
     * 为了在集群应用中能够让同一个调度任务在同一时间只能被一个应用程序实例执行，而实现的同步检查接口
     *
     * @return 是否同步成功（除了当前应用程序实例执行同步任务将会同步成功，其他实例将会同步失败）
     */
    public synchronized boolean lockSchedule(CrawlTask task) {
        String key = toKey(task.getId());
        final KeyValueCache cache = getCache();

        CacheVersion version = cache.getEntry(key);
        // Locking needs an existing entry to version against, so the task must be put first;
        // otherwise this logs and fails.
        if (version == null) {
            AppLogger.warn("Sync cache exception.");
            return false;
        }
        CrawlTask obj = (CrawlTask) cache.getObject(key);
        if (obj == null) {
            obj = task;
        }

        // An already locked task fails at once; otherwise the versioned replace decides, and
        // losing it returns false with no retry.
        if (!obj.isLocked()) {
            obj.setLocked(true);
            version.addListener(new CacheVersion.EntryListener() {
                @Override
                public void onPut(String k, Object v) {
                    cache.setObject(k, v);
                }
            });
            if (cache.replaceEntry(key, version, obj)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 释放任务的锁定（和 lockSchedule 方法配对使用）
     */
    public synchronized boolean unlockSchedule(CrawlTask task) {
        String key = toKey(task.getId());
        final KeyValueCache cache = getCache();

        CacheVersion version = cache.getEntry(key);
        if (version == null) {
            AppLogger.warn("Sync cache exception.");
            return false;
        }
        CrawlTask obj = (CrawlTask) cache.getObject(key);
        if (obj == null) {
            obj = task;
        }

        // Unlocking a task that is not locked fails, as does a lost replace.
        if (obj.isLocked()) {
            obj.setLocked(false);
            version.addListener(new CacheVersion.EntryListener() {
                @Override
                public void onPut(String k, Object v) {
                    cache.setObject(k, v);
                }
            });
            if (cache.replaceEntry(key, version, obj)) {
                return true;
            }
        }

        return false;
    }

    public void put(CrawlTask task) {
        String key = toKey(task.getId());
        getCache().setObject(key, task);
    }

    public CrawlTask get(Long taskId) {
        String key = toKey(taskId);
        return (CrawlTask) getCache().getObject(key);
    }

    /**
     * 指定的Key存在与否
     */
    public boolean exists(Long taskId) {
        String key = toKey(taskId);
        return getCache().containsKey(key);
    }

    public boolean remove(Long taskId) {
        String key = toKey(taskId);
        return getCache().remove(key) > 0L;
    }

    /** Forgets every schedule kept: each is read from the store again. */
    public void clear() {
        // Iterating a synchronized set needs its lock held; super.toKey keeps the id from being
        // added back during iteration.
        synchronized (ids) {
            for (Iterator<Object> it = ids.iterator(); it.hasNext();) {
                getCache().remove(super.toKey(it.next()));
                it.remove();
            }
        }
    }

    @Override
    protected String toKey(Object id) {
        // Records ids from every get, exists and remove too, even ids never stored.
        ids.add(id);
        return super.toKey(id);
    }

    @Override
    public String getCacheName() {
        return ReportCode.SC.name();
    }

    public boolean isRunning() {
        return appContext.isRunning();
    }

}
