package app.crawler;

import java.io.Serializable;

public class ConsoleLogService extends BaseCrawlApt implements Serializable {

    private static final long serialVersionUID = 3281405764383145078L;
    private AppContext context;

    public ConsoleLogService(AppContext context) {
        this.context = context;
    }

    public String query(Long contextId, String search, Integer start, Integer limit) {
        return context.getServices().getConsoleLog().queryLogs(search, start, limit);
    }

    public Boolean consoleLogs(Long contextId, boolean enable) {
        return context.getServices().getConsoleLog().enableLogs(enable);
    }

    public String readConsoleLogs(Long contextId, Integer start, Integer limit) {
        return context.getServices().getConsoleLog().readLogs(start, limit);
    }

    @Override
    protected AppContext getCrawlContext() {
        return context;
    }
}
