package app.crawler;

import java.util.List;

public interface PluginDeployer {

    void deleteBatch(int hour);

    void scheduleBatch(int hour, Long batchId, String siteId, String name);

    String buildSummary(Long siteId, Long batchId);

    String buildDeployReport(Long siteId, Long batchId);

    void notifyPlugins(Long siteId, String siteName, List<DeployRule> rules, String summary);

    void runPlugins(Long siteId, Long batchId, String siteKey, String siteName, String summary, String detail, List<DeployRule> rules, String recipient);
}
