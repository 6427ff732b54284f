/*
 * Holds one persisted log record with ten fields, and puts every field read and write through a
 * JDO StateManager once one is attached. Each public getter and setter calls a static accessor.
 * The accessor checks jdoFlags, the manager and the field's loaded state, then either touches the
 * field directly or delegates. Field numbers 0 to 9 follow the alphabetical order of
 * jdoFieldNames. The same numbers are hard-coded in jdoFieldTypes, the flag table,
 * jdoReplaceField, jdoProvideField, jdoCopyField and every accessor, so adding or renaming a field
 * means renumbering all of them together. Identity is the single Long id, wrapped in a
 * LongIdentity.
 */
package com.evsaro.crawler.model;

import com.evsaro.common.datastore.KeyedEntity;

import java.util.Date;

import javax.jdo.JDOFatalInternalException;
import javax.jdo.PersistenceManager;
import javax.jdo.annotations.Cacheable;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;
import javax.jdo.identity.LongIdentity;
import javax.jdo.spi.JDOImplHelper;
import javax.jdo.spi.PersistenceCapable.ObjectIdFieldConsumer;
import javax.jdo.spi.PersistenceCapable.ObjectIdFieldSupplier;
import javax.jdo.spi.StateManager;

@PersistenceCapable(identityType = IdentityType.APPLICATION)
@Cacheable(value = "false")
public class Crawler_LogTable implements KeyedEntity, javax.jdo.spi.PersistenceCapable {

    /**
     * Null while the object is transient. Every lifecycle query below then returns null or false
     * instead of delegating.
     */
    protected transient StateManager jdoStateManager;
    /**
     * Starts at 0 and is set to LOAD_REQUIRED when a manager attaches. Getters read the field
     * directly when this is zero or negative; setters route through the manager only when it is
     * nonzero.
     */
    protected transient byte jdoFlags;
    private static final byte jdoFieldFlags[] = __jdoGetFieldFlags();

    /**
     * Types are listed by field number, so entry 2 (Long) is id and entry 9 (Integer) is type. A
     * missing class fails class loading with NoClassDefFoundError.
     */
    private static final Class jdoFieldTypes[] = new Class[] {
       ___jdo$loadClass("java.lang.String"),
       ___jdo$loadClass("java.util.Date"),
       ___jdo$loadClass("java.lang.Long"),
       ___jdo$loadClass("java.lang.Boolean"),
       ___jdo$loadClass("java.lang.Long"),
       ___jdo$loadClass("java.lang.String"),
       ___jdo$loadClass("java.lang.String"),
       ___jdo$loadClass("java.lang.String"),
       ___jdo$loadClass("java.lang.String"),
       ___jdo$loadClass("java.lang.Integer"),
    };

    /**
     * Sorted alphabetically, and the array index is the field number used everywhere else. This is
     * why id is 2 and logs is 5 rather than their declaration order.
     */
    private static final String jdoFieldNames[] = new String[] {
        "color",
       "createDate",
       "id",
       "isUpdate",
       "key",
       "logs",
       "remark",
       "seq",
       "status",
       "type",
    };

    /**
     * Null means no persistence-capable superclass, which matches the inherited field count of 0.
     */
    private static final Class jdoPersistenceCapableSuperclass = __jdoPersistenceCapableSuperclass();

    // Registers the field metadata of this class with the JDO implementation.
    static {
       // The arrays it passes are declared above this block, so static initialization has already
       // filled them. The blank instance passed last lets the helper create new instances.
       JDOImplHelper.registerClass(Crawler_LogTable.class,jdoFieldNames,jdoFieldTypes,jdoFieldFlags,jdoPersistenceCapableSuperclass, new Crawler_LogTable());
    }




