package app.crawler;

/**
 * A file attached to a mail: its content type (application/octet-stream
 * when null), name and bytes.
 */
public class MailAttachment {
	private final String contentType;
	private final String name;
	private final byte[] data;

	public MailAttachment(String contentType, String name, byte[] data) {
		this.contentType = contentType;
		this.name = name;
		this.data = data;
	}

	public String getContentType() {
		return contentType == null ? "application/octet-stream" : contentType;
	}

	public String getName() {
		return name;
	}

	public byte[] getData() {
		return data;
	}
}
