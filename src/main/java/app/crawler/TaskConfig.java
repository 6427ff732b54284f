/*
 * Configures a data-removal job: it names itself REMOVE_DATA with the DEFAULT result code, carries
 * a CrawlDataRemover rule and a string parameter map, and hands that map out as its payload.
 */
package app.crawler;

import java.util.HashMap;
import java.util.Map;

public final class TaskConfig extends BaseSiteConfig {

	private static final long serialVersionUID = 1950495544545907845L;

	private CrawlDataRemover rule;

	private Map<String, String> params;

	public TaskConfig() {
		setName(JobType.REMOVE_DATA.name());
		setResultCode(ResultCode.DEFAULT.name());
		this.params = new HashMap<String,String>();
	}

	/**	@return rule */
	public CrawlDataRemover getRule() {
		return rule;
	}

	/**	@param rule the rule to set */
	public void setRule(CrawlDataRemover rule) {
		this.rule = rule;
	}

	/**	@return params */
	public Map<String, String> getParams() {
		return params;
	}

	public void putParam(String name, String value){
		params.put(name, value);
	}

	/**	@param params the params to set */
	public void setParams(Map<String, String> params) {
		// putParam writes into this map, so replacing it with null makes later putParam calls
		// throw.
		this.params = params;
	}

	@Override
	public Object getPayload() {
		return this.getParams();
	}


}
