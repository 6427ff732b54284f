package app.crawler;

import com.evsaro.crawler.bean.CrawlResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of one extraction over a text: the text, the cursor (the index
 * the next field is searched from, -1 when the items are done), the page's
 * request and its XPath and CSS evaluators, and the counters of a loop over
 * numbered expressions ([*], :nth-of-type(*)).
 */
public class CrawlState {
	private String value;
	private String originUrl;
	private HttpRequest request;
	private CrawlConfig task;
	private final List<CrawlResult> initItems = new ArrayList<CrawlResult>();
	private HtmlExtractor xpathEvaluator;
	private HtmlExtractor cssEvaluator;
	private int nextIndex;
	private int maxIndex;
	private String maxPath;
	private int repeat;
	private boolean stopped;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getOriginUrl() {
		return originUrl;
	}

	public void setOriginUrl(String originUrl) {
		this.originUrl = originUrl;
	}

	public HttpRequest getRequest() {
		return request;
	}

	public void setRequest(HttpRequest request) {
		this.request = request;
	}

	public CrawlConfig getTask() {
		return task;
	}

	public void setTask(CrawlConfig task) {
		this.task = task;
	}

	/** The fields every item starts with. */
	public List<CrawlResult> getInitItems() {
		return initItems;
	}

	public HtmlExtractor getXpathEvaluator() {
		return xpathEvaluator;
	}

	public void setXpathEvaluator(HtmlExtractor xpathEvaluator) {
		this.xpathEvaluator = xpathEvaluator;
	}

	public HtmlExtractor getCssEvaluator() {
		return cssEvaluator;
	}

	public void setCssEvaluator(HtmlExtractor cssEvaluator) {
		this.cssEvaluator = cssEvaluator;
	}

	public int getNextIndex() {
		return nextIndex;
	}

	public void setNextIndex(int nextIndex) {
		this.nextIndex = nextIndex;
	}

	public int getMaxIndex() {
		return maxIndex;
	}

	public void setMaxIndex(int maxIndex) {
		this.maxIndex = maxIndex;
	}

	public String getMaxPath() {
		return maxPath;
	}

	public void setMaxPath(String maxPath) {
		this.maxPath = maxPath;
	}

	public int getRepeat() {
		return repeat;
	}

	public void setRepeat(int repeat) {
		this.repeat = repeat;
	}

	public boolean isStopped() {
		return stopped;
	}

	public void setStopped(boolean stopped) {
		this.stopped = stopped;
	}
}
