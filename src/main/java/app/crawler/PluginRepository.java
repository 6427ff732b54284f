package app.crawler;

import com.evsaro.crawler.model.Crawler_PluginTable;

import java.util.List;
import java.util.Map;

/**
 * 插件仓库接口
 * 
 */
public interface PluginRepository {

    /**
     * 是否存在插件
     * 
     * @param id 插件主键
     * @param name 插件名称
     */
    public boolean hasPlugin(Long id, String name);

    /**
     * 查找所有插件对象
     */
    public List<Crawler_PluginTable> findAllPlugins();

    /** 
     * 查找插件对象 
     * 
     * @param id 插件主键
     */
    public Crawler_PluginTable findPluginById(Long id);

    /**
     * 移除指定的插件
     * 
     * @param id 插件主键
     */
    public boolean removePlugin(Long id);

    /**
     * 保存插件
     * 
     * @param name 插件名称
     * @param description 插件描述
     * @param homepage 关联的网站首页地址
     * @param version 插件版本号
     * @param author 插件作者
     * @param tags 标签
     * @param libs 库文件列表
     * @param options 附加参数列表
     * @param script 脚本内容
     * @param timeout 执行超时时间
     * @return 返回插件对象
     */
    public Crawler_PluginTable createPlugin(String name, String description, String homepage, String version, String author, String tags, String[] libs, String[] options, String script, Integer timeout);

    /**
     * 根据主键查找插件
     * 
     * @param id 插件主键
     */
    public FetchRequest findPluginDetail(Long id);

    /**
     * 查找所有插件类型
     */
    public List<PluginType> findAllPluginTypes();

    /**
     * 复制插件
     * 
     * @param id 插件主键
     */
    public Long clonePlugin(Long id);

    /**
     * 启动插件
     * 
     * @param id 插件主键
     * @param params 插件调用参数
     * @param userHeaders 请求自定义头
     */
    public Long startPluginRun(Long id, Map<String, String> params, List<String[]> userHeaders);

    /**
     * 计划任务启动插件
     * 
     * @param id 插件主键
     * @param params 插件调用参数
     * @param userHeaders 请求自定义头
     */
    public Long schedulePluginRun(Long id, Map<String, String> params, List<String[]> userHeaders);

}
