package app.crawler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The program's stored files (the plugin jars), each under its path in the
 * directory "files" of the data directory (system property
 * crawler.data.dir, default "data").
 */
public class FileStore {
	private final File root = new File(System.getProperty("crawler.data.dir", "data"), "files");

	public boolean exists(String path) {
		return getFile(path).isFile();
	}

	public void putFile(String path, byte[] data) throws IOException {
		File file = getFile(path);
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	public File getFile(String path) {
		return new File(root, path);
	}
}
