package app.crawler;

/**
 * Splits total items into pages of pageSize: the start (inclusive) and end
 * (exclusive) index of the current page.
 */
public class Paginator {
	private final int total;
	private final int pageSize;
	private int page;

	public Paginator(int total, int page, int pageSize) {
		this.total = total;
		this.page = page;
		this.pageSize = pageSize;
	}

	public int getPageCount() {
		return (total + pageSize - 1) / pageSize;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getStart() {
		return Math.min((page - 1) * pageSize, total);
	}

	public int getEnd() {
		return Math.min(page * pageSize, total);
	}
}
