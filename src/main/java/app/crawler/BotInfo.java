/*
 * Declares only getters, giving callers read access to a bot's identity, endpoint and request
 * data.
 */
package app.crawler;

import java.util.Map;

public interface BotInfo {
    String getName();

    String getUrl();

    String getToken();

    Object getPayload();

    String getHost();

    Map<String, String> getParams();

    Long getId();
}
