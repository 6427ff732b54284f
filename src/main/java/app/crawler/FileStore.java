package app.crawler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The files the program keeps (plugin jars, backups, ...), each under its
 * path in the directory "files" of the data directory (system property
 * crawler.data.dir, default "data"). The program has one store: the bucket
 * and namespace its callers name are that store.
 */
public class FileStore {
	/** The bucket of the program's store. */
	public static final String BUCKET = "crawler";

	private final File root = new File(System.getProperty("crawler.data.dir", "data"), "files");

	public boolean exists(String path) {
		return getFile(path).isFile();
	}

	public void putFile(String bucket, String namespace, String path, byte[] data) {
		File file = getFile(path);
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

	public File getFile(String path) {
		return new File(root, resolvePath(path));
	}

	/** The path as the store keys it: from its root, with forward slashes. */
	public String resolvePath(String path) {
		String resolved = path.replace('\\', '/');
		return resolved.startsWith("/") ? resolved : "/" + resolved;
	}
}
