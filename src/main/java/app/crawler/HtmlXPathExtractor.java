/*
 * Parses an HTML string once with HtmlCleaner into a tag tree kept for the object's lifetime, then
 * answers XPath queries against that tree. extract concatenates every node a path yields as outer
 * HTML, inner text or inner HTML, depending on type. count reports how many nodes match.
 */
package app.crawler;

import org.htmlcleaner.CleanerProperties;
import org.htmlcleaner.ContentNode;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.HtmlSerializer;
import org.htmlcleaner.SimpleHtmlSerializer;
import org.htmlcleaner.TagNode;
import org.htmlcleaner.XPatherException;

public class HtmlXPathExtractor implements HtmlExtractor {

	private HtmlCleaner cleaner = null;
	private TagNode document = null;

	/**
	 * extract's serializer reuses the cleaner's properties, so outer HTML keeps CDATA scripts and
	 * empty-element tags and has no XML declaration.
	 */
	public HtmlXPathExtractor(String content) {
		cleaner = new HtmlCleaner();
		CleanerProperties properties = cleaner.getProperties();
		properties.setUseCdataForScriptAndStyle(true);
		properties.setRecognizeUnicodeChars(true);
		properties.setUseEmptyElementTags(true);
		properties.setAdvancedXmlEscape(true);
		properties.setTranslateSpecialEntities(true);
		properties.setOmitXmlDeclaration(true);

		document = cleaner.clean(content);
	}

	@Override
	public String extract(String path, String type, String field) {

		// Matches are joined with no separator. On any exception the partial text is replaced by
		// the error prefix plus the message, so callers always get a string.
		String value = "";
		try {
			Object[] objs = document.evaluateXPath(path);
			if (objs == null) {
				return value;
			}

			for (Object o : objs) {
				if (OUTER_HTML.equals(type)) {
					if (o instanceof TagNode) {
						TagNode node = (TagNode) o;
						CleanerProperties properties = cleaner.getProperties();
						HtmlSerializer htmlSerialize = new SimpleHtmlSerializer(properties);
						String htmlContent = htmlSerialize.getAsString(node);
						value += htmlContent;
					} else if (o instanceof ContentNode) {
						ContentNode node = (ContentNode) o;
						value += node.getContent().toString();
					} else {
						value += o.toString();
					}
				} else {
					// For tag nodes, INNER_TEXT gives the text content and any other type gives
					// inner HTML. Content nodes and other results are appended as they are,
					// whatever the type.
					if (o instanceof TagNode) {
						TagNode node = (TagNode) o;
						value += INNER_TEXT.equals(type) ? node.getText().toString() : cleaner.getInnerHtml(node);
					} else if (o instanceof ContentNode) {
						ContentNode node = (ContentNode) o;
						value += node.getContent().toString();
					} else {
						value += o.toString();
					}
				}

			}

		} catch (Exception e) {
			ErrorLogger.logException(e);
			value = "采集错误:" + e.getMessage();
		}
		return value;
	}

	@Override
	public int count(String xpath) {
		try {
			Object[] objs = document.evaluateXPath(xpath);
			if (objs == null) {
				return 0;
			}
			// An invalid XPath is logged and returns 0, the same as a path with no match.
			return objs.length;
		} catch (XPatherException e) {
			ErrorLogger.logException(e);
		}
		return 0;
	}
}
