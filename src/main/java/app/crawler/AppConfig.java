package app.crawler;

import java.io.IOException;
import java.util.Properties;
import java.util.TimeZone;

/**
 * The program's settings: /app.properties, where a system property of the
 * same name, or any datanucleus.* system property, wins.
 */
public class AppConfig {
	public static final String PROPERTIES_PATH = "/app.properties";

	private static AppConfig instance;

	private final Properties properties;
	private final LocaleConfig localeConfig = new LocaleConfig();

	private AppConfig() throws IOException {
		properties = PropertiesLoader.loadProperties(PROPERTIES_PATH);
		Properties system = System.getProperties();
		for (String key : system.stringPropertyNames()) {
			if (properties.containsKey(key) || key.startsWith("datanucleus.")) {
				properties.setProperty(key, system.getProperty(key));
			}
		}
	}

	public static synchronized AppConfig getInstance() {
		if (instance == null) {
			try {
				instance = new AppConfig();
			} catch (IOException e) {
				throw new IllegalStateException("Cannot read " + PROPERTIES_PATH, e);
			}
		}
		return instance;
	}

	public Properties getProperties() {
		return properties;
	}

	/** The pattern (SimpleDateFormat) of the dates the API answers: crawler.date.format. */
	public String getDateFormat() {
		return properties.getProperty("crawler.date.format", "yyyy-MM-dd HH:mm:ss");
	}

	public LocaleConfig getLocaleConfig() {
		return localeConfig;
	}

	/** The time zone of the program (the schedules' time zone). */
	public TimeZone getTimeZone() {
		return localeConfig.getTimeZone();
	}
}
