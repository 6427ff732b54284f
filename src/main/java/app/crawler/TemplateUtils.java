package app.crawler;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TemplateUtils {
	private static final Pattern VARIABLE = Pattern.compile("\\$\\{([^}]+)\\}");

	/** Replaces each ${name} of the template by the value of that name; unknown names stay. */
	public static String render(Map<String, String> values, String template) {
		Matcher matcher = VARIABLE.matcher(template);
		StringBuffer result = new StringBuffer();
		while (matcher.find()) {
			String value = values.get(matcher.group(1));
			matcher.appendReplacement(result, Matcher.quoteReplacement(value != null ? value : matcher.group()));
		}
		matcher.appendTail(result);
		return result.toString();
	}
}
