package app.crawler;

public class StringEscaper {
	private static final String SPECIAL = "\\^$.|?*+()[]{}";

	/** The text as a regular expression that matches it literally (line breaks stay as they are). */
	public static String escapeRegex(String text) {
		StringBuilder result = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			if (SPECIAL.indexOf(c) >= 0) {
				result.append('\\');
			}
			result.append(c);
		}
		return result.toString();
	}
}
