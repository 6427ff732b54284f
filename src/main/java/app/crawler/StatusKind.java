package app.crawler;

/**
 * The period of a statistic: a day, a month or a year; ACTIVE, the status
 * of a deploy rule in use.
 */
public enum StatusKind {
	/**
	 * ACTIVE is no period; code that reads a statistic's period should expect only D, M or Y.
	 */
	D, M, Y, ACTIVE
}
