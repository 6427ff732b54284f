package app.crawler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.time.DateFormatUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.evsaro.crawler.model.Crawler_SpiderRateTable;

public class SpiderRateRecorderTest {
	/**
	 * Query text in the store's own query language, over all rate rows.
	 */
	private static final String RATES = "select from " + Crawler_SpiderRateTable.class.getName();
	private static TestWebApp app;

	@BeforeClass
	public static void start() throws Exception {
		app = new TestWebApp();
	}

	@AfterClass
	public static void stop() throws Exception {
		app.stop();
	}

	@Test
	public void ratesAreRecordedChartedAndPurged() throws Exception {
		AppContext context = ServiceLocator.getInstance().getAppContext();
		DataStore store = context.getDataStore();
		String today = DateFormatUtils.format(new Date(), "yyyy-MM-dd");
		// recordRate stores today's DAY_URL_QUEUE_OUT count as it stands: 3, then 3 + 2 = 5, not
		// the 2 added between records.
		context.getCacheStore().addCount(3, CrawlMetric.DAY_URL_QUEUE_OUT.name(), today);
		assertEquals(Boolean.TRUE, app.rpc("spiderRateService.recordRate"));
		context.getCacheStore().addCount(2, CrawlMetric.DAY_URL_QUEUE_OUT.name(), today);
		app.rpc("spiderRateService.recordRate");

		JSONArray chart = ((JSONObject) app.rpc("spiderRateService.getRateHistory")).getJSONArray("list");
		assertEquals(2, chart.length());
		assertEquals(3, chart.getJSONArray(0).getInt(1));
		assertEquals(5, chart.getJSONArray(1).getInt(1));
		assertTrue(chart.getJSONArray(0).getLong(0) <= chart.getJSONArray(1).getLong(0));
		// The first recent entry is the latest record, 5.
		JSONArray recent = ((JSONObject) app.rpc("spiderRateService.queryRecentRates")).getJSONArray("list");
		assertEquals(5, recent.getJSONArray(0).getInt(1));

		List<Crawler_SpiderRateTable> old = new ArrayList<Crawler_SpiderRateTable>();
		// 10080 rows with timestamps 1 to 10080, plus the two recorded above, make 10082. Cleaning
		// keeps 10080, so timestamps 1 and 2 go and 3 stays.
		for (long t = 1; t <= 10080; t++) {
			Crawler_SpiderRateTable rate = new Crawler_SpiderRateTable();
			rate.setCount(0);
			rate.setTimestamp(t);
			rate.setDay(0L);
			old.add(rate);
		}
		store.saveAll(old);
		try {
			assertEquals(Boolean.TRUE, app.rpc("spiderRateService.cleanOldRates"));
			assertEquals(10080, store.count(RATES));
			// queryList answers null, not an empty list, when nothing matches.
			assertNull(store.queryList(RATES + " where timestamp <= 2"));
			assertEquals(1, store.queryList(RATES + " where timestamp == 3").size());
		} finally {
			// Clears all rates so nothing lingers for later runs.
			store.deleteByQuery(RATES);
		}
	}
}
