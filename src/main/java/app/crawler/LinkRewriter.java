package app.crawler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rewrites the links of an HTML text: each src or href attribute is handed
 * to a resolver, which answers the attribute to put in its place.
 */
public class LinkRewriter {
	private static final Pattern LINK = Pattern.compile("(?i)(?:src|href)\\s*=\\s*[\"']([^\"']+)[\"']");

	/** Answers what replaces an attribute (match), given its link. */
	public interface LinkResolver {
		String resolve(String match, String downloadUrl);
	}

	/**
	 * The content with each link attribute replaced by the resolver's answer,
	 * the link being the group of the pattern given; errorHtml when there is
	 * no content.
	 */
	public static String rewrite(String content, String errorHtml, LinkResolver resolver, int group) {
		if (content == null) {
			return errorHtml;
		}
		Matcher matcher = LINK.matcher(content);
		StringBuffer result = new StringBuffer();
		while (matcher.find()) {
			String replacement = resolver.resolve(matcher.group(), matcher.group(group));
			matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
		}
		matcher.appendTail(result);
		return result.toString();
	}
}
