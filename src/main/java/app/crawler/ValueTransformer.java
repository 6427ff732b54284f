package app.crawler;

import com.evsaro.crawler.bean.CrawlResult;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * Applies the configured text transforms to a result value:
 * numeric character references, backslash escapes, URL encoding and URL decoding.<p>
 * &amp;#124; => |
 * */
public final class ValueTransformer extends ProcessorBase implements ResultProcessor{

	public final void applyFilters(CrawlResult lastCr, List<CrawlResult>toNextFilter, List<List<CrawlResult>> resultValues, Map<String,String> params, ResultCollector<CrawlResult> collector) {
		// lastCr always reaches the collector exactly once. Values not marked for transform, and
		// null or empty values, pass through unchanged.
		if(lastCr.isTransform()){

			if(lastCr.getValue() == null || "".equals(lastCr.getValue()) || lastCr.getTransforms() == null){
				collector.collect(lastCr, toNextFilter, resultValues, params);
				return;
			}
			String txt = lastCr.getValue();
			List<String> opts = lastCr.getTransforms();

			// Transforms run in list order, each on the previous output. For example, "urlDecoder"
			// then "ascii" turns %26%2365%3B into &#65; and then into "A". Unknown names are
			// skipped.
			for(String opt : opts){
				if ("ascii".equals(opt)){
					txt = decodeEntities(txt);
				} else if( "unicode".equals(opt)){
					txt = decodeUnicode(txt);
				} else if ("urlEncoder".equals(opt)){
					txt = urlEncode(txt);
				} else if ("urlDecoder".equals(opt)){
					txt = urlDecode(txt);
				}
			}
			lastCr.setValue(txt);
		}
		collector.collect(lastCr, toNextFilter, resultValues, params);
	}

	private static String urlEncode(String txt){
		try {
			// UTF-8 is a charset every Java platform supports. On any failure the text is returned
			// unchanged.
			txt = URLEncoder.encode(txt, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			ErrorLogger.logException(e);
		}
		return txt;
	}

	private static String urlDecode(String txt){
		try {
			// A malformed % sequence throws IllegalArgumentException. It is logged and the
			// original text is kept.
			txt = URLDecoder.decode(txt, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			ErrorLogger.logException(e);
		}
		return txt;
	}

	private static String decodeEntities(String str) {
		// Only references with 2 to 5 digits and a closing semicolon are decoded: &#65; gives "A",
		// while &#9; stays as it is. Five digits stay below the largest code point, so toChars
		// never throws.
		return RegexUtil.replaceAll("&#(\\d{2,5});", str, new RegexUtil.Replacer() {
			// replaces a decimal character reference with its character
			@Override
			public String replace(final String result, final String matchList) {
				return new String(Character.toChars(Integer.parseInt(matchList)));
			}
		}, 1);
	}

	/**
	 * Resolves backslash escapes: four-digit hex unicode escapes
	 * and the escapes for tab, carriage return, newline and form feed.
	 */
	private static String decodeUnicode(String str) {
        int i = 0, len = str.length();
        char c;
        StringBuffer buffer = new StringBuffer(len);
        while (i < len) {
            c = str.charAt(i++);
            // A lone trailing backslash is kept. Any other escaped character loses its backslash,
            // so \\ becomes \.
            if (c == '\\' && i < len) {
                c = str.charAt(i++);
                if (c == 'u' && i + 4 <= len) {
                    int value = 0;
                    for (int j = 0; j < 4; j++) {
                        char h = str.charAt(i++);
                        if (h >= '0' && h <= '9') {
                            value = (value << 4) + h - '0';
                        } else if (h >= 'A' && h <= 'F') {
                            value = (value << 4) + 10 + h - 'A';
                        } else if (h >= 'a' && h <= 'f') {
                            value = (value << 4) + 10 + h - 'a';
                        } else {
                            throw new IllegalArgumentException("Malformed   \\uxxxx   encoding.");
                        }
                    }
                    // Each escape yields one UTF-16 unit, so a character outside the BMP needs two
                    // escapes.
                    buffer.append((char) value);
                } else {
                    if (c == 't') {
                    	c = '\t';
                    } else if (c == 'r') {
                    	c = '\r';
                    } else if (c == 'n') {
                    	c = '\n';
                    } else if (c == 'f') {
                    	c = '\f';
                    }
                    buffer.append(c);
                }
            } else {
                buffer.append(c);
            }
        }
        
        return buffer.toString();
    }

	/**
	 * A deploy rule's transform of a value: ascii, unicode, urlEncoder and
	 * urlDecoder as for extracted values; replace, the matches of the regular
	 * expression ruleParam by ruleExtra; template, the rule's URL template
	 * (its ${fields} filled); url, the value as an absolute URL of the page
	 * crawlUrl. Other names leave the value.
	 */
	public String transform(String value, String ruleParam, String crawlUrl, String template, String ruleExtra,
			String name) {
		if (value == null) {
			return null;
		}
		if ("ascii".equals(name)) {
			return decodeEntities(value);
		} else if ("unicode".equals(name)) {
			return decodeUnicode(value);
		} else if ("urlEncoder".equals(name)) {
			return urlEncode(value);
		} else if ("urlDecoder".equals(name)) {
			return urlDecode(value);
		} else if ("replace".equals(name) && ruleParam != null) {
			// ruleParam is a regular expression. $ and \ in ruleExtra act as replacement syntax,
			// and a null ruleExtra deletes the matches.
			return value.replaceAll(ruleParam, ruleExtra == null ? "" : ruleExtra);
		} else if ("template".equals(name) && template != null) {
			// The template is returned as given and the value is dropped.
			return template;
		} else if ("url".equals(name) && crawlUrl != null) {
			String url = UrlUtils.resolve(crawlUrl, value);
			// A value that cannot be resolved against crawlUrl is kept as it is.
			return url == null ? value : url;
		}
		return value;
	}

	@Override
	public void process(Object value, List nextSteps, List resultValues,
			Map props, ResultCollector collector) {
		applyFilters((CrawlResult)value, nextSteps, resultValues, props, collector);
	}

}