	/**
	 * Reads id directly rather than through jdoGetid, and returns null until the datastore has
	 * assigned an id.
	 */
	@Override
	public Object primaryKey() {
		return id;
	}
	/**
	 * With IDENTITY generation the datastore assigns the value, so id stays null on a new object
	 * until it is persisted.
	 */
	@PrimaryKey
    @Persistent(valueStrategy=IdGeneratorStrategy.IDENTITY) 
    private Long id;

    @Persistent
	private String seq;//流水号
   
 
	@Persistent
    private Date createDate;

    @Persistent
    private String logs;//日志内容
   
    @Persistent
    private Long key;//日志键值
    
    @Persistent
    private String status;//状态
    
    @Persistent
    private String color;//显示颜色
    
    @Persistent
    private String remark;
    
    @Persistent
    private Integer type;

    /**
     * Defaults to false on construction; for a stored row the value comes from jdoReplaceField
     * instead.
     */
    @Persistent
    private Boolean isUpdate = false;
    
	/**
	 * No inherited fields, so local field numbers start at 0.
	 */
	protected static int __jdoGetInheritedFieldCount() {
		return (int) 0;
	}
	/**
	 * 0 inherited plus 10 own fields; the 10 must equal the length of jdoFieldNames and
	 * jdoFieldTypes.
	 */
	protected static int jdoGetManagedFieldCount() {
		return jdoInheritedFieldCount + 10;
	}

	/**
	 * Declared after the registration block, so it is initialized only after that block runs;
	 * nothing in the block reads it.
	 */
	private static final int jdoInheritedFieldCount = __jdoGetInheritedFieldCount();

    /**
     * Leaves the manager null and the flags 0, so until a manager attaches the object acts as a
     * plain bean.
     */
    public Crawler_LogTable (){
	    super();
    }
   
    /**
     * Always returns the raw field, because jdoGetid never asks the manager.
     */
    public Long getId() {
		return jdoGetid(this);
	}
	/**
	 * Unlike the other setters, this delegates whenever a manager is present, whatever jdoFlags
	 * holds.
	 */
	public void setId(Long id) {
		jdoSetid(this, id);
	}

	public String getSeq() {
		return jdoGetseq(this);
	}
	public void setSeq(String seq) {
		jdoSetseq(this, seq);
	}

	public Date getCreateDate() {
		return jdoGetcreateDate(this);
	}
	public void setCreateDate(Date createDate) {
		jdoSetcreateDate(this, createDate);
	}

	public String getLogs() {
		return jdoGetlogs(this);
	}
	public void setLogs(String logs) {
		jdoSetlogs(this, logs);
	}

	public Long getKey() {
		return jdoGetkey(this);
	}
	public void setKey(Long key) {
		jdoSetkey(this, key);
	}

	public String getStatus() {
		return jdoGetstatus(this);
	}

	public void setStatus(String status) {
		jdoSetstatus(this, status);
	}

	public String getColor() {
		return jdoGetcolor(this);
	}
	public void setColor(String color) {
		jdoSetcolor(this, color);
	}

	public String getRemark() {
		return jdoGetremark(this);
	}
	public void setRemark(String remark) {
		jdoSetremark(this, remark);
	}	

	public Integer getType() {
		return jdoGettype(this);
	}
	public void setType(Integer type) {
		jdoSettype(this, type);
	}	

	public Boolean getIsUpdate() {
		return jdoGetisUpdate(this);
	}
	public void setIsUpdate(Boolean isUpdate) {
		jdoSetisUpdate(this, isUpdate);
	}

    /**
     * Hands the key of the identity to the consumer as field 2 (id). A null objectid fails the
     * instanceof test and throws ClassCastException.
     */
    public void jdoCopyKeyFieldsFromObjectId(ObjectIdFieldConsumer fm, Object objectid) {
        if (fm == null) {
			throw new IllegalArgumentException("ObjectIdFieldConsumer is null");
		}
        if (!(objectid instanceof LongIdentity)) {
			throw new ClassCastException(
				"oid is not instanceof javax.jdo.identity.LongIdentity");
        }
        LongIdentity o = (LongIdentity) objectid;
	fm.storeObjectField(2, o.getKey());
              
    }

