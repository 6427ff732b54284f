/*
 * Implements DataStore on top of JDO. Each high-level operation (merge, save, delete, update,
 * query, count) gets a StoreTransaction for the configured factory from TransactionManager, begins
 * it, and hands the PersistenceManager to a helper. It then commits, and in a finally block rolls
 * back if the transaction is still active before closing it. The helpers never begin or commit
 * anything themselves. getById and the list queries return detached copies, while the query
 * helpers turn empty results into null. Updates and merges copy private fields onto the stored
 * instance through setters by reflection, and the helpers bump two shared read and write counters.
 */
package app.crawler;

import com.evsaro.common.datastore.KeyedEntity;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;

import javax.jdo.JDOObjectNotFoundException;
import javax.jdo.PersistenceManager;
import javax.jdo.PersistenceManagerFactory;
import javax.jdo.Query;

@SuppressWarnings({ "rawtypes", "unused"})
public class JdoDataStore implements DataStore{
	// Every transaction and getPersistenceManager call goes through this factory, so it must be
	// set before any operation runs.
	private PersistenceManagerFactory persistenceManagerFactory = null;
	// Running totals bumped by the helpers, one per helper call rather than per row. persistAll
	// adds 1 for a whole list, while mergeAll adds 1 per element.
	private int writeCount, readCount;

	@Override
	public PersistenceManagerFactory getPersistenceManagerFactory() {
		return persistenceManagerFactory;
	}
	
	@Override
	public void setPersistenceManagerFactory(PersistenceManagerFactory persistenceManagerFactory) {
		this.persistenceManagerFactory = persistenceManagerFactory;
	}

	// -------------------------------------------------------------------- //
	@Override
	public final synchronized PersistenceManager getPersistenceManager() {
		// Hands out a PersistenceManager straight from the factory, outside the begin, commit and
		// close pattern used by the other operations. The call is synchronized on this store.
		return this.persistenceManagerFactory.getPersistenceManager();
	}
	
	// copies into stored objects where they exist, persists the rest
	@Override
	public final void mergeAll(List<?> objs){
		// All objects are merged in one transaction, so an exception on any one of them rolls back
		// the whole batch in the finally block.
		StoreTransaction transaction = TransactionManager.getInstance().getTransaction(
				persistenceManagerFactory);
		PersistenceManager pm = transaction.getPersistenceManager();
		try{
			transaction.begin();
			Object fromDatabase;
			for(Object obj : objs){
				try {
					// Each element is cast to KeyedEntity, so the list may only hold such objects.
					// A null key is routed to the catch below by the thrown exception.
					if (((KeyedEntity) obj).primaryKey() == null) {
						// a new object: there is no stored one to copy into
						throw new JDOObjectNotFoundException();
					}
					// JDO's getObjectById throws JDOObjectNotFoundException for an unknown key,
					// which lands in the same catch as a null key. Otherwise every private field,
					// nulls included, is copied onto the stored instance.
					fromDatabase  = pm.getObjectById(obj.getClass(),((KeyedEntity)obj).primaryKey());
					copyFields(obj, fromDatabase, true);
				} catch (JDOObjectNotFoundException e) {
					// The caller's own object becomes persistent here, not a copy of it.
					pm.makePersistent(obj);
				}
				// Counted once per element, whichever branch ran.
				writeCount++;
			}
			transaction.commit();
		} finally {
			// Still active only when commit did not complete, so the partial work is rolled back
			// before close.
			if (transaction.isActive()) {
				transaction.rollback();
			}
			transaction.close();
		}
	}

	/*-------------------Persist Stuff-------------------*/
	@Override
	public final void save(Object persistentObj) {
		final StoreTransaction transaction = TransactionManager.getInstance()
				.getTransaction(this.persistenceManagerFactory);
		final PersistenceManager pm = transaction.getPersistenceManager();
		try {
			transaction.begin();
			// persist adds one write and passes the object to makePersistent unchanged.
			persist(pm, persistentObj);
			transaction.commit();
		} finally {
			if (transaction.isActive()) {
				transaction.rollback();
			}
			transaction.close();
		}
	}

