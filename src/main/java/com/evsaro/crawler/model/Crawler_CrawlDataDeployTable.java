/*
 * Holds one persistable record linking a crawled page (crawlDataId, siteId, originalUrlId, url,
 * dataDigest) to a deploy entry, together with a retry flag, a failure counter, two timestamps and
 * a serialized JSON Text, and implements the JDO PersistenceCapable contract itself. The public
 * getters and setters never touch the fields directly: they call static jdoGet/jdoSet helpers,
 * which consult the attached StateManager so the persistence layer can load values lazily and
 * track changes. Each managed field has a fixed number from 0 to 12, in alphabetical order of
 * field name. jdoReplaceField, jdoProvideField, jdoCopyField, the per-field helpers and the static
 * name, type and flag tables registered with JDOImplHelper at class load all share these numbers.
 * A StateManager is attached through jdoReplaceStateManager or jdoNewInstance, both of which set
 * jdoFlags to 1; until then every accessor reads and writes the plain fields.
 */
package com.evsaro.crawler.model;

import com.evsaro.common.datastore.KeyedEntity;
import com.evsaro.common.datastore.Text;

import java.util.Date;

import javax.jdo.JDOFatalInternalException;
import javax.jdo.PersistenceManager;
import javax.jdo.annotations.Cacheable;
import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.Index;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;
import javax.jdo.identity.LongIdentity;
import javax.jdo.spi.JDOImplHelper;
import javax.jdo.spi.PersistenceCapable.ObjectIdFieldConsumer;
import javax.jdo.spi.PersistenceCapable.ObjectIdFieldSupplier;
import javax.jdo.spi.StateManager;

