package app.crawler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.HashSet;
import java.util.Set;

import javax.jdo.PersistenceManagerFactory;

import org.junit.Test;

public class CrawlerContextListenerTest {

	@Test
	public void startOpensStoreAndCreatesTablesStopClosesIt() throws Exception {
		TestWebApp app = new TestWebApp();
		PersistenceManagerFactory pmf;
		try {
			// A request to a missing path answers 404 but shows the app and its context are up.
			assertEquals(404, app.get("/nothing-here"));
			AppContext context = ServiceLocator.getInstance().getAppContext();
			assertNotNull(context);
			pmf = context.getDataStore().getPersistenceManagerFactory();
			String url = pmf.getConnectionURL();
			assertEquals("jdbc:hsqldb:mem:data/db/crawler", url);

			Set<String> tables = new HashSet<String>();
			// An in-memory HSQLDB database is reachable from the same JVM by its URL, so plain
			// JDBC sees the tables the store created.
			Connection connection = DriverManager.getConnection(url, "SA", "");
			// HSQLDB keeps unquoted names in upper case, hence the upper-case pattern.
			ResultSet rs = connection.getMetaData().getTables(null, null, "CRAWLER_%", new String[] { "TABLE" });
			while (rs.next()) {
				tables.add(rs.getString("TABLE_NAME"));
			}
			connection.close();
			assertTrue(tables.toString(), tables.contains("CRAWLER_SITETABLE"));
			assertTrue(tables.toString(), tables.contains("CRAWLER_SCHEDULETABLE"));
			assertTrue(tables.toString(), tables.contains("CRAWLER_LOGTABLE"));
		} finally {
			app.stop();
		}
		// Stopping the app closes the store and clears the context.
		assertTrue(pmf.isClosed());
		assertNull(ServiceLocator.getInstance().getAppContext());
	}
}
