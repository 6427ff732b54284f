/*
 * Declares data-access operations on Crawler_SiteTable site records: lookup by id, key or parent,
 * creation, update, deletion, enabling and disabling, state checks and validation. Most mutators
 * report a boolean outcome, while insertSite and saveWithOwner return a Long.
 */
package app.crawler;

import com.evsaro.crawler.model.Crawler_SiteTable;

import java.util.List;

public interface SiteDao {

    public List<Crawler_SiteTable> findAll();

    public Crawler_SiteTable newSite();

    public boolean existsById(Long id);

    public Crawler_SiteTable findById(Long id);

    public Crawler_SiteTable findByKey(Long key);

    public Long insertSite(Crawler_SiteTable site);

    public boolean deleteById(Long id);

    public boolean updateSite(Crawler_SiteTable site);

    public boolean validate(Crawler_SiteTable site);

    public boolean updateName(Long id, String name);

    public List<Crawler_SiteTable> findAllEnabled();

    public boolean enableById(Long id);

    public boolean disableById(Long id);

    public boolean isEnabled(Long id);

    public boolean isRunning(Long id);
    
    public boolean isDeployable(Crawler_SiteTable site);

    public int countByParent(Long parentId);

	/**
	 * Builds a site from separate field values, including its parent id and enabled flag, and
	 * returns the record rather than an id.
	 */
	public Crawler_SiteTable addSite(String siteName, String siteUrl, Integer siteType, Long parentId, boolean siteEnabled,
			String siteNote, String errorLabel);

	public Long saveWithOwner(Crawler_SiteTable site, boolean runningState, Long checkId, String checkField,
			String extraCondition);
}