	@Override
	public final void saveAll(List<?> saveObjs) {
		final StoreTransaction transaction = TransactionManager.getInstance()
				.getTransaction(this.persistenceManagerFactory);
		final PersistenceManager pm = transaction.getPersistenceManager();
		try {
			transaction.begin();
			// persistAll makes the whole list persistent in one call and adds only 1 to
			// writeCount; for example, a list of 20 objects counts as one write.
			persistAll(pm, saveObjs);
			transaction.commit();
		} finally {
			if (transaction.isActive()) {
				transaction.rollback();
			}
			transaction.close();
		}
	}

	/*-------------------Delete Stuff-------------------*/
	@Override
	public final Object delete(Object persistentObj) {
		Object result = null;
		final StoreTransaction transaction = TransactionManager.getInstance()
				.getTransaction(this.persistenceManagerFactory);
		PersistenceManager pm = transaction.getPersistenceManager();
		try {
			transaction.begin();
			// The result is the detached copy taken just before deletion, so the caller can still
			// read the removed object's fields.
			result = deleteObject(pm, persistentObj);
			transaction.commit();
		} finally {
			if (transaction.isActive()) {
				transaction.rollback();
			}
			transaction.close();
		}
		return result;
	}

	@Override
	public final Object deleteById(Class<?> clz, Object id) {
		Object result = null, deletedObj;
		final PersistenceManager pmDelByID;
		final StoreTransaction transDelById = TransactionManager.getInstance()
				.getTransaction(this.persistenceManagerFactory);
		pmDelByID = transDelById.getPersistenceManager();
		try {
			transDelById.begin();
			// deleteObjectById looks the object up by clz and id, so only the key is needed, not a
			// loaded instance.
			deletedObj = deleteObjectById(pmDelByID, clz, id);
			transDelById.commit();
		} finally {
			if (transDelById.isActive()) {
				transDelById.rollback();
			}
			transDelById.close();
		}
		return deletedObj;
	}

	/* delete by query */
	@Override
	public final Long deleteByQuery(String query) {
		Long result = null;
		final StoreTransaction transDel = TransactionManager.getInstance()
				.getTransaction(this.persistenceManagerFactory);
		PersistenceManager pm = transDel.getPersistenceManager();
		try {
			transDel.begin();
			// The count is the number of instances Query.deletePersistentAll removed.
			result = deleteAllByQuery(pm, query);
			transDel.commit();
		} finally {
			if (transDel.isActive()) {
				transDel.rollback();
			}
			transDel.close();
		}
		return result;
	}

	@Override
	public final Long deleteByQueryArgs(String query, Object... paras) {
		final StoreTransaction transDelByArgs;
		final PersistenceManager pm;
		Long result = null;
		transDelByArgs = TransactionManager.getInstance().getTransaction(
				this.persistenceManagerFactory);
		pm = transDelByArgs.getPersistenceManager();
		try {
			transDelByArgs.begin();
			// The varargs array fills the query's declared parameters in order.
			result = deleteAllByQueryArgs(pm, query, paras);
			transDelByArgs.commit();
		} finally {
			if (transDelByArgs.isActive()) {
				transDelByArgs.rollback();
			}
			transDelByArgs.close();
		}
		return result;
	}

	@Override
	public final Long executeUpdate(String query, Object... args) {
		final StoreTransaction transDelByArgs;
		final PersistenceManager pm;
		Long result = null;
		transDelByArgs = TransactionManager.getInstance().getTransaction(
				this.persistenceManagerFactory);
		pm = transDelByArgs.getPersistenceManager();
		try {
			transDelByArgs.begin();
			// The query result is cast to Long, so any statement passed here must yield a Long.
			result = executeUpdateArgs(pm, query, args);
			transDelByArgs.commit();
		} finally {
			if (transDelByArgs.isActive()) {
				transDelByArgs.rollback();
			}
			transDelByArgs.close();
		}
		return result;
	}

