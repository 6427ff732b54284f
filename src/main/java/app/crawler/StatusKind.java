package app.crawler;

/**
 * The period of a statistic: a day, a month or a year.
 */
public enum StatusKind {
	D, M, Y
}
