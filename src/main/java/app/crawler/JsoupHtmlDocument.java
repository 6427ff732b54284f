/*
 * Answers CSS-selector queries against one HTML document with jsoup, parsed from a string or
 * supplied as a parsed Document. count returns the number of matching elements; extract returns
 * the combined content of all matches in a chosen form.
 */
package app.crawler;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class JsoupHtmlDocument implements HtmlExtractor {
	private Document document;

	public JsoupHtmlDocument(String html) {
		document = Jsoup.parse(html);
	}

	public JsoupHtmlDocument(Document document) {
		this.document = document;
	}

	public Document getDocument() {
		return document;
	}

	public void setDocument(Document document) {
		this.document = document;
	}

	@Override
	public int count(String selector) {
		return document.select(selector).size();
	}

	@Override
	public String extract(String selector, String format, String attr) {
		Elements results = document.select(selector);
		if (results != null && !results.isEmpty()) {
			String result = "";

			// Precedence is inner HTML, outer HTML, text, then the attribute when attr is
			// non-empty, otherwise inner HTML. For several matches html and text join the content
			// of all of them, while attr reads the first match that has the attribute.
			if (INNER_HTML.equals(format)) {
				result = results.html();
			} else if (OUTER_HTML.equals(format)) {
				result = results.outerHtml();
			} else if (INNER_TEXT.equals(format)) {
				result = results.text();
			} else if (attr != null && !"".equals(attr)) {
				result = results.attr(attr);
			} else {
				result = results.html();
			}

			return result;

		} else {
			// No match returns "", the same value as a match with empty content.
			return "";
		}
	}

}