	@Override
	public final Long deleteRange(String query, int from, int to,
			Object... paras) {
		Long result = 0L;
		final PersistenceManager pmByQuery;
		final StoreTransaction transDelR = TransactionManager.getInstance()
				.getTransaction(this.persistenceManagerFactory);
		pmByQuery = transDelR.getPersistenceManager();
		try {
			transDelR.begin();
			// Matching rows in the range are read first and then deleted, both inside this one
			// transaction.
			result = deleteRangeQuery(pmByQuery, query, from, to, paras);
			transDelR.commit();
		} finally {
			if (transDelR.isActive()) {
				transDelR.rollback();
			}
			transDelR.close();
		}
		return result;
	}

	@Override
	public final Long executeUpdateList(String queryStr, List<?> list) {
		final PersistenceManager pmByQuery;
		Long result = 0L;
		final StoreTransaction transDelList = TransactionManager.getInstance()
				.getTransaction(this.persistenceManagerFactory);
		pmByQuery = transDelList.getPersistenceManager();
		try {
			transDelList.begin();
			// The list is bound as a single parameter value; see executeUpdateWithList.
			result = executeUpdateWithList(pmByQuery, queryStr, list);
			transDelList.commit();
		} finally {
			if (transDelList.isActive()) {
				transDelList.rollback();
			}
			transDelList.close();
		}
		return result;
	}

	/*-------------------Update Stuff-------------------*/
	@Override
	public final Object update(Object updateObj) {
		Object result = null;
		final PersistenceManager pm;
		final StoreTransaction transaction = TransactionManager.getInstance()
				.getTransaction(this.persistenceManagerFactory);
		pm = transaction.getPersistenceManager();
		try {
			transaction.begin();
			// Returns the instance managed by pm, not updateObj and not a detached copy.
			result = updateObject(pm, updateObj);
			transaction.commit();
		} finally {
			if (transaction.isActive()) {
				transaction.rollback();
			}
			transaction.close();
		}
		return result;
	}

	@Override
	public final Object updateById(Class<?> clz, Object id, Object updObj) {
		final PersistenceManager pmUpd;
		final StoreTransaction transUpd;
		Object result = null;
		transUpd = TransactionManager.getInstance().getTransaction(
				this.persistenceManagerFactory);
		pmUpd = transUpd.getPersistenceManager();
		try {
			transUpd.begin();
			// For example, if updObj has title null and size 5, only size changes here, whereas
			// update would also clear title.
			result = updateObjectById(pmUpd, clz, id, updObj);
			transUpd.commit();
		} finally {
			if (transUpd.isActive()) {
				transUpd.rollback();
			}
			transUpd.close();
		}
		return result;
	}

	/*-------------------Query Stuff-------------------*/
	@Override
	public final Object getById(Class<?> clz, Object id) {
		final PersistenceManager pmGetById;
		final StoreTransaction transGetById;
		Object object = null;
		transGetById = TransactionManager.getInstance().getTransaction(
				this.persistenceManagerFactory);
		pmGetById = transGetById.getPersistenceManager();
		try {
			transGetById.begin();
			// findById turns any lookup failure into null, so a missing id gives null here rather
			// than an exception.
			object = findById(pmGetById, clz, id);
			if (object != null) {
				// detachCopy gives an object that stays readable after the transaction is closed.
				object = pmGetById.detachCopy(object);
			}
			transGetById.commit();
		} finally {
			if (transGetById.isActive()) {
				transGetById.rollback();
			}
			transGetById.close();
		}
		return object;
	}

