/*
 * Maps a stored HTTP request setup (name, user agent, method, encoding, timeout, create and update
 * dates, serialized request headers and a uuid) onto a JDO persistence-capable object whose Long
 * key the datastore generates. The public getters and setters never read or write fields
 * themselves; they go through private static accessors that defer to an attached StateManager, so
 * it can load or track each field. The StateManager attaches through jdoReplaceStateManager or
 * jdoNewInstance, pushes values in with jdoReplaceField and reads them out with jdoProvideField.
 * All of these use field numbers 0 to 9, given in alphabetical order of field name. Those numbers,
 * the name, type and flag arrays registered in the static block, and the count from
 * jdoGetManagedFieldCount must all agree.
 */
package com.evsaro.crawler.model;

import com.evsaro.common.datastore.KeyedEntity;
import com.evsaro.common.datastore.Text;

import java.util.Date;

import javax.jdo.JDOFatalInternalException;
import javax.jdo.PersistenceManager;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;
import javax.jdo.identity.LongIdentity;
import javax.jdo.spi.JDOImplHelper;
import javax.jdo.spi.StateManager;

/**
 * Application identity means the id field itself is the key, wrapped in a LongIdentity by the
 * methods further down.
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION)
public class Crawler_HttpRequestTable implements KeyedEntity, javax.jdo.spi.PersistenceCapable
{
	
	/**
	 * The IDENTITY strategy leaves id null on a new object until the datastore assigns a value on
	 * insert. It is field number 2 in every switch below.
	 */
	@PrimaryKey
	@Persistent(valueStrategy = IdGeneratorStrategy.IDENTITY)
	private Long id;
	
	@Persistent
	private String name;
	
	@Persistent
	private String userAgent;
	
	@Persistent
	private String method;
	
	@Persistent
	private String encoding;
	
	@Persistent
	private Integer timeout;
	
	@Persistent
	private Date createDate;
	
	@Persistent
	private Date updateDate;
	
	/**
	 * Stored in serialized form. It is field number 5, and its accessors check the StateManager
	 * differently from the plain fields.
	 */
	@Persistent(serialized="true")
	private Text requestHeaders;
	
	@Persistent
	private String uuid;
	
	/**
	 * Needed by the static block, which registers a fresh instance with JDOImplHelper, and by both
	 * jdoNewInstance overloads.
	 */
	public Crawler_HttpRequestTable(){
	}
	
	/**
	 * Assigns the fields directly, bypassing any StateManager, and leaves requestHeaders null
	 * because it is not a parameter.
	 */
	public Crawler_HttpRequestTable(Long id, String name, String userAgent, String method, 
			String encoding, Integer timeout, Date createDate, Date updateDate, String uuid)
	{
		this.id = id;
		this.name = name;
		this.userAgent = userAgent;
		this.method = method;
		this.encoding = encoding;
		this.timeout = timeout;
		this.createDate = createDate;
		this.updateDate = updateDate;
		this.uuid = uuid;
	}

	/**
	 * Every public accessor pair routes through a jdoGet or jdoSet helper, so it behaves the same
	 * whether or not the object is managed.
	 */
	public Long getId()
	{
		return this.jdoGetid(this);
	}

	public void setId(Long id) 
	{
		this.jdoSetid(this, id);
	}

	public String getName() 
	{
		return this.jdoGetname(this);
	}

	public void setName(String name) 
	{
		this.jdoSetname(this, name);
	}

	public String getUserAgent() 
	{
		return this.jdoGetuserAgent(this);
	}

	public void setUserAgent(String userAgent) 
	{
		this.jdoSetuserAgent(this, userAgent);
	}

	public String getMethod()
	{
		return this.jdoGetmethod(this);
	}

	public void setMethod(String method) 
	{
		this.jdoSetmethod(this, method);
	}

	public String getEncoding() 
	{
		return this.jdoGetencoding(this);
	}

	public void setEncoding(String encoding) 
	{
		this.jdoSetencoding(this, encoding);
	}

	public Integer getTimeout() 
	{
		return this.jdoGettimeout(this);
	}

	public void setTimeout(Integer timeout) {
		this.jdoSettimeout(this, timeout);
	}

	public Date getCreateDate() 
	{
		return this.jdoGetcreateDate(this);
	}

	public void setCreateDate(Date createDate) 
	{
		this.jdoSetcreateDate(this, createDate);
	}

	public Date getUpdateDate()
	{
		return this.jdoGetupdateDate(this);
	}

	public void setUpdateDate(Date updateDate) 
	{
		this.jdoSetupdateDate(this, updateDate);
	}

	public String getUuid() 
	{
		return this.jdoGetuuid(this);
	}

	public void setUuid(String uuid) 
	{
		this.jdoSetuuid(this, uuid);
	}

	public Text getRequestHeaders() 
	{
		return this.jdoGetrequestHeaders(this);
	}

	public void setRequestHeaders(Text requestHeaders) 
	{
		this.jdoSetrequestHeaders(this, requestHeaders);
	}

	/**
	 * Satisfies KeyedEntity by returning the same raw id that getId returns, which is null until
	 * one is assigned.
	 */
	@Override
	public Object primaryKey() 
	{
		return this.jdoGetid(this);
	}

	/**
	 * ObjectIdFieldConsumer resolves as a member type of the implemented PersistenceCapable
	 * interface. The key goes to field number 2 (id), so the consumer receives the id without it
	 * being written to this object.
	 */
	public void jdoCopyKeyFieldsFromObjectId(ObjectIdFieldConsumer fc,Object oid) 
	{
		if (fc == null)
        {
            throw new IllegalArgumentException("ObjectIdFieldConsumer is null");
        }
		// A null oid also fails this instanceof test, so a null oid yields a ClassCastException,
		// not a NullPointerException.
		if (!(oid instanceof javax.jdo.identity.LongIdentity))
        {
            throw new ClassCastException("oid is not instanceof javax.jdo.identity.LongIdentity");
        }
		fc.storeObjectField(2, ((javax.jdo.identity.LongIdentity) oid).getKey());
	}

	/**
	 * Used by jdoNewInstance(sm, objectId) to seed the key of a new hollow instance. It writes the
	 * field directly, so no StateManager is notified.
	 */
	protected void jdoCopyKeyFieldsFromObjectId(Object oid) 
	{
		if (!(oid instanceof javax.jdo.identity.LongIdentity))
        {
            throw(new ClassCastException("key class is not javax.jdo.identity.LongIdentity or null"));
        }
        javax.jdo.identity.LongIdentity k =(javax.jdo.identity.LongIdentity)oid;
        this.id = k.getKey();
	}

	/**
	 * A LongIdentity is built from the id by jdoNewObjectIdInstance, not filled in afterwards, so
	 * both overloads refuse with a fatal error.
	 */
	public void jdoCopyKeyFieldsToObjectId(Object oid) 
	{
		throw new JDOFatalInternalException("It's illegal to call jdoCopyKeyFieldsToObjectId for a class with SingleFieldIdentity.");
	}

	public void jdoCopyKeyFieldsToObjectId(ObjectIdFieldSupplier fs,Object oid) 
	{
		throw new JDOFatalInternalException("It's illegal to call jdoCopyKeyFieldsToObjectId for a class with SingleFieldIdentity.");
	}
	
	/**
	 * This method and the status queries below all answer for the attached StateManager. With none
	 * attached (a plain new object) they return null or false.
	 */
	public final Object jdoGetObjectId()
    {
        if (this.jdoStateManager != null)
        {
            return this.jdoStateManager.getObjectId(this);
        }
        return null;
    }
    
    public final Object jdoGetVersion()
    {
        if (this.jdoStateManager != null)
        {
            return this.jdoStateManager.getVersion(this);
        }
        return null;
    }
    
    protected final void jdoPreSerialize()
    {
        if (this.jdoStateManager != null)
        {
            this.jdoStateManager.preSerialize(this);
        }
    }
    
    public final PersistenceManager jdoGetPersistenceManager()
    {
        return (this.jdoStateManager != null) ? this.jdoStateManager.getPersistenceManager(this) : null;
    }
    
    public final Object jdoGetTransactionalObjectId()
    {
        return (this.jdoStateManager != null) ? this.jdoStateManager.getTransactionalObjectId(this) : null;
    }
    
    public final boolean jdoIsDeleted()
    {
        return (this.jdoStateManager != null) ? this.jdoStateManager.isDeleted(this) : false;
    }
    
    public final boolean jdoIsDirty()
    {
        if (this.jdoStateManager != null)
        {
            return this.jdoStateManager.isDirty(this);
        }
        return false;
    }
    
    public final boolean jdoIsNew()
    {
        return (this.jdoStateManager != null) ? this.jdoStateManager.isNew(this) : false;
    }
    
    public final boolean jdoIsPersistent()
    {
        return (this.jdoStateManager != null) ? this.jdoStateManager.isPersistent(this) : false;
    }
    
    public final boolean jdoIsTransactional()
    {
        return (this.jdoStateManager != null) ? this.jdoStateManager.isTransactional(this) : false;
    }
    
    /**
     * Without a StateManager the call does nothing, so marking a new object dirty has no effect.
     */
    public void jdoMakeDirty(String fieldName)
    {
        if (this.jdoStateManager != null)
        {
            this.jdoStateManager.makeDirty(this, fieldName);
        }
    }
    
    /**
     * Wraps the current id as-is. For an object not yet inserted that id is still null.
     */
    public Object jdoNewObjectIdInstance()
    {
        return new LongIdentity(this.getClass(), this.id);
    }
    
    /**
     * A String key is handed to the LongIdentity string constructor, for example "42" gives key
     * 42. Any other type is cast to Long, so an Integer key throws ClassCastException.
     */
    public Object jdoNewObjectIdInstance(Object key)
    {
        if(key == null){
            throw new IllegalArgumentException("key is null");
        }
        if(!(key instanceof String))
        {
            return new LongIdentity(this.getClass(), (Long)key);
        }
        return new LongIdentity(this.getClass(), (String)key);
    }

    
    /**
     * Hands each listed field's value to the StateManager, walking the array from the last entry
     * to the first. For {0, 4} this provides name and then createDate.
     */
    public final void jdoProvideFields(int fieldNumbers[])
    {
        if (fieldNumbers == null)
        {
            throw new IllegalArgumentException("argment is null");
        }
        for (int i = fieldNumbers.length - 1; i >= 0; i--){
            jdoProvideField(fieldNumbers[i]);
        }
    }
    
    /**
     * Walks the array from first to last, asking the StateManager for each listed field's new
     * value.
     */
    public final void jdoReplaceFields(int fieldNumbers[])
    {
        if (fieldNumbers == null)
        {
            throw new IllegalArgumentException("argument is null");
        }
        int i = 0;
        for (int c = fieldNumbers.length; i < c; i++){
            jdoReplaceField(fieldNumbers[i]);
        }
    }
    
    /**
     * Without a StateManager the flags stay unchanged.
     */
    public final void jdoReplaceFlags()
    {
        if (this.jdoStateManager != null)
        {
            this.jdoFlags = this.jdoStateManager.replacingFlags(this);
        }
    }
    
    /**
     * The synchronized block keeps two managers from racing to attach. An existing manager decides
     * on its own replacement, and its return value becomes the new manager. A first attachment
     * goes through JDOImplHelper's authorization check and sets jdoFlags to 1, which turns on the
     * manager checks in the field accessors.
     */
    public final synchronized void jdoReplaceStateManager(StateManager sm)
    {
        if (this.jdoStateManager != null)
        {
            this.jdoStateManager = this.jdoStateManager.replacingStateManager(this, sm);
        }
        else
        {
            JDOImplHelper.checkAuthorizedStateManager(sm);
            this.jdoStateManager = sm;
            this.jdoFlags = 1;
        }
    }
    
    /**
     * Detachment is not supported here, so the answer is always false.
     */
    public boolean jdoIsDetached()
    {
        return false;
    }
    
    /**生成一个实例化对象 */
    public javax.jdo.spi.PersistenceCapable jdoNewInstance(StateManager sm)
    {
    	// The flag is set to 1 before the manager is attached, so the first access to an unloaded
    	// field on the result already goes to sm.
    	Crawler_HttpRequestTable result = new Crawler_HttpRequestTable();
        result.jdoFlags = 1;
        result.jdoStateManager = sm;
        return result;
    }

    /**
     * Same as the single-argument overload, but also copies the key from objectId into id. A
     * non-LongIdentity or null objectId throws ClassCastException.
     */
    public javax.jdo.spi.PersistenceCapable jdoNewInstance(StateManager sm, Object objectId)
    {
    	Crawler_HttpRequestTable result = new Crawler_HttpRequestTable();
        result.jdoFlags = 1;
        result.jdoStateManager = sm;
        result.jdoCopyKeyFieldsFromObjectId(objectId);
        return result;
    }
    
    
    /**
     * Takes each value from the StateManager into the matching field. The cases must follow the
     * same numbering as jdoFieldNames; otherwise values land in the wrong field or fail the cast.
     */
    public void jdoReplaceField(int fieldNumber){
    	if(this.jdoStateManager == null){
    		throw new IllegalStateException("state manager is null");
    	}
    	switch (fieldNumber) {
	        case 0: this.createDate = ((java.util.Date) this.jdoStateManager.replacingObjectField(this, fieldNumber)); break;
	        case 1: this.encoding = this.jdoStateManager.replacingStringField(this, fieldNumber); break;
	        case 2: this.id = ((java.lang.Long) this.jdoStateManager.replacingObjectField(this, fieldNumber)); break;
	        case 3: this.method = this.jdoStateManager.replacingStringField(this, fieldNumber); break;
	        case 4: this.name = this.jdoStateManager.replacingStringField(this, fieldNumber); break;
	        case 5: this.requestHeaders = ((com.evsaro.common.datastore.Text) this.jdoStateManager.replacingObjectField(this, fieldNumber)); break;
	        case 6: this.timeout = ((java.lang.Integer) this.jdoStateManager.replacingObjectField(this, fieldNumber)); break;
	        case 7: this.updateDate = ((java.util.Date) this.jdoStateManager.replacingObjectField(this, fieldNumber)); break;
	        case 8: this.userAgent = this.jdoStateManager.replacingStringField(this, fieldNumber); break;
	        case 9: this.uuid = this.jdoStateManager.replacingStringField(this, fieldNumber); break;
	        default: throw new IllegalArgumentException("out of field index :" + fieldNumber);
        }
    }
      
    /**
     * The reverse of jdoReplaceField: reports the current raw field value to the StateManager
     * under its number. String fields use the string callbacks, and all other fields use the
     * object callbacks.
     */
    public void jdoProvideField(int fieldNumber){
    	if (this.jdoStateManager == null)
        {
            throw new IllegalStateException("state manager is null");
        }
    	switch (fieldNumber) {
	        case 0: this.jdoStateManager.providedObjectField(this, fieldNumber, this.createDate); break;
	        case 1: this.jdoStateManager.providedStringField(this, fieldNumber, this.encoding); break;
	        case 2: this.jdoStateManager.providedObjectField(this, fieldNumber, this.id); break;
	        case 3: this.jdoStateManager.providedStringField(this, fieldNumber, this.method); break;
	        case 4: this.jdoStateManager.providedStringField(this, fieldNumber, this.name); break;
	        case 5: this.jdoStateManager.providedObjectField(this, fieldNumber, this.requestHeaders); break;
	        case 6: this.jdoStateManager.providedObjectField(this, fieldNumber, this.timeout); break;
	        case 7: this.jdoStateManager.providedObjectField(this, fieldNumber, this.updateDate); break;
	        case 8: this.jdoStateManager.providedStringField(this, fieldNumber, this.userAgent); break;
	        case 9: this.jdoStateManager.providedStringField(this, fieldNumber, this.uuid); break;
	        default: throw new IllegalArgumentException("out of field index :" + fieldNumber);
        }
    }
    
    /**
     * Copies a single field by reference from obj. It does no null check on obj, leaving that to
     * jdoCopyFields.
     */
    protected final void jdoCopyField(Crawler_HttpRequestTable obj, int index){
    	switch (index) {
	        case 0: this.createDate = obj.createDate; break;
	        case 1: this.encoding = obj.encoding; break;
	        case 2: this.id = obj.id; break;
	        case 3: this.method = obj.method; break;
	        case 4: this.name = obj.name; break;
	        case 5: this.requestHeaders = obj.requestHeaders; break;
	        case 6: this.timeout = obj.timeout; break;
	        case 7: this.updateDate = obj.updateDate; break;
	        case 8: this.userAgent = obj.userAgent; break;
	        case 9: this.uuid = obj.uuid; break;
	        default: throw new IllegalArgumentException("out of field index :" + index);
        }
    }
    
    /**
     * Requires a non-null array, an object of this class, and the very same StateManager on both
     * sides. Only then are the listed fields copied from obj into this object, last entry first.
     */
    public void jdoCopyFields(Object obj, int fieldNumbers[]){
    	if (this.jdoStateManager == null)
        {
            throw new IllegalStateException("state manager is null");
        }
        if(fieldNumbers == null){
            throw new IllegalStateException("fieldNumbers is null");
        }
        if(!(obj instanceof Crawler_HttpRequestTable))
        {
            throw new IllegalArgumentException("object is not an object of type com.evsaro.crawler.model.Crawler_HttpRequestTable");
        }
        Crawler_HttpRequestTable o = (Crawler_HttpRequestTable)obj;
        if(this.jdoStateManager != o.jdoStateManager)
        {
            throw new IllegalArgumentException("state managers do not match");
        }
        for(int i = fieldNumbers.length - 1; i >= 0; i--){
            this.jdoCopyField(o, fieldNumbers[i]);
        }
    }
    
    /**
     * Index i here is the name of field number i, so the alphabetical order must match every
     * switch above.
     */
    private static final String[] __jdoFieldNamesInit()
    {
        return (new String[] {
        		"createDate", "encoding", "id", "method", "name", "requestHeaders", "timeout", "updateDate", "userAgent", "uuid"
            });
    }
    
    /**
     * Parallel to the names array. Each type is loaded through ___jdo$loadClass, so a class that
     * is missing fails class initialization.
     */
    private static final Class[] __jdoFieldTypesInit()
    {
        return (new Class[] {
        		___jdo$loadClass("java.util.Date"),	___jdo$loadClass("java.lang.String"),
        		___jdo$loadClass("java.lang.Long"),	___jdo$loadClass("java.lang.String"), 
        		___jdo$loadClass("java.lang.String"),	___jdo$loadClass("com.evsaro.common.datastore.Text"),
        		___jdo$loadClass("java.lang.Integer"),	___jdo$loadClass("java.util.Date"),
        		___jdo$loadClass("java.lang.String"),	___jdo$loadClass("java.lang.String")
        		});
    }
    
    /**
     * Per-field flag bytes, parallel to the names and types, passed unchanged to
     * JDOImplHelper.registerClass. The entries for id and requestHeaders differ from the rest, in
     * line with their different accessor logic.
     */
    private static final byte[] __jdoFieldFlagsInit(){
    	return (new byte[] { 
    			21, 
    			21, 
    			24, 
    			21, 
    			21, 
    			26, 
    			21, 
    			21, 
    			21, 
    			21 
    			});
    }
    
    /**有继承结构的类需要, 最顶继承结构为0*/
    protected static int __jdoGetInheritedFieldCount(){
        // Zero because there is no persistent superclass, so this class's field numbers start at
        // 0.
        return 0;
    }
    
    /**返回持久化类的数字段的个数*/
    protected static int jdoGetManagedFieldCount(){
        // Must equal the length of the name, type and flag arrays, currently ten.
        return 10;
    }

    /**返回持久化类的父类持久化类, 没有父类持久化类的返回null*/
    private static Class __jdoPersistenceCapableSuperclassInit(){
        // Matches the zero inherited count above.
        return null;
    }
    
    /**获取该类名对应的类对象*/
    public static Class ___jdo$loadClass(String className)
    {
        // Turns a checked ClassNotFoundException into an unchecked NoClassDefFoundError, so it can
        // be used while building the static arrays.
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
    /**统一类域名*/
    private static final String[] jdoFieldNames;

    /**
     * The static arrays are built once, in the static block below, before the class is registered.
     */
    private static final Class[] jdoFieldTypes;

    private static final byte[] jdoFieldFlags;

    private static final Class jdoPersistenceCapableSuperclass;

    static{
        // Order matters here: the arrays and the superclass must be set before registerClass reads
        // them. The registered instance comes from the no-argument constructor. Assigning
        // jdoInheritedFieldCount before its declaration is legal Java, because it is an
        // assignment, not a read.
        jdoFieldNames = __jdoFieldNamesInit();
        jdoFieldTypes = __jdoFieldTypesInit();
        jdoFieldFlags = __jdoFieldFlagsInit();
        jdoInheritedFieldCount = __jdoGetInheritedFieldCount();
        jdoPersistenceCapableSuperclass = __jdoPersistenceCapableSuperclassInit();
        JDOImplHelper.registerClass(___jdo$loadClass("com.evsaro.crawler.model.Crawler_HttpRequestTable"), jdoFieldNames, jdoFieldTypes, jdoFieldFlags, jdoPersistenceCapableSuperclass, new Crawler_HttpRequestTable());
    }
    
    /**其父属性的总数*/
    private static final int jdoInheritedFieldCount;
      
    /**
     * Null while the object is unmanaged. Transient, so Java serialization does not carry a
     * manager along.
     */
    protected transient StateManager jdoStateManager;
  
    /**
     * Zero means no manager checks. The getters consult the manager only when it is positive; the
     * setters, whenever it is non-zero.
     */
    protected transient byte jdoFlags;
    
    /**
     * The copy gets zero flags and no manager, so it does not share the original's StateManager.
     */
    private Object jdoSuperClone()  throws CloneNotSupportedException{
    	Crawler_HttpRequestTable obj = (Crawler_HttpRequestTable)super.clone();
        obj.jdoFlags = 0;
        obj.jdoStateManager = null;
        return obj;
    }
    
    /**
     * Reads through the StateManager only when flags are positive, a manager is attached and field
     * 0 is not yet loaded. The current raw value is passed along, and whatever the manager returns
     * is used.
     */
    private static java.util.Date jdoGetcreateDate(Crawler_HttpRequestTable obj)
    {
        if(obj.jdoFlags > 0 && obj.jdoStateManager != null && !obj.jdoStateManager.isLoaded(obj, 0))
        {
            return (java.util.Date)obj.jdoStateManager.getObjectField(obj, 0, obj.createDate);
        }
        return obj.createDate;
    }
    
    /**
     * With a manager and non-zero flags, the old and new values go to the manager instead of the
     * field. Otherwise the field is set directly.
     */
    private static void jdoSetcreateDate(Crawler_HttpRequestTable obj, java.util.Date val){
    	if(obj.jdoFlags != 0 && obj.jdoStateManager != null){
    		obj.jdoStateManager.setObjectField(obj, 0, obj.createDate, val);
        } else {
        	obj.createDate = val;
        }
    }
    
    /**
     * The same load-on-demand pattern as createDate, for field 1 through the string callback.
     */
    private static String jdoGetencoding(Crawler_HttpRequestTable obj){
    	if(obj.jdoFlags > 0 && obj.jdoStateManager != null && !obj.jdoStateManager.isLoaded(obj, 1))
        {
            return obj.jdoStateManager.getStringField(obj, 1, obj.encoding);
        }
        return obj.encoding;
    }
    
    /**
     * The same pattern as createDate's setter, for field 1.
     */
    private static void jdoSetencoding(Crawler_HttpRequestTable obj, String val){
    	if(obj.jdoFlags != 0 && obj.jdoStateManager != null)
        {
            obj.jdoStateManager.setStringField(obj, 1, obj.encoding, val);
        } else
        {
        	obj.encoding = val;
        }
    }
    
    /**
     * Always returns the raw field without asking the StateManager, so id is never loaded lazily.
     */
    private static java.lang.Long jdoGetid(Crawler_HttpRequestTable obj){
    	return obj.id;
    }
    
    /**
     * Unlike the other setters, this ignores jdoFlags and goes through the manager whenever one is
     * attached.
     */
    private static void jdoSetid(Crawler_HttpRequestTable obj, java.lang.Long val){
    	if(obj.jdoStateManager == null){
    		obj.id = val;
        } else
        {
            obj.jdoStateManager.setObjectField(obj, 2, obj.id, val);
        }
    }
    
    /**
     * Load-on-demand read of field 3.
     */
    private static String jdoGetmethod(Crawler_HttpRequestTable obj){
    	if(obj.jdoFlags > 0 && obj.jdoStateManager != null && !obj.jdoStateManager.isLoaded(obj, 3))
        {
            return obj.jdoStateManager.getStringField(obj, 3, obj.method);
        }
        return obj.method;
    }
    
    /**
     * Routes writes to field 3 through the manager when flags are non-zero and a manager is
     * attached.
     */
    private static void jdoSetmethod(Crawler_HttpRequestTable obj, String val){
    	if(obj.jdoFlags != 0 && obj.jdoStateManager != null)
        {
            obj.jdoStateManager.setStringField(obj, 3, obj.method, val);
        } else
        {
        	obj.method = val;
        }
    }
    
    /**
     * Load-on-demand read of field 4.
     */
    private static String jdoGetname(Crawler_HttpRequestTable obj){
    	if(obj.jdoFlags > 0 && obj.jdoStateManager != null && !obj.jdoStateManager.isLoaded(obj, 4))
        {
            return obj.jdoStateManager.getStringField(obj, 4, obj.name);
        }
        return obj.name;
    }
    
    /**
     * Routes writes to field 4 through the manager when flags are non-zero and a manager is
     * attached.
     */
    private static void jdoSetname(Crawler_HttpRequestTable obj, String val){
    	if(obj.jdoFlags != 0 && obj.jdoStateManager != null)
        {
            obj.jdoStateManager.setStringField(obj, 4, obj.name, val);
        } else
        {
        	obj.name = val;
        }
    }
    
    /**
     * This ignores jdoFlags: the raw field is returned when there is no manager or field 5 is
     * loaded. Otherwise the manager supplies the value, even with zero flags.
     */
    private static com.evsaro.common.datastore.Text jdoGetrequestHeaders(Crawler_HttpRequestTable obj){
    	if(obj.jdoStateManager == null || obj.jdoStateManager.isLoaded(obj, 5)) {
        	return obj.requestHeaders;
        }
        return (com.evsaro.common.datastore.Text)obj.jdoStateManager.getObjectField(obj, 5, obj.requestHeaders);
    }

    /**
     * Like the id setter, this goes through the manager whenever one is attached, regardless of
     * jdoFlags.
     */
    private static void jdoSetrequestHeaders(Crawler_HttpRequestTable obj, com.evsaro.common.datastore.Text val){
    	if(obj.jdoStateManager == null){
        	obj.requestHeaders = val;
        } else {
            obj.jdoStateManager.setObjectField(obj, 5, obj.requestHeaders, val);
        }
    }
    
    /**
     * Load-on-demand read of field 6. The manager's object result is cast back to Integer.
     */
    private static java.lang.Integer jdoGettimeout(Crawler_HttpRequestTable obj){
    	if(obj.jdoFlags > 0 && obj.jdoStateManager != null && !obj.jdoStateManager.isLoaded(obj, 6))
        {
            return (java.lang.Integer)obj.jdoStateManager.getObjectField(obj, 6, obj.timeout);
        }
        return obj.timeout;
    }
    
    /**
     * Routes writes to field 6 through the manager when flags are non-zero and a manager is
     * attached.
     */
    private static void jdoSettimeout(Crawler_HttpRequestTable obj, java.lang.Integer val){
    	if(obj.jdoFlags != 0 && obj.jdoStateManager != null)
        {
            obj.jdoStateManager.setObjectField(obj, 6, obj.timeout, val);
        } else
        {
        	obj.timeout = val;
        }
    }
    
    /**
     * Load-on-demand read of field 7.
     */
    private static java.util.Date jdoGetupdateDate(Crawler_HttpRequestTable obj){
    	if(obj.jdoFlags > 0 && obj.jdoStateManager != null && !obj.jdoStateManager.isLoaded(obj, 7))
        {
            return (java.util.Date)obj.jdoStateManager.getObjectField(obj, 7, obj.updateDate);
        }
        return obj.updateDate;
    }
    
    /**
     * Routes writes to field 7 through the manager when flags are non-zero and a manager is
     * attached.
     */
    private static void jdoSetupdateDate(Crawler_HttpRequestTable obj, java.util.Date val){
    	if(obj.jdoFlags != 0 && obj.jdoStateManager != null)
        {
            obj.jdoStateManager.setObjectField(obj, 7, obj.updateDate, val);
        } else
        {
        	obj.updateDate = val;
        }
    }
    
    /**
     * Load-on-demand read of field 8.
     */
    private static String jdoGetuserAgent(Crawler_HttpRequestTable obj){
    	if(obj.jdoFlags > 0 && obj.jdoStateManager != null && !obj.jdoStateManager.isLoaded(obj, 8))
        {
            return obj.jdoStateManager.getStringField(obj, 8, obj.userAgent);
        }
        return obj.userAgent;
    }
    
    /**
     * Routes writes to field 8 through the manager when flags are non-zero and a manager is
     * attached.
     */
    private static void jdoSetuserAgent(Crawler_HttpRequestTable obj, String val){
    	if(obj.jdoFlags != 0 && obj.jdoStateManager != null)
        {
            obj.jdoStateManager.setStringField(obj, 8, obj.userAgent, val);
        } else
        {
        	obj.userAgent = val;
        }
    }
    
    /**
     * Load-on-demand read of field 9, the last managed field.
     */
    private static String jdoGetuuid(Crawler_HttpRequestTable obj){
    	if(obj.jdoFlags > 0 && obj.jdoStateManager != null && !obj.jdoStateManager.isLoaded(obj, 9))
        {
            return obj.jdoStateManager.getStringField(obj, 9, obj.uuid);
        }
        return obj.uuid;
    }
    
    /**
     * Routes writes to field 9 through the manager when flags are non-zero and a manager is
     * attached.
     */
    private static void jdoSetuuid(Crawler_HttpRequestTable obj, String val){
    	if(obj.jdoFlags != 0 && obj.jdoStateManager != null)
        {
            obj.jdoStateManager.setStringField(obj, 9, obj.uuid, val);
        } else
        {
        	obj.uuid = val;
        }
    }
}
