package app.crawler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Reads an object written with Java serialization.
 */
public class SerializationCodec {

	public static Object decode(byte[] bytes) throws IOException, ClassNotFoundException {
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
		try {
			return in.readObject();
		} finally {
			// Closed in finally, so a failed readObject still releases the stream.
			in.close();
		}
	}
}
