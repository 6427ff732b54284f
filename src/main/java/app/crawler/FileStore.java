package app.crawler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The files the program keeps (backups, ...): each under its bucket and
 * path in the directory "files" of the data directory (system property
 * crawler.data.dir, default "data").
 */
public class FileStore {
	private final File root = new File(System.getProperty("crawler.data.dir", "data"), "files");

	public void putFile(String bucket, String namespace, String path, byte[] data) {
		File file = new File(new File(root, bucket), resolvePath(path));
		file.getParentFile().mkdirs();
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				out.write(data);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("Cannot write " + file, e);
		}
	}

	/** The path as the store keys it: from its root, with forward slashes. */
	public String resolvePath(String path) {
		String resolved = path.replace('\\', '/');
		return resolved.startsWith("/") ? resolved : "/" + resolved;
	}
}
