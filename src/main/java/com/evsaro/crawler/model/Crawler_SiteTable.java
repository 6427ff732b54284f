/*
 * Holds the settings of one crawl site as a JDO persistent object: its URL, CHAR(1) Y/N switches,
 * numeric limits, queue names, timestamps and ids of other records kept as plain Long values.
 * Every public get/set pair goes through a private static jdoGet/jdoSet accessor. Once a
 * StateManager is attached, that accessor hands the read or write to it, so a managed instance can
 * load fields on demand and record changes; an unmanaged instance just uses its fields. The state
 * manager calls back through jdoReplaceField, jdoProvideField and jdoCopyField, which address
 * fields by numbers 0–31. Each number is the position of the field's name in the tables the static
 * initializer registers with JDOImplHelper. Identity is the single Long id, wrapped in
 * LongIdentity, and the is* helpers reduce the flag columns to booleans.
 */
package com.evsaro.crawler.model;

import com.evsaro.common.datastore.KeyedEntity;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

import javax.jdo.JDOFatalInternalException;
import javax.jdo.PersistenceManager;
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
 * Application identity with one Long primary key, which is why the object-id methods below build
 * and read LongIdentity and why id is field number 8 in every numbered table.
 */
@PersistenceCapable(identityType=IdentityType.APPLICATION)
public class Crawler_SiteTable implements KeyedEntity,
    Serializable, javax.jdo.spi.PersistenceCapable
{
  /**
   * Fixed stream id for Java serialization; jdoStateManager and jdoFlags are transient, so only
   * the data fields reach the stream that writeObject produces.
   */
  private static final long serialVersionUID = -4488893161776351813L;

  /**
   * Field number 8. The datastore generates the value on insert (IDENTITY strategy); the no-arg
   * constructor leaves it null, and jdoGetid reads it without asking the state manager.
   */
  @PrimaryKey
  @Persistent(valueStrategy=IdGeneratorStrategy.IDENTITY)
  private Long             id;
  /**
   * Field number 21, read and written through jdoGetname and jdoSetname.
   */
  @Persistent
  private String           name;
  /**
   * Field number 27, stored in a VARCHAR column of up to 3000 characters.
   */
  @Persistent
  @Column(jdbcType = "VARCHAR", length=3000)
  private String url;
  /**
   * Field number 5.
   */
  @Persistent
  private String desc;
  /**
   * Field number 20.
   */
  @Persistent
  private Integer          maxSize;
  // 是否激活，Y为激活，N为未激活
  @Persistent
  @Column(jdbcType = "CHAR", length=1)
  private String           isAuto;
  // 是否需要重复抓取，Y为是重复抓取，N为不重复抓取
  @Persistent
  @Column(jdbcType = "CHAR", length=1)
  private String           isRepeat;
 //是否循环抓取，Y为是循环抓取，N为不循环抓取
  @Persistent
  @Column(jdbcType = "CHAR", length=1)
  private String           isLoop;
  // 是否合并网页，Y为合并，N为不合并
  @Persistent
  @Column(jdbcType = "CHAR", length=1)
  private String           isMerge;
  // 是否重复采集数据，Y为是重复采集，N为不重复采集
  @Persistent
  @Column(jdbcType = "CHAR", length=1)
  private String           isRepeatData;
  // 缓存的内容md5
  @Persistent
  @Column(jdbcType = "CHAR", length=32)
  private String          cacheMd5Digest;

  // 已抓取网页过期时间(天)
  @Persistent
  private Integer expiredDaysUrl;
  // 是否需要实时抓取，Y为是实时抓取，N为不实时抓取
  @Persistent
  @Column(jdbcType = "CHAR", length=1)
  private String          isRealtimeCrawl;
  // 是否逆向抓取，Y为逆向抓取，N为不逆向抓取
  @Persistent
  @Column(jdbcType = "CHAR", length=1)
  private String          isReverse;
  // 限制抓取数量
  @Persistent
  private Integer          crawlNumLimit;
  // URL检查正则表达式
  @Persistent
  private String           urlCheckRegex;
  // 是否不保存数据，Y为不保存，N为保存
  @Persistent
  @Column(jdbcType = "CHAR", length=1)
  private String           isNotSaveData;
  // 是否不保存重复数据，Y为不保存，N为保存
  @Persistent
  @Column(jdbcType = "CHAR", length=1)
  private String          isNotSaveRepeatData;
  /**
   * Field number 31; the id of another record, held as a plain Long rather than a mapped
   * relationship.
   */
  @Persistent
  private Long urlfetchPluginId;
  /**
   * Field number 7; a plain Long reference like urlfetchPluginId.
   */
  @Persistent
  private Long httpRequestId;
  /**
   * Field number 2. Neither constructor sets it, so it stays null until setCreateDate runs or the
   * datastore loads it.
   */
  @Persistent
  private Date createDate;
  /**
   * Field number 25; like createDate, it is only filled by its setter or by loading.
   */
  @Persistent
  private Date updateDate;
  
  /**
   * Field number 23.
   */
  @Persistent
  private String             queueName;
  /**
   * Field number 4.
   */
  @Persistent
  private String             deployQueueName;
  
  /**
   * Field number 30; another site's id kept as a plain Long.
   */
  @Persistent
  private Long urlOriginSiteId;
  
  // 是否在结束页面抓取新数据
  @Persistent
  private Boolean newDataInEndPage = false; 
  
  /**
   * Field number 19.
   */
  @Persistent
  private Integer maxCrawlQueueLimit;
  
  /**
   * Field number 26.
   */
  @Persistent
  private Integer updateMode;
  
  /**
   * Field number 28.
   */
  @Persistent
  private Long urlCheckId;
  
  /**
   * Field number 24.
   */
  @Persistent
  private Integer sessionMode;
  
  /**
   * Field number 18. The full constructor has no parameter for it, so getJavaScript can return
   * null.
   */
  @Persistent
  private Boolean javaScript;
  
  /**
   * Field number 3. The initializer gives 0 only for the no-arg constructor; the full constructor
   * overwrites it with its argument, which may be null.
   */
  @Persistent
  private Integer delay = 0;

  /**
   * Set when a persistence manager takes over this instance; while it is null every accessor reads
   * and writes the plain field. Being transient, it is absent from a deserialized copy, and
   * jdoSuperClone clears it.
   */
  protected transient StateManager jdoStateManager;
  /**
   * A positive value sends reads of unloaded fields to the state manager, and any nonzero value
   * sends writes to it. It is set only by jdoReplaceFlags, jdoReplaceStateManager, jdoNewInstance
   * and jdoSuperClone.
   */
  protected transient byte jdoFlags;
  /**
   * One entry per managed field, in the same order as jdoFieldNames; handed to JDOImplHelper in
   * the static block.
   */
  private static final byte[] jdoFieldFlags;
  /**
   * Null here, since __jdoPersistenceCapableSuperclassInit names no persistent superclass.
   */
  private static final Class jdoPersistenceCapableSuperclass;
  /**
   * Declared type of each managed field, matched position for position with jdoFieldNames.
   */
  private static final Class[] jdoFieldTypes;
  /**
   * Initialized at its declaration, which runs before the static block, so the array is already
   * filled when registerClass reads it.
   */
  private static final String[] jdoFieldNames = __jdoFieldNamesInit();
  /**
   * Zero, so this class's field numbers start at 0 with no offset for inherited fields.
   */
  private static final int jdoInheritedFieldCount;

  // Registers the class metadata with the JDO implementation helper
  static
  {
    // The static final tables are assigned here first because registerClass below reads all of
    // them.
    jdoFieldTypes = __jdoFieldTypesInit();
    jdoFieldFlags = __jdoFieldFlagsInit();
    jdoInheritedFieldCount = __jdoGetInheritedFieldCount();
    jdoPersistenceCapableSuperclass = __jdoPersistenceCapableSuperclassInit();
    // The sample instance is built during class initialization and gives the helper an object on
    // which to call jdoNewInstance later. If the class name cannot be resolved, ___jdo$loadClass
    // throws NoClassDefFoundError and class initialization fails.
    JDOImplHelper.registerClass(___jdo$loadClass("com.evsaro.crawler.model.Crawler_SiteTable"), jdoFieldNames,
        jdoFieldTypes, jdoFieldFlags, jdoPersistenceCapableSuperclass, new Crawler_SiteTable());
  }
        
  /**
   * Null-safe: a null Boolean gives false instead of failing on unboxing.
   */
  public boolean isNewDataInEndPage() {
    if (jdoGetnewDataInEndPage(this) != null && jdoGetnewDataInEndPage(this))
    	return true;
    return false;
	}


	/**
	 * Only "Y" or "y" counts as set; null, "N" or any other text gives false.
	 */
	public boolean isNotSaveRepeatData() {
		if ("Y".equalsIgnoreCase(jdoGetisNotSaveRepeatData(this)))
			return true;
		return false;
	}

	/**
	 * Reads the isNotSaveData column inverted: "Y" or "y" returns false, while null, "N" or
	 * anything else returns true. Saving is therefore the result whenever the column is empty.
	 */
	public boolean isSaveData() {
		if ("Y".equalsIgnoreCase(jdoGetisNotSaveData(this)))
			return false;
		return true;
	}

	/**
	 * Same Y test as the other flags, applied to field number 17.
	 */
	public boolean isReverse() {
		if ("Y".equalsIgnoreCase(jdoGetisReverse(this)))
			return true;
		return false;
	}

	/**
	 * Field number 14; null counts as not realtime.
	 */
	public boolean isRealtimeCrawl() {
		if ("Y".equalsIgnoreCase(jdoGetisRealtimeCrawl(this)))
			return true;
		return false;
	}

	/**
	 * Field number 9; true only for "Y" in either case.
	 */
	public boolean isAuto() {
		if ("Y".equalsIgnoreCase(jdoGetisAuto(this)))
			return true;
		return false;
	}

	/**
	 * Field number 16; same Y test.
	 */
	public boolean isRepeatData() {
		if ("Y".equalsIgnoreCase(jdoGetisRepeatData(this)))
			return true;
		return false;
	}

	/**
	 * Field number 15; a value such as "Yes" is not equal to "Y", ignoring case, and returns
	 * false.
	 */
	public boolean isRepeat() {
		if ("Y".equalsIgnoreCase(jdoGetisRepeat(this)))
			return true;
		return false;
	}
	
	/**
	 * Field number 10; same Y test.
	 */
	public boolean isLoop() {
		if ("Y".equalsIgnoreCase(jdoGetisLoop(this)))
			return true;
		return false;
	}

	/**
	 * Field number 11; same Y test.
	 */
	public boolean isMerge() {
		if ("Y".equalsIgnoreCase(jdoGetisMerge(this)))
			return true;
		return false;
	}
		
	/**
	 * Assigns each field directly rather than through the jdoSet accessors, which a newly built
	 * object allows because it has no state manager yet. createDate, updateDate and javaScript
	 * have no parameter and stay null; passing null for newDataInEndPage or delay replaces their
	 * false and 0 defaults.
	 */
	public Crawler_SiteTable(Long id, String name, String url,
			String desc, Integer maxSize, String isAuto, String isRepeat, String isLoop, 
			String isMerge, String isRepeatData,
			String cacheMd5Digest, Integer expiredDaysUrl,
			String isRealtimeCrawl, String isReverse, Integer crawlNumLimit,
			String urlCheckRegex, String isNotSaveData,
			String isNotSaveRepeatData, Long urlfetchPluginId,
			Long httpRequestId, String queueName, String deployQueueName,
			Long urlOriginSiteId, Boolean newDataInEndPage, Integer maxCrawlQueueLimit,
			Integer updateMode, Long urlCheckId, Integer sessionMode, Integer delay) {
		this.id = id;
		this.name = name;
		this.url = url;
		this.desc = desc;
		this.maxSize = maxSize;
		this.isAuto = isAuto;
		this.isRepeat = isRepeat;
		this.isLoop = isLoop;
		this.isMerge = isMerge;
		this.isRepeatData = isRepeatData;
		this.cacheMd5Digest = cacheMd5Digest;
		this.expiredDaysUrl = expiredDaysUrl;
		this.isRealtimeCrawl = isRealtimeCrawl;
		this.isReverse = isReverse;
		this.crawlNumLimit = crawlNumLimit;
		this.urlCheckRegex = urlCheckRegex;
		this.isNotSaveData = isNotSaveData;
		this.isNotSaveRepeatData = isNotSaveRepeatData;
		this.urlfetchPluginId = urlfetchPluginId;
		this.httpRequestId = httpRequestId;
		this.queueName = queueName;
		this.deployQueueName = deployQueueName;
		this.urlOriginSiteId = urlOriginSiteId;
		this.newDataInEndPage = newDataInEndPage;
		this.maxCrawlQueueLimit = maxCrawlQueueLimit;
		this.updateMode = updateMode;
		this.urlCheckId = urlCheckId;
		this.sessionMode = sessionMode;
		this.delay = delay;
		
	}
  /**
   * Used by jdoNewInstance and the static registration; the field initializers leave
   * newDataInEndPage false, delay 0 and everything else null.
   */
  public Crawler_SiteTable()
  {
  }

  /**
   * Reads id straight from the field, because jdoGetid never consults the state manager.
   */
  public Long getId()
  {
    return jdoGetid(this);
  }

  /**
   * Unlike the other setters, jdoSetid goes to an attached state manager regardless of jdoFlags.
   */
  public void setId(Long id)
  {
    jdoSetid(this, id);
  }

  /**
   * Getters and setters all route through the private jdoGet/jdoSet methods. Assigning a field
   * directly elsewhere in the class would skip on-demand loading and change tracking on a managed
   * instance.
   */
  public String getName()
  {
    return jdoGetname(this);
  }

  public void setName(String name)
  {
    jdoSetname(this, name);
  }

  /**
   * Field number 27 through the shared getter pattern.
   */
  public String getUrl() {
		return jdoGeturl(this);
	}

  public void setUrl(String url) {
		jdoSeturl(this, url);
	}

  public String getDesc()
  {
    return jdoGetdesc(this);
  }

  public void setDesc(String desc)
  {
    jdoSetdesc(this, desc);
  }

  public Integer getMaxSize() {
		return jdoGetmaxSize(this);
	}

  public void setMaxSize(Integer maxSize) {
		jdoSetmaxSize(this, maxSize);
	}

  /**
   * Returns the raw column text, whereas isAuto reduces the same field to a boolean.
   */
  public String getIsAuto()
  {
    return jdoGetisAuto(this);
  }

  public void setIsAuto(String isAuto)
  {
    jdoSetisAuto(this, isAuto);
  }

  public String getIsRepeat()
  {
    return jdoGetisRepeat(this);
  }

  public void setIsRepeat(String isRepeat)
  {
    jdoSetisRepeat(this, isRepeat);
  }

  /**
   * Raw text of field 16; isRepeatData gives the boolean form.
   */
  public String getIsRepeatData()
  {
    return jdoGetisRepeatData(this);
  }

  public void setIsRepeatData(String isRepeatData)
  {
    jdoSetisRepeatData(this, isRepeatData);
  }

  /**
   * Field number 0, the first entry in every numbered table.
   */
  public String getCacheMd5Digest()
  {
    return jdoGetcacheMd5Digest(this);
  }

  public void setCacheMd5Digest(String cacheMd5Digest)
  {
    jdoSetcacheMd5Digest(this, cacheMd5Digest);
  }

	public String getIsLoop() {
		return jdoGetisLoop(this);
	}

	public void setIsLoop(String isLoop) {
		jdoSetisLoop(this, isLoop);
	}

	public String getIsMerge() {
		return jdoGetisMerge(this);
	}

	public void setIsMerge(String isMerge) {
		jdoSetisMerge(this, isMerge);
	}

	public String getIsRealtimeCrawl() {
		return jdoGetisRealtimeCrawl(this);
	}

	public void setIsRealtimeCrawl(String isRealtimeCrawl) {
		jdoSetisRealtimeCrawl(this, isRealtimeCrawl);
	}

	public Integer getCrawlNumLimit() {
		return jdoGetcrawlNumLimit(this);
	}

	public void setCrawlNumLimit(Integer crawlNumLimit) {
		jdoSetcrawlNumLimit(this, crawlNumLimit);
	}

	public String getUrlCheckRegex() {
		return jdoGeturlCheckRegex(this);
	}

	public void setUrlCheckRegex(String urlCheckRegex) {
		jdoSeturlCheckRegex(this, urlCheckRegex);
	}

	/**
	 * Raw text; note that isSaveData reads this value inverted.
	 */
	public String getIsNotSaveData() {
		return jdoGetisNotSaveData(this);
	}

	public void setIsNotSaveData(String isNotSaveData) {
		jdoSetisNotSaveData(this, isNotSaveData);
	}

	public String getIsNotSaveRepeatData() {
		return jdoGetisNotSaveRepeatData(this);
	}

	public void setIsNotSaveRepeatData(String isNotSaveRepeatData) {
		jdoSetisNotSaveRepeatData(this, isNotSaveRepeatData);
	}

  public Integer getExpiredDaysUrl()
  {
    return jdoGetexpiredDaysUrl(this);
  }

  public void setExpiredDaysUrl(Integer expiredDaysUrl)
  {
    jdoSetexpiredDaysUrl(this, expiredDaysUrl);
  }

	public Long getUrlfetchPluginId() {
		return jdoGeturlfetchPluginId(this);
	}

	public void setUrlfetchPluginId(Long urlfetchPluginId) {
		jdoSeturlfetchPluginId(this, urlfetchPluginId);
	}

    public Long getHttpRequestId() {
		return jdoGethttpRequestId(this);
	}

	public void setHttpRequestId(Long httpRequestId) {
		jdoSethttpRequestId(this, httpRequestId);
	}

	/**
	 * May be null for an object built by either constructor.
	 */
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

	
	public String getIsReverse() {
		return jdoGetisReverse(this);
	}

	public void setIsReverse(String isReverse) {
		jdoSetisReverse(this, isReverse);
	}
	

	public String getQueueName() {
		return jdoGetqueueName(this);
	}

	public void setQueueName(String queueName) {
		jdoSetqueueName(this, queueName);
	}

	public String getDeployQueueName() {
		return jdoGetdeployQueueName(this);
	}

	public void setDeployQueueName(String deployQueueName) {
		jdoSetdeployQueueName(this, deployQueueName);
	}

	public Long getUrlOriginSiteId() {
		return jdoGeturlOriginSiteId(this);
	}

	public void setUrlOriginSiteId(Long urlOriginSiteId) {
		jdoSeturlOriginSiteId(this, urlOriginSiteId);
	}

	/**
	 * Returns the Boolean as stored, null included; isNewDataInEndPage is the null-safe form.
	 */
	public Boolean getNewDataInEndPage() {
		return jdoGetnewDataInEndPage(this);
	}

	public void setNewDataInEndPage(Boolean newDataInEndPage) {
		jdoSetnewDataInEndPage(this, newDataInEndPage);
	}

	public Integer getMaxCrawlQueueLimit() {
		return jdoGetmaxCrawlQueueLimit(this);
	}

	public void setMaxCrawlQueueLimit(Integer maxCrawlQueueLimit) {
		jdoSetmaxCrawlQueueLimit(this, maxCrawlQueueLimit);
	}

	public Integer getUpdateMode() {
		return jdoGetupdateMode(this);
	}

	public void setUpdateMode(Integer updateMode) {
		jdoSetupdateMode(this, updateMode);
	}

	public Long getUrlCheckId() {
		return jdoGeturlCheckId(this);
	}

	public void setUrlCheckId(Long urlCheckId) {
		jdoSeturlCheckId(this, urlCheckId);
	}

	public Integer getSessionMode() {
		return jdoGetsessionMode(this);
	}

	public void setSessionMode(Integer sessionMode) {
		jdoSetsessionMode(this, sessionMode);
	}

	public Boolean getJavaScript() {
		return jdoGetjavaScript(this);
	}

	public void setJavaScript(Boolean javaScript) {
		jdoSetjavaScript(this, javaScript);
	}

	/**
	 * May return null when the full constructor received null for delay.
	 */
	public Integer getDelay() {
		return jdoGetdelay(this);
	}

	public void setDelay(Integer delay) {
		jdoSetdelay(this, delay);
	}

	/**
	 * Implements KeyedEntity by returning the Long id, the same value jdoNewObjectIdInstance
	 * wraps.
	 */
	@Override
	public Object primaryKey() {
		return jdoGetid(this);
	}


	  /**
	   * Null while unmanaged; otherwise the state manager supplies the identity object.
	   */
	  public final Object jdoGetObjectId()
	  {
	    if (this.jdoStateManager != null) {
	      return this.jdoStateManager.getObjectId(this);
	    }
	    return null;
	  }

	  /**
	   * Null while unmanaged, else whatever the state manager reports.
	   */
	  public final Object jdoGetVersion() {
	    if (this.jdoStateManager != null) {
	      return this.jdoStateManager.getVersion(this);
	    }
	    return null;
	  }

	  /**
	   * Called by writeObject so an attached state manager can act on the instance before its
	   * fields are written.
	   */
	  protected final void jdoPreSerialize() {
	    if (this.jdoStateManager != null)
	      this.jdoStateManager.preSerialize(this);
	  }

	  /**
	   * Null when no state manager is attached.
	   */
	  public final PersistenceManager jdoGetPersistenceManager()
	  {
	    return this.jdoStateManager != null ? this.jdoStateManager.getPersistenceManager(this) : null;
	  }

	  public final Object jdoGetTransactionalObjectId() {
	    return this.jdoStateManager != null ? this.jdoStateManager.getTransactionalObjectId(this) : null;
	  }

	  /**
	   * This and the status queries after it return false when unmanaged and otherwise ask the
	   * state manager.
	   */
	  public final boolean jdoIsDeleted() {
	    return this.jdoStateManager != null ? this.jdoStateManager.isDeleted(this) : false;
	  }

	  public final boolean jdoIsDirty() {
	    if (this.jdoStateManager != null)
	    {
	      return this.jdoStateManager.isDirty(this);
	    }return false;
	  }

	  public final boolean jdoIsNew() {
	    return this.jdoStateManager != null ? this.jdoStateManager.isNew(this) : false;
	  }

	  public final boolean jdoIsPersistent() {
	    return this.jdoStateManager != null ? this.jdoStateManager.isPersistent(this) : false;
	  }

	  public final boolean jdoIsTransactional() {
	    return this.jdoStateManager != null ? this.jdoStateManager.isTransactional(this) : false;
	  }

	  /**
	   * Does nothing on an unmanaged instance.
	   */
	  public void jdoMakeDirty(String fieldName) {
	    if (this.jdoStateManager != null)
	      this.jdoStateManager.makeDirty(this, fieldName);
	  }

	  /**
	   * Wraps the current id together with this class.
	   */
	  public Object jdoNewObjectIdInstance()
	  {
	    return new LongIdentity(getClass(), this.id);
	  }

	  /**
	   * Accepts the key as a String, which LongIdentity parses, or as a Long. Any other type fails
	   * the (Long) cast with ClassCastException, and null is rejected with
	   * IllegalArgumentException.
	   */
	  public Object jdoNewObjectIdInstance(Object key) {
	    if (key != null)
	    {
	      return key instanceof String ? new LongIdentity(getClass(), (String)key) : new LongIdentity(
	        getClass(), (Long)key);
	    }
	    throw new IllegalArgumentException("key is null");
	  }

	  /**
	   * Walks the array from last entry to first, handing each field's value to the state manager.
	   * An empty array does nothing; an entry outside 0–31 throws from jdoProvideField after the
	   * later entries are already provided.
	   */
	  public final void jdoProvideFields(int[] fieldNumbers)
	  {
	    if (fieldNumbers == null)
	    {
	      throw new IllegalArgumentException("argment is null");
	    }for (int i = fieldNumbers.length - 1; i >= 0; --i)
	      jdoProvideField(fieldNumbers[i]);
	  }

	  /**
	   * Walks first to last, letting the state manager supply each field's new value. Fields
	   * before a bad entry have already been replaced when the exception is thrown.
	   */
	  public final void jdoReplaceFields(int[] fieldNumbers)
	  {
	    if (fieldNumbers == null)
	    {
	      throw new IllegalArgumentException("argument is null");
	    }int i = 0; for (int length = fieldNumbers.length; i < length; ++i)
	      jdoReplaceField(fieldNumbers[i]);
	  }

	  /**
	   * Fetches fresh flags from the state manager; ignored when unmanaged.
	   */
	  public final void jdoReplaceFlags()
	  {
	    if (this.jdoStateManager != null)
	      this.jdoFlags = this.jdoStateManager.replacingFlags(this);
	  }

	  /**
	   * Synchronized on this instance, so replacements run one at a time. When a manager is
	   * already attached, it returns the manager to keep. Otherwise the new one is checked by
	   * JDOImplHelper and stored, and jdoFlags becomes 1, which makes the getters consult it for
	   * unloaded fields.
	   */
	  public final synchronized void jdoReplaceStateManager(StateManager stateManager)
	  {
	    if (this.jdoStateManager != null)
	      this.jdoStateManager = this.jdoStateManager.replacingStateManager(this, stateManager);
	    else {
	      JDOImplHelper.checkAuthorizedStateManager(stateManager);
	      this.jdoStateManager = stateManager;
	      this.jdoFlags = 1;
	    }
	  }

	  /**
	   * This class reports not detached in every state.
	   */
	  public boolean jdoIsDetached() {
	    return false;
	  }

	  /**
	   * Returns a fresh object already tied to the given state manager with jdoFlags 1, so its
	   * first reads of unloaded fields go to that manager.
	   */
	  public javax.jdo.spi.PersistenceCapable jdoNewInstance(StateManager stateManager)
	  {
	    Crawler_SiteTable table = new Crawler_SiteTable();
	    table.jdoFlags = 1;
	    table.jdoStateManager = stateManager;
	    return table;
	  }

	  /**
	   * Same as the one-argument form, then copies the key from oid into id; an oid that is not a
	   * LongIdentity throws ClassCastException.
	   */
	  public javax.jdo.spi.PersistenceCapable jdoNewInstance(StateManager stateManager, Object oid) {
	    Crawler_SiteTable table = new Crawler_SiteTable();
	    table.jdoFlags = 1;
	    table.jdoStateManager = stateManager;
	    table.jdoCopyKeyFieldsFromObjectId(oid);
	    return table;
	  }

	  /**
	   * Must equal the length of jdoFieldNames, jdoFieldTypes and jdoFieldFlags and the number of
	   * cases in each switch below.
	   */
	  protected static int jdoGetManagedFieldCount()
	  {
	    return 32;
	  }

	  /**
	   * Maps a field number to a field and stores the value the state manager supplies. String
	   * fields use replacingStringField; the rest use replacingObjectField with a cast, so a value
	   * of the wrong type raises ClassCastException. Example: fieldNumber 8 replaces id with the
	   * returned Long.
	   */
	  public void jdoReplaceField(int fieldNumber)
	  {
	    if (this.jdoStateManager == null)
	    {
	      throw new IllegalStateException("state manager is null");
	    }
	    // Case numbers follow each name's position in __jdoFieldNamesInit; reordering one without
	    // the other would write values into the wrong fields.
	    switch (fieldNumber) {
	    case 0:
	      this.cacheMd5Digest = this.jdoStateManager.replacingStringField(this, fieldNumber);

	      return;
	    case 1:
	      this.crawlNumLimit = ((Integer)this.jdoStateManager.replacingObjectField(this, fieldNumber));

	      return;
	    case 2:
	      this.createDate = ((Date)this.jdoStateManager.replacingObjectField(this, fieldNumber));

	      return;
	    case 3:
	      this.delay = ((Integer)this.jdoStateManager.replacingObjectField(this, fieldNumber));

	      return;
	    case 4:
	      this.deployQueueName = this.jdoStateManager.replacingStringField(this, fieldNumber);

	      return;
	    case 5:
	      this.desc = this.jdoStateManager.replacingStringField(this, fieldNumber);

	      return;
	    case 6:
	      this.expiredDaysUrl = ((Integer)this.jdoStateManager.replacingObjectField(this, fieldNumber));

	      return;
	    case 7:
	      this.httpRequestId = ((Long)this.jdoStateManager.replacingObjectField(this, fieldNumber));

	      return;
	    case 8:
	      this.id = ((Long)this.jdoStateManager.replacingObjectField(this, fieldNumber));

	      return;
	    case 9:
	      this.isAuto = this.jdoStateManager.replacingStringField(this, fieldNumber);

	      return;
	    case 10:
	      this.isLoop = this.jdoStateManager.replacingStringField(this, fieldNumber);

	      return;
	    case 11:
	      this.isMerge = this.jdoStateManager.replacingStringField(this, fieldNumber);

	      return;
	    case 12:
	      this.isNotSaveData = this.jdoStateManager.replacingStringField(this, fieldNumber);

	      return;
	    case 13:
	      this.isNotSaveRepeatData = this.jdoStateManager.replacingStringField(this, fieldNumber);

	      return;
	    case 14:
	      this.isRealtimeCrawl = this.jdoStateManager.replacingStringField(this, fieldNumber);

	      return;
	    case 15:
	      this.isRepeat = this.jdoStateManager.replacingStringField(this, fieldNumber);

	      return;
	    case 16:
	      this.isRepeatData = this.jdoStateManager.replacingStringField(this, fieldNumber);

	      return;
	    case 17:
	      this.isReverse = this.jdoStateManager.replacingStringField(this, fieldNumber);

	      return;
	    case 18:
	      this.javaScript = ((Boolean)this.jdoStateManager.replacingObjectField(this, fieldNumber));

	      return;
	    case 19:
	      this.maxCrawlQueueLimit = ((Integer)this.jdoStateManager.replacingObjectField(this, fieldNumber));

	      return;
	    case 20:
	      this.maxSize = ((Integer)this.jdoStateManager.replacingObjectField(this, fieldNumber));

	      return;
	    case 21:
	      this.name = this.jdoStateManager.replacingStringField(this, fieldNumber);

	      return;
	    case 22:
	      this.newDataInEndPage = ((Boolean)this.jdoStateManager.replacingObjectField(this, fieldNumber));

	      return;
	    case 23:
	      this.queueName = this.jdoStateManager.replacingStringField(this, fieldNumber);

	      return;
	    case 24:
	      this.sessionMode = ((Integer)this.jdoStateManager.replacingObjectField(this, fieldNumber));

	      return;
	    case 25:
	      this.updateDate = ((Date)this.jdoStateManager.replacingObjectField(this, fieldNumber));

	      return;
	    case 26:
	      this.updateMode = ((Integer)this.jdoStateManager.replacingObjectField(this, fieldNumber));

	      return;
	    case 27:
	      this.url = this.jdoStateManager.replacingStringField(this, fieldNumber);

	      return;
	    case 28:
	      this.urlCheckId = ((Long)this.jdoStateManager.replacingObjectField(this, fieldNumber));

	      return;
	    case 29:
	      this.urlCheckRegex = this.jdoStateManager.replacingStringField(this, fieldNumber);

	      return;
	    case 30:
	      this.urlOriginSiteId = ((Long)this.jdoStateManager.replacingObjectField(this, fieldNumber));

	      return;
	    case 31:
	      this.urlfetchPluginId = ((Long)this.jdoStateManager.replacingObjectField(this, fieldNumber));

	      return;
	    }
	    // Reached only for numbers outside 0–31, such as 32 or -1.
	    throw new IllegalArgumentException("out of field index :" + fieldNumber);
	  }

	  /**
	   * Counterpart of jdoReplaceField: sends the current value of the numbered field to the state
	   * manager, as a String or an Object like the replace side. Example: 27 provides url.
	   */
	  public void jdoProvideField(int fieldNumber)
	  {
	    if (this.jdoStateManager == null)
	    {
	      throw new IllegalStateException("state manager is null");
	    }
	    switch (fieldNumber) {
	    case 0:
	      this.jdoStateManager.providedStringField(this, fieldNumber, this.cacheMd5Digest);

	      return;
	    case 1:
	      this.jdoStateManager.providedObjectField(this, fieldNumber, this.crawlNumLimit);

	      return;
	    case 2:
	      this.jdoStateManager.providedObjectField(this, fieldNumber, this.createDate);

	      return;
	    case 3:
	      this.jdoStateManager.providedObjectField(this, fieldNumber, this.delay);

	      return;
	    case 4:
	      this.jdoStateManager.providedStringField(this, fieldNumber, this.deployQueueName);

	      return;
	    case 5:
	      this.jdoStateManager.providedStringField(this, fieldNumber, this.desc);

	      return;
	    case 6:
	      this.jdoStateManager.providedObjectField(this, fieldNumber, this.expiredDaysUrl);

	      return;
	    case 7:
	      this.jdoStateManager.providedObjectField(this, fieldNumber, this.httpRequestId);

	      return;
	    case 8:
	      this.jdoStateManager.providedObjectField(this, fieldNumber, this.id);

	      return;
	    case 9:
	      this.jdoStateManager.providedStringField(this, fieldNumber, this.isAuto);

	      return;
	    case 10:
	      this.jdoStateManager.providedStringField(this, fieldNumber, this.isLoop);

	      return;
	    case 11:
	      this.jdoStateManager.providedStringField(this, fieldNumber, this.isMerge);

	      return;
	    case 12:
	      this.jdoStateManager.providedStringField(this, fieldNumber, this.isNotSaveData);

	      return;
	    case 13:
	      this.jdoStateManager.providedStringField(this, fieldNumber, this.isNotSaveRepeatData);

	      return;
	    case 14:
	      this.jdoStateManager.providedStringField(this, fieldNumber, this.isRealtimeCrawl);

	      return;
	    case 15:
	      this.jdoStateManager.providedStringField(this, fieldNumber, this.isRepeat);

	      return;
	    case 16:
	      this.jdoStateManager.providedStringField(this, fieldNumber, this.isRepeatData);

	      return;
	    case 17:
	      this.jdoStateManager.providedStringField(this, fieldNumber, this.isReverse);

	      return;
	    case 18:
	      this.jdoStateManager.providedObjectField(this, fieldNumber, this.javaScript);

	      return;
	    case 19:
	      this.jdoStateManager.providedObjectField(this, fieldNumber, this.maxCrawlQueueLimit);

	      return;
	    case 20:
	      this.jdoStateManager.providedObjectField(this, fieldNumber, this.maxSize);

	      return;
	    case 21:
	      this.jdoStateManager.providedStringField(this, fieldNumber, this.name);

	      return;
	    case 22:
	      this.jdoStateManager.providedObjectField(this, fieldNumber, this.newDataInEndPage);

	      return;
	    case 23:
	      this.jdoStateManager.providedStringField(this, fieldNumber, this.queueName);

	      return;
	    case 24:
	      this.jdoStateManager.providedObjectField(this, fieldNumber, this.sessionMode);

	      return;
	    case 25:
	      this.jdoStateManager.providedObjectField(this, fieldNumber, this.updateDate);

	      return;
	    case 26:
	      this.jdoStateManager.providedObjectField(this, fieldNumber, this.updateMode);

	      return;
	    case 27:
	      this.jdoStateManager.providedStringField(this, fieldNumber, this.url);

	      return;
	    case 28:
	      this.jdoStateManager.providedObjectField(this, fieldNumber, this.urlCheckId);

	      return;
	    case 29:
	      this.jdoStateManager.providedStringField(this, fieldNumber, this.urlCheckRegex);

	      return;
	    case 30:
	      this.jdoStateManager.providedObjectField(this, fieldNumber, this.urlOriginSiteId);

	      return;
	    case 31:
	      this.jdoStateManager.providedObjectField(this, fieldNumber, this.urlfetchPluginId);

	      return;
	    }
	    // Numbers outside 0–31 end here.
	    throw new IllegalArgumentException("out of field index :" + fieldNumber);
	  }

	  /**
	   * Copies one field's reference from other with no state-manager checks; Date values end up
	   * shared by both instances rather than duplicated.
	   */
	  protected final void jdoCopyField(Crawler_SiteTable other, int fieldNumber)
	  {
	    switch (fieldNumber) {
	    case 0:
	      this.cacheMd5Digest = other.cacheMd5Digest;

	      return;
	    case 1:
	      this.crawlNumLimit = other.crawlNumLimit;

	      return;
	    case 2:
	      this.createDate = other.createDate;

	      return;
	    case 3:
	      this.delay = other.delay;

	      return;
	    case 4:
	      this.deployQueueName = other.deployQueueName;

	      return;
	    case 5:
	      this.desc = other.desc;

	      return;
	    case 6:
	      this.expiredDaysUrl = other.expiredDaysUrl;

	      return;
	    case 7:
	      this.httpRequestId = other.httpRequestId;

	      return;
	    case 8:
	      this.id = other.id;

	      return;
	    case 9:
	      this.isAuto = other.isAuto;

	      return;
	    case 10:
	      this.isLoop = other.isLoop;

	      return;
	    case 11:
	      this.isMerge = other.isMerge;

	      return;
	    case 12:
	      this.isNotSaveData = other.isNotSaveData;

	      return;
	    case 13:
	      this.isNotSaveRepeatData = other.isNotSaveRepeatData;

	      return;
	    case 14:
	      this.isRealtimeCrawl = other.isRealtimeCrawl;

	      return;
	    case 15:
	      this.isRepeat = other.isRepeat;

	      return;
	    case 16:
	      this.isRepeatData = other.isRepeatData;

	      return;
	    case 17:
	      this.isReverse = other.isReverse;

	      return;
	    case 18:
	      this.javaScript = other.javaScript;

	      return;
	    case 19:
	      this.maxCrawlQueueLimit = other.maxCrawlQueueLimit;

	      return;
	    case 20:
	      this.maxSize = other.maxSize;

	      return;
	    case 21:
	      this.name = other.name;

	      return;
	    case 22:
	      this.newDataInEndPage = other.newDataInEndPage;

	      return;
	    case 23:
	      this.queueName = other.queueName;

	      return;
	    case 24:
	      this.sessionMode = other.sessionMode;

	      return;
	    case 25:
	      this.updateDate = other.updateDate;

	      return;
	    case 26:
	      this.updateMode = other.updateMode;

	      return;
	    case 27:
	      this.url = other.url;

	      return;
	    case 28:
	      this.urlCheckId = other.urlCheckId;

	      return;
	    case 29:
	      this.urlCheckRegex = other.urlCheckRegex;

	      return;
	    case 30:
	      this.urlOriginSiteId = other.urlOriginSiteId;

	      return;
	    case 31:
	      this.urlfetchPluginId = other.urlfetchPluginId;

	      return;
	    }
	    throw new IllegalArgumentException("out of field index :" + fieldNumber);
	  }

	  /**
	   * Checks in order that this instance is managed, that the array is non-null, that the source
	   * is this class and that both use the same state manager. Only then does it copy fields from
	   * the last entry to the first.
	   */
	  public void jdoCopyFields(Object source, int[] fieldNumbers)
	  {
	    if (this.jdoStateManager == null)
	    {
	      throw new IllegalStateException("state manager is null");
	    }
	    if (fieldNumbers == null)
	    {
	      throw new IllegalStateException("fieldNumbers is null");
	    }
	    if (!(source instanceof Crawler_SiteTable))
	    {
	      throw new IllegalArgumentException("object is not an object of type com.evsaro.crawler.model.Crawler_SiteTable");
	    }
	    Crawler_SiteTable other = (Crawler_SiteTable)source;
	    // Reference comparison, so both objects must be attached to the very same manager
	    // instance.
	    if (this.jdoStateManager != other.jdoStateManager)
	    {
	      throw new IllegalArgumentException("state managers do not match");
	    }
	    for (int i = fieldNumbers.length - 1; i >= 0; --i)
	      jdoCopyField(other, fieldNumbers[i]);
	  }

	  /**
	   * Takes the long key out of a LongIdentity and boxes it into id; a null oid also fails the
	   * instanceof test and gets the ClassCastException.
	   */
	  protected void jdoCopyKeyFieldsFromObjectId(Object oid)
	  {
	    if (!(oid instanceof LongIdentity))
	    {
	      throw new ClassCastException("key class is not javax.jdo.identity.LongIdentity or null");
	    }LongIdentity identity = (LongIdentity)oid;
	    this.id = Long.valueOf(identity.getKey());
	  }

	  /**
	   * With the single-field identity the id object comes from jdoNewObjectIdInstance, so this
	   * direction throws on every call.
	   */
	  public void jdoCopyKeyFieldsToObjectId(Object oid)
	  {
	    throw new JDOFatalInternalException("It's illegal to call jdoCopyKeyFieldsToObjectId for a class with SingleFieldIdentity.");
	  }

	  /**
	   * Same refusal for the supplier-based variant.
	   */
	  public void jdoCopyKeyFieldsToObjectId(javax.jdo.spi.PersistenceCapable.ObjectIdFieldSupplier supplier, Object oid)
	  {
	    throw new JDOFatalInternalException("It's illegal to call jdoCopyKeyFieldsToObjectId for a class with SingleFieldIdentity.");
	  }

	  /**
	   * Passes the key to the consumer as field number 8, the id; a null consumer is rejected
	   * first, then any oid that is not a LongIdentity.
	   */
	  public void jdoCopyKeyFieldsFromObjectId(javax.jdo.spi.PersistenceCapable.ObjectIdFieldConsumer consumer, Object oid)
	  {
	    if (consumer == null)
	    {
	      throw new IllegalArgumentException("ObjectIdFieldConsumer is null");
	    }
	    LongIdentity identity;
	    if (!(oid instanceof LongIdentity))
	    {
	      throw new ClassCastException("oid is not instanceof javax.jdo.identity.LongIdentity");
	    }
	    identity = (LongIdentity)oid;
	    // getKey yields a primitive long, boxed here to Long, the type of id.
	    consumer.storeObjectField(8, identity.getKey());
	  }

	  /**
	   * No persistent superclass, so nothing is added to the field numbers.
	   */
	  protected static int __jdoGetInheritedFieldCount()
	  {
	    return 0; }

	  /**
	   * Names are in String order, with capitals sorting before lower case, so urlCheckId precedes
	   * urlfetchPluginId. Each name's index is its field number throughout the class, so a new
	   * field means inserting its name here and shifting every later number in the switches, the
	   * accessors and the other two tables.
	   */
	  private static final String[] __jdoFieldNamesInit() {
	    return new String[] { "cacheMd5Digest", "crawlNumLimit", "createDate", "delay", "deployQueueName", "desc", "expiredDaysUrl", "httpRequestId", "id", "isAuto", "isLoop", "isMerge", "isNotSaveData", 
      "isNotSaveRepeatData", "isRealtimeCrawl", "isRepeat", "isRepeatData", "isReverse", "javaScript", "maxCrawlQueueLimit", "maxSize", "name", "newDataInEndPage", 
      "queueName", "sessionMode", "updateDate", "updateMode", "url", "urlCheckId", "urlCheckRegex", "urlOriginSiteId", 
      "urlfetchPluginId" };
	  }

	  /**
	   * Type at the same index as each name: for example, index 8 is Long for id and index 18 is
	   * Boolean for javaScript.
	   */
	  private static final Class[] __jdoFieldTypesInit() {
	    return new Class[] { ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("java.lang.Integer"), ___jdo$loadClass("java.util.Date"), ___jdo$loadClass("java.lang.Integer"), ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("java.lang.Integer"), 
      ___jdo$loadClass("java.lang.Long"), ___jdo$loadClass("java.lang.Long"), ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("java.lang.String"), 
      ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("java.lang.Boolean"), ___jdo$loadClass("java.lang.Integer"), 
      ___jdo$loadClass("java.lang.Integer"), ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("java.lang.Boolean"), ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("java.lang.Integer"), ___jdo$loadClass("java.util.Date"), 
      ___jdo$loadClass("java.lang.Integer"), ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("java.lang.Long"), ___jdo$loadClass("java.lang.String"), ___jdo$loadClass("java.lang.Long"), 
      ___jdo$loadClass("java.lang.Long") };
	  }

	  /**
	   * One flag byte per field at the same index as its name; entry 8, the id, differs from the
	   * others.
	   */
	  private static final byte[] __jdoFieldFlagsInit() {
	    return new byte[] { 21, 21, 21, 21, 21, 21, 21, 21, 24, 21, 21, 21, 21, 21, 
      21, 21, 21, 21, 21, 21, 21, 21, 21, 21, 
      21, 21, 21, 21, 21, 21, 21, 21 };
	  }

	  /**
	   * Null: this class has no persistence-capable parent.
	   */
	  private static Class __jdoPersistenceCapableSuperclassInit()
	  {
	    return null;
	  }

	  /**
	   * Turns the checked ClassNotFoundException into an Error so the static and field
	   * initializers can call it without a try block.
	   */
	  public static Class ___jdo$loadClass(String className)
	  {
	    try {
	      return Class.forName(className);
	    } catch (ClassNotFoundException e) {
	      throw new NoClassDefFoundError(e.getMessage());
	    }
	  }

	  /**
	   * Clones the plain fields, then clears flags and manager so the copy starts unmanaged even
	   * when this instance is managed.
	   */
	  private Object jdoSuperClone() throws CloneNotSupportedException
	  {
	    Crawler_SiteTable table = (Crawler_SiteTable)super.clone();
	    table.jdoFlags = 0;
	    table.jdoStateManager = null;
	    return table;
	  }

	  /**
	   * Serialization hook: lets the state manager act first, then writes the non-transient fields
	   * with default serialization.
	   */
	  private void writeObject(ObjectOutputStream out)
	    throws IOException
	  {
	    jdoPreSerialize();
	    out.defaultWriteObject();
	  }

	  /**
	   * Pattern for each field getter below except jdoGetid. When jdoFlags is positive, a manager
	   * is attached and field 0 is not loaded yet, the manager returns the value; otherwise the
	   * plain field is returned. Example: a newly built object with flags 0 and no manager always
	   * gets its own field.
	   */
	  private static String jdoGetcacheMd5Digest(Crawler_SiteTable table)
	  {
	    if ((table.jdoFlags > 0) && (table.jdoStateManager != null) && (!(table.jdoStateManager.isLoaded(table, 0))))
	    {
	      return table.jdoStateManager.getStringField(table, 0, table.cacheMd5Digest);
	    }return table.cacheMd5Digest;
	  }

	  /**
	   * Pattern for each field setter below except jdoSetid. With nonzero flags and a manager, the
	   * manager receives the old and the new value and stores the field itself, which lets it
	   * track the change; otherwise the value is assigned directly.
	   */
	  private static void jdoSetcacheMd5Digest(Crawler_SiteTable table, String value)
	  {
	    if ((table.jdoFlags != 0) && (table.jdoStateManager != null))
	    {
	      table.jdoStateManager.setStringField(table, 0, table.cacheMd5Digest, value); return;
	    }
	    table.cacheMd5Digest = value;
	  }

	  /**
	   * Field 1; the manager's Object result is cast back to Integer.
	   */
	  private static Integer jdoGetcrawlNumLimit(Crawler_SiteTable table)
	  {
	    if ((table.jdoFlags > 0) && (table.jdoStateManager != null) && (!(table.jdoStateManager.isLoaded(table, 1))))
	    {
	      return (Integer)table.jdoStateManager.getObjectField(table, 1, table.crawlNumLimit);
	    }return table.crawlNumLimit;
	  }

	  /**
	   * Field 1 on the write side.
	   */
	  private static void jdoSetcrawlNumLimit(Crawler_SiteTable table, Integer value)
	  {
	    if ((table.jdoFlags != 0) && (table.jdoStateManager != null))
	    {
	      table.jdoStateManager.setObjectField(table, 1, table.crawlNumLimit, value); return;
	    }
	    table.crawlNumLimit = value;
	  }

	  /**
	   * Field 2, cast to Date.
	   */
	  private static Date jdoGetcreateDate(Crawler_SiteTable table)
	  {
	    if ((table.jdoFlags > 0) && (table.jdoStateManager != null) && (!(table.jdoStateManager.isLoaded(table, 2))))
	    {
	      return (Date)table.jdoStateManager.getObjectField(table, 2, table.createDate);
	    }return table.createDate;
	  }

	  private static void jdoSetcreateDate(Crawler_SiteTable table, Date value)
	  {
	    if ((table.jdoFlags != 0) && (table.jdoStateManager != null))
	    {
	      table.jdoStateManager.setObjectField(table, 2, table.createDate, value); return;
	    }
	    table.createDate = value;
	  }

	  /**
	   * Field 3; no null handling, so callers of getDelay may receive null.
	   */
	  private static Integer jdoGetdelay(Crawler_SiteTable table)
	  {
	    if ((table.jdoFlags > 0) && (table.jdoStateManager != null) && (!(table.jdoStateManager.isLoaded(table, 3))))
	    {
	      return (Integer)table.jdoStateManager.getObjectField(table, 3, table.delay);
	    }return table.delay;
	  }

	  private static void jdoSetdelay(Crawler_SiteTable table, Integer value)
	  {
	    if ((table.jdoFlags != 0) && (table.jdoStateManager != null))
	    {
	      table.jdoStateManager.setObjectField(table, 3, table.delay, value); return;
	    }
	    table.delay = value;
	  }

	  /**
	   * Field 4, through the string variant.
	   */
	  private static String jdoGetdeployQueueName(Crawler_SiteTable table)
	  {
	    if ((table.jdoFlags > 0) && (table.jdoStateManager != null) && (!(table.jdoStateManager.isLoaded(table, 4))))
	    {
	      return table.jdoStateManager.getStringField(table, 4, table.deployQueueName);
	    }return table.deployQueueName;
	  }

	  private static void jdoSetdeployQueueName(Crawler_SiteTable table, String value)
	  {
	    if ((table.jdoFlags != 0) && (table.jdoStateManager != null))
	    {
	      table.jdoStateManager.setStringField(table, 4, table.deployQueueName, value); return;
	    }
	    table.deployQueueName = value;
	  }

	  /**
	   * Field 5.
	   */
	  private static String jdoGetdesc(Crawler_SiteTable table)
	  {
	    if ((table.jdoFlags > 0) && (table.jdoStateManager != null) && (!(table.jdoStateManager.isLoaded(table, 5))))
	    {
	      return table.jdoStateManager.getStringField(table, 5, table.desc);
	    }return table.desc;
	  }

	  private static void jdoSetdesc(Crawler_SiteTable table, String value)
	  {
	    if ((table.jdoFlags != 0) && (table.jdoStateManager != null))
	    {
	      table.jdoStateManager.setStringField(table, 5, table.desc, value); return;
	    }
	    table.desc = value;
	  }

	  /**
	   * Field 6, cast to Integer.
	   */
	  private static Integer jdoGetexpiredDaysUrl(Crawler_SiteTable table)
	  {
	    if ((table.jdoFlags > 0) && (table.jdoStateManager != null) && (!(table.jdoStateManager.isLoaded(table, 6))))
	    {
	      return (Integer)table.jdoStateManager.getObjectField(table, 6, table.expiredDaysUrl);
	    }return table.expiredDaysUrl;
	  }

	  private static void jdoSetexpiredDaysUrl(Crawler_SiteTable table, Integer value)
	  {
	    if ((table.jdoFlags != 0) && (table.jdoStateManager != null))
	    {
	      table.jdoStateManager.setObjectField(table, 6, table.expiredDaysUrl, value); return;
	    }
	    table.expiredDaysUrl = value;
	  }

	  /**
	   * Field 7, cast to Long.
	   */
	  private static Long jdoGethttpRequestId(Crawler_SiteTable table)
	  {
	    if ((table.jdoFlags > 0) && (table.jdoStateManager != null) && (!(table.jdoStateManager.isLoaded(table, 7))))
	    {
	      return (Long)table.jdoStateManager.getObjectField(table, 7, table.httpRequestId);
	    }return table.httpRequestId;
	  }

	  private static void jdoSethttpRequestId(Crawler_SiteTable table, Long value)
	  {
	    if ((table.jdoFlags != 0) && (table.jdoStateManager != null))
	    {
	      table.jdoStateManager.setObjectField(table, 7, table.httpRequestId, value); return;
	    }
	    table.httpRequestId = value;
	  }

	  /**
	   * The key is read directly, without the loaded check the other getters make.
	   */
	  private static Long jdoGetid(Crawler_SiteTable table)
	  {
	    return table.id;
	  }

	  /**
	   * Checks only for a state manager, not jdoFlags, so an attached manager sees every id
	   * change; when none is attached the field is assigned.
	   */
	  private static void jdoSetid(Crawler_SiteTable table, Long value)
	  {
	    if (table.jdoStateManager == null) {
	      table.id = value; return;
	    }
	    table.jdoStateManager.setObjectField(table, 8, table.id, value);
	  }

	  /**
	   * Field 9; feeds both getIsAuto and isAuto.
	   */
	  private static String jdoGetisAuto(Crawler_SiteTable table) {
	    if ((table.jdoFlags > 0) && (table.jdoStateManager != null) && (!(table.jdoStateManager.isLoaded(table, 9))))
	    {
	      return table.jdoStateManager.getStringField(table, 9, table.isAuto);
	    }return table.isAuto;
	  }

	  private static void jdoSetisAuto(Crawler_SiteTable table, String value)
	  {
	    if ((table.jdoFlags != 0) && (table.jdoStateManager != null))
	    {
	      table.jdoStateManager.setStringField(table, 9, table.isAuto, value); return;
	    }
	    table.isAuto = value;
	  }
	  /**
	   * Field 10; behind isLoop and getIsLoop.
	   */
	  private static String jdoGetisLoop(Crawler_SiteTable table) {
		    if ((table.jdoFlags > 0) && (table.jdoStateManager != null) && (!(table.jdoStateManager.isLoaded(table, 10))))
		    {
		      return table.jdoStateManager.getStringField(table, 10, table.isLoop);
		    }return table.isLoop;
		  }

		  private static void jdoSetisLoop(Crawler_SiteTable table, String value)
		  {
		    if ((table.jdoFlags != 0) && (table.jdoStateManager != null))
		    {
		      table.jdoStateManager.setStringField(table, 10, table.isLoop, value); return;
		    }
		    table.isLoop = value;
		  }
	  /**
	   * Field 11; behind isMerge.
	   */
	  private static String jdoGetisMerge(Crawler_SiteTable table) {
	    if ((table.jdoFlags > 0) && (table.jdoStateManager != null) && (!(table.jdoStateManager.isLoaded(table, 11))))
	    {
	      return table.jdoStateManager.getStringField(table, 11, table.isMerge);
	    }return table.isMerge;
	  }

	  private static void jdoSetisMerge(Crawler_SiteTable table, String value) {
	    if ((table.jdoFlags != 0) && (table.jdoStateManager != null))
	    {
	      table.jdoStateManager.setStringField(table, 11, table.isMerge, value); return;
	    }
	    table.isMerge = value;
	  }

	  /**
	   * Field 12; isSaveData inverts what this returns.
	   */
	  private static String jdoGetisNotSaveData(Crawler_SiteTable table) {
	    if ((table.jdoFlags > 0) && (table.jdoStateManager != null) && (!(table.jdoStateManager.isLoaded(table, 12))))
	    {
	      return table.jdoStateManager.getStringField(table, 12, table.isNotSaveData);
	    }return table.isNotSaveData;
	  }

	  private static void jdoSetisNotSaveData(Crawler_SiteTable table, String value) {
	    if ((table.jdoFlags != 0) && (table.jdoStateManager != null))
	    {
	      table.jdoStateManager.setStringField(table, 12, table.isNotSaveData, value); return;
	    }
	    table.isNotSaveData = value;
	  }

	  /**
	   * Field 13; behind isNotSaveRepeatData.
	   */
	  private static String jdoGetisNotSaveRepeatData(Crawler_SiteTable table) {
	    if ((table.jdoFlags > 0) && (table.jdoStateManager != null) && (!(table.jdoStateManager.isLoaded(table, 13))))
	    {
	      return table.jdoStateManager.getStringField(table, 13, table.isNotSaveRepeatData);
	    }return table.isNotSaveRepeatData;
	  }

	  private static void jdoSetisNotSaveRepeatData(Crawler_SiteTable table, String value) {
	    if ((table.jdoFlags != 0) && (table.jdoStateManager != null))
	    {
	      table.jdoStateManager.setStringField(table, 13, table.isNotSaveRepeatData, value); return;
	    }
	    table.isNotSaveRepeatData = value;
	  }

	  /**
	   * Field 14; behind isRealtimeCrawl.
	   */
	  private static String jdoGetisRealtimeCrawl(Crawler_SiteTable table) {
	    if ((table.jdoFlags > 0) && (table.jdoStateManager != null) && (!(table.jdoStateManager.isLoaded(table, 14))))
	    {
	      return table.jdoStateManager.getStringField(table, 14, table.isRealtimeCrawl);
	    }return table.isRealtimeCrawl;
	  }

	  private static void jdoSetisRealtimeCrawl(Crawler_SiteTable table, String value) {
	    if ((table.jdoFlags != 0) && (table.jdoStateManager != null))
	    {
	      table.jdoStateManager.setStringField(table, 14, table.isRealtimeCrawl, value); return;
	    }
	    table.isRealtimeCrawl = value;
	  }

	  /**
	   * Field 15; behind isRepeat.
	   */
	  private static String jdoGetisRepeat(Crawler_SiteTable table) {
	    if ((table.jdoFlags > 0) && (table.jdoStateManager != null) && (!(table.jdoStateManager.isLoaded(table, 15))))
	    {
	      return table.jdoStateManager.getStringField(table, 15, table.isRepeat);
	    }return table.isRepeat;
	  }

	  private static void jdoSetisRepeat(Crawler_SiteTable table, String value) {
	    if ((table.jdoFlags != 0) && (table.jdoStateManager != null))
	    {
	      table.jdoStateManager.setStringField(table, 15, table.isRepeat, value); return;
	    }
	    table.isRepeat = value;
	  }

	  /**
	   * Field 16; behind isRepeatData.
	   */
	  private static String jdoGetisRepeatData(Crawler_SiteTable table) {
	    if ((table.jdoFlags > 0) && (table.jdoStateManager != null) && (!(table.jdoStateManager.isLoaded(table, 16))))
	    {
	      return table.jdoStateManager.getStringField(table, 16, table.isRepeatData);
	    }return table.isRepeatData;
	  }

	  private static void jdoSetisRepeatData(Crawler_SiteTable table, String value) {
	    if ((table.jdoFlags != 0) && (table.jdoStateManager != null))
	    {
	      table.jdoStateManager.setStringField(table, 16, table.isRepeatData, value); return;
	    }
	    table.isRepeatData = value;
	  }

	  /**
	   * Field 17; behind isReverse.
	   */
	  private static String jdoGetisReverse(Crawler_SiteTable table) {
	    if ((table.jdoFlags > 0) && (table.jdoStateManager != null) && (!(table.jdoStateManager.isLoaded(table, 17))))
	    {
	      return table.jdoStateManager.getStringField(table, 17, table.isReverse);
	    }return table.isReverse;
	  }

	  private static void jdoSetisReverse(Crawler_SiteTable table, String value) {
	    if ((table.jdoFlags != 0) && (table.jdoStateManager != null))
	    {
	      table.jdoStateManager.setStringField(table, 17, table.isReverse, value); return;
	    }
	    table.isReverse = value;
	  }

	  /**
	   * Field 18, cast to Boolean and possibly null.
	   */
	  private static Boolean jdoGetjavaScript(Crawler_SiteTable table) {
	    if ((table.jdoFlags > 0) && (table.jdoStateManager != null) && (!(table.jdoStateManager.isLoaded(table, 18))))
	    {
	      return (Boolean)table.jdoStateManager.getObjectField(table, 18, table.javaScript);
	    }return table.javaScript;
	  }

	  private static void jdoSetjavaScript(Crawler_SiteTable table, Boolean value) {
	    if ((table.jdoFlags != 0) && (table.jdoStateManager != null))
	    {
	      table.jdoStateManager.setObjectField(table, 18, table.javaScript, value); return;
	    }
	    table.javaScript = value;
	  }

	  /**
	   * Field 19.
	   */
	  private static Integer jdoGetmaxCrawlQueueLimit(Crawler_SiteTable table) {
	    if ((table.jdoFlags > 0) && (table.jdoStateManager != null) && (!(table.jdoStateManager.isLoaded(table, 19))))
	    {
	      return (Integer)table.jdoStateManager.getObjectField(table, 19, table.maxCrawlQueueLimit);
	    }return table.maxCrawlQueueLimit;
	  }

	  private static void jdoSetmaxCrawlQueueLimit(Crawler_SiteTable table, Integer value) {
	    if ((table.jdoFlags != 0) && (table.jdoStateManager != null))
	    {
	      table.jdoStateManager.setObjectField(table, 19, table.maxCrawlQueueLimit, value); return;
	    }
	    table.maxCrawlQueueLimit = value;
	  }

	  /**
	   * Field 20.
	   */
	  private static Integer jdoGetmaxSize(Crawler_SiteTable table) {
	    if ((table.jdoFlags > 0) && (table.jdoStateManager != null) && (!(table.jdoStateManager.isLoaded(table, 20))))
	    {
	      return (Integer)table.jdoStateManager.getObjectField(table, 20, table.maxSize);
	    }return table.maxSize;
	  }

	  private static void jdoSetmaxSize(Crawler_SiteTable table, Integer value) {
	    if ((table.jdoFlags != 0) && (table.jdoStateManager != null))
	    {
	      table.jdoStateManager.setObjectField(table, 20, table.maxSize, value); return;
	    }
	    table.maxSize = value;
	  }

	  /**
	   * Field 21.
	   */
	  private static String jdoGetname(Crawler_SiteTable table) {
	    if ((table.jdoFlags > 0) && (table.jdoStateManager != null) && (!(table.jdoStateManager.isLoaded(table, 21))))
	    {
	      return table.jdoStateManager.getStringField(table, 21, table.name);
	    }return table.name;
	  }

	  private static void jdoSetname(Crawler_SiteTable table, String value) {
	    if ((table.jdoFlags != 0) && (table.jdoStateManager != null))
	    {
	      table.jdoStateManager.setStringField(table, 21, table.name, value); return;
	    }
	    table.name = value;
	  }

	  /**
	   * Field 22; may return null, which isNewDataInEndPage treats as false.
	   */
	  private static Boolean jdoGetnewDataInEndPage(Crawler_SiteTable table) {
	    if ((table.jdoFlags > 0) && (table.jdoStateManager != null) && (!(table.jdoStateManager.isLoaded(table, 22))))
	    {
	      return (Boolean)table.jdoStateManager.getObjectField(table, 22, table.newDataInEndPage);
	    }return table.newDataInEndPage;
	  }

	  private static void jdoSetnewDataInEndPage(Crawler_SiteTable table, Boolean value) {
	    if ((table.jdoFlags != 0) && (table.jdoStateManager != null))
	    {
	      table.jdoStateManager.setObjectField(table, 22, table.newDataInEndPage, value); return;
	    }
	    table.newDataInEndPage = value;
	  }

	  /**
	   * Field 23.
	   */
	  private static String jdoGetqueueName(Crawler_SiteTable table) {
	    if ((table.jdoFlags > 0) && (table.jdoStateManager != null) && (!(table.jdoStateManager.isLoaded(table, 23))))
	    {
	      return table.jdoStateManager.getStringField(table, 23, table.queueName);
	    }return table.queueName;
	  }

	  private static void jdoSetqueueName(Crawler_SiteTable table, String value) {
	    if ((table.jdoFlags != 0) && (table.jdoStateManager != null))
	    {
	      table.jdoStateManager.setStringField(table, 23, table.queueName, value); return;
	    }
	    table.queueName = value;
	  }

	  /**
	   * Field 24.
	   */
	  private static Integer jdoGetsessionMode(Crawler_SiteTable table) {
	    if ((table.jdoFlags > 0) && (table.jdoStateManager != null) && (!(table.jdoStateManager.isLoaded(table, 24))))
	    {
	      return (Integer)table.jdoStateManager.getObjectField(table, 24, table.sessionMode);
	    }return table.sessionMode;
	  }

	  private static void jdoSetsessionMode(Crawler_SiteTable table, Integer value) {
	    if ((table.jdoFlags != 0) && (table.jdoStateManager != null))
	    {
	      table.jdoStateManager.setObjectField(table, 24, table.sessionMode, value); return;
	    }
	    table.sessionMode = value;
	  }

	  /**
	   * Field 25, cast to Date.
	   */
	  private static Date jdoGetupdateDate(Crawler_SiteTable table) {
	    if ((table.jdoFlags > 0) && (table.jdoStateManager != null) && (!(table.jdoStateManager.isLoaded(table, 25))))
	    {
	      return (Date)table.jdoStateManager.getObjectField(table, 25, table.updateDate);
	    }return table.updateDate;
	  }

	  private static void jdoSetupdateDate(Crawler_SiteTable table, Date value) {
	    if ((table.jdoFlags != 0) && (table.jdoStateManager != null))
	    {
	      table.jdoStateManager.setObjectField(table, 25, table.updateDate, value); return;
	    }
	    table.updateDate = value;
	  }

	  /**
	   * Field 26.
	   */
	  private static Integer jdoGetupdateMode(Crawler_SiteTable table) {
	    if ((table.jdoFlags > 0) && (table.jdoStateManager != null) && (!(table.jdoStateManager.isLoaded(table, 26))))
	    {
	      return (Integer)table.jdoStateManager.getObjectField(table, 26, table.updateMode);
	    }return table.updateMode;
	  }

	  private static void jdoSetupdateMode(Crawler_SiteTable table, Integer value) {
	    if ((table.jdoFlags != 0) && (table.jdoStateManager != null))
	    {
	      table.jdoStateManager.setObjectField(table, 26, table.updateMode, value); return;
	    }
	    table.updateMode = value;
	  }

	  /**
	   * Field 27.
	   */
	  private static String jdoGeturl(Crawler_SiteTable table) {
	    if ((table.jdoFlags > 0) && (table.jdoStateManager != null) && (!(table.jdoStateManager.isLoaded(table, 27))))
	    {
	      return table.jdoStateManager.getStringField(table, 27, table.url);
	    }return table.url;
	  }

	  private static void jdoSeturl(Crawler_SiteTable table, String value) {
	    if ((table.jdoFlags != 0) && (table.jdoStateManager != null))
	    {
	      table.jdoStateManager.setStringField(table, 27, table.url, value); return;
	    }
	    table.url = value;
	  }

	  /**
	   * Field 28.
	   */
	  private static Long jdoGeturlCheckId(Crawler_SiteTable table) {
	    if ((table.jdoFlags > 0) && (table.jdoStateManager != null) && (!(table.jdoStateManager.isLoaded(table, 28))))
	    {
	      return (Long)table.jdoStateManager.getObjectField(table, 28, table.urlCheckId);
	    }return table.urlCheckId;
	  }

	  private static void jdoSeturlCheckId(Crawler_SiteTable table, Long value) {
	    if ((table.jdoFlags != 0) && (table.jdoStateManager != null))
	    {
	      table.jdoStateManager.setObjectField(table, 28, table.urlCheckId, value); return;
	    }
	    table.urlCheckId = value;
	  }

	  /**
	   * Field 29.
	   */
	  private static String jdoGeturlCheckRegex(Crawler_SiteTable table) {
	    if ((table.jdoFlags > 0) && (table.jdoStateManager != null) && (!(table.jdoStateManager.isLoaded(table, 29))))
	    {
	      return table.jdoStateManager.getStringField(table, 29, table.urlCheckRegex);
	    }return table.urlCheckRegex;
	  }

	  private static void jdoSeturlCheckRegex(Crawler_SiteTable table, String value) {
	    if ((table.jdoFlags != 0) && (table.jdoStateManager != null))
	    {
	      table.jdoStateManager.setStringField(table, 29, table.urlCheckRegex, value); return;
	    }
	    table.urlCheckRegex = value;
	  }

	  /**
	   * Field 30.
	   */
	  private static Long jdoGeturlOriginSiteId(Crawler_SiteTable table) {
	    if ((table.jdoFlags > 0) && (table.jdoStateManager != null) && (!(table.jdoStateManager.isLoaded(table, 30))))
	    {
	      return (Long)table.jdoStateManager.getObjectField(table, 30, table.urlOriginSiteId);
	    }return table.urlOriginSiteId;
	  }

	  private static void jdoSeturlOriginSiteId(Crawler_SiteTable table, Long value) {
	    if ((table.jdoFlags != 0) && (table.jdoStateManager != null))
	    {
	      table.jdoStateManager.setObjectField(table, 30, table.urlOriginSiteId, value); return;
	    }
	    table.urlOriginSiteId = value;
	  }

	  /**
	   * Field 31, the last number; a field added after urlfetchPluginId in name order would become
	   * 32, and the count in jdoGetManagedFieldCount would have to rise with it.
	   */
	  private static Long jdoGeturlfetchPluginId(Crawler_SiteTable table) {
	    if ((table.jdoFlags > 0) && (table.jdoStateManager != null) && (!(table.jdoStateManager.isLoaded(table, 31))))
	    {
	      return (Long)table.jdoStateManager.getObjectField(table, 31, table.urlfetchPluginId);
	    }return table.urlfetchPluginId;
	  }

	  private static void jdoSeturlfetchPluginId(Crawler_SiteTable table, Long value) {
	    if ((table.jdoFlags != 0) && (table.jdoStateManager != null))
	    {
	      table.jdoStateManager.setObjectField(table, 31, table.urlfetchPluginId, value); return;
	    }
	    table.urlfetchPluginId = value;
	  }
}
