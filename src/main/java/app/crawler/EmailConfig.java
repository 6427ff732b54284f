/*
 * A JDO entity holding one deploy rule's mail definition, with a datastore-assigned id and
 * LONGVARCHAR columns for the recipient list, subject and content. The accessors only read and
 * write fields; templates are filled and addresses split elsewhere.
 */
package app.crawler;

import com.evsaro.common.datastore.KeyedEntity;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * The mail a deploy rule sends: to the recipients (separated by ";"), its
 * subject and content (templates of the data's ${fields}); with attachment,
 * the content goes as a text file attached.
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION)
public class EmailConfig implements KeyedEntity {

	/**
	 * Null until the entity is first saved, when the IDENTITY strategy lets the datastore pick it;
	 * primaryKey hands this same value to KeyedEntity callers.
	 */
	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private Long id;

	@Persistent
	@Column(jdbcType = "LONGVARCHAR")
	private String recipients;

	@Persistent
	@Column(jdbcType = "LONGVARCHAR")
	private String subject;

	@Persistent
	@Column(jdbcType = "LONGVARCHAR")
	private String content;

	/**
	 * A primitive, so a new config defaults to false and its content goes as the mail body.
	 */
	@Persistent
	private boolean attachment;

	/**
	 * JDO needs this no-argument constructor to build the objects it reads from the datastore.
	 */
	public EmailConfig() {
	}

	@Override
	public Object primaryKey() {
		return id;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getRecipients() {
		return recipients;
	}

	public void setRecipients(String recipients) {
		this.recipients = recipients;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public boolean isAttachment() {
		return attachment;
	}

	public void setAttachment(boolean attachment) {
		this.attachment = attachment;
	}
}
