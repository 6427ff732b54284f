/*
 * Looks up a message pattern for the current request's locale and fills in its arguments with
 * MessageFormat.
 */
package app.crawler;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The program's messages (messages*.properties) in the language of the
 * current request.
 */
public class MessageBundle {
	private static final String BUNDLE = "messages";

	public static String getMessage(String key, Object... args) {
		String pattern;
		try {
			pattern = ResourceBundle.getBundle(BUNDLE, RequestContext.current().getLocale()).getString(key);
		} catch (MissingResourceException e) {
			// An unknown key is its own pattern, so a missing text still shows its key.
			pattern = key;
		}
		return args.length == 0 ? pattern : MessageFormat.format(pattern, args);
	}
}