    /**
     * Writes id straight into the field without the manager; jdoNewInstance(sm, obj) relies on
     * this to seed the key.
     */
    protected void jdoCopyKeyFieldsFromObjectId(Object objectid) {
		if (!(objectid instanceof LongIdentity)) {
			throw new ClassCastException(
				"key class is not javax.jdo.identity.LongIdentity or null");
		}
		LongIdentity o = (LongIdentity) objectid;
		this.id = (Long) o.getKey();
	}

    /**
     * Both overloads always throw, since with single-field identity the id object is built by
     * jdoNewObjectIdInstance instead.
     */
    public void jdoCopyKeyFieldsToObjectId(Object objectid) {
        throw new JDOFatalInternalException("It's illegal to call jdoCopyKeyFieldsToObjectId for a class with SingleFieldIdentity.");
    }

    public void jdoCopyKeyFieldsToObjectId(ObjectIdFieldSupplier fm, Object oid) {
        throw new JDOFatalInternalException("It's illegal to call jdoCopyKeyFieldsToObjectId for a class with SingleFieldIdentity.");
    }

    /**
     * Returns null when transient; otherwise the manager supplies the LongIdentity.
     */
    public final Object jdoGetObjectId() {
        if (jdoStateManager != null) {
			return jdoStateManager.getObjectId(this);
		}
		return null;
    }


    public final Object jdoGetVersion() {
        if (jdoStateManager != null) {
			return jdoStateManager.getVersion(this);
		}
		return null;
    }

    /**
     * Called before serialization so an attached manager can load or prepare fields; does nothing
     * when transient.
     */
    protected final void jdoPreSerialize() {
        if (jdoStateManager != null) {
			jdoStateManager.preSerialize(this);
		}
    }

    public final PersistenceManager jdoGetPersistenceManager() {
		return  (jdoStateManager != null)
						? jdoStateManager.getPersistenceManager(this)
					    : null;
    }

    public final Object jdoGetTransactionalObjectId() {
		return  (jdoStateManager != null)
						? jdoStateManager.getTransactionalObjectId(this)
					    : null;
    }

    public final boolean jdoIsDeleted() {
        return  (jdoStateManager != null) ? jdoStateManager.isDeleted(this) : false;
    }

    public final boolean jdoIsDirty() {
        if (jdoStateManager != null) {
			return jdoStateManager.isDirty(this);
		}
		return false;
    }

    public final boolean jdoIsNew() {
		return  (jdoStateManager != null) ? jdoStateManager.isNew(this) : false;
    }

    public final boolean jdoIsPersistent() {
		return  (jdoStateManager != null)
						? jdoStateManager.isPersistent(this)
					    : false;
    }

    public final boolean jdoIsTransactional() {
		return  (jdoStateManager != null)
						? jdoStateManager.isTransactional(this)
					    : false;
    }

    /**
     * Lets callers flag a field changed by name; ignored when no manager is attached.
     */
    public void jdoMakeDirty(String fieldName) {
        if (jdoStateManager != null) {
			jdoStateManager.makeDirty(this, fieldName);
		}
    }

    /**
     * Builds the identity from the current id, so its value depends on whether the datastore has
     * assigned one yet.
     */
    public Object jdoNewObjectIdInstance() {
        return new LongIdentity(this.getClass(), id);
    }

    /**
     * A String is parsed by LongIdentity, for example "42" gives key 42. Any type other than
     * String or Long fails the cast with ClassCastException.
     */
    public Object jdoNewObjectIdInstance(Object key) {
		if (key == null) {
			throw new IllegalArgumentException("key is null");
		}
		if (key instanceof String) {
			// key must be the string representation of the object id
			return new LongIdentity(this.getClass(), (String)key);
		}
        return new LongIdentity(this.getClass(), (Long)key);
    }

