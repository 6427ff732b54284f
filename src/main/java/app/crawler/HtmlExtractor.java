/*
 * Extracts content matched by an expression in one of three modes, or counts matches.
 */
package app.crawler;

/**
 * 将输入字符串截取并根据提取模式和参数进行返回
 */
public interface HtmlExtractor {
    String OUTER_HTML = "outerHTML";
    String INNER_HTML = "innerHTML";
    String INNER_TEXT = "innerTEXT";

    String extract(String expression, String extractMode, String attribute);

    int count(String expression);
}
