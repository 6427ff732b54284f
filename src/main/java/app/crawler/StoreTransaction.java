package app.crawler;

import javax.jdo.PersistenceManager;
import javax.jdo.Transaction;

/**
 * One unit of work: a PersistenceManager and its transaction.
 */
public class StoreTransaction {
	private final PersistenceManager pm;
	private final Transaction tx;

	public StoreTransaction(PersistenceManager pm) {
		this.pm = pm;
		// The transaction is the manager's current one, taken once; begin, commit and rollback all
		// act on it.
		this.tx = pm.currentTransaction();
	}

	public PersistenceManager getPersistenceManager() {
		return pm;
	}

	public void begin() {
		tx.begin();
	}

	public void commit() {
		tx.commit();
	}

	public void rollback() {
		tx.rollback();
	}

	public boolean isActive() {
		return tx.isActive();
	}

	public void close() {
		// An already closed manager is skipped, so close may run again, as in a finally after an
		// earlier close.
		if (!pm.isClosed()) {
			pm.close();
		}
	}
}
