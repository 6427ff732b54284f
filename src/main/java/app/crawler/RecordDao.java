package app.crawler;

/**
 * The records the background jobs keep of their runs.
 */
public class RecordDao {
}
