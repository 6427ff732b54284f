/*
 * Prepares fetched HTML for display in a browser. It puts a doctype in front, strips every script
 * element, and then inserts a base tag and a small script that returns the given encoding and user
 * agent directly after the first head tag.
 */
package app.crawler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlPageInjector {
    public static String injectScripts(String html, String encoding, String userAgent, String unused, String basePath) {
        String withDoctype = "<!DOCTYPE html>" + html;

        Pattern scriptPattern = Pattern.compile("(<\\s*script[^>]*?>.*?</\\s*script[^>]*?>)", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
        Matcher matcher = scriptPattern.matcher(withDoctype);
        // Scripts are stripped before injection, so the injected script is not removed.
        withDoctype = matcher.replaceAll("");

        Pattern headPattern = Pattern.compile("(<\\s*head[^>]*?>)", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
        Matcher headMatcher = headPattern.matcher(withDoctype);
        String inject = "<base href=\"" + basePath + "\"/>"
                + "<script>"
                + "function getNewCrawlerCharset(){return '" + encoding + "';};"
                + "function getNewCrawlerUserAgent(){return '" + userAgent + "';}"
                + "</script>";

        // quoteReplacement keeps any $ or backslash in the inserted text literal; if there is no
        // head tag, nothing is inserted.
        return headMatcher.replaceFirst("$1" + Matcher.quoteReplacement(inject));
    }
}
