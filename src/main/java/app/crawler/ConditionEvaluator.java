package app.crawler;

import java.util.Map;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

/**
 * The condition of a deploy rule: a JavaScript expression in which each
 * ${field} stands for the field's value, e.g. <code>"${status}" == "gone"</code>.
 */
public class ConditionEvaluator {

	/** True when there is no condition, or it evaluates to true; an expression that fails is false. */
	public static boolean matches(String expression, Map<String, String> values) {
		if (expression == null || "".equals(expression.trim())) {
			return true;
		}
		ScriptEngine engine = new ScriptEngineManager().getEngineByName("JavaScript");
		try {
			return Boolean.TRUE.equals(engine.eval(TemplateUtils.render(values, expression)));
		} catch (ScriptException e) {
			AppLogger.warn("Condition " + expression + ": " + e.getMessage());
			return false;
		}
	}
}
