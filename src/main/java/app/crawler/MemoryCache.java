/*
 * Process-wide key/value cache kept in memory, reached through a lazily created singleton and
 * backed by one static LruMap. Many whole-value reads and writes pass through cloneValue, so
 * callers get and store shallow copies of lists, maps and other Cloneable values. The field and
 * append methods instead change the stored container in place and put it back. Byte arrays are
 * split into chunk entries, with an encoded list of chunk keys under the main key; getBytes
 * reverses this. Optimistic versioning keeps a counter under key + COUNT_SUFFIX; getEntry reads it
 * and replaceEntry writes only when the caller's version still matches.
 */
package app.crawler;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 缓存
 */
public class MemoryCache implements KeyValueCache {
    private static final Log log = LogFactory.getLog(MemoryCache.class);
    
    private static final int CACHE_CAPACITY = 1000;
    /**
     * Static, so all callers share it; chunk entries and version counters count toward the same
     * CACHE_CAPACITY as ordinary entries.
     */
    private static Map<Object, Object> cache = new LruMap<>(CACHE_CAPACITY);

    // 缓存重置日期
    private static final String CACHE_RESET_DATE_KEY = "cacheResetDate";

    /**
     * Chunk length given to ByteUtils.splitBytes by setBytesWithTtl; it is public and non-final,
     * so a change affects only later writes.
     */
    public static int CHUNK_SIZE = 1000000;

    /**
     * Counts hits in getObject only; the direct map reads in other getters do not add to it.
     */
    private int hitCount;

    private static volatile MemoryCache instance;


    private MemoryCache() {}

