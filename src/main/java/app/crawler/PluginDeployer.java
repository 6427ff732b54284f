/*
 * Declares the operations for pushing crawl data through plugins: deleting and scheduling batches
 * by offset, building summary and report text for a record, and notifying or running plugins
 * against deploy rules.
 */
package app.crawler;

import java.util.List;

public interface PluginDeployer {

    void deleteBatch(int offset);

    void scheduleBatch(int offset, Long siteId, String siteName, String ruleName);

    String buildSummary(Long crawlDataId, Long deployId);

    String buildDeployReport(Long siteId, Long crawlDataId);

    void notifyPlugins(Long crawlDataId, String monitorKey, List<DeployRule> rules, String taskId);

    void runPlugins(Long siteId, Long urlId, String data, String url, String dataDigest, String monitorKey, List<DeployRule> rules, String taskId);
}
