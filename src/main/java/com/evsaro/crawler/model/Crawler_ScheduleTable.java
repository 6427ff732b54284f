/*
 * Maps one crawler schedule record (task name, schedule text, last run time, site id, run mode,
 * status, dates, type and description) to a JDO datastore table keyed by a single Long id. The
 * public getters and setters delegate to private static jdoGet/jdoSet helpers. These helpers read
 * or write the field directly while the object is unmanaged, and otherwise route through the
 * attached StateManager. The StateManager loads and flushes values through jdoReplaceField and
 * jdoProvideField, which address each persistent field by its index in jdoFieldNames. A static
 * initializer registers that field metadata and a prototype instance with JDOImplHelper when the
 * class loads.
 */
package com.evsaro.crawler.model;

import com.evsaro.common.datastore.KeyedEntity;

import java.util.Date;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;
import javax.jdo.identity.LongIdentity;
import javax.jdo.spi.JDOImplHelper;
import javax.jdo.spi.StateManager;

/**
 * Application identity with a LongIdentity object id: the id field alone is the key, so every
 * object-id conversion below goes through LongIdentity.
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION)
public class Crawler_ScheduleTable implements KeyedEntity,javax.jdo.spi.PersistenceCapable{

	/**
	 * Key column filled by the datastore's identity strategy, so an instance built with the
	 * no-argument constructor holds null here until an id is set or assigned.
	 */
	@PrimaryKey  
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)//IDENTITY auto
	private Long id;
	
	@Persistent
	@Column(jdbcType = "VARCHAR", length = 30)
	private String taskName;
	
	/**
	 * Schedule kept as free text of up to 100 characters; this class never parses it, so its
	 * format is fixed only by whatever code reads it.
	 */
	@Persistent
	@Column(jdbcType = "VARCHAR", length = 100)
	private String scheduleTime;
	
	@Persistent
	private Date lastTime;

	@Persistent 
	private Long siteId;
	
	@Persistent 
	private Integer runMode;
	
	/**
	 * Declared four characters wide; the class does no length check of its own, so an over-long
	 * value reaches the datastore as given.
	 */
	@Persistent
	@Column(jdbcType = "VARCHAR", length = 4)
	private String status;
	
	@Persistent
	private Date createDate;
	
	@Persistent
	private Date updateDate;
	
	@Persistent
	@Column(jdbcType = "VARCHAR", length = 5)
	private String type;
	
	@Persistent
	@Column(jdbcType = "VARCHAR", length = 50)
	private String desc;
	
	/**
	 * Used by the static registration and by jdoNewInstance; it leaves every field null and the
	 * instance unmanaged, with a null StateManager and jdoFlags 0, so the accessors touch fields
	 * directly.
	 */
	public Crawler_ScheduleTable() {
		super();
	}

	/**
	 * Sets nine fields by plain assignment, bypassing the jdoSet helpers; type and desc are not
	 * parameters and stay null.
	 */
	public Crawler_ScheduleTable(Long id, String taskName,
			String scheduleTime, Date lastTime, Long siteId, String status,
			Date createDate, Date updateDate, Integer runMode) {
		this.id = id;
		this.taskName = taskName;
		this.scheduleTime = scheduleTime;
		this.lastTime = lastTime;
		this.siteId = siteId;
		this.status = status;
		this.createDate = createDate;
		this.updateDate = updateDate;
		this.runMode = runMode;
	}


	/**
	 * Each public getter except getId, and each setter, delegates to a static helper, so a managed
	 * instance can load values on demand or report changes through its StateManager.
	 */
	public String getStatus() {
		return jdoGetstatus(this);
	}

	public void setStatus(String status) {
		jdoSetstatus(this, status);
	}

	public Long getSiteId() {
		return jdoGetsiteId(this);
	}

	public void setSiteId(Long siteId) {
		jdoSetsiteId(this, siteId);
	}

	/**
	 * Reads id directly rather than through jdoGetid; that helper also returns the field
	 * unchanged, so the key is never fetched lazily.
	 */
	public Long getId() {
		return id;
	}

	/**
	 * Goes through jdoSetid, which, unlike the other setters, ignores jdoFlags and reports the
	 * change whenever a StateManager is attached.
	 */
	public void setId(Long id) {
		jdoSetid(this, id);
	}

	public String getTaskName() {
		return jdoGettaskName(this);
	}

	public void setTaskName(String taskName) {
		jdoSettaskName(this, taskName);
	}

	public String getScheduleTime() {
		return jdoGetscheduleTime(this);
	}

	public void setScheduleTime(String scheduleTime) {
		jdoSetscheduleTime(this, scheduleTime);
	}

	public Date getLastTime() {
		return jdoGetlastTime(this);
	}

	public void setLastTime(Date lastTime) {
		jdoSetlastTime(this, lastTime);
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

	public String getType() {
		return jdoGettype(this);
	}

	public void setType(String type) {
		jdoSettype(this, type);
	}

	public String getDesc() {
		return jdoGetdesc(this);
	}

	public void setDesc(String desc) {
		jdoSetdesc(this, desc);
	}

	public Integer getRunMode() {
		return jdoGetrunMode(this);
	}

	public void setRunMode(Integer runMode) {
		jdoSetrunMode(this, runMode);
	}

	/**
	 * Returns the same Long as getId, which is null while no id has been set or assigned.
	 */
	@Override
	public Object primaryKey() {
		return id;
	}

	/**
	 * Lets the StateManager copy the key out of a LongIdentity: the key goes to the consumer as
	 * field number 2, the index of id in jdoFieldNames. A null consumer or any other object-id
	 * type is rejected.
	 */
	public void jdoCopyKeyFieldsFromObjectId(
			javax.jdo.spi.PersistenceCapable.ObjectIdFieldConsumer fm, Object objectId) {
		if (fm == null) throw new IllegalArgumentException(
		        "ObjectIdFieldConsumer is null");
		if (!(objectId instanceof javax.jdo.identity.LongIdentity)) throw new ClassCastException(
		        "oid is not instanceof javax.jdo.identity.LongIdentity");
		javax.jdo.identity.LongIdentity o = (javax.jdo.identity.LongIdentity) objectId;
		fm.storeObjectField(2, o.getKey());

	}

	/**
	 * Variant used by jdoNewInstance(sm, oid): writes the LongIdentity key straight into id,
	 * without the StateManager. A null oid fails the instanceof test and throws
	 * ClassCastException.
	 */
	protected void jdoCopyKeyFieldsFromObjectId(Object oid) {
		 if (!(oid instanceof javax.jdo.identity.LongIdentity)) throw new ClassCastException(
		 "key class is not javax.jdo.identity.LongIdentity or null");
		 javax.jdo.identity.LongIdentity o = (javax.jdo.identity.LongIdentity)oid;
		 id = o.getKey();

	}

	/**
	 * Always throws: with single-field identity the object id is built from id by
	 * jdoNewObjectIdInstance and is never filled in from the instance.
	 */
	public void jdoCopyKeyFieldsToObjectId(Object oid) {
		throw new javax.jdo.JDOFatalInternalException(
		"It's illegal to call jdoCopyKeyFieldsToObjectId for a class with SingleFieldIdentity.");

	}

	public void jdoCopyKeyFieldsToObjectId(
			javax.jdo.spi.PersistenceCapable.ObjectIdFieldSupplier fm, Object objectId) {
		throw new javax.jdo.JDOFatalInternalException(
		"It's illegal to call jdoCopyKeyFieldsToObjectId for a class with SingleFieldIdentity.");

	}

	/**
	 * The state queries below answer from the StateManager when one is attached; an unmanaged
	 * instance reports null for object ids and version, and false for every flag.
	 */
	public final Object jdoGetObjectId() {
		if (jdoStateManager != null)
			return jdoStateManager.getObjectId(this);
		return null;
	}

	public final Object jdoGetVersion() {
		if (jdoStateManager != null)
			return jdoStateManager.getVersion(this);
		return null;
	}

	protected final void jdoPreSerialize() {
		if (jdoStateManager != null)
			jdoStateManager.preSerialize(this);
	}

	public final javax.jdo.PersistenceManager jdoGetPersistenceManager() {
		return jdoStateManager != null ? jdoStateManager
		        .getPersistenceManager(this) : null;
	}

	public final Object jdoGetTransactionalObjectId() {
		return jdoStateManager != null ? jdoStateManager
		        .getTransactionalObjectId(this) : null;
	}

	public final boolean jdoIsDeleted() {
		return jdoStateManager != null ? jdoStateManager.isDeleted(this)
		        : false;
	}

	public final boolean jdoIsDirty() {
		if (jdoStateManager != null)
			return jdoStateManager.isDirty(this);
		return false;
	}

	public final boolean jdoIsNew() {
		return jdoStateManager != null ? jdoStateManager.isNew(this) : false;
	}

	public final boolean jdoIsPersistent() {
		return jdoStateManager != null ? jdoStateManager.isPersistent(this)
				: false;
	}

	public final boolean jdoIsTransactional() {
		return jdoStateManager != null ? jdoStateManager.isTransactional(this)
				: false;
	}

	/**
	 * Does nothing on an unmanaged instance; otherwise lets the StateManager mark the named field
	 * changed, for example after a Date is mutated in place, which no setter would see.
	 */
	public void jdoMakeDirty(String fieldName) {
		if (jdoStateManager != null)
			jdoStateManager.makeDirty(this, fieldName);
	}

	/**
	 * Wraps this class and the current id in a LongIdentity.
	 */
	public Object jdoNewObjectIdInstance() {
		return new javax.jdo.identity.LongIdentity(this.getClass(), this.id);
	}

	/**
	 * A String key goes to the LongIdentity String constructor, which parses it; any other
	 * non-null key is cast to Long, so an Integer key, for example, throws ClassCastException.
	 */
	public Object jdoNewObjectIdInstance(Object key) {
		if (key == null) throw new IllegalArgumentException("key is null");
		if (!(key instanceof String)) return new LongIdentity(this.getClass(),
		        (Long) key);
		return new LongIdentity(this.getClass(), (String) key);

	}

	/**
	 * Calls jdoProvideField for each listed number, walking from the last entry to the first; for
	 * {0, 6} siteId is provided before createDate. A null array is rejected, and an empty one does
	 * nothing.
	 */
	public final void jdoProvideFields(int[] fieldNumbers) {
		if (fieldNumbers == null) throw new IllegalArgumentException(
		        "argment is null");
		for (int c = fieldNumbers.length - 1; c >= 0; c--) {
			jdoProvideField(fieldNumbers[c]);
		}

	}

	/**
	 * Same contract as jdoProvideFields but walks forward, so for {0, 6} createDate is replaced
	 * before siteId; each number must be 0 to 10, or jdoReplaceField throws.
	 */
	public final void jdoReplaceFields(int[] fieldNumbers) {
		if (fieldNumbers == null) throw new IllegalArgumentException(
		        "argument is null");
		int fieldCount = fieldNumbers.length;
		for (int c = 0; c < fieldCount; c++) {
			jdoReplaceField(fieldNumbers[c]);
		}

	}

	/**
	 * Refreshes jdoFlags from the StateManager; the getters and setters test this value to choose
	 * between direct field access and StateManager calls.
	 */
	public final void jdoReplaceFlags() {
		if (jdoStateManager != null)
			this.jdoFlags = jdoStateManager.replacingFlags(this);
	}

	/**
	 * Synchronized so concurrent calls cannot interleave their check and assignment. An existing
	 * manager decides what replaces it. A first attachment must pass JDOImplHelper's authorization
	 * check, and then jdoFlags becomes 1, so getters start consulting isLoaded and setters call
	 * the StateManager.
	 */
	public final synchronized void jdoReplaceStateManager(StateManager sm) {
		if (this.jdoStateManager != null) {
			this.jdoStateManager = this.jdoStateManager
			        .replacingStateManager(this, sm);
		} else {
			JDOImplHelper.checkAuthorizedStateManager(sm);
			this.jdoStateManager = sm;
			this.jdoFlags = 1;
		}
	}

	/**
	 * Always false: this class keeps no detached state.
	 */
	public boolean jdoIsDetached() {
		return false;
	}

	/**
	 * Creates a fresh managed instance for the StateManager, assigning sm and setting jdoFlags to
	 * 1 directly rather than through jdoReplaceStateManager.
	 */
	public javax.jdo.spi.PersistenceCapable jdoNewInstance(StateManager sm) {
		Crawler_ScheduleTable result = new Crawler_ScheduleTable();
		result.jdoFlags = 1;
		result.jdoStateManager = sm;
		return result;
	}

	/**
	 * Same as the one-argument form, then copies the key from oid into id; oid must be a
	 * LongIdentity, or the call throws ClassCastException after the instance is built.
	 */
	public javax.jdo.spi.PersistenceCapable jdoNewInstance(StateManager sm,
	        Object oid) {
		Crawler_ScheduleTable result = new Crawler_ScheduleTable();
		result.jdoFlags = 1;
		result.jdoStateManager = sm;
		result.jdoCopyKeyFieldsFromObjectId(oid);
		return result;
	}

	/**
	 * Pulls one field's value from the StateManager into this instance. Field numbers follow the
	 * alphabetical order of jdoFieldNames, from 0 for createDate to 10 for updateDate; for
	 * example, 4 reads runMode through replacingObjectField, while String fields use
	 * replacingStringField. Any number outside 0 to 10 falls past the switch and throws. Adding or
	 * renaming a field means keeping this switch, jdoProvideField, jdoCopyField, the three
	 * metadata arrays and jdoGetManagedFieldCount in step.
	 */
	public void jdoReplaceField(int fieldNumber) {
		if (jdoStateManager == null) throw new IllegalStateException(
		        "state manager is null");
		switch (fieldNumber) {
			case 0:
				this.createDate = (Date) jdoStateManager.replacingObjectField(
				        this, fieldNumber);
				return;
			case 1:
				this.desc = jdoStateManager.replacingStringField(
				        this, fieldNumber);
				return;
			case 2:
				this.id = (Long) jdoStateManager.replacingObjectField(
				        this, fieldNumber);
				return;
			case 3:
				this.lastTime = (Date) jdoStateManager.replacingObjectField(
				        this, fieldNumber);
				return;
			case 4:
				this.runMode = (Integer) jdoStateManager.replacingObjectField(
				        this, fieldNumber);
				return;
			case 5:
				this.scheduleTime = jdoStateManager.replacingStringField(
				        this, fieldNumber);
				return;
			case 6:
				this.siteId = (Long) jdoStateManager.replacingObjectField(
				        this, fieldNumber);
				return;
			case 7:
				this.status = jdoStateManager.replacingStringField(
				        this, fieldNumber);
				return;
			case 8:
				this.taskName = jdoStateManager.replacingStringField(
				        this, fieldNumber);
				return;
			case 9:
				this.type = jdoStateManager.replacingStringField(
				        this, fieldNumber);
				return;
			case 10:
				this.updateDate = (Date) jdoStateManager.replacingObjectField(
				        this, fieldNumber);
				return;
		}
		throw new IllegalArgumentException("out of field index :" + fieldNumber);

	}

	/**
	 * Mirror of jdoReplaceField: hands the current value of the numbered field to the
	 * StateManager, using the String call for String fields and the Object call for Date, Long and
	 * Integer.
	 */
	public void jdoProvideField(int fieldNumber) {
		if (jdoStateManager == null) throw new IllegalStateException(
		        "state manager is null");
		switch (fieldNumber) {
			case 0:
				jdoStateManager.providedObjectField(this,
				        fieldNumber, this.createDate);
				return;
			case 1:
				jdoStateManager.providedStringField(this,
				        fieldNumber, this.desc);
				return;
			case 2:
				jdoStateManager.providedObjectField(this,
				        fieldNumber, this.id);
				return;
			case 3:
				jdoStateManager.providedObjectField(this,
				        fieldNumber, this.lastTime);
				return;
			case 4:
				jdoStateManager.providedObjectField(this,
				        fieldNumber, this.runMode);
				return;
			case 5:
				jdoStateManager.providedStringField(this,
				        fieldNumber, this.scheduleTime);
				return;
			case 6:
				jdoStateManager.providedObjectField(this,
				        fieldNumber, this.siteId);
				return;
			case 7:
				jdoStateManager.providedStringField(this,
				        fieldNumber, this.status);
				return;
			case 8:
				jdoStateManager.providedStringField(this,
				        fieldNumber, this.taskName);
				return;
			case 9:
				jdoStateManager.providedStringField(this,
				        fieldNumber, this.type);
				return;
			case 10:
				jdoStateManager.providedObjectField(this,
				        fieldNumber, this.updateDate);
				return;
		}
		throw new IllegalArgumentException("out of field index :" + fieldNumber);

	}

	/**
	 * Copies one field by plain assignment, so Date objects end up shared between both instances,
	 * and an in-place change to one shows in the other.
	 */
	protected final void jdoCopyField(Crawler_ScheduleTable  other, int fieldNumber) {
		switch (fieldNumber) {
			case 0:
				this.createDate = other.createDate;
				return;
			case 1:
				this.desc = other.desc;
				return;
			case 2:
				this.id = other.id;
				return;
			case 3:
				this.lastTime = other.lastTime;
				return;
			case 4:
				this.runMode = other.runMode;
				return;
			case 5:
				this.scheduleTime = other.scheduleTime;
				return;
			case 6:
				this.siteId = other.siteId;
				return;
			case 7:
				this.status = other.status;
				return;
			case 8:
				this.taskName = other.taskName;
				return;
			case 9:
				this.type = other.type;
				return;
			case 10:
				this.updateDate = other.updateDate;
				return;
		}
		throw new IllegalArgumentException("out of field index :" + fieldNumber);

	}

	/**
	 * Before copying, requires that other is the same class and shares this StateManager; fields
	 * are applied in reverse array order, as in jdoProvideFields.
	 */
	public void jdoCopyFields(Object other, int[] fieldNumbers) {
		if (jdoStateManager == null) throw new IllegalStateException(
		        "state manager is null");
		if (fieldNumbers == null) throw new IllegalStateException(
		        "fieldNumbers is null");
		if (!(other instanceof Crawler_ScheduleTable)) throw new IllegalArgumentException(
		        "object is not an object of type com.evsaro.crawler.model.Crawler_ScheduleTable");
		Crawler_ScheduleTable o = (Crawler_ScheduleTable) other;
		if (this.jdoStateManager != o.jdoStateManager) throw new IllegalArgumentException(
		        "state managers do not match");
		for (int c = fieldNumbers.length - 1; c >= 0; c--)
			jdoCopyField(o, fieldNumbers[c]);

	}

	/**
	 * Names in alphabetical order; an entry's index is its field number throughout this class, and
	 * jdoFieldTypes and jdoFieldFlags must list their entries in the same order.
	 */
	private static final String[] jdoFieldNames = (String[]) __jdoFieldNamesInit();

	private static final String[] __jdoFieldNamesInit() {
		return (new String[] { "createDate", "desc", "id", "lastTime",
		        "runMode", "scheduleTime", "siteId", "status", "taskName",
		        "type", "updateDate" });

	}

	/**
	 * Types resolved by name through ___jdo$loadClass; for example, index 4 is Integer, matching
	 * runMode.
	 */
	private static final Class[] jdoFieldTypes = (Class[]) __jdoFieldTypesInit();

	private static final Class[] __jdoFieldTypesInit() {
		return (new Class[] { ___jdo$loadClass("java.util.Date"),
		        ___jdo$loadClass("java.lang.String"),
		        ___jdo$loadClass("java.lang.Long"),
		        ___jdo$loadClass("java.util.Date"),
		        ___jdo$loadClass("java.lang.Integer"),
		        ___jdo$loadClass("java.lang.String"),
		        ___jdo$loadClass("java.lang.Long"),
		        ___jdo$loadClass("java.lang.String"),
		        ___jdo$loadClass("java.lang.String"),
		        ___jdo$loadClass("java.lang.String"),
		        ___jdo$loadClass("java.util.Date") });

	}

	/**
	 * Per-field flags handed to JDOImplHelper: one entry per field, in jdoFieldNames order.
	 */
	private static final byte[] jdoFieldFlags = (byte[]) __jdoFieldFlagsInit();

	private static final byte[] __jdoFieldFlagsInit() {
		return (new byte[] { 21, 21, 24, 21, 21, 21, 21, 21, 21, 21, 21 });

	}

	/**
	 * Zero because jdoPersistenceCapableSuperclass is null, so this class's field numbers start at
	 * 0.
	 */
	protected static int __jdoGetInheritedFieldCount() {
		return 0;

	}

	/**
	 * Must equal the length of jdoFieldNames and the number of switch cases: 11, covering 0 to 10.
	 */
	protected static int jdoGetManagedFieldCount() {
		return 11;

	}

	private static final int jdoInheritedFieldCount = __jdoGetInheritedFieldCount();

	private static final Class jdoPersistenceCapableSuperclass = (Class) __jdoPersistenceCapableSuperclassInit();

	private static Class __jdoPersistenceCapableSuperclassInit() {
		return null;

	}

	/**
	 * Converts ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so the static
	 * initializers can call this without handling a checked exception.
	 */
	public static Class ___jdo$loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (java.lang.ClassNotFoundException ex) {
			throw new java.lang.NoClassDefFoundError(ex.getMessage());
		}
	}

	/**
	 * The attached StateManager, or null while the instance is unmanaged; transient so Java
	 * serialization does not carry it.
	 */
	protected transient StateManager jdoStateManager;
	/**
	 * Every getter reads fields directly when this is <= 0, and every setter except jdoSetid
	 * writes directly when it is 0; jdoSuperClone clears it.
	 */
	protected transient byte jdoFlags;
	static {
		// Runs after the static arrays above, which Java initializes in textual order, so the
		// names, types and flags passed here are already filled; the prototype instance is
		// registered together with them.
		JDOImplHelper.registerClass(___jdo$loadClass("com.evsaro.crawler.model.Crawler_ScheduleTable"),
					    jdoFieldNames, jdoFieldTypes,
					    jdoFieldFlags,
					    jdoPersistenceCapableSuperclass,
					    new Crawler_ScheduleTable());

	}

	/**
	 * The clone starts unmanaged: clearing its StateManager and flags makes its accessors use its
	 * own fields directly.
	 */
	private Object jdoSuperClone() throws CloneNotSupportedException {
		Crawler_ScheduleTable result = (Crawler_ScheduleTable) super.clone();
		result.jdoFlags = 0;
		result.jdoStateManager = null;
		return result;
	}

	/**
	 * Returns the field directly when jdoFlags <= 0, when no StateManager is attached, or when the
	 * StateManager reports field 0 loaded; otherwise getObjectField supplies the value and
	 * receives the current one.
	 */
	private static Date jdoGetcreateDate(Crawler_ScheduleTable  _jdoInstance) {
		if (_jdoInstance.jdoFlags <= 0
		|| _jdoInstance.jdoStateManager == null
		|| _jdoInstance.jdoStateManager.isLoaded(_jdoInstance, 0)) {
			return (Date) _jdoInstance.createDate;
		}
		return (Date) _jdoInstance.jdoStateManager.getObjectField(_jdoInstance, 0, _jdoInstance.createDate);

	}

	/**
	 * Writes directly when jdoFlags is 0 or no StateManager is attached; otherwise passes field 0
	 * with its old and new values to the StateManager, which decides how the field is updated.
	 */
	private static void jdoSetcreateDate(Crawler_ScheduleTable  _jdoInstance,
	        Date _jdoValue) {
		if (_jdoInstance.jdoFlags == 0
		|| _jdoInstance.jdoStateManager == null) {
			_jdoInstance.createDate = _jdoValue;
			return;
		}
		_jdoInstance.jdoStateManager.setObjectField(_jdoInstance, 0, _jdoInstance.createDate, _jdoValue);

	}

	/**
	 * Same load rule as jdoGetcreateDate, for field 1, using getStringField.
	 */
	private static String jdoGetdesc(Crawler_ScheduleTable  _jdoInstance) {
		if (_jdoInstance.jdoFlags <= 0
		|| _jdoInstance.jdoStateManager == null
		|| _jdoInstance.jdoStateManager.isLoaded(_jdoInstance, 1)) {
			return (String) _jdoInstance.desc;
		}
		return (String) _jdoInstance.jdoStateManager.getStringField(_jdoInstance, 1, _jdoInstance.desc);

	}

	private static void jdoSetdesc(Crawler_ScheduleTable  _jdoInstance,
	        String _jdoValue) {
		if (_jdoInstance.jdoFlags == 0
		|| _jdoInstance.jdoStateManager == null) {
			_jdoInstance.desc = _jdoValue;
			return;
		}
		_jdoInstance.jdoStateManager.setStringField(_jdoInstance, 1, _jdoInstance.desc, _jdoValue);

	}

	/**
	 * Returns id with no StateManager check, so the key is always read as the instance holds it.
	 */
	private static Long jdoGetid(Crawler_ScheduleTable  _jdoInstance) {
		return (Long) _jdoInstance.id;

	}

	/**
	 * No jdoFlags test: whenever a StateManager is attached, a change to the key goes through it
	 * as field 2.
	 */
	private static void jdoSetid(Crawler_ScheduleTable  _jdoInstance,
	        Long _jdoValue) {
		if (_jdoInstance.jdoStateManager == null) {
			_jdoInstance.id = _jdoValue;
			return;
		}
		_jdoInstance.jdoStateManager.setObjectField(_jdoInstance, 2, _jdoInstance.id, _jdoValue);

	}

	/**
	 * Field 3, following the same load rule as the other getters.
	 */
	private static Date jdoGetlastTime(Crawler_ScheduleTable  _jdoInstance) {
		if (_jdoInstance.jdoFlags <= 0
		|| _jdoInstance.jdoStateManager == null
		|| _jdoInstance.jdoStateManager.isLoaded(_jdoInstance, 3)) {
			return (Date) _jdoInstance.lastTime;
		}
		return (Date) _jdoInstance.jdoStateManager.getObjectField(_jdoInstance, 3, _jdoInstance.lastTime);

	}

	private static void jdoSetlastTime(Crawler_ScheduleTable  _jdoInstance,
	        Date _jdoValue) {
		if (_jdoInstance.jdoFlags == 0
		|| _jdoInstance.jdoStateManager == null) {
			_jdoInstance.lastTime = _jdoValue;
			return;
		}
		_jdoInstance.jdoStateManager.setObjectField(_jdoInstance, 3, _jdoInstance.lastTime, _jdoValue);

	}

	/**
	 * Field 4, read through getObjectField when the StateManager path is taken.
	 */
	private static Integer jdoGetrunMode(Crawler_ScheduleTable  _jdoInstance) {
		if (_jdoInstance.jdoFlags <= 0
		|| _jdoInstance.jdoStateManager == null
		|| _jdoInstance.jdoStateManager.isLoaded(_jdoInstance, 4)) {
			return (Integer) _jdoInstance.runMode;
		}
		return (Integer) _jdoInstance.jdoStateManager.getObjectField(_jdoInstance, 4, _jdoInstance.runMode);

	}

	private static void jdoSetrunMode(Crawler_ScheduleTable  _jdoInstance,
	        Integer _jdoValue) {
		if (_jdoInstance.jdoFlags == 0
		|| _jdoInstance.jdoStateManager == null) {
			_jdoInstance.runMode = _jdoValue;
			return;
		}
		_jdoInstance.jdoStateManager.setObjectField(_jdoInstance, 4, _jdoInstance.runMode, _jdoValue);

	}

	private static String jdoGetscheduleTime(Crawler_ScheduleTable  _jdoInstance) {
		if (_jdoInstance.jdoFlags <= 0
		|| _jdoInstance.jdoStateManager == null
		|| _jdoInstance.jdoStateManager.isLoaded(_jdoInstance, 5)) {
			return (String) _jdoInstance.scheduleTime;
		}
		return (String) _jdoInstance.jdoStateManager.getStringField(_jdoInstance, 5, _jdoInstance.scheduleTime);

	}

	private static void jdoSetscheduleTime(Crawler_ScheduleTable  _jdoInstance,
	        String _jdoValue) {
		if (_jdoInstance.jdoFlags == 0
		|| _jdoInstance.jdoStateManager == null) {
			_jdoInstance.scheduleTime = _jdoValue;
			return;
		}
		_jdoInstance.jdoStateManager.setStringField(_jdoInstance, 5, _jdoInstance.scheduleTime, _jdoValue);

	}

	/**
	 * Field 6. For example, with jdoFlags 1, a StateManager attached and field 6 not loaded, the
	 * value comes from getObjectField rather than from the siteId field.
	 */
	private static Long jdoGetsiteId(Crawler_ScheduleTable  _jdoInstance) {
		if (_jdoInstance.jdoFlags <= 0
		|| _jdoInstance.jdoStateManager == null
		|| _jdoInstance.jdoStateManager.isLoaded(_jdoInstance, 6)) {
			return (Long) _jdoInstance.siteId;
		}
		return (Long) _jdoInstance.jdoStateManager.getObjectField(_jdoInstance, 6, _jdoInstance.siteId);

	}

	private static void jdoSetsiteId(Crawler_ScheduleTable  _jdoInstance,
	        Long _jdoValue) {
		if (_jdoInstance.jdoFlags == 0
		|| _jdoInstance.jdoStateManager == null) {
			_jdoInstance.siteId = _jdoValue;
			return;
		}
		_jdoInstance.jdoStateManager.setObjectField(_jdoInstance, 6, _jdoInstance.siteId, _jdoValue);

	}

	/**
	 * Field 7, a String, so the StateManager path uses getStringField.
	 */
	private static String jdoGetstatus(Crawler_ScheduleTable  _jdoInstance) {
		if (_jdoInstance.jdoFlags <= 0
		|| _jdoInstance.jdoStateManager == null
		|| _jdoInstance.jdoStateManager.isLoaded(_jdoInstance, 7)) {
			return (String) _jdoInstance.status;
		}
		return (String) _jdoInstance.jdoStateManager.getStringField(_jdoInstance, 7, _jdoInstance.status);

	}

	private static void jdoSetstatus(Crawler_ScheduleTable  _jdoInstance,
	        String _jdoValue) {
		if (_jdoInstance.jdoFlags == 0
		|| _jdoInstance.jdoStateManager == null) {
			_jdoInstance.status = _jdoValue;
			return;
		}
		_jdoInstance.jdoStateManager.setStringField(_jdoInstance, 7, _jdoInstance.status, _jdoValue);

	}

	private static String jdoGettaskName(Crawler_ScheduleTable  _jdoInstance) {
		if (_jdoInstance.jdoFlags <= 0
		|| _jdoInstance.jdoStateManager == null
		|| _jdoInstance.jdoStateManager.isLoaded(_jdoInstance, 8)) {
			return (String) _jdoInstance.taskName;
		}
		return (String) _jdoInstance.jdoStateManager.getStringField(_jdoInstance, 8, _jdoInstance.taskName);

	}

	private static void jdoSettaskName(Crawler_ScheduleTable  _jdoInstance,
	        String _jdoValue) {
		if (_jdoInstance.jdoFlags == 0
		|| _jdoInstance.jdoStateManager == null) {
			_jdoInstance.taskName = _jdoValue;
			return;
		}
		_jdoInstance.jdoStateManager.setStringField(_jdoInstance, 8, _jdoInstance.taskName, _jdoValue);

	}

	private static String jdoGettype(Crawler_ScheduleTable  _jdoInstance) {
		if (_jdoInstance.jdoFlags <= 0
		|| _jdoInstance.jdoStateManager == null
		|| _jdoInstance.jdoStateManager.isLoaded(_jdoInstance, 9)) {
			return (String) _jdoInstance.type;
		}
		return (String) _jdoInstance.jdoStateManager.getStringField(_jdoInstance, 9, _jdoInstance.type);

	}

	private static void jdoSettype(Crawler_ScheduleTable  _jdoInstance,
	        String _jdoValue) {
		if (_jdoInstance.jdoFlags == 0
		|| _jdoInstance.jdoStateManager == null) {
			_jdoInstance.type = _jdoValue;
			return;
		}
		_jdoInstance.jdoStateManager.setStringField(_jdoInstance, 9, _jdoInstance.type, _jdoValue);

	}

	/**
	 * Field 10, the highest number accepted by the switch methods.
	 */
	private static Date jdoGetupdateDate(Crawler_ScheduleTable  _jdoInstance) {
		if (_jdoInstance.jdoFlags <= 0
		|| _jdoInstance.jdoStateManager == null
		|| _jdoInstance.jdoStateManager.isLoaded(_jdoInstance, 10)) {
			return (Date) _jdoInstance.updateDate;
		}
		return (Date) _jdoInstance.jdoStateManager.getObjectField(_jdoInstance, 10, _jdoInstance.updateDate);

	}

	private static void jdoSetupdateDate(Crawler_ScheduleTable  _jdoInstance,
	        Date _jdoValue) {
		if (_jdoInstance.jdoFlags == 0
		|| _jdoInstance.jdoStateManager == null) {
			_jdoInstance.updateDate = _jdoValue;
			return;
		}
		_jdoInstance.jdoStateManager.setObjectField(_jdoInstance, 10, _jdoInstance.updateDate, _jdoValue);

	}

}
