package app.crawler;

/**
 * Base of the steps an extracted field passes through.
 */
public abstract class ProcessorBase implements ResultProcessor {
}
