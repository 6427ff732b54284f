package app.crawler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtil {

	public abstract static class Replacer {
		/** The replacement of a match, given the whole match and the chosen group. */
		public abstract String replace(String result, String match);
	}

	/** Replaces each match of the regex in the input by what the replacer makes of it. */
	public static String replaceAll(String regex, String input, Replacer replacer, int group) {
		Matcher matcher = Pattern.compile(regex).matcher(input);
		StringBuffer result = new StringBuffer();
		while (matcher.find()) {
			matcher.appendReplacement(result,
					Matcher.quoteReplacement(replacer.replace(matcher.group(), matcher.group(group))));
		}
		matcher.appendTail(result);
		return result.toString();
	}
}
