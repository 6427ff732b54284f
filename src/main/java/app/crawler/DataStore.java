package app.crawler;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.PersistenceManagerFactory;

/**
 * The JDO store: persist, query, update and delete entities.
 */
public interface DataStore {
	PersistenceManagerFactory getPersistenceManagerFactory();
	void setPersistenceManagerFactory(PersistenceManagerFactory persistenceManagerFactory);
	/**
	 * Whoever takes a manager here closes it, as deleteRulesVersByIds does in its finally.
	 */
	PersistenceManager getPersistenceManager();
	void mergeAll(List<?> objs);
	void save(Object persistentObj);
	void saveAll(List<?> saveObjs);
	Object delete(Object persistentObj);
	Object deleteById(Class<?> clz, Object id);
	Long deleteByQuery(String query);
	Long deleteByQueryArgs(String query, Object... paras);
	Long executeUpdate(String query, Object... args);
	Long deleteRange(String query, int from, int to, Object... paras);
	Long executeUpdateList(String queryStr, List<?> list);
	Object update(Object updateObj);
	Object updateById(Class<?> clz, Object id, Object updObj);
	Object getById(Class<?> clz, Object id);
	/**
	 * paras bind the parameters the query declares, in order, as in "name==nameParam parameters
	 * String nameParam".
	 */
	List<?> queryList(String query, Object... paras);
	List<?> queryAll(String query);
	List<?> queryRange(String query, int from, int to);
	List<?> queryRangeArgs(String query, int from, int to, Object... paras);
	List<?> queryWithList(String queryStr, List<?> list);
	List<?> queryRangeWithList(String queryStr, List<?> list, int from, int to);
	int countRange(String query, int from, int to, Object... paras);
	/**
	 * Takes a full "select from" query and answers how many rows match; callers test it for more
	 * than 0.
	 */
	int count(String query);
	int countArgs(String query, Object... paras);
	/**
	 * The methods from here on take the caller's manager, so they run inside the transaction the
	 * caller began, commits and closes; deleteRulesVersByIds uses queryAllResult this way.
	 */
	void persist(PersistenceManager pm, Object val);
	void persistAll(PersistenceManager pm, List<?> vals);
	Object deleteObject(PersistenceManager pm, Object pobj);
	Object deleteObjectById(PersistenceManager pm, Class<?> clz, Object id);
	Long deleteAllByQuery(PersistenceManager pm, String query);
	Long deleteAllByQueryArgs(PersistenceManager pm, String query, Object... paras);
	Long executeUpdateArgs(PersistenceManager pm, String query, Object... args);
	Long executeUpdateWithList(PersistenceManager pm, String query, List<?> args);
	Long deleteRangeQuery(PersistenceManager pm, String query, int from, int to, Object... paras);
	void deleteAllObjects(PersistenceManager pm, List<?> objs);
	Object updateObject(PersistenceManager pm, Object updObj);
	Object updateObjectById(PersistenceManager pm, Class<?> clz, Object id, Object updObj);
	int countQuery(PersistenceManager pm, String query);
	int countQueryArgs(PersistenceManager pm, String query, Object... args);
	int countRangeQuery(PersistenceManager pm, String query, int from, int to, Object... paras);
	Object findById(PersistenceManager pm, Class<?> clz, Object id);
	List<?> queryRangeResult(PersistenceManager pm, String query, int from, int to);
	List<?> queryRangeResultArgs(PersistenceManager pm, String query, int from, int to, Object... paras);
	List<?> queryListResult(PersistenceManager pm, String query, Object... paras);
	/**
	 * The rows stay attached to pm, so changes made to them before commit are stored.
	 */
	List<?> queryAllResult(PersistenceManager pm, String query);
	List<?> queryWithListResult(PersistenceManager pm, String query, List<?> parameters);
	List<?> queryRangeWithListResult(PersistenceManager pm, String query, List<?> list, int from, int to);
	int getWriteCount();
	void setWriteCount(int writeCount);
	int getReadCount();
	void setReadCount(int readCount);
	/** Whether a range of a query's rows can be deleted at a time (deleteRange). */
	boolean isBatchDeleteSupported();
}