/**
 * Application identity with a single Long key means object ids are LongIdentity instances, which
 * is why the key-copy methods below accept only that type; the index on crawlDataId supports
 * lookups by crawled page.
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION)
@Cacheable("false")
@Index(name="idx_crawldataid", members="crawlDataId")
public class Crawler_CrawlDataDeployTable implements KeyedEntity,
		javax.jdo.spi.PersistenceCapable {

	/**
	 * The no-argument constructor is required: jdoNewInstance, jdoSuperClone's source and the
	 * static registration all build instances through it.
	 */
	public Crawler_CrawlDataDeployTable() {

	}

	/**
	 * Field number 6 in every switch below; the IDENTITY strategy leaves the value null until the
	 * datastore assigns it on insert.
	 */
	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private Long id;

	/** 抓取站点的id */
	@Persistent
	private Long siteId;

	/** 抓取网页对应的ID */
	@Persistent
	private Long crawlDataId;

	/** 快照的ID */
	@Persistent
	private Long deployId;

	/** 快照的名称 */
	@Persistent
	private String deployName;

	/** 快照导入的异常次数 */
	@Persistent
	private Integer deployExceptionTimes;

	/** 是否为重抓的数据 */
	@Persistent
	private Boolean isRetry;

	/** 创建日期 */
	@Persistent
	private Date createDate;

	/** 更新日期 */
	@Persistent
	private Date updateDate;

	/** 原始地址ID */
	@Persistent
	private Long originalUrlId;
	
	/** 转换后json数据*/
	@Persistent(serialized = "true")
	private Text json;
	
	/**
	 * Field number 12; mapped to a VARCHAR column of length 3000, so longer URLs depend on how the
	 * datastore handles overflow.
	 */
	@Persistent
	@Column(length = 3000, jdbcType = "VARCHAR")
	private String url;

	/**
	 * Field number 2; stored as a plain string with no length override.
	 */
	@Persistent
	private String dataDigest;

	/**
	 * Returns the key without consulting the StateManager, because jdoGetid reads the field
	 * directly.
	 */
	public Long getId() {
		return jdoGetid(this);
	}

	/**
	 * Once a StateManager is attached, the new key goes through it even if jdoFlags is 0, unlike
	 * most other setters.
	 */
	public void setId(Long id) {
		jdoSetid(this, id);
	}

	public Long getSiteId() {
		return jdoGetsiteId(this);
	}

	public void setSiteId(Long siteId) {
		jdoSetsiteId(this, siteId);
	}

	public Integer getDeployExceptionTimes() {
		return jdoGetdeployExceptionTimes(this);
	}

	public void setDeployExceptionTimes(Integer deployExceptionTimes) {
		jdoSetdeployExceptionTimes(this, deployExceptionTimes);
	}

	public Long getCrawlDataId() {
		return jdoGetcrawlDataId(this);
	}

	public void setCrawlDataId(Long crawlDataId) {
		jdoSetcrawlDataId(this, crawlDataId);
	}

	public Long getDeployId() {
		return jdoGetdeployId(this);
	}

	public void setDeployId(Long deployId) {
		jdoSetdeployId(this, deployId);
	}

	public Boolean getIsRetry() {
		return jdoGetisRetry(this);
	}

	public void setIsRetry(Boolean isRetry) {
		jdoSetisRetry(this, isRetry);
	}

	public Long getOriginalUrlId() {
		return jdoGetoriginalUrlId(this);
	}

	public void setOriginalUrlId(Long originalUrlId) {
		jdoSetoriginalUrlId(this, originalUrlId);
	}

	public String getUrl() {
		return jdoGeturl(this);
	}

	public void setUrl(String url) {
		jdoSeturl(this, url);
	}

	public String getDataDigest() {
		return jdoGetdataDigest(this);
	}

	public void setDataDigest(String dataDigest) {
		jdoSetdataDigest(this, dataDigest);
	}

	/**
	 * Unlike most getters, this one skips the jdoFlags check, so an attached StateManager is asked
	 * for the value whenever field 8 is not loaded.
	 */
	public Text getJson() {
		return jdoGetjson(this);
	}

	public void setJson(Text json) {
		jdoSetjson(this, json);
	}
	
	public String getDeployName() {
		return jdoGetdeployName(this);
	}

	public void setDeployName(String deployName) {
		jdoSetdeployName(this, deployName);
	}

	public Date getCreateDate() {
		return jdoGetcreateDate(this);
	}

	public void setCreateDate(Date createDate) {
		jdoSetcreateDate(this, createDate);
	}

	public Date getUpdateDate() {
		return jdoGetupdateDate(this);
	}

	public void setUpdateDate(Date updateDate) {
		jdoSetupdateDate(this, updateDate);
	}

	/**
	 * Satisfies KeyedEntity with the same directly read id as getId, so it is null before the
	 * first insert.
	 */
	@Override
	public Object primaryKey() {
		return jdoGetid(this);
	}

	/**
	 * Copies the key out of a LongIdentity into a consumer supplied by the persistence layer,
	 * always under field number 6 (id); a null consumer or a non-LongIdentity oid fails before
	 * anything is stored.
	 */
	public void jdoCopyKeyFieldsFromObjectId(
			ObjectIdFieldConsumer fieldConsumer,
			Object objectId) {
		if (fieldConsumer == null) {
			throw new IllegalArgumentException("ObjectIdFieldConsumer is null");
		}
		if (!(objectId instanceof LongIdentity)) {
			throw new ClassCastException(
					"oid is not instanceof javax.jdo.identity.LongIdentity");
		}
		// Field 6 must match the position of "id" in __jdoFieldNamesInit and case 6 in the
		// switches.
		fieldConsumer.storeObjectField(6,
				(Long) ((LongIdentity) objectId).getKey());
	}

	/**
	 * Sets id straight from the oid; used by the two-argument jdoNewInstance to seed a fresh
	 * hollow instance with its key, and a null oid also fails the instanceof test.
	 */
	protected void jdoCopyKeyFieldsFromObjectId(Object objid) {
		if (!(objid instanceof LongIdentity)) {
			throw new ClassCastException(
					"key class is not "
							+ "javax.jdo.identity.LongIdentity or null");
		}
		this.id = (Long) ((LongIdentity) objid).getKey();
	}

	/**
	 * LongIdentity is immutable and carries its key from construction, so there are no key fields
	 * to write back into it; both overloads always throw.
	 */
	public void jdoCopyKeyFieldsToObjectId(Object objid) {
		throw new JDOFatalInternalException(
				"It's illegal to call jdoCopyKeyFieldsToObjectId for a class with SingleFieldIdentity.");
	}

	public void jdoCopyKeyFieldsToObjectId(
			ObjectIdFieldSupplier objfieldsupplier,
			Object objid) {
		throw new JDOFatalInternalException(
				"It's illegal to call jdoCopyKeyFieldsToObjectId for a class with SingleFieldIdentity.");
	}

	/**
	 * Returns null for an object with no StateManager, such as a freshly constructed one that has
	 * not been made persistent.
	 */
	public final Object jdoGetObjectId() {
		if (jdoStateManager != null) {
			return jdoStateManager.getObjectId(this);
		} else {
			return null;
		}
	}

	public final Object jdoGetVersion() {
		if (jdoStateManager != null) {
			return jdoStateManager.getVersion(this);
		} else {
			return null;
		}
	}

	/**
	 * Lets an attached StateManager load fields before Java serialization; with no StateManager it
	 * does nothing.
	 */
	protected final void jdoPreSerialize() {
		if (jdoStateManager != null) {
			jdoStateManager.preSerialize(this);
		}
	}

	/**
	 * These status queries all share one rule: with no StateManager they answer null or false,
	 * otherwise they delegate to it.
	 */
	public final PersistenceManager jdoGetPersistenceManager() {
		return jdoStateManager == null ? null : jdoStateManager
				.getPersistenceManager(this);
	}

	public final Object jdoGetTransactionalObjectId() {
		return jdoStateManager == null ? null : jdoStateManager
				.getTransactionalObjectId(this);
	}

	public final boolean jdoIsDeleted() {
		return jdoStateManager == null ? false : jdoStateManager
				.isDeleted(this);
	}

	public final boolean jdoIsDirty() {
		if (jdoStateManager != null) {
			return jdoStateManager.isDirty(this);
		} else {
			return false;
		}
	}

	public final boolean jdoIsNew() {
		return jdoStateManager == null ? false : jdoStateManager.isNew(this);
	}

	public final boolean jdoIsPersistent() {
		return jdoStateManager == null ? false : jdoStateManager
				.isPersistent(this);
	}

	public final boolean jdoIsTransactional() {
		return jdoStateManager == null ? false : jdoStateManager
				.isTransactional(this);
	}

	/**
	 * Marks the named field changed so it is flushed; silently ignored when no StateManager is
	 * attached.
	 */
	public void jdoMakeDirty(String s) {
		if (jdoStateManager != null) {
			jdoStateManager.makeDirty(this, s);
		}
	}

	/**
	 * Builds the identity from the current id; the LongIdentity constructor is given a null Long
	 * as-is when the key has not been assigned yet.
	 */
	public Object jdoNewObjectIdInstance() {
		return new LongIdentity(getClass(), id);
	}

	/**
	 * Accepts the key either as a Long or as its String form; any other non-null type causes a
	 * ClassCastException at the cast.
	 */
	public Object jdoNewObjectIdInstance(Object obj) {
		if (obj == null) {
			throw new IllegalArgumentException("key is null");
		}
		// For a String such as "42", LongIdentity parses the text into the key 42.
		if (!(obj instanceof String)) {
			return new LongIdentity(getClass(), (Long) obj);
		} else {
			return new LongIdentity(getClass(), (String) obj);
		}
	}

	/**
	 * Walks the array from the last entry to the first, so for {0, 6} field 6 is handed to the
	 * StateManager before field 0; each entry must be 0 to 12 or jdoProvideField throws.
	 */
	public final void jdoProvideFields(int[] fieldNumbers) {
		if (fieldNumbers == null) {
			throw new IllegalArgumentException("argment is null");
		}
		for (int i = fieldNumbers.length - 1; i >= 0; i--) {
			jdoProvideField(fieldNumbers[i]);
		}

	}

	/**
	 * Walks the array in order, pulling each value from the StateManager through jdoReplaceField.
	 */
	public final void jdoReplaceFields(int[] fieldNumbers) {
		if (fieldNumbers == null) {
			throw new IllegalArgumentException("argument is null");
		}
		for (int i = 0; i < fieldNumbers.length; i++) {
			jdoReplaceField(fieldNumbers[i]);
		}

	}

	/**
	 * Lets the StateManager change jdoFlags later: with a negative value the getters read the
	 * fields directly while setters still go through the StateManager, and with 0 both go direct.
	 */
	public final void jdoReplaceFlags() {
		if (jdoStateManager != null) {
			jdoFlags = jdoStateManager.replacingFlags(this);
		}
	}

	/**
	 * Synchronized so two threads cannot attach different StateManagers at once.
	 */
	public final synchronized void jdoReplaceStateManager(
			StateManager stateManager) {
		// A StateManager already attached decides what replaces it, including null for detaching.
		if (jdoStateManager != null) {
			jdoStateManager = jdoStateManager.replacingStateManager(this,
					stateManager);
		} else {
			// On first attachment the caller must be authorized by JDOImplHelper before the
			// StateManager is stored.
			JDOImplHelper.checkAuthorizedStateManager(stateManager);
			jdoStateManager = stateManager;
			// Flag 1 makes the getters ask the StateManager for any field it reports as not
			// loaded.
			jdoFlags = 1;
		}
	}

	/**
	 * Always false; the class keeps no detached state of its own.
	 */
	public boolean jdoIsDetached() {
		return false;
	}

	/**
	 * Creates a blank managed instance for the persistence layer; the registered prototype from
	 * the static block is what this is called on.
	 */
	public javax.jdo.spi.PersistenceCapable jdoNewInstance(
			StateManager stateManager) {
		Crawler_CrawlDataDeployTable crawlerDataDeployTable = new Crawler_CrawlDataDeployTable();
		crawlerDataDeployTable.jdoFlags = 1;
		crawlerDataDeployTable.jdoStateManager = stateManager;
		return crawlerDataDeployTable;
	}

	/**
	 * Same as the one-argument form but also fills id from the oid, so the oid must be a
	 * LongIdentity or a ClassCastException is thrown.
	 */
	public javax.jdo.spi.PersistenceCapable jdoNewInstance(
			StateManager stateManager, Object objectId) {
		Crawler_CrawlDataDeployTable crawlerDataDeployTable = new Crawler_CrawlDataDeployTable();
		crawlerDataDeployTable.jdoFlags = 1;
		crawlerDataDeployTable.jdoStateManager = stateManager;
		crawlerDataDeployTable.jdoCopyKeyFieldsFromObjectId(objectId);
		return crawlerDataDeployTable;
	}

	/**
	 * Pulls a value from the StateManager into one field; String fields use the string-specific
	 * call and all others use the object call with a cast that must match the declared type.
	 */
	public void jdoReplaceField(int fieldNumber) {
		if (jdoStateManager == null) {
			throw new IllegalStateException("state manager is null");
		}
		// Case numbers must stay in step with jdoFieldNames, jdoFieldTypes, jdoFieldFlags and the
		// numbers used in the jdoGet/jdoSet helpers; a mismatch would load one column's value into
		// another field.
		switch (fieldNumber) {
		case 0:
			crawlDataId = (Long) jdoStateManager.replacingObjectField(this,
					fieldNumber);
			break;
		case 1:
			createDate = (Date) jdoStateManager.replacingObjectField(this,
					fieldNumber);
			break;
		case 2:
			dataDigest = jdoStateManager.replacingStringField(this, fieldNumber);
			break;
		case 3:
			deployExceptionTimes = (Integer) jdoStateManager.replacingObjectField(
					this, fieldNumber);
			break;
		case 4:
			deployId = (Long) jdoStateManager.replacingObjectField(this,
					fieldNumber);
			break;
		case 5:
			deployName = jdoStateManager.replacingStringField(this, fieldNumber);
			break;
		case 6:
			id = (Long) jdoStateManager.replacingObjectField(this, fieldNumber);
			break;
		case 7:
			isRetry = (Boolean) jdoStateManager.replacingObjectField(this,
					fieldNumber);
			break;
		case 8:
			json = (Text) jdoStateManager.replacingObjectField(this, fieldNumber);
			break;
		case 9:
			originalUrlId = (Long) jdoStateManager.replacingObjectField(this,
					fieldNumber);
			break;
		case 10:
			siteId = (Long) jdoStateManager.replacingObjectField(this, fieldNumber);
			break;
		case 11:
			updateDate = (Date) jdoStateManager.replacingObjectField(this,
					fieldNumber);
			break;
		case 12:
			url = jdoStateManager.replacingStringField(this, fieldNumber);
			break;
		// Any number outside 0 to 12 is rejected, e.g. 13 gives "out of field index :13".
		default:
			throw new IllegalArgumentException((new StringBuffer())
					.append("out of field index :").append(fieldNumber)
					.toString());
		}
	}

	/**
	 * Inverse of jdoReplaceField: hands the current raw field value to the StateManager without
	 * going through the getters, so no lazy load is triggered.
	 */
	public void jdoProvideField(int fieldNumber) {
		if (jdoStateManager == null) {
			throw new IllegalStateException("state manager is null");
		}
		switch (fieldNumber) {
		case 0:
			jdoStateManager.providedObjectField(this, fieldNumber, crawlDataId);
			break;
		case 1:
			jdoStateManager.providedObjectField(this, fieldNumber, createDate);
			break;
		case 2:
			jdoStateManager.providedStringField(this, fieldNumber, dataDigest);
			break;
		case 3:
			jdoStateManager.providedObjectField(
					this, fieldNumber, deployExceptionTimes);
			break;
		case 4:
			jdoStateManager.providedObjectField(this, fieldNumber, deployId);
			break;
		case 5:
			jdoStateManager.providedStringField(this, fieldNumber, deployName);
			break;
		case 6:
			jdoStateManager.providedObjectField(this, fieldNumber, id);
			break;
		case 7:
			jdoStateManager.providedObjectField(this, fieldNumber, isRetry);
			break;
		case 8:
			jdoStateManager.providedObjectField(this, fieldNumber, json);
			break;
		case 9:
			jdoStateManager.providedObjectField(this, fieldNumber, originalUrlId);
			break;
		case 10:
			jdoStateManager.providedObjectField(this, fieldNumber, siteId);
			break;
		case 11:
			jdoStateManager.providedObjectField(this, fieldNumber, updateDate);
			break;
		case 12:
			jdoStateManager.providedStringField(this, fieldNumber, url);
			break;
		default:
			throw new IllegalArgumentException((new StringBuffer())
					.append("out of field index :").append(fieldNumber)
					.toString());
		}
	}

	/**
	 * Copies one raw field by reference from another instance of this class; callers are expected
	 * to check that the source has the same StateManager.
	 */
	protected final void jdoCopyField(
			Crawler_CrawlDataDeployTable crawlerDataDeployTable, int fieldNumber) {
		switch (fieldNumber) {
		case 0:
			crawlDataId = crawlerDataDeployTable.crawlDataId;
			break;
		case 1:
			createDate = crawlerDataDeployTable.createDate;
			break;
		case 2:
			dataDigest = crawlerDataDeployTable.dataDigest;
			break;
		case 3:
			deployExceptionTimes = crawlerDataDeployTable.deployExceptionTimes;
			break;
		case 4:
			deployId = crawlerDataDeployTable.deployId;
			break;
		case 5:
			deployName = crawlerDataDeployTable.deployName;
			break;
		case 6:
			id = crawlerDataDeployTable.id;
			break;
		case 7:
			isRetry = crawlerDataDeployTable.isRetry;
			break;
		case 8:
			json = crawlerDataDeployTable.json;
			break;
		case 9:
			originalUrlId = crawlerDataDeployTable.originalUrlId;
			break;
		case 10:
			siteId = crawlerDataDeployTable.siteId;
			break;
		case 11:
			updateDate = crawlerDataDeployTable.updateDate;
			break;
		case 12:
			url = crawlerDataDeployTable.url;
			break;
		default:
			throw new IllegalArgumentException((new StringBuffer())
					.append("out of field index :").append(fieldNumber)
					.toString());
		}
	}

	/**
	 * Checks run in order: no StateManager, then a null array (reported as IllegalStateException),
	 * then a source of the wrong type, then a different StateManager.
	 */
	public void jdoCopyFields(Object source, int[] fieldNumbers) {
		if (jdoStateManager == null) {
			throw new IllegalStateException("state manager is null");
		} else if (fieldNumbers == null) {
			throw new IllegalStateException("fieldNumbers is null");
		} else if (!(source instanceof Crawler_CrawlDataDeployTable)) {
			throw new IllegalArgumentException(
					"object is not an object of type com.evsaro.crawler.model.Crawler_CrawlDataDeployTable");
		}
		Crawler_CrawlDataDeployTable crawlerDataDeployTable = (Crawler_CrawlDataDeployTable) source;
		// Fields are only copied between instances managed by the very same StateManager.
		if (jdoStateManager != crawlerDataDeployTable.jdoStateManager) {
			throw new IllegalArgumentException(
					"state managers do not match");
		}
		// Copies from the last listed number to the first, and an invalid number aborts partway
		// after the later entries have been copied.
		for (int i = fieldNumbers.length - 1; i >= 0; i--) {
			jdoCopyField(crawlerDataDeployTable, fieldNumbers[i]);
		}

	}

	/**
	 * Position in this array is the field number; names are in alphabetical order, so a new field
	 * inserted alphabetically shifts the numbers of all later ones.
	 */
	private static final String[] __jdoFieldNamesInit() {
		return (new String[] { "crawlDataId", "createDate", "dataDigest",
				"deployExceptionTimes", "deployId", "deployName", "id", "isRetry", "json", "originalUrlId",
				"siteId", "updateDate", "url" });
	}

	/**
	 * Parallel to the names array: entry i is the declared type of field i, resolved through
	 * ___jdo$loadClass.
	 */
	private static final Class[] __jdoFieldTypesInit() {
		return (new Class[] {
				___jdo$loadClass("java.lang.Long"),
				___jdo$loadClass("java.util.Date"),
				___jdo$loadClass("java.lang.String"),
				___jdo$loadClass("java.lang.Integer"),
				___jdo$loadClass("java.lang.Long"),
				___jdo$loadClass("java.lang.String"),
				___jdo$loadClass("java.lang.Long"),
				___jdo$loadClass("java.lang.Boolean"),
				___jdo$loadClass("com.evsaro.common.datastore.Text"),
				___jdo$loadClass("java.lang.Long"),
				___jdo$loadClass("java.lang.Long"),
				___jdo$loadClass("java.util.Date"),
				___jdo$loadClass("java.lang.String") });
	}

	/**
	 * One flag byte per field in the same order; these are passed unchanged to
	 * JDOImplHelper.registerClass.
	 */
	private static final byte[] __jdoFieldFlagsInit() {
		return (new byte[] { 21, 21, 21, 21, 21, 21, 24, 21,
				26, 21, 21, 21, 21 });
	}

	/**
	 * The class has no persistable superclass, so its own field numbers start at 0.
	 */
	protected static int __jdoGetInheritedFieldCount() {
		return 0;
	}

	/**
	 * Must equal the length of the three tables and the number of switch cases.
	 */
	protected static int jdoGetManagedFieldCount() {
		return 13;
	}

	/**
	 * Null because the class extends Object rather than another persistable class.
	 */
	private static Class __jdoPersistenceCapableSuperclassInit() {
		return null;
	}

	/**
	 * Turns a missing class into NoClassDefFoundError, so a failure inside the static block stops
	 * class initialization instead of being a checked exception.
	 */
	public static Class ___jdo$loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException classNotFoundexception) {
			throw new NoClassDefFoundError(classNotFoundexception.getMessage());
		}
	}

	/**
	 * The clone starts with flags 0 and no StateManager, so it behaves as a plain object whose
	 * accessors touch the fields directly.
	 */
	private Object jdoSuperClone() throws CloneNotSupportedException {
		Crawler_CrawlDataDeployTable crawlerDataDeployTable = (Crawler_CrawlDataDeployTable) super
				.clone();
		crawlerDataDeployTable.jdoFlags = 0;
		crawlerDataDeployTable.jdoStateManager = null;
		return crawlerDataDeployTable;
	}

	/**
	 * Getter rule shared by every field except id and json: the StateManager is asked only when
	 * jdoFlags is positive, one is attached and the field is not loaded; the current raw value is
	 * passed along as the fallback.
	 */
	private static Long jdoGetcrawlDataId(
			Crawler_CrawlDataDeployTable crawlerDataDeployTable) {
		if (crawlerDataDeployTable.jdoFlags > 0
				&& crawlerDataDeployTable.jdoStateManager != null
				&& !(crawlerDataDeployTable.jdoStateManager
						.isLoaded(crawlerDataDeployTable, 0))) {
			return (Long) crawlerDataDeployTable.jdoStateManager
					.getObjectField(crawlerDataDeployTable, 0,
							crawlerDataDeployTable.crawlDataId);
		} else {
			return crawlerDataDeployTable.crawlDataId;
		}
	}

	/**
	 * Setter rule shared by every field except id and json: with a nonzero jdoFlags and an
	 * attached StateManager the old and new values go to it for change tracking, otherwise the
	 * field is assigned directly.
	 */
	private static void jdoSetcrawlDataId(
			Crawler_CrawlDataDeployTable crawlerDataDeployTable, Long crawlDataId) {
		if (crawlerDataDeployTable.jdoFlags != 0
				&& crawlerDataDeployTable.jdoStateManager != null) {
			crawlerDataDeployTable.jdoStateManager.setObjectField(
					crawlerDataDeployTable, 0,
					crawlerDataDeployTable.crawlDataId, crawlDataId);
		} else {
			crawlerDataDeployTable.crawlDataId = crawlDataId;
		}
	}

	private static Date jdoGetcreateDate(
			Crawler_CrawlDataDeployTable crawlerDataDeployTable) {
		if (crawlerDataDeployTable.jdoFlags > 0
				&& crawlerDataDeployTable.jdoStateManager != null
				&& !(crawlerDataDeployTable.jdoStateManager.isLoaded(
						crawlerDataDeployTable, 1))) {
			return (Date) crawlerDataDeployTable.jdoStateManager
					.getObjectField(crawlerDataDeployTable, 1,
							crawlerDataDeployTable.createDate);
		} else {
			return crawlerDataDeployTable.createDate;
		}
	}

	private static void jdoSetcreateDate(
			Crawler_CrawlDataDeployTable crawlerDataDeployTable, Date date) {
		if (crawlerDataDeployTable.jdoFlags != 0
				&& crawlerDataDeployTable.jdoStateManager != null) {
			crawlerDataDeployTable.jdoStateManager.setObjectField(
					crawlerDataDeployTable, 1,
					crawlerDataDeployTable.createDate, date);
		} else {
			crawlerDataDeployTable.createDate = date;
		}
	}

	private static String jdoGetdataDigest(
			Crawler_CrawlDataDeployTable crawlerDataDeployTable) {
		if (crawlerDataDeployTable.jdoFlags > 0
				&& crawlerDataDeployTable.jdoStateManager != null
				&& !(crawlerDataDeployTable.jdoStateManager.isLoaded(
						crawlerDataDeployTable, 2))) {
			return crawlerDataDeployTable.jdoStateManager.getStringField(
					crawlerDataDeployTable, 2,
					crawlerDataDeployTable.dataDigest);
		} else {
			return crawlerDataDeployTable.dataDigest;
		}
	}

	private static void jdoSetdataDigest(
			Crawler_CrawlDataDeployTable crawlerDataDeployTable, String string) {
		if (crawlerDataDeployTable.jdoFlags != 0
				&& crawlerDataDeployTable.jdoStateManager != null) {
			crawlerDataDeployTable.jdoStateManager.setStringField(
					crawlerDataDeployTable, 2,
					crawlerDataDeployTable.dataDigest, string);
		} else {
			crawlerDataDeployTable.dataDigest = string;
		}
	}

	private static Integer jdoGetdeployExceptionTimes(
			Crawler_CrawlDataDeployTable crawlerDataDeployTable) {
		if (crawlerDataDeployTable.jdoFlags > 0
				&& crawlerDataDeployTable.jdoStateManager != null
				&& !(crawlerDataDeployTable.jdoStateManager.isLoaded(
						crawlerDataDeployTable, 3))) {
			return (Integer) crawlerDataDeployTable.jdoStateManager
					.getObjectField(crawlerDataDeployTable, 3,
							crawlerDataDeployTable.deployExceptionTimes);
		} else {
			return crawlerDataDeployTable.deployExceptionTimes;
		}
	}

	private static void jdoSetdeployExceptionTimes(
			Crawler_CrawlDataDeployTable crawlerDataDeployTable, Integer deployExceptionTimes) {
		if (crawlerDataDeployTable.jdoFlags != 0
				&& crawlerDataDeployTable.jdoStateManager != null) {
			crawlerDataDeployTable.jdoStateManager.setObjectField(
					crawlerDataDeployTable, 3,
					crawlerDataDeployTable.deployExceptionTimes, deployExceptionTimes);
		} else {
			crawlerDataDeployTable.deployExceptionTimes = deployExceptionTimes;
		}
	}

	private static Long jdoGetdeployId(
			Crawler_CrawlDataDeployTable crawlerDataDeployTable) {
		if (crawlerDataDeployTable.jdoFlags > 0
				&& crawlerDataDeployTable.jdoStateManager != null
				&& !(crawlerDataDeployTable.jdoStateManager.isLoaded(
						crawlerDataDeployTable, 4))) {
			return (Long) crawlerDataDeployTable.jdoStateManager
					.getObjectField(crawlerDataDeployTable, 4,
							crawlerDataDeployTable.deployId);
		} else {
			return crawlerDataDeployTable.deployId;
		}
	}

	private static void jdoSetdeployId(
			Crawler_CrawlDataDeployTable crawlerDataDeployTable, Long deployId) {
		if (crawlerDataDeployTable.jdoFlags != 0
				&& crawlerDataDeployTable.jdoStateManager != null) {
			crawlerDataDeployTable.jdoStateManager.setObjectField(
					crawlerDataDeployTable, 4,
					crawlerDataDeployTable.deployId, deployId);
		} else {
			crawlerDataDeployTable.deployId = deployId;
		}
	}

	private static String jdoGetdeployName(
			Crawler_CrawlDataDeployTable crawlerDataDeployTable) {
		if (crawlerDataDeployTable.jdoFlags > 0
				&& crawlerDataDeployTable.jdoStateManager != null
				&& !(crawlerDataDeployTable.jdoStateManager.isLoaded(
						crawlerDataDeployTable, 5))) {
			return crawlerDataDeployTable.jdoStateManager.getStringField(
					crawlerDataDeployTable, 5,
					crawlerDataDeployTable.deployName);
		} else {
			return crawlerDataDeployTable.deployName;
		}
	}

	private static void jdoSetdeployName(
			Crawler_CrawlDataDeployTable crawlerDataDeployTable, String string) {
		if (crawlerDataDeployTable.jdoFlags != 0
				&& crawlerDataDeployTable.jdoStateManager != null) {
			crawlerDataDeployTable.jdoStateManager.setStringField(
					crawlerDataDeployTable, 5,
					crawlerDataDeployTable.deployName, string);
		} else {
			crawlerDataDeployTable.deployName = string;
		}
	}

	/**
	 * The key is always read from the field, without lazy loading, since the StateManager sets it
	 * together with the object's identity.
	 */
	private static Long jdoGetid(
			Crawler_CrawlDataDeployTable crawlerDataDeployTable) {
		return crawlerDataDeployTable.id;
	}

	/**
	 * Depends only on whether a StateManager is attached, ignoring jdoFlags.
	 */
	private static void jdoSetid(
			Crawler_CrawlDataDeployTable crawlerDataDeployTable, Long id) {
		if (crawlerDataDeployTable.jdoStateManager == null) {
			crawlerDataDeployTable.id = id;
		} else {
			crawlerDataDeployTable.jdoStateManager.setObjectField(
					crawlerDataDeployTable, 6, crawlerDataDeployTable.id,
					id);
		}
	}

	private static Boolean jdoGetisRetry(
			Crawler_CrawlDataDeployTable crawlerDataDeployTable) {
		if (crawlerDataDeployTable.jdoFlags > 0
				&& crawlerDataDeployTable.jdoStateManager != null
				&& !(crawlerDataDeployTable.jdoStateManager.isLoaded(
						crawlerDataDeployTable, 7))) {
			return (Boolean) crawlerDataDeployTable.jdoStateManager
					.getObjectField(crawlerDataDeployTable, 7,
							crawlerDataDeployTable.isRetry);
		} else {
			return crawlerDataDeployTable.isRetry;
		}
	}

	private static void jdoSetisRetry(
			Crawler_CrawlDataDeployTable crawlerDataDeployTable, Boolean isRetry) {
		if (crawlerDataDeployTable.jdoFlags != 0
				&& crawlerDataDeployTable.jdoStateManager != null) {
			crawlerDataDeployTable.jdoStateManager.setObjectField(
					crawlerDataDeployTable, 7,
					crawlerDataDeployTable.isRetry, isRetry);
		} else {
			crawlerDataDeployTable.isRetry = isRetry;
		}
	}

	/**
	 * No jdoFlags test, so even when the flags allow direct reads, an unloaded field 8 is still
	 * fetched through the StateManager.
	 */
	private static Text jdoGetjson(
			Crawler_CrawlDataDeployTable crawlerDataDeployTable) {
		if (crawlerDataDeployTable.jdoStateManager != null
				&& !crawlerDataDeployTable.jdoStateManager.isLoaded(
						crawlerDataDeployTable, 8)) {
			return (Text) crawlerDataDeployTable.jdoStateManager
					.getObjectField(crawlerDataDeployTable, 8,
							crawlerDataDeployTable.json);
		} else {
			return crawlerDataDeployTable.json;
		}
	}

	/**
	 * Like jdoSetid, routes through an attached StateManager regardless of jdoFlags.
	 */
	private static void jdoSetjson(
			Crawler_CrawlDataDeployTable crawlerDataDeployTable, Text text) {
		if (crawlerDataDeployTable.jdoStateManager == null) {
			crawlerDataDeployTable.json = text;
		} else {
			crawlerDataDeployTable.jdoStateManager.setObjectField(
					crawlerDataDeployTable, 8, crawlerDataDeployTable.json,
					text);
		}
	}

	private static Long jdoGetoriginalUrlId(
			Crawler_CrawlDataDeployTable crawlerDataDeployTable) {
		if (crawlerDataDeployTable.jdoFlags > 0
				&& crawlerDataDeployTable.jdoStateManager != null
				&& !(crawlerDataDeployTable.jdoStateManager.isLoaded(
						crawlerDataDeployTable, 9))) {
			return (Long) crawlerDataDeployTable.jdoStateManager
					.getObjectField(crawlerDataDeployTable, 9,
							crawlerDataDeployTable.originalUrlId);
		} else {
			return crawlerDataDeployTable.originalUrlId;
		}
	}

	private static void jdoSetoriginalUrlId(
			Crawler_CrawlDataDeployTable crawlerDataDeployTable, Long originalUrlId) {
		if (crawlerDataDeployTable.jdoFlags != 0
				&& crawlerDataDeployTable.jdoStateManager != null) {
			crawlerDataDeployTable.jdoStateManager.setObjectField(
					crawlerDataDeployTable, 9,
					crawlerDataDeployTable.originalUrlId, originalUrlId);
		} else {
			crawlerDataDeployTable.originalUrlId = originalUrlId;
		}
	}

	private static Long jdoGetsiteId(
			Crawler_CrawlDataDeployTable crawlerDataDeployTable) {
		if (crawlerDataDeployTable.jdoFlags > 0
				&& crawlerDataDeployTable.jdoStateManager != null
				&& !(crawlerDataDeployTable.jdoStateManager.isLoaded(
						crawlerDataDeployTable, 10))) {
			return (Long) crawlerDataDeployTable.jdoStateManager
					.getObjectField(crawlerDataDeployTable, 10,
							crawlerDataDeployTable.siteId);
		} else {
			return crawlerDataDeployTable.siteId;
		}
	}

	private static void jdoSetsiteId(
			Crawler_CrawlDataDeployTable crawlerDataDeployTable, Long siteId) {
		if (crawlerDataDeployTable.jdoFlags != 0
				&& crawlerDataDeployTable.jdoStateManager != null) {
			crawlerDataDeployTable.jdoStateManager.setObjectField(
					crawlerDataDeployTable, 10,
					crawlerDataDeployTable.siteId, siteId);
		} else {
			crawlerDataDeployTable.siteId = siteId;
		}
	}

	private static Date jdoGetupdateDate(
			Crawler_CrawlDataDeployTable crawlerDataDeployTable) {
		if (crawlerDataDeployTable.jdoFlags > 0
				&& crawlerDataDeployTable.jdoStateManager != null
				&& !(crawlerDataDeployTable.jdoStateManager.isLoaded(
						crawlerDataDeployTable, 11))) {
			return (Date) crawlerDataDeployTable.jdoStateManager
					.getObjectField(crawlerDataDeployTable, 11,
							crawlerDataDeployTable.updateDate);
		} else {
			return crawlerDataDeployTable.updateDate;
		}
	}

	private static void jdoSetupdateDate(
			Crawler_CrawlDataDeployTable crawlerDataDeployTable, Date date) {
		if (crawlerDataDeployTable.jdoFlags != 0
				&& crawlerDataDeployTable.jdoStateManager != null) {
			crawlerDataDeployTable.jdoStateManager.setObjectField(
					crawlerDataDeployTable, 11,
					crawlerDataDeployTable.updateDate, date);
		} else {
			crawlerDataDeployTable.updateDate = date;
		}
	}

	private static String jdoGeturl(
			Crawler_CrawlDataDeployTable crawlerDataDeployTable) {
		if (crawlerDataDeployTable.jdoFlags > 0
				&& crawlerDataDeployTable.jdoStateManager != null
				&& !(crawlerDataDeployTable.jdoStateManager.isLoaded(
						crawlerDataDeployTable, 12))) {
			return crawlerDataDeployTable.jdoStateManager.getStringField(
					crawlerDataDeployTable, 12, crawlerDataDeployTable.url);
		} else {
			return crawlerDataDeployTable.url;
		}
	}

	private static void jdoSeturl(
			Crawler_CrawlDataDeployTable crawlerDataDeployTable, String string) {
		if (crawlerDataDeployTable.jdoFlags != 0
				&& crawlerDataDeployTable.jdoStateManager != null) {
			crawlerDataDeployTable.jdoStateManager.setStringField(
					crawlerDataDeployTable, 12, crawlerDataDeployTable.url,
					string);
		} else {
			crawlerDataDeployTable.url = string;
		}
	}

	/**
	 * Transient so serialization never carries the persistence binding; null until
	 * jdoReplaceStateManager or jdoNewInstance sets it.
	 */
	protected transient StateManager jdoStateManager;

	/**
	 * 0 on plain or cloned objects, 1 right after a StateManager attaches, and whatever
	 * replacingFlags returns afterwards; the getters test it for > 0 and the setters for != 0.
	 */
	protected transient byte jdoFlags;

	private static final byte[] jdoFieldFlags;

	private static final Class jdoPersistenceCapableSuperclass;

	private static final Class[] jdoFieldTypes;

	private static final String[] jdoFieldNames;

	private static final int jdoInheritedFieldCount;

	static {
		// The tables must be filled before registerClass reads them, so this order matters.
		jdoFieldNames = __jdoFieldNamesInit();
		jdoFieldTypes = __jdoFieldTypesInit();
		jdoFieldFlags = __jdoFieldFlagsInit();
		jdoInheritedFieldCount = __jdoGetInheritedFieldCount();
		jdoPersistenceCapableSuperclass = __jdoPersistenceCapableSuperclassInit();
		// Registers the field metadata with a prototype instance, whose jdoNewInstance methods the
		// JDO implementation can call to create new objects without reflection.
		JDOImplHelper
				.registerClass(
						___jdo$loadClass("com.evsaro.crawler.model.Crawler_CrawlDataDeployTable"),
						jdoFieldNames, jdoFieldTypes, jdoFieldFlags,
						jdoPersistenceCapableSuperclass,
						new Crawler_CrawlDataDeployTable());
	}

}
