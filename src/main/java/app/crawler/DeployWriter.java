package app.crawler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The backup ZIP being written, in memory.
 */
public interface DeployWriter {
	void setTaskId(Integer taskId);

	/** What was written: the task, the entries and their bytes. */
	String getSummary();

	ZipOutputStream getZipOutput();

	void setZipOutput(ZipOutputStream zipOutput);

	ByteArrayOutputStream getByteStream();

	void setByteStream(ByteArrayOutputStream byteStream);

	void putNextEntry(ZipEntry entry) throws IOException;

	void write(byte[] bytes) throws IOException;

	void closeEntry() throws IOException;

	/** Writes out what is pending; the archive ends when its stream is closed. */
	void finish() throws IOException;
}