    /**
     * Walks the array from the end, so [0, 5] provides logs before color. An empty array makes no
     * calls.
     */
    public final void jdoProvideFields(int[] fieldnums) {
        if (fieldnums == null) {
            throw new IllegalArgumentException ("argment is null");
        }

        for (int i = fieldnums.length - 1; i >= 0; i--) {
            jdoProvideField(fieldnums[i]);
        }
    }

    /**
     * Walks forward, unlike jdoProvideFields. The length check keeps the do-while from reading
     * index 0 of an empty array.
     */
    public final void jdoReplaceFields(int[] fieldnums) {
        if (fieldnums == null) {
            throw new IllegalArgumentException ("argument is null");
        }

        int length = fieldnums.length;
        if (length > 0) {
			int i = 0;
			do {
				jdoReplaceField( fieldnums[i]);
			} while (++i < length);
		}
    }

    /**
     * Pulls fresh flags from the manager; with no manager the current flags are kept.
     */
    public final void jdoReplaceFlags() {
        if (jdoStateManager != null) {
			jdoFlags = jdoStateManager.replacingFlags(this);
		}
    }

    /**
     * Synchronized so two attaches cannot race. On the first attach the new manager is
     * authorization-checked and flags become LOAD_REQUIRED. Later, the current manager decides
     * what replaces it.
     */
    public final synchronized void jdoReplaceStateManager(StateManager sm) {
		if (jdoStateManager != null) {
			jdoStateManager = jdoStateManager.replacingStateManager(this, sm);
		}
		else {
			JDOImplHelper.checkAuthorizedStateManager(sm);
			jdoStateManager = sm;
			jdoFlags = LOAD_REQUIRED;
	    }
	 }

    /**
     * Always false: this class keeps no detached state.
     */
    public boolean jdoIsDetached() {
        return false;
    }

    /**
     * The LOAD_REQUIRED flag makes getters ask the manager for any field it has not yet marked
     * loaded.
     */
    public javax.jdo.spi.PersistenceCapable jdoNewInstance(StateManager sm) {
	Crawler_LogTable result = new Crawler_LogTable();
        result.jdoFlags = LOAD_REQUIRED;
        result.jdoStateManager = sm;
        return result;
    }

    /**
     * Also copies the id out of the given identity, which must be a LongIdentity or
     * ClassCastException follows.
     */
    public javax.jdo.spi.PersistenceCapable jdoNewInstance(StateManager sm, Object obj) {
        Crawler_LogTable result = new Crawler_LogTable();
        result.jdoFlags = LOAD_REQUIRED;
        result.jdoStateManager = sm;
        result.jdoCopyKeyFieldsFromObjectId(obj);
        return result;
    }

    /**
     * Pulls one field's value from the manager by number. String fields use the String call; the
     * rest use the object call and a cast. Any index outside 0 to 9 throws.
     */
    public void jdoReplaceField(int index) {
        if (jdoStateManager == null) {
            throw new IllegalStateException("state manager is null");
        }

        switch (index) {
        case 0:
            color = jdoStateManager.replacingStringField(this, index);
            break;
        case 1:
            createDate = (Date) jdoStateManager.replacingObjectField(this, index);
            break;
        case 2:
            id = (Long) jdoStateManager.replacingObjectField(this, index);
            break;
        case 3:
            isUpdate = (Boolean) jdoStateManager.replacingObjectField(this, index);
            break;
        case 4:
            key = (Long) jdoStateManager.replacingObjectField(this, index);
            break;
        case 5:
            logs = jdoStateManager.replacingStringField(this, index);
            break;
        case 6:
            remark = jdoStateManager.replacingStringField(this, index);
            break;
        case 7:
            seq = jdoStateManager.replacingStringField(this, index);
            break;
        case 8:
            status = jdoStateManager.replacingStringField(this, index);
            break;
        case 9:
            type = (Integer) jdoStateManager.replacingObjectField(this, index);
            break;
        default:
            throw new IllegalArgumentException("out of field index :" + index);
        }
    }

