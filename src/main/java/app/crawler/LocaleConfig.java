package app.crawler;

import java.util.TimeZone;

/**
 * The time zone and language of the program, as the account server last set them.
 */
public class LocaleConfig {
	private String timezone;
	private String language;

	public void update(String timezone, String language) {
		this.timezone = timezone;
		this.language = language;
	}

	/** The time zone set; this JVM's while none is. */
	public TimeZone getTimeZone() {
		return timezone == null || timezone.isEmpty() ? TimeZone.getDefault() : TimeZone.getTimeZone(timezone);
	}
}
