/*
 * Persists one record per failed crawl attempt: eleven nullable wrapper fields (ids, a hash,
 * dates, counters and two URL strings of up to 1500 characters) keyed by a datastore-generated
 * Long id, with JDO application identity and caching turned off. Public getters and setters
 * delegate to private static jdoGet/jdoSet helpers, which either touch the field directly or route
 * through the attached StateManager, so loading and change tracking work once a PersistenceManager
 * manages the instance. The StateManager exchanges values by numeric field index (0 to 10, the
 * alphabetical order of jdoFieldNames) through jdoProvideField, jdoReplaceField and jdoCopyField.
 * The static initializer registers the class's metadata with JDOImplHelper when the class loads.
 */
package com.evsaro.crawler.model;

import com.evsaro.common.datastore.KeyedEntity;

import java.util.Date;

import javax.jdo.JDOFatalInternalException;
import javax.jdo.PersistenceManager;
import javax.jdo.annotations.Cacheable;
import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;
import javax.jdo.spi.JDOImplHelper;
import javax.jdo.spi.PersistenceCapable.ObjectIdFieldConsumer;
import javax.jdo.spi.PersistenceCapable.ObjectIdFieldSupplier;
import javax.jdo.spi.StateManager;

/**
 * @desc 记录网页抓取异常信息的日志
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION)
@Cacheable("false")
public class Crawler_CrawlUrlExceptionTable implements KeyedEntity, javax.jdo.spi.PersistenceCapable {
	/**
	 * Primary key and the only field of the LongIdentity object id; the IDENTITY strategy takes
	 * its value from the datastore's identity column rather than from the caller. Its managed
	 * field index is 3.
	 */
	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private Long id;
	
	/**
	 * url的hash值
	 */
	@Persistent
	private Long urlHash;
	
	/**
	 * 网站id
	 */
	@Persistent
	private Long siteId;
	
	/**
	 * 创建时间
	 */
	@Persistent
	private Date createDate;
	
	/**
	 * 重试的时间
	 */
	@Persistent
	private Date retryDate;
	
	/**
	 * 重新抓取的次数
	 */
	@Persistent
	private Integer retryTimes;
	
	/**
	 * 原始url的id
	 */
	@Persistent
	private Long originalUrlId;
	
	/**
	 * 原始url地址
	 */
	@Persistent
	@Column(jdbcType = "VARCHAR", length = 1500)
	private String originalUrl;
	
	/**
	 * 抓取的url地址
	 */
	@Persistent
	@Column(jdbcType = "VARCHAR", length = 1500)
	private String crawlUrl;
	
	/**
	 * 该url抓取过的次数
	 */
	@Persistent
	private Integer pageTimes;
	
	/**
	 * 抓取日志id
	 */
	@Persistent
	private Long crawlDataLogId;
	
	/**
	 * The public no-argument constructor is what jdoNewInstance and the static registration use to
	 * create instances; a freshly built instance has no StateManager and jdoFlags 0, so its
	 * accessors read and write fields directly.
	 */
	public Crawler_CrawlUrlExceptionTable() {
	}

	/**
	 * Reads the key through jdoGetid, which never asks the StateManager to load it, unlike every
	 * other getter.
	 */
	public Long getId() {
		return jdoGetid(this);
	}

	/**
	 * With no StateManager the value is stored directly; once managed, every change goes to the
	 * StateManager as field 3, whatever jdoFlags holds.
	 */
	public void setId(Long id) {
		jdoSetid(this, id);
	}

	/**
	 * getter method
	 * 
	 * @return the urlHash
	 */
	public Long getUrlHash() {
		// Like every getter except getId, this returns the stored field unless jdoFlags is above
		// zero, a StateManager is attached and it reports field 10 as not loaded; in that case the
		// StateManager's getObjectField supplies the value.
		return jdoGeturlHash(this);
	}

	/**
	 * setter method
	 * 
	 * @param urlHash
	 *            the urlHash to set
	 */
	public void setUrlHash(Long urlHash) {
		// Unmanaged instances (jdoFlags 0 or no StateManager) just assign the field; managed ones
		// hand the old and new value for field 10 to the StateManager and return without assigning
		// here.
		jdoSeturlHash(this, urlHash);
	}

	/**
	 * getter method
	 * 
	 * @return the siteId
	 */
	public Long getSiteId() {
		// Field index 9 in the StateManager exchange.
		return jdoGetsiteId(this);
	}

	/**
	 * setter method
	 * 
	 * @param siteId
	 *            the siteId to set
	 */
	public void setSiteId(Long siteId) {
		jdoSetsiteId(this, siteId);
	}

	/**
	 * getter method
	 * 
	 * @return the createDate
	 */
	public Date getCreateDate() {
		// Field index 2; on the direct path the same Date object held in the field is returned, so
		// mutating it changes the entity without going through setCreateDate.
		return jdoGetcreateDate(this);
	}

	/**
	 * setter method
	 * 
	 * @param createDate
	 *            the createDate to set
	 */
	public void setCreateDate(Date createDate) {
		jdoSetcreateDate(this, createDate);
	}

	/**
	 * getter method
	 * 
	 * @return the retryDate
	 */
	public Date getRetryDate() {
		// Field index 7; the same Date sharing applies as for createDate.
		return jdoGetretryDate(this);
	}

	/**
	 * setter method
	 * 
	 * @param retryDate
	 *            the retryDate to set
	 */
	public void setRetryDate(Date retryDate) {
		jdoSetretryDate(this, retryDate);
	}

	/**
	 * getter method
	 * 
	 * @return the retryTimes
	 */
	public Integer getRetryTimes() {
		// Field index 8; returns null if never set, so unboxing the result into an int throws
		// NullPointerException.
		return jdoGetretryTimes(this);
	}

	/**
	 * setter method
	 * 
	 * @param retryTimes
	 *            the retryTimes to set
	 */
	public void setRetryTimes(Integer retryTimes) {
		jdoSetretryTimes(this, retryTimes);
	}

	/**
	 * getter method
	 * 
	 * @return the originalUrlId
	 */
	public Long getOriginalUrlId() {
		// Field index 5.
		return jdoGetoriginalUrlId(this);
	}

	/**
	 * setter method
	 * 
	 * @param originalUrlId
	 *            the originalUrlId to set
	 */
	public void setOriginalUrlId(Long originalUrlId) {
		jdoSetoriginalUrlId(this, originalUrlId);
	}

	/**
	 * getter method
	 * 
	 * @return the originalUrl
	 */
	public String getOriginalUrl() {
		// Field index 4; the two URL fields go through getStringField and setStringField rather
		// than the object variants.
		return jdoGetoriginalUrl(this);
	}

	/**
	 * setter method
	 * 
	 * @param originalUrl
	 *            the originalUrl to set
	 */
	public void setOriginalUrl(String originalUrl) {
		jdoSetoriginalUrl(this, originalUrl);
	}

	/**
	 * getter method
	 * 
	 * @return the crawlUrl
	 */
	public String getCrawlUrl() {
		// Field index 1, read through the string path like originalUrl.
		return jdoGetcrawlUrl(this);
	}

	/**
	 * setter method
	 * 
	 * @param crawlUrl
	 *            the crawlUrl to set
	 */
	public void setCrawlUrl(String crawlUrl) {
		jdoSetcrawlUrl(this, crawlUrl);
	}

	/**
	 * getter method
	 * 
	 * @return the pageTimes
	 */
	public Integer getPageTimes() {
		// Field index 6; null when never set, as with retryTimes.
		return jdoGetpageTimes(this);
	}

	/**
	 * setter method
	 * 
	 * @param pageTimes
	 *            the pageTimes to set
	 */
	public void setPageTimes(Integer pageTimes) {
		jdoSetpageTimes(this, pageTimes);
	}

	/**
	 * getter method
	 * 
	 * @return the crawlDataLogId
	 */
	public Long getCrawlDataLogId() {
		// Field index 0, the first in the field order.
		return jdoGetcrawlDataLogId(this);
	}

	/**
	 * setter method
	 * 
	 * @param crawlDataLogId
	 *            the crawlDataLogId to set
	 */
	public void setCrawlDataLogId(Long crawlDataLogId) {
		jdoSetcrawlDataLogId(this, crawlDataLogId);
	}

	/**
	 * Supplies the KeyedEntity key; it is the same value as getId, read directly from the field.
	 */
	@Override
	public Object primaryKey() {
		return jdoGetid(this);
	}

	/**
	 * Set by jdoReplaceStateManager or jdoNewInstance and null while the instance is unmanaged;
	 * being transient, a serialized copy arrives without it.
	 */
	protected transient StateManager jdoStateManager;
	/**
	 * Gates the accessor paths: getters consult the StateManager only when it is above zero,
	 * setters only when it is non-zero; jdoReplaceFlags reloads it from the StateManager.
	 */
	protected transient byte jdoFlags;
	/**
	 * A name's position here is its field index, shared with the switch statements and the type
	 * and flag arrays; these static fields are initialized in textual order before the static
	 * block at the end of the class runs, which is why that block sees them filled.
	 */
	private static final String[] jdoFieldNames = __jdoFieldNamesInit();
	/**
	 * Types in the same index order, e.g. index 3 (id) is Long and index 1 (crawlUrl) is String.
	 */
	private static final Class[] jdoFieldTypes = __jdoFieldTypesInit();
	/**
	 * Per-field flag bytes handed to JDOImplHelper, in the same index order as the names.
	 */
	private static final byte[] jdoFieldFlags = __jdoFieldFlagsInit();
	/**
	 * Zero because there is no persistent superclass, so this class's field indices start at 0.
	 */
	private static final int jdoInheritedFieldCount = __jdoGetInheritedFieldCount();
	/**
	 * Null: no persistence-capable superclass is registered.
	 */
	private static final Class jdoPersistenceCapableSuperclass = __jdoPersistenceCapableSuperclassInit();

	/**
	 * Hands the Long key of a LongIdentity to the consumer as field 3 (id); a null consumer gives
	 * IllegalArgumentException, and any other id type, including null, gives ClassCastException.
	 */
	public void jdoCopyKeyFieldsFromObjectId(ObjectIdFieldConsumer fc, Object oid) {
		if (fc == null)
			throw new IllegalArgumentException("ObjectIdFieldConsumer is null");
		if (!(oid instanceof javax.jdo.identity.LongIdentity)) {
			throw new ClassCastException("oid is not instanceof javax.jdo.identity.LongIdentity");
		}
		javax.jdo.identity.LongIdentity o = (javax.jdo.identity.LongIdentity) oid;
		fc.storeObjectField(3, o.getKey());
	}

	/**
	 * Used by jdoNewInstance(sm, oid) to set id straight from the identity, bypassing jdoSetid and
	 * the StateManager; a null or non-LongIdentity argument throws ClassCastException.
	 */
	protected void jdoCopyKeyFieldsFromObjectId(Object oid) {
		if (!(oid instanceof javax.jdo.identity.LongIdentity)) {
			throw new ClassCastException("key class is not javax.jdo.identity.LongIdentity or null");
		}
		javax.jdo.identity.LongIdentity o = (javax.jdo.identity.LongIdentity) oid;
		this.id = o.getKey();
	}

	/**
	 * Both overloads always throw: with single-field identity the LongIdentity is built from the
	 * key (see jdoNewObjectIdInstance), so copying fields into an existing id object is never
	 * supported.
	 */
	public void jdoCopyKeyFieldsToObjectId(Object oid) {
		throw new JDOFatalInternalException("It's illegal to call jdoCopyKeyFieldsToObjectId for a class with SingleFieldIdentity.");
	}

	public void jdoCopyKeyFieldsToObjectId(ObjectIdFieldSupplier fs, Object oid) {
		throw new JDOFatalInternalException("It's illegal to call jdoCopyKeyFieldsToObjectId for a class with SingleFieldIdentity.");
	}

	/**
	 * This and the state queries below return null or false when no StateManager is attached, and
	 * otherwise delegate to it.
	 */
	public final Object jdoGetObjectId() {
		return (this.jdoStateManager != null ? this.jdoStateManager.getObjectId(this) : null);
	}

	public final Object jdoGetVersion() {
		return (this.jdoStateManager != null ? this.jdoStateManager.getVersion(this) : null);
	}

	/**
	 * Lets an attached StateManager prepare the instance before serialization; does nothing when
	 * unmanaged.
	 */
	protected final void jdoPreSerialize() {
		if (this.jdoStateManager != null)
			this.jdoStateManager.preSerialize(this);
	}

	public final PersistenceManager jdoGetPersistenceManager() {
		return (this.jdoStateManager != null ? this.jdoStateManager.getPersistenceManager(this) : null);
	}

	public final Object jdoGetTransactionalObjectId() {
		return (this.jdoStateManager != null ? this.jdoStateManager.getTransactionalObjectId(this) : null);
	}

	public final boolean jdoIsDeleted() {
		return (this.jdoStateManager != null ? this.jdoStateManager.isDeleted(this) : false);
	}

	public final boolean jdoIsDirty() {
		return (this.jdoStateManager != null ? this.jdoStateManager.isDirty(this) : false);
	}

	public final boolean jdoIsNew() {
		return (this.jdoStateManager != null ? this.jdoStateManager.isNew(this) : false);
	}

	public final boolean jdoIsPersistent() {
		return (this.jdoStateManager != null ? this.jdoStateManager.isPersistent(this) : false);
	}

	public final boolean jdoIsTransactional() {
		return (this.jdoStateManager != null ? this.jdoStateManager.isTransactional(this) : false);
	}

	/**
	 * Marks the named field changed through the StateManager; ignored when unmanaged, so nothing
	 * records the change then.
	 */
	public void jdoMakeDirty(String fieldName) {
		if (this.jdoStateManager != null)
			this.jdoStateManager.makeDirty(this, fieldName);
	}

	/**
	 * Builds the object id from the current id field, e.g. id 42 gives a LongIdentity for this
	 * class with key 42.
	 */
	public Object jdoNewObjectIdInstance() {
		return new javax.jdo.identity.LongIdentity(getClass(), this.id);
	}

	/**
	 * Accepts a Long or a String key; null throws IllegalArgumentException and any other type
	 * fails the Long cast with ClassCastException.
	 */
	public Object jdoNewObjectIdInstance(Object key) {
		if (key == null) {
			throw new IllegalArgumentException("key is null");
		}
		// Non-String keys are cast to Long; Strings go to the LongIdentity constructor that takes
		// a String.
		if (!(key instanceof String)) {
			return new javax.jdo.identity.LongIdentity(getClass(), (Long) key);
		}
		return new javax.jdo.identity.LongIdentity(getClass(), (String) key);
	}

	/**
	 * Pushes each listed field's value to the StateManager via jdoProvideField, walking the array
	 * from its last element to its first; a null array throws IllegalArgumentException and an
	 * unknown index throws from jdoProvideField.
	 */
	public final void jdoProvideFields(int[] indices) {
		if (indices == null) {
			throw new IllegalArgumentException("argment is null");
		}
		for (int i = indices.length - 1; i >= 0; i--)
			jdoProvideField(indices[i]);
	}

	/**
	 * Pulls each listed field's value from the StateManager via jdoReplaceField, first to last; a
	 * null array throws IllegalArgumentException.
	 */
	public final void jdoReplaceFields(int[] indices) {
		if (indices == null) {
			throw new IllegalArgumentException("argument is null");
		}
		int numFields = indices.length;
		for (int i = 0; i < numFields; i++)
			jdoReplaceField(indices[i]);
	}

	/**
	 * Refreshes jdoFlags from the StateManager, which changes whether the accessors take the
	 * StateManager path; no-op when unmanaged.
	 */
	public final void jdoReplaceFlags() {
		if (this.jdoStateManager != null)
			this.jdoFlags = this.jdoStateManager.replacingFlags(this);
	}

	/**
	 * Synchronized so that concurrent attach requests on one instance are applied one at a time.
	 */
	public final synchronized void jdoReplaceStateManager(StateManager sm) {
		// An already attached StateManager is asked for the replacement and its answer is stored;
		// jdoFlags is left unchanged on this path.
		if (this.jdoStateManager != null) {
			this.jdoStateManager = this.jdoStateManager.replacingStateManager(this, sm);
			return;
		}
		// First attachment: JDOImplHelper checks that the new StateManager is authorized before it
		// is stored.
		JDOImplHelper.checkAuthorizedStateManager(sm);
		this.jdoStateManager = sm;
		// Setting jdoFlags to 1 makes the getter and setter helpers start consulting the
		// StateManager.
		this.jdoFlags = 1;
	}

	/**
	 * Always false: this class keeps no detached state.
	 */
	public boolean jdoIsDetached() {
		return false;
	}

	/**
	 * Creates an instance bound to sm with jdoFlags 1 and every field null.
	 */
	public javax.jdo.spi.PersistenceCapable jdoNewInstance(StateManager sm) {
		Crawler_CrawlUrlExceptionTable result = new Crawler_CrawlUrlExceptionTable();
		result.jdoFlags = 1;
		result.jdoStateManager = sm;
		return result;
	}

	/**
	 * Same as above but also fills id from the LongIdentity; the id is written straight to the
	 * field, so sm is not notified of it.
	 */
	public javax.jdo.spi.PersistenceCapable jdoNewInstance(StateManager sm, Object oid) {
		Crawler_CrawlUrlExceptionTable result = new Crawler_CrawlUrlExceptionTable();
		result.jdoFlags = 1;
		result.jdoStateManager = sm;
		result.jdoCopyKeyFieldsFromObjectId(oid);
		return result;
	}

	/**
	 * Sets one field from the value the StateManager supplies for that index; no StateManager
	 * throws IllegalStateException and an index outside 0 to 10 throws IllegalArgumentException.
	 * The case numbers must match the positions in jdoFieldNames.
	 */
	public void jdoReplaceField(int index) {
		if (this.jdoStateManager == null) {
			throw new IllegalStateException("state manager is null");
		}
		switch (index) {
		case 0:
			// Object values are cast back to the declared type, so a value of the wrong type fails
			// here with ClassCastException.
			this.crawlDataLogId = ((Long) this.jdoStateManager.replacingObjectField(this, index));
			break;
		case 1:
			this.crawlUrl = this.jdoStateManager.replacingStringField(this, index);
			break;
		case 2:
			this.createDate = ((Date) this.jdoStateManager.replacingObjectField(this, index));
			break;
		case 3:
			this.id = ((Long) this.jdoStateManager.replacingObjectField(this, index));
			break;
		case 4:
			this.originalUrl = this.jdoStateManager.replacingStringField(this, index);
			break;
		case 5:
			this.originalUrlId = ((Long) this.jdoStateManager.replacingObjectField(this, index));
			break;
		case 6:
			this.pageTimes = ((Integer) this.jdoStateManager.replacingObjectField(this, index));
			break;
		case 7:
			this.retryDate = ((Date) this.jdoStateManager.replacingObjectField(this, index));
			break;
		case 8:
			this.retryTimes = ((Integer) this.jdoStateManager.replacingObjectField(this, index));
			break;
		case 9:
			this.siteId = ((Long) this.jdoStateManager.replacingObjectField(this, index));
			break;
		case 10:
			this.urlHash = ((Long) this.jdoStateManager.replacingObjectField(this, index));
			break;
		default:
			throw new IllegalArgumentException(new StringBuffer().append("out of field index :").append(index).toString());
		}
	}

	/**
	 * The mirror of jdoReplaceField: reports one field's current value to the StateManager, using
	 * the string variant for the two URL fields.
	 */
	public void jdoProvideField(int index) {
		if (this.jdoStateManager == null) {
			throw new IllegalStateException("state manager is null");
		}
		switch (index) {
		case 0:
			this.jdoStateManager.providedObjectField(this, index, this.crawlDataLogId);
			break;
		case 1:
			this.jdoStateManager.providedStringField(this, index, this.crawlUrl);
			break;
		case 2:
			this.jdoStateManager.providedObjectField(this, index, this.createDate);
			break;
		case 3:
			this.jdoStateManager.providedObjectField(this, index, this.id);
			break;
		case 4:
			this.jdoStateManager.providedStringField(this, index, this.originalUrl);
			break;
		case 5:
			this.jdoStateManager.providedObjectField(this, index, this.originalUrlId);
			break;
		case 6:
			this.jdoStateManager.providedObjectField(this, index, this.pageTimes);
			break;
		case 7:
			this.jdoStateManager.providedObjectField(this, index, this.retryDate);
			break;
		case 8:
			this.jdoStateManager.providedObjectField(this, index, this.retryTimes);
			break;
		case 9:
			this.jdoStateManager.providedObjectField(this, index, this.siteId);
			break;
		case 10:
			this.jdoStateManager.providedObjectField(this, index, this.urlHash);
			break;
		default:
			throw new IllegalArgumentException(new StringBuffer().append("out of field index :").append(index).toString());
		}
	}

	/**
	 * Copies one field by index from another instance with plain assignment, so mutable values
	 * such as the Date objects end up shared by both instances.
	 */
	protected final void jdoCopyField(Crawler_CrawlUrlExceptionTable obj, int index) {
		switch (index) {
		case 0:
			this.crawlDataLogId = obj.crawlDataLogId;
			break;
		case 1:
			this.crawlUrl = obj.crawlUrl;
			break;
		case 2:
			this.createDate = obj.createDate;
			break;
		case 3:
			this.id = obj.id;
			break;
		case 4:
			this.originalUrl = obj.originalUrl;
			break;
		case 5:
			this.originalUrlId = obj.originalUrlId;
			break;
		case 6:
			this.pageTimes = obj.pageTimes;
			break;
		case 7:
			this.retryDate = obj.retryDate;
			break;
		case 8:
			this.retryTimes = obj.retryTimes;
			break;
		case 9:
			this.siteId = obj.siteId;
			break;
		case 10:
			this.urlHash = obj.urlHash;
			break;
		default:
			throw new IllegalArgumentException(new StringBuffer().append("out of field index :").append(index).toString());
		}
	}

	/**
	 * Requires this instance to be managed, a non-null index array, an argument of this class and
	 * the same StateManager on both sides before copying anything.
	 */
	public void jdoCopyFields(Object obj, int[] index) {
		if (this.jdoStateManager == null) {
			throw new IllegalStateException("state manager is null");
		}
		if (index == null) {
			throw new IllegalStateException("fieldNumbers is null");
		}
		if (!(obj instanceof Crawler_CrawlUrlExceptionTable)) {
			throw new IllegalArgumentException("object is not an object of type com.evsaro.crawler.model.Crawler_CrawlUrlExceptionTable");
		}
		Crawler_CrawlUrlExceptionTable other = (Crawler_CrawlUrlExceptionTable) obj;
		if (this.jdoStateManager != other.jdoStateManager) {
			throw new IllegalArgumentException("state managers do not match");
		}

		// Walks the index array from its end, as jdoProvideFields does.
		for (int i = index.length - 1; i >= 0; i--)
			jdoCopyField(other, index[i]);
	}

	/**
	 * The order here defines field indices: inserting a field means renumbering every switch case
	 * and the index used in each jdoGet/jdoSet helper.
	 */
	private static final String[] __jdoFieldNamesInit() {
		return new String[]{"crawlDataLogId", "crawlUrl", "createDate", "id", "originalUrl", "originalUrlId", "pageTimes", "retryDate", "retryTimes", "siteId", "urlHash"};
	}

	private static final Class[] __jdoFieldTypesInit() {
		// Resolved through ___jdo$loadClass, so a missing class surfaces as NoClassDefFoundError
		// during class initialization.
		return new Class[]{___jdo$loadClass("java.lang.Long"), ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("java.util.Date"), ___jdo$loadClass("java.lang.Long"), ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("java.lang.Long"), ___jdo$loadClass("java.lang.Integer"), ___jdo$loadClass("java.util.Date"), ___jdo$loadClass("java.lang.Integer"), ___jdo$loadClass("java.lang.Long"), ___jdo$loadClass("java.lang.Long")};
	}

	private static final byte[] __jdoFieldFlagsInit() {
		return new byte[]{21, 21, 21, 24, 21, 21, 21, 21, 21, 21, 21};
	}

	/**
	 * No inherited persistent fields, so indices are not offset.
	 */
	protected static int __jdoGetInheritedFieldCount() {
		return 0;
	}

	/**
	 * Must equal the length of jdoFieldNames and the highest switch case plus one (10 + 1 = 11).
	 */
	protected static int jdoGetManagedFieldCount() {
		return 11;
	}

	private static Class __jdoPersistenceCapableSuperclassInit() {
		return null;
	}

	static {
		// Registers names, types, flags, superclass and a prototype instance with JDOImplHelper
		// when the class is initialized; the prototype comes from the no-argument constructor and
		// is unmanaged.
		JDOImplHelper.registerClass(___jdo$loadClass("com.evsaro.crawler.model.Crawler_CrawlUrlExceptionTable"), jdoFieldNames, jdoFieldTypes, jdoFieldFlags, jdoPersistenceCapableSuperclass, new Crawler_CrawlUrlExceptionTable());
	}

	/**
	 * Uses Class.forName with the caller's class loader; ClassNotFoundException becomes
	 * NoClassDefFoundError carrying only the message.
	 */
	public static Class ___jdo$loadClass(String paramString) {
		try {
			return Class.forName(paramString);
		} catch (ClassNotFoundException localClassNotFoundException) {
			throw new NoClassDefFoundError(localClassNotFoundException.getMessage());
		}
	}

	/**
	 * Clones through Object.clone, then detaches the copy with jdoFlags 0 and no StateManager, so
	 * its accessors work directly on the copied fields.
	 */
	private Object jdoSuperClone() throws CloneNotSupportedException {
		Crawler_CrawlUrlExceptionTable obj = (Crawler_CrawlUrlExceptionTable) super.clone();
		obj.jdoFlags = 0;
		obj.jdoStateManager = null;
		return obj;
	}

	/**
	 * Each static getter helper checks jdoFlags, then the StateManager, then whether its index is
	 * loaded, in that order, so isLoaded is only called on a managed instance; otherwise it
	 * returns the field.
	 */
	private static Long jdoGetcrawlDataLogId(Crawler_CrawlUrlExceptionTable paramCrawler_CrawlUrlExceptionTable) {
		if ((paramCrawler_CrawlUrlExceptionTable.jdoFlags > 0) && (paramCrawler_CrawlUrlExceptionTable.jdoStateManager != null) && (!paramCrawler_CrawlUrlExceptionTable.jdoStateManager.isLoaded(paramCrawler_CrawlUrlExceptionTable, 0))) {
			return (Long) paramCrawler_CrawlUrlExceptionTable.jdoStateManager.getObjectField(paramCrawler_CrawlUrlExceptionTable, 0, paramCrawler_CrawlUrlExceptionTable.crawlDataLogId);
		}
		return paramCrawler_CrawlUrlExceptionTable.crawlDataLogId;
	}

	/**
	 * Each static setter helper assigns directly unless jdoFlags is non-zero and a StateManager is
	 * attached; then the StateManager receives the index, old value and new value.
	 */
	private static void jdoSetcrawlDataLogId(Crawler_CrawlUrlExceptionTable paramCrawler_CrawlUrlExceptionTable, Long paramLong) {
		if (paramCrawler_CrawlUrlExceptionTable.jdoFlags != 0) {
			if (paramCrawler_CrawlUrlExceptionTable.jdoStateManager != null) {
				paramCrawler_CrawlUrlExceptionTable.jdoStateManager.setObjectField(paramCrawler_CrawlUrlExceptionTable, 0, paramCrawler_CrawlUrlExceptionTable.crawlDataLogId, paramLong);
				return;
			}
		}
		paramCrawler_CrawlUrlExceptionTable.crawlDataLogId = paramLong;
	}

	private static String jdoGetcrawlUrl(Crawler_CrawlUrlExceptionTable paramCrawler_CrawlUrlExceptionTable) {
		if ((paramCrawler_CrawlUrlExceptionTable.jdoFlags > 0) && (paramCrawler_CrawlUrlExceptionTable.jdoStateManager != null) && (!paramCrawler_CrawlUrlExceptionTable.jdoStateManager.isLoaded(paramCrawler_CrawlUrlExceptionTable, 1))) {
			return paramCrawler_CrawlUrlExceptionTable.jdoStateManager.getStringField(paramCrawler_CrawlUrlExceptionTable, 1, paramCrawler_CrawlUrlExceptionTable.crawlUrl);
		}
		return paramCrawler_CrawlUrlExceptionTable.crawlUrl;
	}

	private static void jdoSetcrawlUrl(Crawler_CrawlUrlExceptionTable paramCrawler_CrawlUrlExceptionTable, String paramString) {
		if (paramCrawler_CrawlUrlExceptionTable.jdoFlags != 0) {
			if (paramCrawler_CrawlUrlExceptionTable.jdoStateManager != null) {
				paramCrawler_CrawlUrlExceptionTable.jdoStateManager.setStringField(paramCrawler_CrawlUrlExceptionTable, 1, paramCrawler_CrawlUrlExceptionTable.crawlUrl, paramString);
				return;
			}
		}
		paramCrawler_CrawlUrlExceptionTable.crawlUrl = paramString;
	}

	private static Date jdoGetcreateDate(Crawler_CrawlUrlExceptionTable paramCrawler_CrawlUrlExceptionTable) {
		if ((paramCrawler_CrawlUrlExceptionTable.jdoFlags > 0) && (paramCrawler_CrawlUrlExceptionTable.jdoStateManager != null) && (!paramCrawler_CrawlUrlExceptionTable.jdoStateManager.isLoaded(paramCrawler_CrawlUrlExceptionTable, 2))) {
			return (Date) paramCrawler_CrawlUrlExceptionTable.jdoStateManager.getObjectField(paramCrawler_CrawlUrlExceptionTable, 2, paramCrawler_CrawlUrlExceptionTable.createDate);
		}
		return paramCrawler_CrawlUrlExceptionTable.createDate;
	}

	private static void jdoSetcreateDate(Crawler_CrawlUrlExceptionTable paramCrawler_CrawlUrlExceptionTable, Date paramDate) {
		if (paramCrawler_CrawlUrlExceptionTable.jdoFlags != 0) {
			if (paramCrawler_CrawlUrlExceptionTable.jdoStateManager != null) {
				paramCrawler_CrawlUrlExceptionTable.jdoStateManager.setObjectField(paramCrawler_CrawlUrlExceptionTable, 2, paramCrawler_CrawlUrlExceptionTable.createDate, paramDate);
				return;
			}
		}
		paramCrawler_CrawlUrlExceptionTable.createDate = paramDate;
	}

	/**
	 * The id getter skips the flag and loaded checks and always returns the field.
	 */
	private static Long jdoGetid(Crawler_CrawlUrlExceptionTable paramCrawler_CrawlUrlExceptionTable) {
		return paramCrawler_CrawlUrlExceptionTable.id;
	}

	/**
	 * Unlike the other setters this tests only for a StateManager, not jdoFlags, so a managed
	 * instance with jdoFlags 0 still routes id changes through the StateManager.
	 */
	private static void jdoSetid(Crawler_CrawlUrlExceptionTable paramCrawler_CrawlUrlExceptionTable, Long paramLong) {
		if (paramCrawler_CrawlUrlExceptionTable.jdoStateManager == null) {
			paramCrawler_CrawlUrlExceptionTable.id = paramLong;
			return;
		}
		paramCrawler_CrawlUrlExceptionTable.jdoStateManager.setObjectField(paramCrawler_CrawlUrlExceptionTable, 3, paramCrawler_CrawlUrlExceptionTable.id, paramLong);
	}

	private static String jdoGetoriginalUrl(Crawler_CrawlUrlExceptionTable paramCrawler_CrawlUrlExceptionTable) {
		if ((paramCrawler_CrawlUrlExceptionTable.jdoFlags > 0) && (paramCrawler_CrawlUrlExceptionTable.jdoStateManager != null) && (!paramCrawler_CrawlUrlExceptionTable.jdoStateManager.isLoaded(paramCrawler_CrawlUrlExceptionTable, 4))) {
			return paramCrawler_CrawlUrlExceptionTable.jdoStateManager.getStringField(paramCrawler_CrawlUrlExceptionTable, 4, paramCrawler_CrawlUrlExceptionTable.originalUrl);
		}
		return paramCrawler_CrawlUrlExceptionTable.originalUrl;
	}

	private static void jdoSetoriginalUrl(Crawler_CrawlUrlExceptionTable paramCrawler_CrawlUrlExceptionTable, String paramString) {
		if (paramCrawler_CrawlUrlExceptionTable.jdoFlags != 0) {
			if (paramCrawler_CrawlUrlExceptionTable.jdoStateManager != null) {
				paramCrawler_CrawlUrlExceptionTable.jdoStateManager.setStringField(paramCrawler_CrawlUrlExceptionTable, 4, paramCrawler_CrawlUrlExceptionTable.originalUrl, paramString);
				return;
			}
		}
		paramCrawler_CrawlUrlExceptionTable.originalUrl = paramString;
	}

	private static Long jdoGetoriginalUrlId(Crawler_CrawlUrlExceptionTable paramCrawler_CrawlUrlExceptionTable) {
		if ((paramCrawler_CrawlUrlExceptionTable.jdoFlags > 0) && (paramCrawler_CrawlUrlExceptionTable.jdoStateManager != null) && (!paramCrawler_CrawlUrlExceptionTable.jdoStateManager.isLoaded(paramCrawler_CrawlUrlExceptionTable, 5))) {
			return (Long) paramCrawler_CrawlUrlExceptionTable.jdoStateManager.getObjectField(paramCrawler_CrawlUrlExceptionTable, 5, paramCrawler_CrawlUrlExceptionTable.originalUrlId);
		}
		return paramCrawler_CrawlUrlExceptionTable.originalUrlId;
	}

	private static void jdoSetoriginalUrlId(Crawler_CrawlUrlExceptionTable paramCrawler_CrawlUrlExceptionTable, Long paramLong) {
		if (paramCrawler_CrawlUrlExceptionTable.jdoFlags != 0) {
			if (paramCrawler_CrawlUrlExceptionTable.jdoStateManager != null) {
				paramCrawler_CrawlUrlExceptionTable.jdoStateManager.setObjectField(paramCrawler_CrawlUrlExceptionTable, 5, paramCrawler_CrawlUrlExceptionTable.originalUrlId, paramLong);
				return;
			}
		}
		paramCrawler_CrawlUrlExceptionTable.originalUrlId = paramLong;
	}

	private static Integer jdoGetpageTimes(Crawler_CrawlUrlExceptionTable paramCrawler_CrawlUrlExceptionTable) {
		if ((paramCrawler_CrawlUrlExceptionTable.jdoFlags > 0) && (paramCrawler_CrawlUrlExceptionTable.jdoStateManager != null) && (!paramCrawler_CrawlUrlExceptionTable.jdoStateManager.isLoaded(paramCrawler_CrawlUrlExceptionTable, 6))) {
			return (Integer) paramCrawler_CrawlUrlExceptionTable.jdoStateManager.getObjectField(paramCrawler_CrawlUrlExceptionTable, 6, paramCrawler_CrawlUrlExceptionTable.pageTimes);
		}
		return paramCrawler_CrawlUrlExceptionTable.pageTimes;
	}

	private static void jdoSetpageTimes(Crawler_CrawlUrlExceptionTable paramCrawler_CrawlUrlExceptionTable, Integer paramInteger) {
		if (paramCrawler_CrawlUrlExceptionTable.jdoFlags != 0) {
			if (paramCrawler_CrawlUrlExceptionTable.jdoStateManager != null) {
				paramCrawler_CrawlUrlExceptionTable.jdoStateManager.setObjectField(paramCrawler_CrawlUrlExceptionTable, 6, paramCrawler_CrawlUrlExceptionTable.pageTimes, paramInteger);
				return;
			}
		}
		paramCrawler_CrawlUrlExceptionTable.pageTimes = paramInteger;
	}

	private static Date jdoGetretryDate(Crawler_CrawlUrlExceptionTable paramCrawler_CrawlUrlExceptionTable) {
		if ((paramCrawler_CrawlUrlExceptionTable.jdoFlags > 0) && (paramCrawler_CrawlUrlExceptionTable.jdoStateManager != null) && (!paramCrawler_CrawlUrlExceptionTable.jdoStateManager.isLoaded(paramCrawler_CrawlUrlExceptionTable, 7))) {
			return (Date) paramCrawler_CrawlUrlExceptionTable.jdoStateManager.getObjectField(paramCrawler_CrawlUrlExceptionTable, 7, paramCrawler_CrawlUrlExceptionTable.retryDate);
		}
		return paramCrawler_CrawlUrlExceptionTable.retryDate;
	}

	private static void jdoSetretryDate(Crawler_CrawlUrlExceptionTable paramCrawler_CrawlUrlExceptionTable, Date paramDate) {
		if (paramCrawler_CrawlUrlExceptionTable.jdoFlags != 0) {
			if (paramCrawler_CrawlUrlExceptionTable.jdoStateManager != null) {
				paramCrawler_CrawlUrlExceptionTable.jdoStateManager.setObjectField(paramCrawler_CrawlUrlExceptionTable, 7, paramCrawler_CrawlUrlExceptionTable.retryDate, paramDate);
				return;
			}
		}
		paramCrawler_CrawlUrlExceptionTable.retryDate = paramDate;
	}

	private static Integer jdoGetretryTimes(Crawler_CrawlUrlExceptionTable paramCrawler_CrawlUrlExceptionTable) {
		if ((paramCrawler_CrawlUrlExceptionTable.jdoFlags > 0) && (paramCrawler_CrawlUrlExceptionTable.jdoStateManager != null) && (!paramCrawler_CrawlUrlExceptionTable.jdoStateManager.isLoaded(paramCrawler_CrawlUrlExceptionTable, 8))) {
			return (Integer) paramCrawler_CrawlUrlExceptionTable.jdoStateManager.getObjectField(paramCrawler_CrawlUrlExceptionTable, 8, paramCrawler_CrawlUrlExceptionTable.retryTimes);
		}
		return paramCrawler_CrawlUrlExceptionTable.retryTimes;
	}

	private static void jdoSetretryTimes(Crawler_CrawlUrlExceptionTable paramCrawler_CrawlUrlExceptionTable, Integer paramInteger) {
		if (paramCrawler_CrawlUrlExceptionTable.jdoFlags != 0) {
			if (paramCrawler_CrawlUrlExceptionTable.jdoStateManager != null) {
				paramCrawler_CrawlUrlExceptionTable.jdoStateManager.setObjectField(paramCrawler_CrawlUrlExceptionTable, 8, paramCrawler_CrawlUrlExceptionTable.retryTimes, paramInteger);
				return;
			}
		}
		paramCrawler_CrawlUrlExceptionTable.retryTimes = paramInteger;
	}

	private static Long jdoGetsiteId(Crawler_CrawlUrlExceptionTable paramCrawler_CrawlUrlExceptionTable) {
		if ((paramCrawler_CrawlUrlExceptionTable.jdoFlags > 0) && (paramCrawler_CrawlUrlExceptionTable.jdoStateManager != null) && (!paramCrawler_CrawlUrlExceptionTable.jdoStateManager.isLoaded(paramCrawler_CrawlUrlExceptionTable, 9))) {
			return (Long) paramCrawler_CrawlUrlExceptionTable.jdoStateManager.getObjectField(paramCrawler_CrawlUrlExceptionTable, 9, paramCrawler_CrawlUrlExceptionTable.siteId);
		}
		return paramCrawler_CrawlUrlExceptionTable.siteId;
	}

	private static void jdoSetsiteId(Crawler_CrawlUrlExceptionTable paramCrawler_CrawlUrlExceptionTable, Long paramLong) {
		if (paramCrawler_CrawlUrlExceptionTable.jdoFlags != 0) {
			if (paramCrawler_CrawlUrlExceptionTable.jdoStateManager != null) {
				paramCrawler_CrawlUrlExceptionTable.jdoStateManager.setObjectField(paramCrawler_CrawlUrlExceptionTable, 9, paramCrawler_CrawlUrlExceptionTable.siteId, paramLong);
				return;
			}
		}
		paramCrawler_CrawlUrlExceptionTable.siteId = paramLong;
	}

	/**
	 * Field index 10, the last managed field.
	 */
	private static Long jdoGeturlHash(Crawler_CrawlUrlExceptionTable paramCrawler_CrawlUrlExceptionTable) {
		if ((paramCrawler_CrawlUrlExceptionTable.jdoFlags > 0) && (paramCrawler_CrawlUrlExceptionTable.jdoStateManager != null) && (!paramCrawler_CrawlUrlExceptionTable.jdoStateManager.isLoaded(paramCrawler_CrawlUrlExceptionTable, 10))) {
			return (Long) paramCrawler_CrawlUrlExceptionTable.jdoStateManager.getObjectField(paramCrawler_CrawlUrlExceptionTable, 10, paramCrawler_CrawlUrlExceptionTable.urlHash);
		}
		return paramCrawler_CrawlUrlExceptionTable.urlHash;
	}

	private static void jdoSeturlHash(Crawler_CrawlUrlExceptionTable paramCrawler_CrawlUrlExceptionTable, Long paramLong) {
		if (paramCrawler_CrawlUrlExceptionTable.jdoFlags != 0) {
			if (paramCrawler_CrawlUrlExceptionTable.jdoStateManager != null) {
				paramCrawler_CrawlUrlExceptionTable.jdoStateManager.setObjectField(paramCrawler_CrawlUrlExceptionTable, 10, paramCrawler_CrawlUrlExceptionTable.urlHash, paramLong);
				return;
			}
		}
		paramCrawler_CrawlUrlExceptionTable.urlHash = paramLong;
	}
}
