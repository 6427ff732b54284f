package com.evsaro.crawler.bean;

/**
 * A data field of a crawled item as it is returned and stored: its name,
 * value and the index of the item on its page.
 */
public class DataBean {
	private int index;
	private String name;
	private String value;

	public void setIndex(int index) {
		this.index = index;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
