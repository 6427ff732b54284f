package app.crawler;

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
}
