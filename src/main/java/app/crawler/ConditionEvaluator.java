package app.crawler;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * The condition of a deploy rule: a JavaScript expression in which each
 * ${field} stands for the field's value, e.g. <code>"${status}" == "gone"</code>.
 * A value is put in as the text of the string literal it stands in, else
 * as a number or boolean literal or a string literal of its own: never as script.
 */
public class ConditionEvaluator {

	/** A string literal of the expression, or a ${field} outside of one. */
	private static final Pattern TOKEN = Pattern.compile("\"(?:[^\"\\\\]|\\\\.)*\"|'(?:[^'\\\\]|\\\\.)*'|\\$\\{([^}]+)\\}");

	/** True when there is no condition, or it evaluates to true; an expression that fails is false. */
	public static boolean matches(String expression, Map<String, String> values) {
		if (expression == null || "".equals(expression.trim())) {
			return true;
		}
		ScriptEngine engine = new ScriptEngineManager().getEngineByName("JavaScript");
		try {
			// Only a Boolean true passes; a result of 1, or "true" as a string, is false.
			return Boolean.TRUE.equals(engine.eval(render(expression, values)));
		} catch (ScriptException e) {
			AppLogger.warn("Condition " + expression + ": " + e.getMessage());
			return false;
		}
	}

	/** The expression with each ${field} replaced by its value as a script literal; unknown names stay. */
	private static String render(String expression, Map<String, String> values) {
		// Null values are left out, so their ${field} stays in the text.
		Map<String, String> escaped = new HashMap<String, String>();
		for (Map.Entry<String, String> entry : values.entrySet()) {
			if (entry.getValue() != null) {
				escaped.put(entry.getKey(), StringEscapeUtils.escapeJavaScript(entry.getValue()));
			}
		}
		StringBuffer script = new StringBuffer();
		Matcher matcher = TOKEN.matcher(expression);
		while (matcher.find()) {
			String token = TemplateUtils.render(escaped, matcher.group());
			// group(1) is set only for a ${field} outside quotes; a string literal is rendered
			// with the escaped values instead.
			String value = matcher.group(1) == null ? null : values.get(matcher.group(1));
			if (value != null) {
				// Only plain decimals and true/false go in bare: status=gone renders ${status} as
				// "gone", 3 stays 3, while 1e5 becomes a string.
				token = value.matches("-?\\d+(\\.\\d+)?|true|false") ? value : "\"" + escaped.get(matcher.group(1)) + "\"";
			}
			// quoteReplacement keeps $ and \ in values from being read as group references.
			matcher.appendReplacement(script, Matcher.quoteReplacement(token));
		}
		return matcher.appendTail(script).toString();
	}
}
