/*
 * Prepares and administers the application database from a short type key that selects a driver
 * class, a URL pattern and a mapping name in a static preset table. buildConfig turns connection
 * settings into a JDO property set, saves it back to the properties file and returns it as a map.
 * The other public methods open a plain JDBC connection through the same URL builder to recreate a
 * database, change its charset, or run SQL statements. readStatements splits a UTF-8 script into
 * the list that executeStatements runs.
 */
package app.crawler;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class DatabaseHelper {
    private static final String       DRIVER_SUFFIX  = "-driver";
    private static final String       URL_SUFFIX     = "-url";
    private static final String       MAPPING_SUFFIX = "-mapping";

    public final static String        PROPERTIES_PATH  = "/datanucleus.properties";

    /**
     * Keyed by type plus one of the three suffixes, e.g. "mysql-url"; a pair with no entry yields
     * null, as mongodb does for its mapping.
     */
    private static Map<String, String> PRESETS = new HashMap<String, String>();

    static {
        PRESETS.put("mysql" + DRIVER_SUFFIX, "com.mysql.jdbc.Driver");
        PRESETS.put("mysql" + URL_SUFFIX, "jdbc:mysql://${HOST}:${PORT}/${DB}?characterEncoding=UTF-8&nullCatalogMeansCurrent=true");
        PRESETS.put("mysql" + MAPPING_SUFFIX, "mysql");

        PRESETS.put("hsql-file" + DRIVER_SUFFIX, "org.hsqldb.jdbcDriver");
        PRESETS.put("hsql-file" + URL_SUFFIX, "jdbc:hsqldb:file:${DB}");
        PRESETS.put("hsql-file" + MAPPING_SUFFIX, "hsql");

        PRESETS.put("hsql-mem" + DRIVER_SUFFIX, "org.hsqldb.jdbcDriver");
        PRESETS.put("hsql-mem" + URL_SUFFIX, "jdbc:hsqldb:mem:${DB}");
        PRESETS.put("hsql-mem" + MAPPING_SUFFIX, "hsql");

        PRESETS.put("mongodb" + DRIVER_SUFFIX, "");
        PRESETS.put("mongodb" + URL_SUFFIX, "mongodb:/${DB}");
    }

    /**
     * Layers the configuration: file values first, then connection settings from the arguments,
     * then every datanucleus.* key from AppConfig, so AppConfig wins for those keys. The merged
     * set is saved before it is returned. Properties is a Hashtable, so a null driver, URL,
     * username or password makes put throw NullPointerException.
     */
    public static Map<Object, Object> buildConfig(String type, String dbFile, String host, String port, String database, String username, String password) throws IOException {
        Properties properties = AppConfig.getInstance().getProperties();
        Map<String, String> props = new HashMap<String, String>();
        for (Object o : properties.keySet()) {
            String k = o.toString();
            if (k.startsWith("datanucleus.")) props.put(k, properties.get(k).toString());
        }

        String mapping = PRESETS.get(type + MAPPING_SUFFIX);
        String driver = PRESETS.get(type + DRIVER_SUFFIX);
        String url = buildUrl(type, dbFile, host, port, database);

        Properties datanucleusProps = PropertiesLoader.loadProperties(PROPERTIES_PATH);
        datanucleusProps.put("javax.jdo.option.ConnectionDriverName", driver);
        datanucleusProps.put("javax.jdo.option.ConnectionURL", url);
        datanucleusProps.put("javax.jdo.option.ConnectionUserName", username);
        datanucleusProps.put("javax.jdo.option.ConnectionPassword", password);
        // Only set when the type has a mapping preset; for mongodb the file's own value, if any,
        // stays.
        if (mapping != null) {
            datanucleusProps.put("javax.jdo.option.Mapping", mapping);
        }

        for (String k : props.keySet()) datanucleusProps.put(k, props.get(k));

        PropertiesLoader.saveProperties(PROPERTIES_PATH, datanucleusProps);

        Map<Object, Object> config = new HashMap<Object, Object>();
        for (Map.Entry<Object, Object> entry : datanucleusProps.entrySet()) {
            config.put(entry.getKey(), entry.getValue());
        }

        return config;
    }

    private static String buildUrl(String type, String dbFile, String host, String port, String database) {
        String urlPattern = PRESETS.get(type + URL_SUFFIX);
        String url;
        if (type.equals("hsql-file") || type.equals("hsql-mem")) {
            url = urlPattern.replace("${DB}", dbFile);
        } else {
            url = urlPattern.replace("${HOST}", host).replace("${PORT}", port).replace("${DB}", database);
        }
        return url;
    }

    private static Connection openConnection(String type, String dbFile, String host, String port, String database, String username, String password) throws ClassNotFoundException, IllegalAccessException, InstantiationException, SQLException {
        String url = buildUrl(type, dbFile, host, port, database);

        // Loading a JDBC driver class runs its static initializer, which registers it with
        // DriverManager so getConnection can match the URL.
        Class.forName(PRESETS.get(type + DRIVER_SUFFIX));
        Class.forName(PRESETS.get(type + DRIVER_SUFFIX)).newInstance();

        return DriverManager.getConnection(url, username, password);
    }

    // Escapes backticks so a name cannot break out of a quoted identifier
    private static String quoteIdentifier(String name) {
        return "`" + String.valueOf(name).replace("`", "``") + "`";
    }

   public static void reservedNoOp(String type, String dbFile, String host, String port, String database, String username, String password) 
   {
   }

    /**
     * Connects with an empty database name, then drops the named database if present and creates
     * it again with UTF8, so any data it held is lost.
     */
    public static void createDatabase(String type, String dbFile, String host, String port, String database, String username, String password) throws ClassNotFoundException, IllegalAccessException, InstantiationException, SQLException {
        Connection connection = openConnection(type, dbFile, host, port, "", username, password);
        Statement statement = connection.createStatement();
        statement.execute("drop database if exists " + quoteIdentifier(database));
        statement.execute("create database " + quoteIdentifier(database) + " CHARACTER SET UTF8");
        statement.close();
        connection.close();
    }

    public static void alterDatabaseCharset(String type, String dbFile, String host, String port, String database, String username, String password) throws ClassNotFoundException, IllegalAccessException, InstantiationException, SQLException {
        Connection connection = openConnection(type, dbFile, host, port, database, username, password);
        Statement statement = connection.createStatement();
        statement.execute("ALTER DATABASE " + quoteIdentifier(database) + " CHARACTER SET UTF8");
        statement.close();
        connection.close();
    }

    /**
     * All statements share one connection; each is printed first, and a failing one only has its
     * message printed before the loop moves on. A null or empty list returns before any connection
     * is opened.
     */
    public static void executeStatements(String type, String dbFile, String host, String port, String database, String username, String password, List<String> statements) throws ClassNotFoundException, IllegalAccessException, InstantiationException, SQLException {
        if (statements==null || statements.isEmpty())
            return;
        
        Connection connection = openConnection(type, dbFile, host, port, database, username, password);
        Statement statement = connection.createStatement();
        for (String line : statements) {
            System.out.println(line);
            try {
                statement.execute(line);
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }

        statement.close();
        connection.close();
    }

    public static List<String> readStatementsFile(String path) throws IOException {
        return readStatements(new FileInputStream(path));
    }

    public static List<String> readStatements(InputStream inputStream) throws IOException 
    {
        if (inputStream==null)
            return null;

        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        List<String> statements = new ArrayList<String>();

        String line;
        StringBuilder buf = new StringBuilder();

        while ((line = br.readLine()) != null) {
            if (line.startsWith("/*")) continue;
            if (line.startsWith("#")) continue;
            if (line.isEmpty()) continue;

            if (line.endsWith(";")) {
                buf.append(line);
                // Removes the semicolon just appended, so statements reach execute without it.
                buf.setLength(buf.length() - 1);
                statements.add(buf.toString());
                buf.setLength(0);
            } else {
                buf.append(line).append('\n');
            }
        }

        br.close();
        return statements;
    }
}