    /**
     * Double-checked locking: the volatile field makes a fully built instance visible to threads
     * that skip the synchronized block.
     */
    public static MemoryCache getInstance() {
        if (instance == null) {
            synchronized (MemoryCache.class) {
                if (instance == null) {
                    instance = new MemoryCache();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean containsKey(String key) {
        return cache.containsKey(key);
    }

    @Override
    public Object getObject(String key) {
        // A hit is counted before cloning, so a hit whose clone fails is still counted while the
        // caller receives null.
        if (cache.containsKey(key)) {
            hitCount++;

            Object value = null;
            try {
                value = cloneValue(cache.get(key));
            } catch (Exception e) {
                log.error(e.getMessage());
            }
            return value;
        } else {
            return null;
        }
    }


    @Override
    public void setObject(String key, Object value) {
        try {
            // Stores a copy, so later changes by the caller to a list, map or Cloneable value do
            // not reach the cache; if cloning throws, the error is logged and nothing is stored.
            cache.put(key, cloneValue(value));
        } catch (Exception e) {
            log.error(e.getMessage());
        }

    }

    @Override
    public void setObjectWithTtl(String key, Object object, int timeToLive) {

    }

    @Override
    public long remove(String key) {
        // Returns 1 when a non-null value was removed and 0 when the key was absent.
        return cache.remove(key) == null ? 0 : 1;
    }

    /**
     * 获取缓存条目数
     */
    @Override
    public long getEntryCount() {
        return cache.size();
    }

    /**
     * 返回字节数组
     * @param key
     */
    @Override
    public byte[] getBytes(String key) {
        // 查询每个小片段
        String chunkKeys = (String) getObject(key);
        if (chunkKeys != null) {
            List<byte[]> chunks = new ArrayList<byte[]>();
            // The main key holds the encoded chunk key list written by setBytesWithTtl, not the
            // bytes themselves.
            for (String chunkKey : ListStringCodec.decode(chunkKeys)) {
                byte[] chunk = (byte[]) getObject(chunkKey);
                // A missing chunk, for example one dropped from the LruMap, makes the whole value
                // unreadable rather than returning partial bytes.
                if (chunk == null) {
                    // 任一片段缺失时返回null
                    return null;
                }
                chunks.add(chunk);
            }
            // 将小片段拼接为完整的字节
            return ByteUtils.joinBytes(chunks);
        } else {
            return null;
        }
    }

    @Override
    public void setBytes(String key, byte[] value) {
        // A time-to-live of -1 is passed for the untimed variant.
        setBytesWithTtl(key, value, -1);
    }

    @Override
    public Date getLastModified() {
        // The date is stored under its own key, and because Date is Cloneable the caller gets a
        // copy through cloneValue.
        return (Date) getObject(CACHE_RESET_DATE_KEY);
    }


    @Override
    public int getHitCount() {
        return hitCount;
    }


    @Override
    public int getCapacity() {
        return 0;
    }

    @Override
    public String getString(String key) {
        // Returned without cloneValue.
        return (String) cache.get(key);
    }

    @Override
    public void setString(String key, String value) {
        cache.put(key, value);
    }

    @Override
    public Map<String, String> getStringMap(String key) {
        return (Map<String, String>) cloneValue(cache.get(key));
    }

    /**
     * 获取字符指定field值
     * @param key
     * @param field
     */
    @Override
    public String getStringField(String key, String field) {
        // Reads the stored map directly without copying it, which is enough for a single-field
        // lookup.
        Map<String, String> map = (Map<String, String>) cache.get(key);
        if (map == null) {
            return null;
        }
        return map.get(field);
    }

    /**
     * 将Map的副本存储到指定key
     * @param key
     * @param map
     */
    @Override
    public void setStringMap(String key, Map<String, String> map) {
        cache.put(key, cloneValue(map));
    }

    @Override
    public void setStringField(String key, String field, String value) {
        // 取出key所对应的Map, 若无, 新建Map
        Map<String, String> map = (Map<String, String>) cache.get(key);
        if (map == null) {
            map = new HashMap<String, String>();
        }
        // 在所取出的Map中存储 value
        map.put(field, value);
        // 将Map再存入cache
        cache.put(key, map);
    }

    /**
     * 字符串-字符串Map,是否存在key=field
     * @param key
     * @param field
     */
    @Override
    public boolean containsStringField(String key, String field) {
        Map<String, String> map = (Map<String, String>) cache.get(key);
        if (map == null) {
            return false;
        }
        return map.containsKey(field) ;
    }


    /**
     * 字符串List,追加元素
     * @param key 键
     * @param values 追加的数组
     */
    @Override
    public void appendStrings(String key, String... values) {
        // Values are appended in argument order: a stored ["a"] with values ("b", "c") becomes
        // ["a", "b", "c"].
        List<String> list = (List<String>) cache.get(key);
        if (list == null) {
            list = new ArrayList<>();
        }
        for (String value : values) {
            list.add(value);
        }
        cache.put(key, list);
    }

    @Override
    public List<String> getStringList(String key) {
        return (List<String>) cloneValue(cache.get(key));
    }

    @Override
    public boolean containsObject(Object key) {
        return cache.containsKey(key);
    }

    @Override
    public void appendObjects(Object key, Object... values) {
        List<Object> list = (List<Object>) cache.get(key);
        if (list == null) {
            list = new ArrayList<>();
        }
        for (Object value : values) {
            list.add(value);
        }
        cache.put(key, list);
    }

    /**
     * 将一个列表合并转存到指定key的ArrayList
     * @param key
     * @param array
     */
    @Override
    public void setObjectList(Object key, List<Object> array) {
        // Merges rather than replaces: a stored [1] with array [2, 3] becomes [1, 2, 3].
        List<Object> list = (List<Object>) cache.get(key);
        if (list == null) {
            list = new ArrayList<Object>();
        }
        list.addAll(array);
        cache.put(key, list);
    }

    @Override
    public List<Object> getObjectList(Object key) {
        return (List<Object>) cloneValue(cache.get(key));
    }

    @Override
    public long removeObject(Object key) {
        cache.remove(key);
        return 1L;
    }


    @Override
    public Map<Object, Object> getObjectMap(Object key) {
        return (Map<Object, Object>) cloneValue(cache.get(key));
    }


    @Override
    public Object getObjectField(Object key, Object field) {
        // Unlike getStringField, this copies the whole map before reading one field.
        Map<Object, Object> map = (Map<Object, Object>) cloneValue(cache.get(key));
        if (map == null) {
            return null;
        }
        return map.get(field);
    }



    /**
     * 将一个Map合并转存到指定key的HashMap
     * @param key
     * @param map
     */
    @Override
    public void setObjectMap(Object key, Map<Object, Object> map) {
        // The input is copied first so that the caller's map never becomes the stored map; on
        // merge, incoming keys overwrite existing ones, e.g. {a=1, b=2} with {b=3} gives {a=1,
        // b=3}.
        Map<Object, Object> copyMap = (Map<Object, Object>) cloneValue(map);
        Map<Object, Object> cacheMap = (Map<Object, Object>) cache.get(key);

        if (cacheMap == null) {
            cacheMap = copyMap;
        } else {
            cacheMap.putAll(copyMap);
        }

        cache.put(key, cacheMap);
    }

    @Override
    public void setObjectField(Object key, Object field, Object value) {
        // 取出key所对应的Map, 若无, 新建Map
        Map<Object, Object> map = (Map<Object, Object>) cache.get(key);
        if (map == null) {
            map = new HashMap<Object, Object>();
        }
        // 在所取出的Map中存储 value
        map.put(field, value);
        // 将Map再存入cache
        cache.put(key, map);
    }

    @Override
    public void removeStringField(String key, String field) {
        // Absent key: nothing is stored, so removing a field never creates an empty map entry.
        Map<String, String> map = (Map<String, String>) cache.get(key);
        if (map == null) {
            return;
        }
        map.remove(field);
        cache.put(key, map);
    }

    /**
     * 设置指定key的值
     * @param key
     * @param value
     * @param timeToLive 存活时间
     */
    @Override
    public void setStringWithTtl(String key, String value, int timeToLive) {
        cache.put(key, value);
    }

    /**
     * 获取指定key的hash内所有数据
     * @param key
     */
    @Override
    public Map<String, Object> getNamedObjects(String key) {
        return (Map<String, Object>) cloneValue(cache.get(key));
    }

    /**
     * 取出指定key的hash内，指定field的value
     * @param key
     * @param field
     */
    @Override
    public Object getNestedObject(String key, String field) {
        Map<String, Object> map = (Map<String, Object>) cloneValue(cache.get(key));
        if (map == null) {
            return null;
        }
        return map.get(field);
    }

    /**
     * 将hash存入缓存
     * @param key
     * @param map
     */
    @Override
    public void setNamedObjects(String key, Map<String, Object> map) {
        // Same merge rule as setObjectMap: the incoming copy's entries overwrite existing fields
        // with the same name.
        Map<String, Object> copyMap = (Map<String, Object>) cloneValue(map);
        Map<String, Object> cacheMap = (Map<String, Object>) cache.get(key);

        if (cacheMap == null) {
            cacheMap = copyMap;
        } else {
            cacheMap.putAll(copyMap);
        }

        cache.put(key, cacheMap);
    }


    /**
     * 将hash内的field存入缓存
     * @param key
     * @param name
     * @param value
     */
    @Override
    public void setNestedObject(String key, String name, Object value) {
        // 取出key所对应的Map, 若无, 新建Map
        Map<String, Object> map = (Map<String, Object>) cache.get(key);
        if (map == null) {
            map = new HashMap<String, Object>();
        }
        // 在所取出的Map中存储 value
        map.put(name, value);
        // 将Map再存入cache
        cache.put(key, map);
    }


    /**
     * 判断hash内是否存在指定key
     * @param key
     * @param name
     */
    @Override
    public boolean hasNestedKey(String key, String name) {
        Map<String, Object> map = (Map<String, Object>) cache.get(key);
        if (map == null) {
            return false;
        }
        return map.containsKey(name);
    }


    /**
     * The order of checks matters: ArrayList and HashMap, both Cloneable, get their own shallow
     * clone before the generic Cloneable branch, and arrays are returned as the same reference.
     * Element objects inside copied lists and maps are shared, not copied.
     */
    private Object cloneValue(Object value) {
        if (value == null) {
            return null;
        }

        if (value instanceof ArrayList<?>) {
            return ((ArrayList<?>) value).clone();
        } else if (value instanceof HashMap<?, ?>) {
            return ((HashMap<?, ?>) value).clone();
        } else if (value instanceof byte[]) {
            // 字节数组不进行克隆
            return value;
        } else if (value instanceof Object[]) {
            // 数组不进行克隆
            return value;
        } else if (value instanceof Cloneable) {
            try {
                // 反射调用clone方法
                return value.getClass().getMethod("clone").invoke(value);
            } catch (Exception t) {

                throw new RuntimeException("Can't clone object '" + value.getClass() + "'", t);
            }
        } else {

            return value;
        }
    }


    /**
     * 获取实体的锁（校验锁）
     * @param key
     */
    @Override
    public synchronized CacheVersion getEntry(String key) {
        // A key with no counter yet has version 0.
        Integer myCount = getCounter(key);
        CacheVersion entry = new CacheVersion();
        entry.setVersion(myCount);

        return entry;
    }

    /**
     * 替换实体的锁（校验锁）
     * @param key
     * @param entry
     * @param value
     * @return 版本号一致并替换成功返回true
     */
    @Override
    public synchronized boolean replaceEntry(String key, CacheVersion entry, Object value) {
        // Synchronized on the instance with getEntry: if two callers both read version 0, the
        // first replaceEntry stores the value and moves the counter to 1, and the second then sees
        // 1 and returns false.
        final String countKey = key + COUNT_SUFFIX;
        // 获取当前版本号
        Integer count = getCounter(key);
        if (entry.getVersion().equals(count)) {
            count++;
            cache.put(countKey, count);
            cache.put(key, value);
            // Listeners on the entry are told only after both the counter and the value are
            // stored.
            entry.firePut(key, value);
            return true;
        } else {
            return false;
        }
    }
    
    private static final String COUNT_SUFFIX = "_COUNT";

    private synchronized Integer getCounter(String key) {
        Integer myCount = 0;
        // Goes through getObject, so a counter read also counts as a hit; an Integer is not
        // Cloneable and is returned as is.
        Object counter = getObject(key + COUNT_SUFFIX);
        if (counter != null) {
            myCount = (Integer) counter;
        }

        return myCount;
    }

    @Override
    public Long removeByteFields(byte[] setKey, byte[]... keys) {
        // Arrays use identity equals and hashCode, so only the same byte[] instances used as keys
        // will match.
        Map<byte[], byte[]> map = (Map<byte[], byte[]>) cache.get(setKey);
        if (map == null || map.isEmpty()) {
            return 0L;
        }
        long result = 0;
        for (byte[] key : keys) {
            if (map.containsKey(key)) {
                map.remove(key);
                result++;
            }
        }
        return result;
    }

    @Override
    public Long removeStringFields(String key, String... fields) {
        // Counts only fields actually present: for fields ("a", "a") with "a" stored, the second
        // lookup misses and the result is 1.
        Map<String, String> map = (Map<String, String>) cache.get(key);
        if (map == null || map.isEmpty()) {
            return 0L;
        }
        long result = 0;
        for (String field : fields) {
            if (map.containsKey(field)) {
                map.remove(field);
                result++;
            }
        }
        return result;
    }

    /**
     * 存入字节数组，对于长度大于CHUNK_SIZE的字节数组，先分块后存储
     * @param key
     * @param value
     * @param timeToLive
     */
    @Override
    public void setBytesWithTtl(String key, byte[] value, int timeToLive) {
        // 将字节数组分割
        List<byte[]> chunks = ByteUtils.splitBytes(value, CHUNK_SIZE);
        // 储存分块标识号集合
        List<String> chunkKeys = new ArrayList<String>();
        // 循环分块存储
        int i = 0;
        // Chunk keys are the key plus an index starting at 0, so "doc" yields "doc0", "doc1" and
        // so on; byte[] chunks are stored without copying.
        for (byte[] chunk : chunks) {
            // 得到分块后的key
            String chunkKey = key + String.valueOf(i);
            // 将分块字节存入
            setObject(chunkKey, chunk);
            chunkKeys.add(chunkKey);
            i++;
        }
        // 保存整个片段标识符列表
        setObject(key, ListStringCodec.encode(chunkKeys));
    }
}
