package com.evsaro.crawler.bean;

import app.crawler.CrawlConfig;
import app.crawler.FetchRequest;
import app.crawler.JsonUtil;
import app.crawler.RequestConfig;

import java.util.List;

/**
 * One field of an extraction rule, and, in a copy, the value extracted for
 * it from one item of a page. The value comes from a regular expression
 * (its first group, else the whole match), text between begin and end
 * markers, an XPath or CSS expression, a template of earlier values or a
 * data origin (an earlier value, a response header or cookie); then a
 * sub-page may be fetched, a script run and transforms applied.
 */
public class CrawlResult implements Cloneable {
	private String key;
	private String name;
	/** "2": a data field, shown in a test crawl's result. */
	private String type;
	private boolean hidden;
	private String value;

	private String pattern;
	/** The pattern only moves the cursor over the page; the field has no value. */
	private boolean patternOnly;
	private String beginPattern;
	private String endPattern;
	private boolean xpath;
	private boolean css;
	private String expression;
	/** outerHTML, innerHTML, innerTEXT (HtmlExtractor), else the attribute. */
	private String extractMode;
	private String attribute;
	private String template;
	/** #DATAORIGIN_LABEL, #DATAORIGIN_HEADER, #DATAORIGIN_COOKIE or the key of an earlier value. */
	private String source;
	private String sourceKey;

	private boolean ephemeral;
	private boolean taskBound;
	private boolean stop;
	private boolean drop;
	private boolean accumulate;
	private String separator;
	private String indexSpec;
	private String[] indexTokens;
	private int index;

	private String originUrl;
	private String baseUrl;
	private CrawlConfig task;

	private String script;
	private String preScript;
	private List<String> transforms;
	private boolean nested;
	private RequestConfig requestConfig;
	/** The site's rules version the value was extracted with (CrawlResultUtil.convert). */
	private Long rulesVerId;
	/** The data-filter plugin of the field, if any (DataFilterExecutor). */
	private FetchRequest fetchRequest;

	public CrawlResult copy() {
		try {
			// Object.clone is shallow: the copy shares task, transforms, indexTokens and
			// requestConfig with the original.
			return (CrawlResult) clone();
		} catch (CloneNotSupportedException e) {
			// Cannot happen while the class implements Cloneable.
			throw new IllegalStateException(e);
		}
	}

	/** The key of the value among the item's values: its own, else the name. */
	public String getKey() {
		// A field without its own key is keyed by its name.
		return key != null ? key : name;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public boolean isHidden() {
		return hidden;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getPattern() {
		return pattern;
	}

	public boolean isPattern() {
		// Reads patternOnly, not whether a pattern is set.
		return patternOnly;
	}

	public String getBeginPattern() {
		return beginPattern;
	}

	public String getEndPattern() {
		return endPattern;
	}

	public boolean isXpath() {
		return xpath;
	}

	public boolean isCss() {
		return css;
	}

	public String getExpression() {
		return expression;
	}

	public String getExtractMode() {
		return extractMode;
	}

	public String getAttribute() {
		return attribute;
	}

	public boolean isTemplate() {
		// Any non-null template counts, even an empty one, unlike isDataOrigin, which needs a
		// non-empty source.
		return template != null;
	}

	public String getTemplate() {
		return template;
	}

	public boolean isDataOrigin() {
		return source != null && !"".equals(source);
	}

	public String getSource() {
		return source;
	}

	public String getSourceKey() {
		return sourceKey;
	}

	public boolean isEphemeral() {
		return ephemeral;
	}

	public boolean isTaskBound() {
		return taskBound;
	}

	public boolean isStop() {
		return stop;
	}

	public boolean isDrop() {
		return drop;
	}

	public boolean isAccumulate() {
		return accumulate;
	}

	public String getSeparator() {
		return separator;
	}

	public String getIndexSpec() {
		return indexSpec;
	}

	public void setIndexTokens(String[] indexTokens) {
		this.indexTokens = indexTokens;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getOriginUrl() {
		return originUrl;
	}

	public void setOriginUrl(String originUrl) {
		this.originUrl = originUrl;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public CrawlConfig getTask() {
		return task;
	}

	public void setTask(CrawlConfig task) {
		this.task = task;
	}

	public String getScript() {
		return script;
	}

	/** The script's preamble: the value as responseText, then the field's own preScript. */
	public String getPreScript() {
		// JSON encoding makes the value a valid script string: a"b becomes var responseText =
		// "a\"b"; and a null value becomes "".
		return "var responseText = " + JsonUtil.toJson(value == null ? "" : value) + ";"
				+ (preScript == null ? "" : preScript);
	}

	public boolean isTransform() {
		// An empty list counts as no transforms.
		return transforms != null && !transforms.isEmpty();
	}

	/** ascii, unicode, urlEncoder, urlDecoder, applied in order. */
	public List<String> getTransforms() {
		return transforms;
	}

	public boolean isNested() {
		return nested;
	}

	/** The sub-page of a nested field: its value, a link. */
	public String getNestedUrl() {
		// The URL and the nested body share value: read the URL before setNestedBody replaces it.
		return value;
	}

	/** The sub-page's body becomes the field's value, for later fields to extract from. */
	public void setNestedBody(String nestedBody) {
		this.value = nestedBody;
	}

	public RequestConfig getRequestConfig() {
		return requestConfig;
	}

	public Long getRulesVerId() {
		return rulesVerId;
	}

	public void setRulesVerId(Long rulesVerId) {
		this.rulesVerId = rulesVerId;
	}

	/** Not data to return: a field that is not a data field (type "2"), or a hidden one. */
	public boolean isSkipped() {
		// The same test dataLines applies in UrlCrawler, inverted.
		return !"2".equals(type) || hidden;
	}

	public FetchRequest getFetchRequest() {
		return fetchRequest;
	}
}
