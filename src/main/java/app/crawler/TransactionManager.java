package app.crawler;

import javax.jdo.PersistenceManagerFactory;

/**
 * Opens the transactions of the store.
 */
public class TransactionManager {
	private static final TransactionManager INSTANCE = new TransactionManager();

	public static TransactionManager getInstance() {
		return INSTANCE;
	}

	public StoreTransaction getTransaction(PersistenceManagerFactory pmf) {
		// Each call opens a new PersistenceManager; the caller owns it and ends it with
		// StoreTransaction.close.
		return new StoreTransaction(pmf.getPersistenceManager());
	}
}
