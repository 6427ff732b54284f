package app.crawler;

import com.evsaro.crawler.model.Crawler_CrawlBotTable;

import java.util.ArrayList;
import java.util.List;

/**
 * The spiders this program manages (Crawler_CrawlBotTable rows); they belong
 * to the installation, not to one user.
 */
public class SpiderDao {
	private static final String ALL = "select from " + Crawler_CrawlBotTable.class.getName();
	/**
	 * Used both to delete and to check existence before an update.
	 */
	private static final String BY_ID = ALL + " where id == :id";

	private final AppContext context;

	public SpiderDao(AppContext context) {
		this.context = context;
	}

	/** Every spider, by id, as a JSON array. */
	public String getStatus() {
		List<?> spiders = context.getDataStore().queryAll(ALL + " order by id");
		// A null answer from the store becomes an empty list, so the JSON is always an array.
		return JsonUtil.toJson(spiders == null ? new ArrayList<Object>() : spiders);
	}

	public Boolean deleteSpider(Long id) {
		return context.getDataStore().deleteByQueryArgs(BY_ID, id) > 0;
	}

	/** How many spiders there are. */
	public Integer countSpiders(Long userId) {
		// Spiders belong to the installation, so the count is the same for every userId.
		return context.getDataStore().count(ALL);
	}

	/** Every spider, by id. */
	@SuppressWarnings("unchecked")
	public List<BotHost> listBotHosts() {
		List<?> spiders = context.getDataStore().queryAll(ALL + " order by id");
		return spiders == null ? new ArrayList<BotHost>() : (List<BotHost>) spiders;
	}

	public Long insert(Crawler_CrawlBotTable spider) {
		context.getDataStore().save(spider);
		// Answers the spider's id as it stands after save.
		return spider.getId();
	}

	/** Writes every field of the spider; false when there is none of its id. */
	public Boolean updateSpider(Crawler_CrawlBotTable spider) {
		// Only an existing spider is written; a missing id answers false without an update.
		if (context.getDataStore().countArgs(BY_ID, spider.getId()) == 0) {
			return false;
		}
		context.getDataStore().update(spider);
		return true;
	}
}
