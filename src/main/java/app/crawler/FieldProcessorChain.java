package app.crawler;

import com.evsaro.crawler.bean.CrawlResult;

import java.util.List;
import java.util.Map;

/**
 * Passes each extracted field through the steps, in order: the nested fetch
 * of a sub-page, the field's script, its transforms, then its data-filter
 * plugin.
 */
public class FieldProcessorChain implements ResultCollector<CrawlResult> {
	private final ServiceLocator locator;

	public FieldProcessorChain(ServiceLocator locator) {
		this.locator = locator;
	}

	@Override
	public void collect(CrawlResult result, List<CrawlResult> items, List<List<CrawlResult>> results,
			Map<String, String> values) {
		// A fresh Chain is made for each field because Chain keeps a cursor (next) and cannot be
		// reused.
		ResultProcessor[] steps = { new NestedFetchProcessor(locator.getAppContext()), new JavascriptFilter(),
				new ValueTransformer(), locator.getAppContext().getDataFilterExecutor() };
		new Chain(steps).collect(result, items, results, values);
	}

	/** Hands a field to the next step; past the last one the field is done. */
	private static class Chain implements ResultCollector<CrawlResult> {
		private final ResultProcessor[] steps;
		private int next;

		Chain(ResultProcessor[] steps) {
			this.steps = steps;
		}

		@Override
		public void collect(CrawlResult result, List<CrawlResult> items, List<List<CrawlResult>> results,
				Map<String, String> values) {
			if (next < steps.length) {
				// next advances before the call, so a step that calls collect on the chain hands
				// the field to the following step. A step that does not call it stops the field
				// there.
				steps[next++].process(result, items, results, values, this);
			}
		}
	}
}