    /**
     * Mirror of jdoReplaceField: pushes the current value of one numbered field to the manager.
     */
    public void jdoProvideField(int index) {
        if (jdoStateManager == null) {
            throw new IllegalStateException("state manager is null");
        }

        switch (index) {
        case 0:
            jdoStateManager.providedStringField(this, index, color);
            break;
        case 1:
            jdoStateManager.providedObjectField(this, index, createDate);
            break;
        case 2:
            jdoStateManager.providedObjectField(this, index, id);
            break;
        case 3:
            jdoStateManager.providedObjectField(this, index, isUpdate);
            break;
        case 4:
            jdoStateManager.providedObjectField(this, index, key);
            break;
        case 5:
            jdoStateManager.providedStringField(this, index, logs);
            break;
        case 6:
            jdoStateManager.providedStringField(this, index, remark);
            break;
        case 7:
            jdoStateManager.providedStringField(this, index, seq);
            break;
        case 8:
            jdoStateManager.providedStringField(this, index, status);
            break;
        case 9:
            jdoStateManager.providedObjectField(this, index, type);
            break;
        default:
            throw new IllegalArgumentException("out of field index :" + index);
        }
    }

    /**
     * Plain assignment, so the Date in createDate is shared between both objects, not duplicated.
     */
    protected final void jdoCopyField(Crawler_LogTable obj, int index) {
        switch (index) {
        case 0:
            this.color = obj.color;
            break;
        case 1:
            this.createDate = obj.createDate;
            break;
        case 2:
            this.id = obj.id;
            break;
        case 3:
            this.isUpdate = obj.isUpdate;
            break;
        case 4:
            this.key = obj.key;
            break;
        case 5:
            this.logs = obj.logs;
            break;
        case 6:
            this.remark = obj.remark;
            break;
        case 7:
            this.seq = obj.seq;
            break;
        case 8:
            this.status = obj.status;
            break;
        case 9:
            this.type = obj.type;
            break;
        default:
            throw new IllegalArgumentException("out of field index :" + index);
        }
    }

    /**
     * Both objects must hold the very same manager. Fields are copied from the end of fieldNumbers
     * backwards.
     */
    public void jdoCopyFields(Object o, int[] fieldNumbers) {
        if (jdoStateManager == null) {
            throw new IllegalStateException("state manager is null");
        }

        if (fieldNumbers == null) {
            throw new IllegalStateException("fieldNumbers is null");
        }

        if (!(o instanceof Crawler_LogTable)) {
           throw new IllegalArgumentException(
                "object is not an object of type com.evsaro.crawler.model.Crawler_LogTable");
        }

        Crawler_LogTable other = (Crawler_LogTable) o;
        if (jdoStateManager != other.jdoStateManager) {
            throw new IllegalArgumentException("state managers do not match");
        }

        for (int i = fieldNumbers.length - 1; i >= 0; i--) {
            jdoCopyField(other, fieldNumbers[i]);
        }
    }

    /**
     * One flag byte per field number, in the same order as jdoFieldNames.
     */
    private static final byte[] __jdoGetFieldFlags() {
      return new byte[] {21, 21, 24, 21, 21, 21, 21, 21, 21, 21
      };
    }

    private static final Class __jdoPersistenceCapableSuperclass() {
      return null;
    }

