package app.crawler;

import java.io.Serializable;

/**
 * 网站采集对外接口实现类
 */
public class SiteCrawlService extends BaseCrawlApi implements Serializable {

    private static final long serialVersionUID = 3895563348778476055L;

    private AppContext context;

    public SiteCrawlService(AppContext context) {
        this.context = context;
    }

    /**
     * 查询网站信息
     * @param userId 用户id
     * @return 网站信息
     */
    public String query(Long userId) {
        SiteRepository repository = context.getSiteRepository();
        // 获取全部数据
        return repository.queryAll();
    }

    /**
     * 通过网站id获取网站定义信息和请求动作信息
     * @param userId 用户id
     * @param siteId 网站id
     */
    public String getSiteHttpRequestBo(Long userId, Long siteId) {
        SiteRepository repository = context.getSiteRepository();
        return repository.findSiteHttpRequest(siteId);
    }

    /**
     * 通过网站id删除网站
     * @param userId 用户id
     * @param siteId 网站id
     */
    public Boolean remove(Long userId, Long siteId) {
        // Missing ids are a system error, while bad user input below raises ScheduleException.
        if (userId == null || siteId == null) {
            throw new ServiceException(MessageBundle.getMessage("common.system.errors"));
        }
        SiteRepository repository = context.getSiteRepository();
        // A site that does not exist yields false, and no job is queued.
        if (!repository.existsById(siteId)) {
            return false;
        }
        // its data, then the site row (SiteRepository.deleteById), go by a REMOVE_DATA job
        TaskConfig config = new TaskConfig();
        config.putParam("siteId", siteId.toString());
        config.setRule(new SiteDataRemover());
        // True means the removal job was queued, not that the data or the site row are already
        // gone.
        context.getMessageQueue().send(config);
        return true;
    }

    /**
     * 新增网站
     * @param userId 用户id
     * @param name 名称
     * @param domains 网站域名
     * @param ip2SpotId 网站IP
     * @param extractConfig 提取配置
     * @param extractPolicy 提取政策
     * @param remark 备注信息
     */
    public Long create(Long userId, String name, String domains, String ip2SpotId, String extractConfig, Integer extractPolicy, String remark) {
        if (userId == null) {
            throw new ServiceException(MessageBundle.getMessage("common.system.errors"));
        }
        // A whitespace-only name is rejected, but a name that passes is stored untrimmed.
        if (name == null || "".equals(name.trim())) {
            throw new ScheduleException(MessageBundle.getMessage("name.null"));
        }
        SiteRepository repository = context.getSiteRepository();
        // On create, existsName gets null as the site id; update passes the site's own id.
        if (repository.existsName(null, name)) {
            throw new ScheduleException(MessageBundle.getMessage("isExist.name"));
        }
        SiteInfo site = new SiteInfo(null, name, domains, ip2SpotId, extractConfig, extractPolicy, remark);
        return repository.insert(site);
    }

    /**
     * 更新网站
     * @param userId 用户id
     * @param siteId 网站id
     * @param name 名称
     * @param domains 网站域名
     * @param ip2SpotId 网站IP
     * @param extractConfig 提取配置
     * @param extractPolicy 提取政策
     * @param remark 备注
     */
    public Long update(Long userId, Long siteId, String name, String domains, String ip2SpotId, String extractConfig, Integer extractPolicy, String remark) {
        if (userId == null || siteId == null) {
            throw new ServiceException(MessageBundle.getMessage("common.system.errors"));
        }
        if (name == null || "".equals(name.trim())) {
            throw new ScheduleException(MessageBundle.getMessage("name.null"));
        }
        SiteRepository repository = context.getSiteRepository();
        // This call passes the id of the site being updated, unlike create.
        if (repository.existsName(siteId, name)) {
            throw new ScheduleException(MessageBundle.getMessage("isExist.name"));
        }
        SiteInfo site = new SiteInfo(siteId, name, domains, ip2SpotId, extractConfig, extractPolicy, remark);
        return repository.update(site);
    }

    @Override
    protected AppContext getCrawlContext() {
        return context;
    }

}
