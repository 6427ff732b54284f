package app.crawler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.evsaro.crawler.model.Crawler_ScheduleTable;
import com.evsaro.crawler.model.Crawler_SiteTable;

/**
 * Each test tells its rows apart by name or by siteId, so the tests can share one store without
 * their queries matching each other's rows.
 */
public class JdoDataStoreTest {
	private static final CrawlerContextListener listener = new CrawlerContextListener();
	private static DataStore store;

	@BeforeClass
	public static void start() {
		// The listener is started with no servlet context. The store is read from the
		// ServiceLocator only after that.
		listener.contextInitialized(null);
		store = ServiceLocator.getInstance().getAppContext().getDataStore();
	}

	@AfterClass
	public static void stop() {
		listener.contextDestroyed(null);
	}

	@Test
	public void siteSaveQueryUpdateDelete() {
		Crawler_SiteTable site = new Crawler_SiteTable();
		site.setName("store-site");
		site.setUrl("http://127.0.0.1/a");
		site.setIsAuto("Y");
		site.setCreateDate(new Date());
		store.save(site);
		Crawler_SiteTable other = new Crawler_SiteTable();
		other.setName("store-other");
		// A second site with another name. It shows that the query matches by name and that the
		// delete removes one row only.
		store.save(other);

		String byName = "select from " + Crawler_SiteTable.class.getName() + " where name == :name";
		List<?> found = store.queryList(byName, "store-site");
		assertEquals(1, found.size());
		Crawler_SiteTable stored = (Crawler_SiteTable) found.get(0);
		assertNotNull(stored.getId());
		assertEquals("http://127.0.0.1/a", stored.getUrl());
		assertEquals(true, stored.isAuto());

		stored.setUrl("http://127.0.0.1/b");
		stored.setIsAuto("N");
		store.update(stored);
		Crawler_SiteTable updated = (Crawler_SiteTable) store.getById(Crawler_SiteTable.class, stored.getId());
		assertEquals("http://127.0.0.1/b", updated.getUrl());
		assertEquals(false, updated.isAuto());
		assertEquals("store-site", updated.getName());

		store.delete(updated);
		// A query with no match answers null, not an empty list.
		assertNull(store.queryList(byName, "store-site"));
		assertEquals(1, store.queryList(byName, "store-other").size());
	}

	@Test
	public void scheduleSaveQueryUpdateDelete() {
		// Site ids 70, 71 and 72. The range 71..72 below selects two of them, ordered by siteId.
		for (long siteId = 70; siteId < 73; siteId++) {
			Crawler_ScheduleTable schedule = new Crawler_ScheduleTable();
			schedule.setSiteId(siteId);
			schedule.setTaskName("CRAWL_DATA");
			schedule.setScheduleTime("0 */5 * * *");
			schedule.setStatus("1");
			store.save(schedule);
		}
		String bySite = "select from " + Crawler_ScheduleTable.class.getName() + " where siteId >= :from && siteId <= :to order by siteId";
		List<?> found = store.queryList(bySite, 71L, 72L);
		assertEquals(2, found.size());
		Crawler_ScheduleTable first = (Crawler_ScheduleTable) found.get(0);
		assertEquals(Long.valueOf(71), first.getSiteId());

		first.setStatus("0");
		first.setLastTime(new Date(1000L));
		store.update(first);
		// The bound siteId >= 70 keeps the rows of site 60 out of the match, which also have
		// status "0".
		String stopped = "select from " + Crawler_ScheduleTable.class.getName() + " where status == :status && siteId >= 70";
		Crawler_ScheduleTable updated = (Crawler_ScheduleTable) store.queryList(stopped, "0").get(0);
		assertEquals(first.getId(), updated.getId());
		assertEquals(1000L, updated.getLastTime().getTime());
		assertEquals("0 */5 * * *", updated.getScheduleTime());

		// The count of deleted rows comes back as a Long: the three rows of sites 70 to 72.
		assertEquals(Long.valueOf(3), store.deleteByQueryArgs("select from " + Crawler_ScheduleTable.class.getName() + " where siteId >= :from", 70L));
		assertNull(store.queryList(bySite, 70L, 72L));
	}

	@Test
	public void mergeAllStoresChangedAndNewRows() {
		Crawler_ScheduleTable old = new Crawler_ScheduleTable();
		old.setSiteId(60L);
		old.setStatus("1");
		store.save(old);
		old.setStatus("0");
		Crawler_ScheduleTable added = new Crawler_ScheduleTable();
		added.setSiteId(60L);
		added.setStatus("0");
		// old is saved and then changed, while added was never saved. mergeAll has to write the
		// change and insert the new row, so two rows of site 60 end with status "0".
		store.mergeAll(Arrays.asList(old, added));
		String stopped = "select from " + Crawler_ScheduleTable.class.getName() + " where siteId == :s && status == :t";
		assertEquals(2, store.countArgs(stopped, 60L, "0"));
		assertEquals(2, store.countRange(stopped, 0, 10, 60L, "0"));
	}
}