    /**
     * Turns the checked ClassNotFoundException into an error, so it can be called inside static
     * field initializers.
     */
    public static Class ___jdo$loadClass(String name){
        try {
            return Class.forName(name);
        } catch(ClassNotFoundException ex){
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * The clone gets flags 0 and no manager, so it starts transient even if the source was
     * managed.
     */
    private Object jdoSuperClone() throws CloneNotSupportedException {
      Crawler_LogTable o = (Crawler_LogTable) super.clone();
      o.jdoFlags = 0;
      o.jdoStateManager = null;
      return o;
    }






    /**
     * Reads directly when flags are 0 or negative, when there is no manager, or when field 0 is
     * already loaded. Otherwise the manager returns the value, with the current field passed as
     * the default. Right after jdoNewInstance, color is unloaded, so the manager supplies it.
     */
    private static String jdoGetcolor(Crawler_LogTable obj){
        if (obj.jdoFlags <= 0 || obj.jdoStateManager == null ||
            obj.jdoStateManager.isLoaded(obj, 0)
        )
        return obj.color;
      return obj.jdoStateManager.getStringField(obj, 0, obj.color);
    }

    /**
     * With nonzero flags and a manager, the old and new values both go to the manager and the
     * field is not written here. Otherwise the field is set directly. A negative flag therefore
     * sends writes through the manager while reads stay direct.
     */
    private static void jdoSetcolor(Crawler_LogTable obj, String value){
      if(obj.jdoFlags != 0 && obj.jdoStateManager != null)
        obj.jdoStateManager.setStringField(obj, 0, obj.color, value);
      else
        obj.color = value;
    }

    /**
     * Same rule as jdoGetcolor, for field 1, with the result cast to Date.
     */
    private static Date jdoGetcreateDate(Crawler_LogTable obj){
        if (obj.jdoFlags <= 0 || obj.jdoStateManager == null ||
            obj.jdoStateManager.isLoaded(obj, 1)
        )
        return obj.createDate;
      return (Date) obj.jdoStateManager.getObjectField(obj, 1, obj.createDate);
    }

    /**
     * Same rule as jdoSetcolor, for field 1; the Date is stored by reference.
     */
    private static void jdoSetcreateDate(Crawler_LogTable obj, Date value){
      if(obj.jdoFlags != 0 && obj.jdoStateManager != null)
        obj.jdoStateManager.setObjectField(obj, 1, obj.createDate, value);
      else
        obj.createDate = value;
    }

    /**
     * Never consults the manager, even for an unloaded object, so it can return null before the
     * manager has populated id.
     */
    private static Long jdoGetid(Crawler_LogTable obj){
      return obj.id;
    }

    /**
     * Checks only the manager, not the flags. A transient object gets the value written directly.
     */
    private static void jdoSetid(Crawler_LogTable obj, Long value){
      if(obj.jdoStateManager == null)
        obj.id = value;
      else
        obj.jdoStateManager.setObjectField(obj, 2, obj.id, value);
    }

    /**
     * Field 3. A transient object returns the default false unless it has been changed.
     */
    private static Boolean jdoGetisUpdate(Crawler_LogTable obj){
        if (obj.jdoFlags <= 0 || obj.jdoStateManager == null ||
            obj.jdoStateManager.isLoaded(obj, 3)
        )
        return obj.isUpdate;
      return (Boolean) obj.jdoStateManager.getObjectField(obj, 3, obj.isUpdate);
    }

    /**
     * Field 3, using the same flag and manager rule as the other setters.
     */
    private static void jdoSetisUpdate(Crawler_LogTable obj, Boolean value){
      if(obj.jdoFlags != 0 && obj.jdoStateManager != null)
        obj.jdoStateManager.setObjectField(obj, 3, obj.isUpdate, value);
      else
        obj.isUpdate = value;
    }

    /**
     * Field 4; loading rule as in jdoGetcolor.
     */
    private static Long jdoGetkey(Crawler_LogTable obj){
        if (obj.jdoFlags <= 0 || obj.jdoStateManager == null ||
            obj.jdoStateManager.isLoaded(obj, 4)
        )
        return obj.key;
      return (Long) obj.jdoStateManager.getObjectField(obj, 4, obj.key);
    }

    /**
     * Field 4; old and new Long values go to the manager when it is attached.
     */
    private static void jdoSetkey(Crawler_LogTable obj, Long value){
      if(obj.jdoFlags != 0 && obj.jdoStateManager != null)
        obj.jdoStateManager.setObjectField(obj, 4, obj.key, value);
      else
        obj.key = value;
    }

    /**
     * Field 5; String values use the manager's String call rather than the object one.
     */
    private static String jdoGetlogs(Crawler_LogTable obj){
        if (obj.jdoFlags <= 0 || obj.jdoStateManager == null ||
            obj.jdoStateManager.isLoaded(obj, 5)
        )
        return obj.logs;
      return obj.jdoStateManager.getStringField(obj, 5, obj.logs);
    }

    /**
     * Field 5; routed like jdoSetcolor.
     */
    private static void jdoSetlogs(Crawler_LogTable obj, String value){
      if(obj.jdoFlags != 0 && obj.jdoStateManager != null)
        obj.jdoStateManager.setStringField(obj, 5, obj.logs, value);
      else
        obj.logs = value;
    }

    /**
     * Field 6; loading rule as in jdoGetcolor.
     */
    private static String jdoGetremark(Crawler_LogTable obj){
        if (obj.jdoFlags <= 0 || obj.jdoStateManager == null ||
            obj.jdoStateManager.isLoaded(obj, 6)
        )
        return obj.remark;
      return obj.jdoStateManager.getStringField(obj, 6, obj.remark);
    }

    /**
     * Field 6; routed like jdoSetcolor.
     */
    private static void jdoSetremark(Crawler_LogTable obj, String value){
      if(obj.jdoFlags != 0 && obj.jdoStateManager != null)
        obj.jdoStateManager.setStringField(obj, 6, obj.remark, value);
      else
        obj.remark = value;
    }

    /**
     * Field 7; loading rule as in jdoGetcolor.
     */
    private static String jdoGetseq(Crawler_LogTable obj){
        if (obj.jdoFlags <= 0 || obj.jdoStateManager == null ||
            obj.jdoStateManager.isLoaded(obj, 7)
        )
        return obj.seq;
      return obj.jdoStateManager.getStringField(obj, 7, obj.seq);
    }

    /**
     * Field 7; routed like jdoSetcolor.
     */
    private static void jdoSetseq(Crawler_LogTable obj, String value){
      if(obj.jdoFlags != 0 && obj.jdoStateManager != null)
        obj.jdoStateManager.setStringField(obj, 7, obj.seq, value);
      else
        obj.seq = value;
    }

    /**
     * Field 8; loading rule as in jdoGetcolor.
     */
    private static String jdoGetstatus(Crawler_LogTable obj){
        if (obj.jdoFlags <= 0 || obj.jdoStateManager == null ||
            obj.jdoStateManager.isLoaded(obj, 8)
        )
        return obj.status;
      return obj.jdoStateManager.getStringField(obj, 8, obj.status);
    }

    /**
     * Field 8; routed like jdoSetcolor.
     */
    private static void jdoSetstatus(Crawler_LogTable obj, String value){
      if(obj.jdoFlags != 0 && obj.jdoStateManager != null)
        obj.jdoStateManager.setStringField(obj, 8, obj.status, value);
      else
        obj.status = value;
    }

    /**
     * Field 9, the last index; the manager's object result is cast to Integer.
     */
    private static Integer jdoGettype(Crawler_LogTable obj){
        if (obj.jdoFlags <= 0 || obj.jdoStateManager == null ||
            obj.jdoStateManager.isLoaded(obj, 9)
        )
        return obj.type;
      return (Integer) obj.jdoStateManager.getObjectField(obj, 9, obj.type);
    }

    /**
     * Field 9; routed like jdoSetcolor. Numbering a new field 10 would also need updating the
     * managed count and the switch defaults.
     */
    private static void jdoSettype(Crawler_LogTable obj, Integer value){
      if(obj.jdoFlags != 0 && obj.jdoStateManager != null)
        obj.jdoStateManager.setObjectField(obj, 9, obj.type, value);
      else
        obj.type = value;
    }
}
