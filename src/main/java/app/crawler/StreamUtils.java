package app.crawler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a stream to its end, then closes it.
 */
public class StreamUtils {

	public static byte[] readBytes(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/** The stream's text in UTF-8, or null when there is no stream or it cannot be read. */
	public static String readString(InputStream in) {
		if (in == null) {
			return null;
		}
		try {
			return new String(readBytes(in), "UTF-8");
		} catch (IOException e) {
			ErrorLogger.logException(e);
			return null;
		}
	}
}
