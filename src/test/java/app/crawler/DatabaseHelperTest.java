package app.crawler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.Test;

/**
 * The mysql preset runs against the MariaDB server on this machine
 * (system properties mysql.host, mysql.port, mysql.user, mysql.password).
 */
public class DatabaseHelperTest {
	/**
	 * Connection settings come from system properties, with these defaults.
	 */
	private static final String HOST = System.getProperty("mysql.host", "localhost");
	private static final String PORT = System.getProperty("mysql.port", "3306");
	private static final String USER = System.getProperty("mysql.user", "crawler");
	private static final String PASSWORD = System.getProperty("mysql.password", "crawler");

	@Test
	public void buildConfigFillsEachPreset() throws Exception {
		// The mysql preset builds its URL from host, port and name and ignores the path argument,
		// given null here.
		Map<Object, Object> mysql = DatabaseHelper.buildConfig("mysql", null, HOST, PORT, "crawler_db", USER, PASSWORD);
		assertEquals("com.mysql.jdbc.Driver", mysql.get("javax.jdo.option.ConnectionDriverName"));
		assertEquals("jdbc:mysql://" + HOST + ":" + PORT + "/crawler_db?characterEncoding=UTF-8&nullCatalogMeansCurrent=true", mysql.get("javax.jdo.option.ConnectionURL"));
		assertEquals("mysql", mysql.get("javax.jdo.option.Mapping"));
		assertEquals(USER, mysql.get("javax.jdo.option.ConnectionUserName"));
		assertEquals("true", mysql.get("datanucleus.autoCreateSchema"));

		// The hsql presets take their URL from the path argument alone; host, port and name go
		// unused.
		Map<Object, Object> file = DatabaseHelper.buildConfig("hsql-file", "data/x", HOST, PORT, "db", "SA", "");
		assertEquals("jdbc:hsqldb:file:data/x", file.get("javax.jdo.option.ConnectionURL"));
		assertEquals("org.hsqldb.jdbcDriver", file.get("javax.jdo.option.ConnectionDriverName"));
		Map<Object, Object> mem = DatabaseHelper.buildConfig("hsql-mem", "x", HOST, PORT, "db", "SA", "");
		assertEquals("jdbc:hsqldb:mem:x", mem.get("javax.jdo.option.ConnectionURL"));
		assertEquals("hsql", mem.get("javax.jdo.option.Mapping"));
	}

	@Test
	public void createsMariaDbDatabaseWithTablesFromSqlFile() throws Exception {
		String db = "crawler_helper_test";
		DatabaseHelper.createDatabase("mysql", null, HOST, PORT, db, USER, PASSWORD);
		DatabaseHelper.alterDatabaseCharset("mysql", null, HOST, PORT, db, USER, PASSWORD);
		// The schema file must hold exactly 3 statements.
		List<String> statements = DatabaseHelper.readStatements(getClass().getResourceAsStream("/crawler-schema.sql"));
		assertEquals(3, statements.size());
		DatabaseHelper.executeStatements("mysql", null, HOST, PORT, db, USER, PASSWORD, statements);

		Connection connection = DriverManager.getConnection("jdbc:mysql://" + HOST + ":" + PORT + "/" + db + "?characterEncoding=UTF-8", USER, PASSWORD);
		try {
			List<String> tables = new ArrayList<String>();
			ResultSet rs = connection.getMetaData().getTables(db, null, "%", new String[] { "TABLE" });
			while (rs.next()) {
				tables.add(rs.getString("TABLE_NAME").toUpperCase());
			}
			assertTrue(tables.toString(), tables.contains("CRAWLER_SITETABLE") && tables.contains("CRAWLER_SCHEDULETABLE"));
			Statement statement = connection.createStatement();
			rs = statement.executeQuery("select NAME from CRAWLER_SITETABLE");
			assertTrue(rs.next());
			// A non-ASCII value read back intact shows UTF-8 held from the file through the
			// connection to the table.
			assertEquals("站点", rs.getString(1));
			rs = statement.executeQuery("select DEFAULT_CHARACTER_SET_NAME from information_schema.SCHEMATA where SCHEMA_NAME='" + db + "'");
			assertTrue(rs.next());
			assertTrue(rs.getString(1), rs.getString(1).startsWith("utf8"));
		} finally {
			connection.close();
		}
		// Creating a database that exists drops it first: no tables are left.
		DatabaseHelper.createDatabase("mysql", null, HOST, PORT, db, USER, PASSWORD);
		connection = DriverManager.getConnection("jdbc:mysql://" + HOST + ":" + PORT + "/" + db, USER, PASSWORD);
		assertTrue("create drops the old database", !connection.getMetaData().getTables(db, null, "%", null).next());
		connection.close();
	}

