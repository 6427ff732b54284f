/*
 * Counts what passes through a ZipOutputStream supplied from outside, for getSummary: each entry
 * opened and each byte written. setZipOutput must come before putNextEntry, write or closeEntry,
 * which all hand on to that stream.
 */
package app.crawler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes the backup entries into a ZipOutputStream over a byte stream.
 */
public class DeployWriterImpl implements DeployWriter {
	private Integer taskId;
	private ZipOutputStream zipOutput;
	private ByteArrayOutputStream byteStream;
	/**
	 * Raised only after the stream has accepted the entry, so a putNextEntry that throws is not
	 * counted.
	 */
	private int entries;
	/**
	 * The uncompressed bytes given to write. Entries of 10 and 5 bytes under task 7 give "task 7:
	 * 2 entries, 15 bytes", and a task id never set shows as "task null".
	 */
	private long bytes;

	@Override
	public void setTaskId(Integer taskId) {
		this.taskId = taskId;
	}

	@Override
	public String getSummary() {
		return "task " + taskId + ": " + entries + " entries, " + bytes + " bytes";
	}

	@Override
	public ZipOutputStream getZipOutput() {
		return zipOutput;
	}

	@Override
	public void setZipOutput(ZipOutputStream zipOutput) {
		this.zipOutput = zipOutput;
	}

	@Override
	public ByteArrayOutputStream getByteStream() {
		return byteStream;
	}

	@Override
	public void setByteStream(ByteArrayOutputStream byteStream) {
		this.byteStream = byteStream;
	}

	@Override
	public void putNextEntry(ZipEntry entry) throws IOException {
		zipOutput.putNextEntry(entry);
		entries++;
	}

	@Override
	public void write(byte[] data) throws IOException {
		zipOutput.write(data);
		bytes += data.length;
	}

	@Override
	public void closeEntry() throws IOException {
		zipOutput.closeEntry();
	}

	@Override
	public void finish() throws IOException {
		zipOutput.flush();
	}
}
