package app.crawler;

import com.evsaro.crawler.bean.CrawlResult;

import java.util.List;
import java.util.Map;

/**
 * A filter of an extracted value: answers the value to keep. As a step of
 * the fields, it filters the value of a field with a fetchRequest (its
 * data-filter plugin), given the item's values so far.
 */
public abstract class DataFilterBase extends ProcessorBase {

	public abstract String applyFilter(CrawlResult crawlResult, Map<String, String> custom);

	@Override
	public void process(Object result, List items, List results, Map values, ResultCollector collector) {
		CrawlResult field = (CrawlResult) result;
		if (field.getFetchRequest() != null && field.getValue() != null && !"".equals(field.getValue())) {
			field.setValue(applyFilter(field, values));
		}
		collector.collect(field, items, results, values);
	}
}