	@Override
	@SuppressWarnings({ "unchecked" })
	public final List<?> queryList(String query, Object... paras) {
		final PersistenceManager pmQueryList;
		final StoreTransaction transQueryList;
		List results = null;
		transQueryList = TransactionManager.getInstance().getTransaction(
				this.persistenceManagerFactory);
		pmQueryList = transQueryList.getPersistenceManager();
		try {
			transQueryList.begin();
			results = queryListResult(pmQueryList, query, paras);
			// queryListResult returns null for an empty list, so a non-null list always has an
			// element 0. Only lists whose first element is a KeyedEntity are detached, so
			// projections of plain values come back as they are.
			if (results != null && results.get(0) instanceof KeyedEntity) {
				results = (List) pmQueryList.detachCopyAll(results);
			}
			transQueryList.commit();
		} finally {
			if (transQueryList.isActive()) {
				transQueryList.rollback();
			}
			transQueryList.close();
		}
		return results;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final List<?> queryAll(String query) {
		final PersistenceManager pmQueryAll;
		final StoreTransaction transQueryAll;
		List results = null;
		transQueryAll = TransactionManager.getInstance().getTransaction(
				this.persistenceManagerFactory);
		pmQueryAll = transQueryAll.getPersistenceManager();
		try {
			transQueryAll.begin();
			results = queryAllResult(pmQueryAll, query);
			// Same detach rule as queryList: the first element decides for the whole list.
			if (results != null && results.get(0) instanceof KeyedEntity) {
				results = (List) pmQueryAll.detachCopyAll(results);
			}
			transQueryAll.commit();
		} finally {
			if (transQueryAll.isActive()) {
				transQueryAll.rollback();
			}
			transQueryAll.close();
		}
	
		return results;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final List<?> queryRange(String query, int from, int to) {
		final PersistenceManager pmQueryRange;
		final StoreTransaction transQueryRange;
		List results = null;
		transQueryRange = TransactionManager.getInstance().getTransaction(
				this.persistenceManagerFactory);
		pmQueryRange = transQueryRange.getPersistenceManager();
		try {
			transQueryRange.begin();
			// JDO's setRange takes an inclusive start and an exclusive end, so from 10 and to 20
			// reads at most ten rows.
			results = queryRangeResult(pmQueryRange, query, from, to);
			if (results != null && results.get(0) instanceof KeyedEntity) {
				results = (List) pmQueryRange.detachCopyAll(results);
			}
			transQueryRange.commit();
		} finally {
			if (transQueryRange.isActive()) {
				transQueryRange.rollback();
			}
			transQueryRange.close();
		}
		return results;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final List<?> queryRangeArgs(final String query, final int from,
			final int to, final Object... paras) {
		final PersistenceManager pmQueryRangeArgs;
		final StoreTransaction transQueryRangeArgs;
		List results = null;
		transQueryRangeArgs = TransactionManager.getInstance().getTransaction(
				this.persistenceManagerFactory);
		pmQueryRangeArgs = transQueryRangeArgs.getPersistenceManager();
		try {
			transQueryRangeArgs.begin();
			results = queryRangeResultArgs(pmQueryRangeArgs, query, from, to,
					paras);
			// A non-null result is never empty here, so get(0) always has an element to test.
			if (null != results) {
				if (results.get(0) instanceof KeyedEntity) {
					results = (List) pmQueryRangeArgs.detachCopyAll(results);
				}
			}
			transQueryRangeArgs.commit();
		} finally {
			if (transQueryRangeArgs.isActive()) {
				transQueryRangeArgs.rollback();
			}
			transQueryRangeArgs.close();
		}
		return results;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final List<?> queryWithList(String queryStr, List<?> list) {
		final PersistenceManager pmQueryWithList;
		final StoreTransaction transQueryWithList;
		List results = null;
		transQueryWithList = TransactionManager.getInstance()
				.getTransaction(this.persistenceManagerFactory);
		pmQueryWithList = transQueryWithList.getPersistenceManager();
		try {
			transQueryWithList.begin();
			// The list is passed as one query parameter, and query failures come back as
			// DataAccessException.
			results = queryWithListResult(pmQueryWithList, queryStr, list);
			if (results != null && results.get(0) instanceof KeyedEntity) {
				results = (List) pmQueryWithList.detachCopyAll(results);
			}
			transQueryWithList.commit();
		} finally {
			if (transQueryWithList.isActive()) {
				transQueryWithList.rollback();
			}
			transQueryWithList.close();
		}
		return results;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final List<?> queryRangeWithList(String queryStr, List<?> list,
			int from, int to) {
		final PersistenceManager pmQueryRangeWithList;
		final StoreTransaction transQueryRangeWithList;
		List results = null;
		transQueryRangeWithList = TransactionManager.getInstance()
				.getTransaction(this.persistenceManagerFactory);
		pmQueryRangeWithList = transQueryRangeWithList.getPersistenceManager();
		try {
			transQueryRangeWithList.begin();
			// Combines the list parameter with a row range; null comes back when the range holds
			// no rows.
			results = queryRangeWithListResult(pmQueryRangeWithList, queryStr,
					list, from, to);
			if (results != null && results.get(0) instanceof KeyedEntity) {
				results = (List) pmQueryRangeWithList.detachCopyAll(results);
			}
			transQueryRangeWithList.commit();
		} finally {
			if (transQueryRangeWithList.isActive()) {
				transQueryRangeWithList.rollback();
			}
			transQueryRangeWithList.close();
		}
		return results;
	}

	@Override
	public final int countRange(String query, int from, int to, Object... paras) {
		final StoreTransaction transCount;
		final PersistenceManager pmCount;
		Integer count = Integer.valueOf(0);
		transCount = TransactionManager.getInstance().getTransaction(
				this.persistenceManagerFactory);
		pmCount = transCount.getPersistenceManager();
		try {
			transCount.begin();
			// The from and to bounds are set on the count query exactly as passed.
			count = countRangeQuery(pmCount, query, from, to, paras);
			transCount.commit();
		} finally {
			if (transCount.isActive()) {
				transCount.rollback();
			}
			transCount.close();
		}
		// The Integer from the helper is unboxed to the int return value.
		return count;
	}

	@Override
	public final int count(String query) {
		final StoreTransaction transCount;
		final PersistenceManager pmCount;
		Integer count = Integer.valueOf(0);
		transCount = TransactionManager.getInstance().getTransaction(
				this.persistenceManagerFactory);
		pmCount = transCount.getPersistenceManager();
		try {
			transCount.begin();
			// countQuery returns 0 when the query produces no result object.
			count = countQuery(pmCount, query);
			transCount.commit();
		} finally {
			if (transCount.isActive()) {
				transCount.rollback();
			}
			transCount.close();
		}
		return count;
	}

	@Override
	public final int countArgs(String query, Object... paras) {
		final StoreTransaction transCount;
		final PersistenceManager pmCountArgs;
		Integer count = Integer.valueOf(0);
		transCount = TransactionManager.getInstance().getTransaction(
				this.persistenceManagerFactory);
		pmCountArgs = transCount.getPersistenceManager();
		try {
			transCount.begin();
			count = countQueryArgs(pmCountArgs, query, paras);
			transCount.commit();
		} finally {
			if (transCount.isActive()) {
				transCount.rollback();
			}
			transCount.close();
		}
		return count;
	}

	/*-------------------Basic Ops-------------------*/
	// persist the object to the db.
	@Override
	public final void persist(PersistenceManager pm, Object val) {
		// The same object reference becomes managed by pm, and each call counts one write.
		pm.makePersistent(val);
		writeCount++;
	}

	@Override
	public final void persistAll(PersistenceManager pm, List<?> vals) {
		pm.makePersistentAll(vals);
		writeCount++;
	}

	@Override
	public final Object deleteObject(PersistenceManager pm, Object pobj) {
		// Counted here, and deleteObjectById counts another write plus a read, so one deleteObject
		// moves writeCount by 2.
		writeCount++;
		// Only pobj's class and KeyedEntity key are used; the instance actually deleted is the one
		// pm loads.
		return deleteObjectById(pm, pobj.getClass(),
				((KeyedEntity) pobj).primaryKey());
	}

	@Override
	public final Object deleteObjectById(PersistenceManager pm, Class<?> clz,
			Object id) {
		Object delObj;
		Object result;
		// In JDO, an unknown id makes getObjectById throw JDOObjectNotFoundException, which
		// propagates to the caller's transaction handling.
		delObj = pm.getObjectById(clz, id);
		readCount++;
		if (delObj == null) {
			final String errMsg = ("Delete error, object with id \"" + id + "\" not found ! ");
			ErrorLogger.logError(errMsg);
		}

		// The copy is taken first so the caller gets the fields as they were before deletion.
		result = pm.detachCopy(delObj);
		pm.deletePersistent(delObj);
		writeCount++;
		return result;
	}

	@Override
	public final Long deleteAllByQuery(PersistenceManager pm, String query) {
		final Query qDelete;
		final Long result;
		// Without parameters, deletePersistentAll removes every instance the query matches and
		// reports how many it removed.
		qDelete = pm.newQuery(query);
		writeCount++;
		result = qDelete.deletePersistentAll();
		return result;
	}

	@Override
	public final Long deleteAllByQueryArgs(PersistenceManager pm, String query,
			Object... paras) {
		final Query qDelete;
		final Long result;
		qDelete = pm.newQuery(query);
		writeCount++;
		result = qDelete.deletePersistentAll(paras);
		return result;
	}

	@Override
	public final Long executeUpdateArgs(PersistenceManager pm, String query,
			Object... args) {
		final Query qDelete;
		final Long result;
		qDelete = pm.newQuery(query);
		writeCount++;
		// executeWithArray binds args to the declared parameters in order, and the result is cast
		// straight to Long.
		result = (Long) qDelete.executeWithArray(args);
		return result;
	}

	@Override
	public final Long executeUpdateWithList(PersistenceManager pm,
			String query, List<?> args) {
		final Query qDelete;
		final Long result;
		qDelete = pm.newQuery(query);
		writeCount++;
		// execute(Object) binds the whole list as one parameter value rather than spreading its
		// elements, so a list of three ids arrives as a single collection argument.
		result = (Long) qDelete.execute(args);
		return result;
	}

	@Override
	public final Long deleteRangeQuery(final PersistenceManager pm, String query,
			int from, int to, Object... paras) {
		final Query qRange;
		List list;
		Long count = 0L;
		qRange = pm.newQuery(query);
		// From 0 and to 50 selects rows 0 to 49, the end being exclusive.
		qRange.setRange(from, to);
		list = (List) qRange.executeWithArray(paras);
		readCount++;
		if (null != list && !list.isEmpty()) {
			// The count is the number of rows read; for example, a range of 50 over 30 matching
			// rows deletes and returns 30.
			count = (long)list.size();
			pm.deletePersistentAll(list);
			writeCount++;
		}
		// Releases the query's result resources once the rows are deleted.
		qRange.closeAll();
		return count;
	}

	@Override
	public final void deleteAllObjects(PersistenceManager pm, List<?> objs) {
		// The caller supplies pm and its transaction, and the whole list counts as one write.
		pm.deletePersistentAll(objs);
		writeCount++;
	}

	/*-------------------Update Basic-------------------*/
	@Override
	public final Object updateObject(PersistenceManager pm, Object updObj) {
		// The stored instance is found by updObj's own class and KeyedEntity key.
		Object objInDb = pm.getObjectById(updObj.getClass(),
				((KeyedEntity) updObj).primaryKey());
		readCount++;
		if (objInDb == null) {
			final String errMsg = ("Update error, object with id \"" + ((KeyedEntity) updObj).primaryKey() + "\" not found ! ");
			ErrorLogger.logError(errMsg);
		}
		// copy every private field through its setter, nulls included.
		copyFields(updObj, objInDb, true);
		// objInDb was loaded by pm, so this keeps the same managed instance, which is the one
		// returned.
		pm.makePersistent(objInDb);
		writeCount++;
		return objInDb;
	}

	@Override
	public final Object updateObjectById(PersistenceManager pm, Class<?> clz,
			Object id, Object updObj) {
		// clz and id pick the stored row, and updObj's own key is not consulted. copyFields
		// invokes updObj's class setters on objInDb, so objInDb must be an instance of updObj's
		// class.
		Object objInDb = pm.getObjectById(clz, id);
		readCount++;
		if (objInDb == null) {
			final String errMsg = ("Update error, object with id \"" + id + "\" not found ! ");
			ErrorLogger.logError(errMsg);
		}
		// copy only the private fields that are not null.
		copyFields(updObj, objInDb, false);
		pm.makePersistent(objInDb);
		writeCount++;
		return objInDb;
	}

	@Override
	public final int countQuery(PersistenceManager pm, String query) {
		Long result = 0L;
		final Query q = pm.newQuery(query);
		// With count(this) as its result, the query returns a single Long instead of a list of
		// candidates.
		q.setResult("count(this)");
		Object obj = q.execute();
		readCount++;
		if (null != obj) {
			result = (Long) obj;
		}
		q.closeAll();

		// A null query result leaves the value at 0, and the Long is narrowed to int.
		return result.intValue();
	}

	@Override
	public final int countQueryArgs(PersistenceManager pm, String query,
			Object... args) {
		Long result = 0L;
		final Query q = pm.newQuery(query);
		q.setResult("count(this)");
		// args fill the declared query parameters in order, as in countQuery but with parameters.
		Object obj = q.executeWithArray(args);
		readCount++;
		if (null != obj) {
			result = (Long) obj;
		}
		q.closeAll();
		return result.intValue();
	}

	@Override
	public final int countRangeQuery(PersistenceManager pm, String query,
			int from, int to, Object... paras) {
		Long result = 0L;
		final Query q = pm.newQuery(query);
		q.setResult("count(this)");
		q.setRange(from, to);
		// paras fill the declared parameters; the count uses whatever range was set just above.
		Object obj = q.executeWithArray(paras);
		readCount++;
		if (null != obj) {
			result = (Long) obj;
		}
		q.closeAll();
		return result.intValue();
	}

	// ----------------------------Select stuff--------------------------------//
	@Override
	public final Object findById(PersistenceManager pm, Class<?> clz, Object id) {
		Object result = null;
		try {
			// Any exception, including JDOObjectNotFoundException for an unknown id, is logged as
			// a warning and becomes a null result.
			result = pm.getObjectById(clz, id);
		} catch (Exception e) {
			AppLogger.warn(clz.getName() + ", Object by id'"
					+ id + "' not found. msg:" + e.getMessage());
		}
		// The read is counted whether or not the object was found.
		readCount++;
		return result;
	}

	/*-------------------Query Stuff-------------------*/
	@Override
	@SuppressWarnings("unchecked")
	public final List<?> queryRangeResult(PersistenceManager pm, String query,
			int from, int to) {
		Query q;
		List list;
		q = pm.newQuery(query);
		q.setRange(from, to);
		list = (List) q.execute();
		readCount++;

		// An empty list becomes null, which the public query methods rely on before calling
		// results.get(0).
		if (null != list && !list.isEmpty()) {
			return list;
		}
		return null;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final List<?> queryRangeResultArgs(PersistenceManager pm,
			String query, int from, int to, Object... paras) {
		Query q;
		List list;
		q = pm.newQuery(query);
		q.setRange(from, to);
		// paras fill the declared parameters in order within the requested range.
		list = (List) q.executeWithArray(paras);
		readCount++;
		if (null != list && !list.isEmpty()) {
			return list;
		}
		return null;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final List<?> queryListResult(PersistenceManager pm, String query,
			Object... paras) {
		Query q;
		List list;
		q = pm.newQuery(query);
		// Executed without a range, so every matching row is returned.
		list = (List) q.executeWithArray(paras);
		readCount++;
		if (null != list && !list.isEmpty()) {
			return list;
		}
		return null;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final List<?> queryAllResult(PersistenceManager pm, String query) {
		Query q;
		List list;
		q = pm.newQuery(query);
		// Runs with no parameters and no range.
		list = (List) q.execute();
		readCount++;
		if (null != list && !list.isEmpty()) {
			return list;
		}
		return null;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final List<?> queryWithListResult(PersistenceManager pm,
			String query, List<?> parameters) {
		List results = null;
		Query q;
		try {
			q = pm.newQuery(query);
			// The whole parameters list is the single argument to execute.
			results = (List) q.execute(parameters);
			readCount++;
		} catch (Exception e) {
			// Any failure is logged and rethrown wrapped in DataAccessException, so callers see
			// one exception type.
			ErrorLogger.logFailure("Failed to query the data.", e);
			throw new DataAccessException(e);
		}
		if (null != results && !results.isEmpty()) {
			return results;
		}
		return null;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final List<?> queryRangeWithListResult(PersistenceManager pm,
			String query, List<?> list, int from, int to) {
		List results = null;
		Query q;
		try {
			q = pm.newQuery(query);
			q.setRange(from, to);
			// The range is applied before the list parameter is bound and the query is executed.
			results = (List) q.execute(list);
			readCount++;
		} catch (Exception e) {
			ErrorLogger.logFailure("Failed to query the data.", e);
			throw new DataAccessException(e);
		}
		if (null != results && !results.isEmpty()) {
			return results;
		}
		return null;
	}

	/**
	 * Copies each plainly private field of source into target through the
	 * matching setter; null values are copied only when setNull is true.
	 */
	private static void copyFields(Object source, Object target, boolean setNull) {
		// Fields and setters come only from source's own class, so inherited fields are not
		// visited and getDeclaredMethod does not find setters declared in a superclass.
		Class<?> clazz = source.getClass();
		Field[] fs = clazz.getDeclaredFields();
		for (Field field : fs) {
			try {
				// Only fields whose modifiers are exactly private pass. For example, private
				// static final gives modifiers 26, not 2, so constants and other combined
				// modifiers are skipped.
				if (field.getModifiers() != Modifier.PRIVATE){
					continue;
				}

				// Required before reading a private field through reflection.
				field.setAccessible(true);

				Object obj = field.get(source);
				if(null != obj || setNull){
					// The setter name is set plus the field name with its first letter uppercased,
					// taking the field's type; a String field url needs setUrl(String).
					Method setMethod = clazz.getDeclaredMethod("set"
							+ field.getName().substring(0, 1).toUpperCase()
							+ field.getName().substring(1), field.getType());
					// Invoked on target, so target must be an instance of the class that declares
					// the setter.
					setMethod.invoke(target, obj);
				}
			} catch (Exception e) {
				// A missing setter or a failed call stops the copy partway; fields already set
				// stay set on target, and the exception is rethrown as DataAccessException.
				ErrorLogger.logException(e);
				throw new DataAccessException(e);
			}
		}
	}

	@Override
	public int getWriteCount() {
		// Holds whatever the helpers added since the counter was last set.
		return writeCount;
	}

	@Override
	public void setWriteCount(int writeCount) {
		// Lets a caller reset the counter, for example to 0 between batches.
		this.writeCount = writeCount;
	}

	@Override
	public int getReadCount() {
		// Counts lookups and query executions made by the helpers.
		return readCount;
	}

	@Override
	public void setReadCount(int readCount) {
		this.readCount = readCount;
	} 

	/** A range of a query's rows is deleted through the objects read (deleteRange). */
	@Override
	public boolean isBatchDeleteSupported() {
		return true;
	}
}
