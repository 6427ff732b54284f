package app.crawler;

/**
 * The codes of queued messages; R4 and R5 also name crawl queues (R5: the
 * queue of a site that names none).
 */
public enum ResultCode {
	DEFAULT,
	R4,
	R5
}
