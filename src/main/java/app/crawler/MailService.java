/*
 * Builds a MIME message and sends it over SMTP with JavaMail. sendMail reads the server settings
 * and makes a new Session on every call, so a changed setting applies to the next mail. It
 * assembles the message, saves its headers, then connects a transport, sends once and closes it.
 * getEmailConfigById loads a rule's stored mail definition.
 */
package app.crawler;

import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

/**
 * Sends mail through JavaMail to the SMTP server of the settings:
 * system.property.mail.host, system.property.mail.port (25),
 * system.property.mail.user and system.property.mail.password (when it
 * needs a login), system.property.mail.from (the sender).
 */
public class MailService {
	public static final String HOST = "system.property.mail.host";
	public static final String PORT = "system.property.mail.port";
	public static final String USER = "system.property.mail.user";
	public static final String PASSWORD = "system.property.mail.password";
	public static final String FROM = "system.property.mail.from";

	private final AppContext context;

	public MailService(AppContext context) {
		this.context = context;
	}

	/** The stored mail settings of the id; null when there are none. */
	public EmailConfig getEmailConfigById(Long id) {
		// A null id returns null without a datastore lookup.
		if (id == null) {
			return null;
		}
		return (EmailConfig) context.getDataStore().getById(EmailConfig.class, id);
	}

	/** Sends the text content (UTF-8) to the recipients, with copies to cc and bcc and the attachments. */
	public void sendMail(String content, String subject, String[] cc, String[] bcc, String[] to,
			List<MailAttachment> attachments) throws MessagingException {
		PropertyStore settings = context.getPropertyStore();
		String host = settings.findValue(HOST);
		if (host == null || "".equals(host)) {
			throw new MessagingException("No SMTP host: set " + HOST + ".");
		}
		String port = settings.findValue(PORT);
		final String user = settings.findValue(USER);
		Properties props = new Properties();
		props.put("mail.smtp.host", host);
		props.put("mail.smtp.port", port == null || "".equals(port) ? "25" : port);
		// Authentication is asked for only when a user is set; an empty user sends without a
		// login.
		props.put("mail.smtp.auth", String.valueOf(user != null && !"".equals(user)));
		// Multiplied by 1000 into JavaMail's milliseconds: a read timeout of 40 gives "40000".
		props.put("mail.smtp.connectiontimeout", String.valueOf(context.getReadTimeout() * 1000));
		props.put("mail.smtp.timeout", String.valueOf(context.getReadTimeout() * 1000));
		Session session = Session.getInstance(props);

		MimeMessage message = new MimeMessage(session);
		String from = settings.findValue(FROM);
		// Without a from setting the sender is crawler@localhost.
		message.setFrom(new InternetAddress(from == null || "".equals(from) ? "crawler@localhost" : from));
		addRecipients(message, Message.RecipientType.TO, to);
		addRecipients(message, Message.RecipientType.CC, cc);
		addRecipients(message, Message.RecipientType.BCC, bcc);
		message.setSubject(subject, "UTF-8");
		// Without attachments the mail is a single text part. Otherwise it is a multipart with the
		// text first and each attachment after it, named by its file name.
		if (attachments == null || attachments.isEmpty()) {
			message.setText(content == null ? "" : content, "UTF-8");
		} else {
			Multipart parts = new MimeMultipart();
			MimeBodyPart text = new MimeBodyPart();
			text.setText(content == null ? "" : content, "UTF-8");
			parts.addBodyPart(text);
			for (MailAttachment attachment : attachments) {
				MimeBodyPart part = new MimeBodyPart();
				part.setDataHandler(new DataHandler(new ByteArrayDataSource(attachment.getData(),
						attachment.getContentType())));
				part.setFileName(attachment.getName());
				parts.addBodyPart(part);
			}
			message.setContent(parts);
		}
		// Updates headers such as Content-Type from the content before sending.
		message.saveChanges();
		// SMTP by name: the App Engine API on the class path maps mail addresses to its own transport
		Transport transport = session.getTransport("smtp");
		try {
			if (user != null && !"".equals(user)) {
				transport.connect(user, settings.findValue(PASSWORD));
			} else {
				transport.connect();
			}
			// getAllRecipients gathers the To, Cc and Bcc addresses added above.
			transport.sendMessage(message, message.getAllRecipients());
		} finally {
			// Closed even when connecting or sending fails.
			transport.close();
		}
	}

	private static void addRecipients(MimeMessage message, Message.RecipientType type, String[] addresses)
			throws MessagingException {
		if (addresses == null) {
			return;
		}
		for (String address : addresses) {
			// Null and blank entries are skipped and others trimmed. A malformed address throws an
			// AddressException, a MessagingException, and nothing is sent.
			if (address != null && !"".equals(address.trim())) {
				message.addRecipient(type, new InternetAddress(address.trim()));
			}
		}
	}
}
