/*
 * Serves console log searches, default-log reads and log-mode toggling by passing each call to the
 * console log of the AppContext given at construction; getCrawlContext returns that same context
 * to BaseCrawlApi.
 */
package app.crawler;

import java.io.Serializable;

public class ConsoleLogService extends BaseCrawlApi implements Serializable {

    private static final long serialVersionUID = 3281405764383145078L;
    private AppContext context;

    public ConsoleLogService(AppContext context) {
        this.context = context;
    }

    public String query(Long contextId, String search, Integer start, Integer limit) {
        return context.getConsoleLog().queryLogs(search, start, limit);
    }

    /**
     * Returns whatever toggleLogMode reports for the requested enable flag.
     */
    public Boolean consoleLogs(Long contextId, boolean enable) {
        return context.getConsoleLog().toggleLogMode(enable);
    }

    public String readConsoleLogs(Long contextId, Integer start, Integer limit) {
        return context.getConsoleLog().queryDefaultLogs(start, limit);
    }

    @Override
    protected AppContext getCrawlContext() {
        return context;
    }
}
