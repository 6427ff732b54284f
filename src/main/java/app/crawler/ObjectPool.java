package app.crawler;

import org.apache.commons.pool2.PooledObjectFactory;
import org.apache.commons.pool2.impl.GenericObjectPool;

/**
 * A pool of reusable objects (commons-pool2) whose borrow and return throw
 * no checked exceptions.
 */
public class ObjectPool {
	private final GenericObjectPool<Object> pool;

	public ObjectPool(PooledObjectFactory<Object> factory) {
		this.pool = new GenericObjectPool<Object>(factory);
	}

	public Object borrowObject() {
		try {
			return pool.borrowObject();
		} catch (Exception e) {
			throw new IllegalStateException("Unable to borrow from the pool: " + e, e);
		}
	}

	public void returnObject(Object obj) {
		pool.returnObject(obj);
	}
}
