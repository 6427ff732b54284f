/*
 * Declares webhook lookups by id or by user and name, and recording of a webhook's last run time
 * and status.
 */
package app.crawler;

import com.evsaro.crawler.model.Crawler_WebhooksTable;

import java.util.Date;

public interface WebhookDao {
    WebhookValue findWebhook(Long id);

    Crawler_WebhooksTable getWebhook(Long id);

    Long findIdByName(Long userId, String name);

    void updateLastRun(Long id, Date lastRun, Integer lastStatus);
}
