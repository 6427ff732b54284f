/*
 * Persists one site's extraction settings under application identity. The id is the primary key
 * and has no value strategy, so it is never generated: whoever saves a SiteInfo must set it, as
 * SiteInfoSaver does with the site's mapped id.
 */
package app.crawler;

import com.evsaro.common.datastore.KeyedEntity;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;

/**
 * A site as the site API takes and gives it: its Crawler_SiteTable row (same
 * id; name, url = domains, desc = remark) and its extract settings.
 */
@PersistenceCapable(identityType = IdentityType.APPLICATION)
public class SiteInfo implements KeyedEntity {

	@PrimaryKey
	@Persistent
	private Long id;

	@Persistent
	private String name;

	/**
	 * The long text fields (domains, extractConfig, remark) are mapped to LONGVARCHAR so their
	 * text is not held to the default string column size.
	 */
	@Persistent
	@Column(jdbcType = "LONGVARCHAR")
	private String domains;

	@Persistent
	private String ip2SpotId;

	@Persistent
	@Column(jdbcType = "LONGVARCHAR")
	private String extractConfig;

	/**
	 * Boxed, so a site with no policy is stored as null rather than 0.
	 */
	@Persistent
	private Integer extractPolicy;

	@Persistent
	@Column(jdbcType = "LONGVARCHAR")
	private String remark;

	public SiteInfo() {
	}

	/**
	 * Sets every field in declaration order; the no-arg constructor above is the one the
	 * persistence layer needs.
	 */
	public SiteInfo(Long id, String name, String domains, String ip2SpotId, String extractConfig,
			Integer extractPolicy, String remark) {
		this.id = id;
		this.name = name;
		this.domains = domains;
		this.ip2SpotId = ip2SpotId;
		this.extractConfig = extractConfig;
		this.extractPolicy = extractPolicy;
		this.remark = remark;
	}

	/**
	 * Returns the same id as getId; a SiteInfo built with the no-arg constructor has a null key
	 * until setId is called.
	 */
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDomains() {
		return domains;
	}

	public void setDomains(String domains) {
		this.domains = domains;
	}

	public String getIp2SpotId() {
		return ip2SpotId;
	}

	public void setIp2SpotId(String ip2SpotId) {
		this.ip2SpotId = ip2SpotId;
	}

	public String getExtractConfig() {
		return extractConfig;
	}

	public void setExtractConfig(String extractConfig) {
		this.extractConfig = extractConfig;
	}

	public Integer getExtractPolicy() {
		return extractPolicy;
	}

	public void setExtractPolicy(Integer extractPolicy) {
		this.extractPolicy = extractPolicy;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
