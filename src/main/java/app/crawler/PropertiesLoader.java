/*
 * Builds Properties from a classpath resource and then from the file of the same name in the data
 * directory, so saved values override packaged ones; saving writes only the data-directory file.
 */
package app.crawler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Reads a properties resource from the classpath, with the copy saved in the
 * data directory (system property crawler.data.dir, default "data") on top.
 */
public class PropertiesLoader {

	public static Properties loadProperties(String path) throws IOException {
		Properties properties = new Properties();
		// Null when no such resource is packaged; then only the saved file counts.
		InputStream in = PropertiesLoader.class.getResourceAsStream(path);
		if (in != null) {
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		}
		File saved = savedFile(path);
		if (saved.isFile()) {
			in = new FileInputStream(saved);
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		}
		return properties;
	}

	public static void saveProperties(String path, Properties properties) throws IOException {
		File saved = savedFile(path);
		saved.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(saved);
		try {
			properties.store(out, null);
		} finally {
			out.close();
		}
	}

	private static File savedFile(String path) {
		// Only the file name of path is kept, so "/conf/app.properties" maps to
		// data/app.properties.
		return new File(System.getProperty("crawler.data.dir", "data"), new File(path).getName());
	}
}