	/** The listener opens the mysql preset on a new utf8mb4 database and creates every table. */
	@Test
	public void listenerOpensMariaDbStoreWithEveryTable() throws Exception {
		String db = "crawler_store_test";
		Connection connection = DriverManager.getConnection("jdbc:mysql://" + HOST + ":" + PORT + "/", USER, PASSWORD);
		connection.createStatement().execute("drop database if exists " + db);
		connection.createStatement().execute("create database " + db + " character set utf8mb4");
		// a table of the same name in another database must not stand for the new one's
		connection.createStatement().execute("create database if not exists crawler_store_other");
		// A CRAWLER_SITETABLE in another database must not count as present in the new one; if it
		// did, the listener would skip creating its tables.
		connection.createStatement().execute("create table if not exists crawler_store_other.CRAWLER_SITETABLE (ID bigint)");
		connection.close();
		Properties config = AppConfig.getInstance().getProperties();
		// A copy is taken so the finally block can restore the shared properties for later tests.
		Properties saved = (Properties) config.clone();
		config.setProperty("crawler.db.type", "mysql");
		config.setProperty("crawler.db.host", HOST);
		config.setProperty("crawler.db.port", PORT);
		config.setProperty("crawler.db.name", db);
		config.setProperty("crawler.db.user", USER);
		config.setProperty("crawler.db.password", PASSWORD);
		CrawlerContextListener listener = new CrawlerContextListener();
		try {
			// The listener is driven directly; the event argument is not needed here.
			listener.contextInitialized(null);
			SiteCrawlService sites = new SiteCrawlService(ServiceLocator.getInstance().getAppContext());
			sites.create(1L, "站点", "example.org", null, "{\"rules\":[]}", 1, "备注");
			String json = sites.query(1L);
			assertTrue(json, json.contains("站点") && json.contains("备注") && json.contains("example.org"));
		} finally {
			listener.contextDestroyed(null);
			config.clear();
			config.putAll(saved);
		}
		connection = DriverManager.getConnection("jdbc:mysql://" + HOST + ":" + PORT + "/" + db, USER, PASSWORD);
		ResultSet rs = connection.getMetaData().getTables(db, null, "%", new String[] { "TABLE" });
		int tables = 0;
		while (rs.next()) {
			tables++;
		}
		connection.close();
		// autoStartClassNames is a comma-separated list of entity classes, each of which must have
		// a table.
		String entities = (String) DatabaseHelper.buildConfig("hsql-mem", "x", HOST, PORT, "db", "SA", "").get("datanucleus.autoStartClassNames");
		assertTrue(tables + " tables", tables >= entities.split(",").length);
	}

	@Test
	public void executeStatementsOnNothingDoesNotConnect() throws Exception {
		// port 1 has no server: any connection would fail
		DatabaseHelper.executeStatements("mysql", null, HOST, "1", "none", USER, PASSWORD, new ArrayList<String>());
		DatabaseHelper.executeStatements("mysql", null, HOST, "1", "none", USER, PASSWORD, null);
	}

	@Test
	public void statementLinesStaySeparateAndPresetValuesAsGiven() throws Exception {
		// Statements end at ';', which is dropped; a newline inside a statement is kept.
		List<String> statements = DatabaseHelper.readStatements(new ByteArrayInputStream("select 1\nfrom dual;".getBytes("UTF-8")));
		assertEquals("select 1\nfrom dual", statements.get(0));
		// Backslashes and '$' in the path come through unchanged.
		assertEquals("jdbc:hsqldb:file:C:\\crawler\\$db", DatabaseHelper.buildConfig("hsql-file", "C:\\crawler\\$db", HOST, PORT,
				"db", "SA", "").get("javax.jdo.option.ConnectionURL"));
		// The mongodb preset uses neither host nor port.
		assertEquals("mongodb:/db", DatabaseHelper.buildConfig("mongodb", null, HOST, PORT, "db", USER, PASSWORD)
				.get("javax.jdo.option.ConnectionURL"));
		DatabaseHelper.buildConfig("hsql-mem", "x", HOST, PORT, "db", "SA", "");
	}
}
