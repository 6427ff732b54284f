package app.crawler;

/**
 * An entry of a ReportSink.
 */
public interface TaskCallback {
}
