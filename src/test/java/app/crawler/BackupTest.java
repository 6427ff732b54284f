package app.crawler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.evsaro.common.datastore.Text;
import com.evsaro.common.datastore.KeyedEntity;
import com.evsaro.common.jdo.model.SystemConfigTable;
import com.evsaro.crawler.model.Crawler_BackupTable;
import com.evsaro.crawler.model.Crawler_CrawlBotTable;
import com.evsaro.crawler.model.Crawler_CrawlDataExportTable;
import com.evsaro.crawler.model.Crawler_CrawlDataLogTable;
import com.evsaro.crawler.model.Crawler_CrawlDataTable;
import com.evsaro.crawler.model.Crawler_CrawlUrlTable;
import com.evsaro.crawler.model.Crawler_DataRulesVerTable;
import com.evsaro.crawler.model.Crawler_DeployTable;
import com.evsaro.crawler.model.Crawler_HttpInterTable;
import com.evsaro.crawler.model.Crawler_HttpRequestTable;
import com.evsaro.crawler.model.Crawler_PluginTable;
import com.evsaro.crawler.model.Crawler_ScheduleTable;
import com.evsaro.crawler.model.Crawler_SiteTable;

/**
 * Backup (BACKUP) to a ZIP of the file store and restore (RESTORE) of it,
 * and the backup servlet.
 */
public class BackupTest {
	/**
	 * Each class name is used three ways: as the candidate class of queries, as the ZIP folder of
	 * that table's entries, and as the XML element of each row.
	 */
	private static final String URLS = Crawler_CrawlUrlTable.class.getName();
	private static final String SCHEDULES = Crawler_ScheduleTable.class.getName();
	private static final String DATA = Crawler_CrawlDataTable.class.getName();
	/**
	 * Both are replaced by restartOn, so every use goes through these fields and not a saved copy.
	 */
	private static TestWebApp app;
	private static AppContext context;

	@BeforeClass
	public static void start() throws Exception {
		app = new TestWebApp();
		context = ServiceLocator.getInstance().getAppContext();
	}

	@AfterClass
	public static void stop() throws Exception {
		app.stop();
	}

	/** A site with a schedule, urls crawl URLs and a data item of the first. */
	private static Crawler_SiteTable site(String name, int urls) {
		Crawler_SiteTable site = context.getSiteRepository().addSite(name, "http://127.0.0.1/" + name, 1, null,
				false, "remark of " + name, null);
		DataStore store = context.getDataStore();
		store.save(new Crawler_ScheduleTable(null, "task-" + name, "every 5 mins", null, site.getId(), "0",
				new Date(), new Date(), 1));
		List<Crawler_CrawlUrlTable> rows = new ArrayList<Crawler_CrawlUrlTable>();
		// URL i ends in "/i", and no other index shares that suffix, so urlOf can find each one by
		// it.
		for (int i = 0; i < urls; i++) {
			Crawler_CrawlUrlTable url = new Crawler_CrawlUrlTable();
			url.setSiteId(site.getId());
			url.setUrl("http://127.0.0.1/" + name + "/" + i);
			// restoreOverAnExistingSiteOverwritesIt changes this to 9 and expects 1 back from the
			// backup.
			url.setStatus(1);
			url.setCreateDate(new Date());
			rows.add(url);
		}
		// The URLs are saved first so the data row below can take URL 0's generated id.
		store.saveAll(rows);
		Crawler_CrawlDataTable data = new Crawler_CrawlDataTable();
		data.setSiteId(site.getId());
		// A cross-table id that a restore has to remap to the new URL row.
		data.setCrawlUrlId(urlOf(site.getId(), 0).getId());
		data.setCrawlUrl("http://127.0.0.1/" + name + "/0");
		data.setData(new Text("{\"title\":\"" + name + "\"}"));
		data.setCreateDate(new Date());
		store.save(data);
		return site;
	}

	/**
	 * Throws IndexOutOfBoundsException when no URL of that site ends in "/i".
	 */
	private static Crawler_CrawlUrlTable urlOf(Long siteId, int i) {
		return (Crawler_CrawlUrlTable) context.getDataStore()
				.queryList("select from " + URLS + " where siteId == :s && url.endsWith(:u)", siteId, "/" + i).get(0);
	}

	private static Long newRecord() {
		Crawler_BackupTable record = new Crawler_BackupTable();
		// "0" is the pending state that status() waits to see change.
		record.setStatus("0");
		context.getDataStore().save(record);
		return record.getId();
	}

	private static BackupTask backup(Long recordId, Crawler_SiteTable site, String... types) {
		return new BackupTask.Builder().backupPath("/backup/" + site.getName() + ".zip").logId(recordId)
				.siteIds(new Long[] { site.getId() }).backupType(types).backupName("true")
				.type(JobType.BACKUP.name()).build();
	}

	private static BackupTask restore(String path, Long overSiteId) {
		return new BackupTask.Builder().backupPath(path).siteIds(overSiteId == null ? null : new Long[] { overSiteId })
				.type(JobType.RESTORE.name()).params(new LinkedHashMap<String, Integer>()).build();
	}

	/**
	 * Polls at most 200 times, 50 ms apart (about 10 s), then returns "0" so the caller's
	 * assertion fails instead of hanging.
	 */
	private static String status(Long recordId) throws Exception {
		for (int i = 0; i < 200; i++) {
			Crawler_BackupTable record = (Crawler_BackupTable) context.getDataStore().getById(Crawler_BackupTable.class,
					recordId);
			if (!"0".equals(record.getStatus())) {
				return record.getStatus();
			}
			Thread.sleep(50);
		}
		return "0";
	}

	/** Runs the program again on the store db (another server; the same file store). */
	private static void restartOn(String db) throws Exception {
		app.stop();
		Properties config = AppConfig.getInstance().getProperties();
		String old = config.getProperty("crawler.db.file");
		config.setProperty("crawler.db.file", db);
		try {
			app = new TestWebApp();
		} finally {
			config.setProperty("crawler.db.file", old);
		}
		// The old context belongs to the stopped app.
		context = ServiceLocator.getInstance().getAppContext();
	}

	/** The entries of the ZIP at path, by name, as text. */
	private static Map<String, String> entries(String path) throws Exception {
		Map<String, String> entries = new LinkedHashMap<String, String>();
		ZipInputStream in = new ZipInputStream(new FileInputStream(context.getFileStore().getFile(path)));
		try {
			for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0;) {
					bytes.write(buffer, 0, n);
				}
				entries.put(e.getName(), bytes.toString("UTF-8"));
			}
		} finally {
			in.close();
		}
		return entries;
	}

	/**
	 * Searches again from i + 1, so overlapping matches count: count("aaa", "aa") is 2.
	 */
	private static int count(String text, String part) {
		int n = 0;
		for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) {
			n++;
		}
		return n;
	}

	@Test
	public void backupWritesTheSitesAndGlobalTablesAsOneZip() throws Exception {
		Crawler_SiteTable site = site("backup-zip", 3);
		context.getPropertyStore().setValue("backup.test.plain", "plain-value-1");
		// The backup keeps this key but leaves out its value; the last asserts check both.
		context.getPropertyStore().setValue("system.property.smtpPassword", "secret-value-1");
		Long botId = context.getSpiderDao().insert(new Crawler_CrawlBotTable(null, "http://127.0.0.1:1/backup-bot/",
				"backup-bot", 1, null));
		Long recordId = newRecord();
		try {
			context.getMessageQueue().send(backup(recordId, site, "1", "2"));

			assertEquals("1", status(recordId));
		} finally {
			context.getSpiderDao().deleteSpider(botId);
		}
		Crawler_BackupTable record = (Crawler_BackupTable) context.getDataStore().getById(Crawler_BackupTable.class,
				recordId);
		assertEquals("/backup/backup-zip.zip", record.getBackupPath());
		Map<String, String> zip = entries(record.getBackupPath());
		assertTrue(zip.containsKey("readme.txt"));
		String sites = zip.get(Crawler_SiteTable.class.getName() + "/index_0.xml");
		assertTrue(sites.contains("<name>backup-zip</name>"));
		assertTrue(zip.get(SCHEDULES + "/index_0.xml").contains("task-backup-zip"));
		// One element per URL row: three rows give three.
		assertEquals(3, count(zip.get(URLS + "/index_0.xml"), "<" + URLS + ">"));
		assertTrue(zip.get(DATA + "/index_0.xml").contains("backup-zip"));
		assertTrue(zip.get(Crawler_CrawlBotTable.class.getName() + "/index_0.xml").contains("backup-bot"));
		String settings = zip.get(SystemConfigTable.class.getName() + "/index_0.xml");
		assertTrue(settings.contains("plain-value-1"));
		assertTrue(settings.contains("system.property.smtpPassword"));
		assertFalse(settings.contains("secret-value-1"));
	}

	/** More rows than one batch of the store (2000): every row, each page an entry of 20. */
	@Test
	public void aTableOfManyPagesIsExportedWhole() throws Exception {
		// 2045 is more than one store batch of 2000; in pages of 20 that is 102 full entries and
		// one of 5, named by its first row: index_0 to index_2040.
		Crawler_SiteTable site = site("backup-large", 2045);
		// The handler runs in this thread, so the ZIP is complete on return and no polling is
		// needed.
		context.getScheduler().getBackupHandler().handle(backup(newRecord(), site));

		Map<String, String> zip = entries("/backup/backup-large.zip");
		int rows = 0;
		for (Map.Entry<String, String> entry : zip.entrySet()) {
			if (entry.getKey().startsWith(URLS + "/")) {
				rows += count(entry.getValue(), "<" + URLS + ">");
			}
		}
		assertEquals(2045, rows);
		assertTrue(zip.containsKey(URLS + "/index_2040.xml"));
	}

	/** crawler.debug stops the backup at its next check: it goes on from there, each row written once. */
	@Test
	public void aStoppedBackupGoesOnWhereItStopped() throws Exception {
		Crawler_SiteTable site = site("backup-resume", 45);
		Long recordId = newRecord();
		// The flag has to be removed in finally, or every later backup would stop at its first
		// check as well.
		context.getConfig().getProperties().setProperty("crawler.debug", "true");
		try {
			context.getMessageQueue().send(backup(recordId, site));
			// Waits at most 200 × 20 ms (about 4 s) for the partial ZIP to appear in the memory
			// cache, the sign that the backup stopped.
			for (int i = 0; i < 200 && context.getMemoryCache().getBytes("/backup/backup-resume.zip") == null; i++) {
				Thread.sleep(20);
			}
		} finally {
			context.getConfig().getProperties().remove("crawler.debug");
		}

		assertEquals("1", status(recordId));
		Map<String, String> zip = entries("/backup/backup-resume.zip");
		// 45 rows make entries 0, 20 and 40 of 20, 20 and 5 rows; any other count would mean a
		// page was lost or written twice on resume.
		assertEquals(20, count(zip.get(URLS + "/index_20.xml"), "<" + URLS + ">"));
		assertEquals(5, count(zip.get(URLS + "/index_40.xml"), "<" + URLS + ">"));
		assertEquals(1, count(zip.get(DATA + "/index_0.xml"), "<" + DATA + ">"));
	}

	@Test
	public void restoreMakesTheSitesAgainWithNewIdsAndTheirReferences() throws Exception {
		Crawler_SiteTable site = site("backup-restore", 2);
		Long oldUrlId = urlOf(site.getId(), 0).getId();
		context.getPropertyStore().setValue("backup.test.restored", "before");
		context.getScheduler().getBackupHandler().handle(backup(newRecord(), site, "2"));
		DataStore store = context.getDataStore();
		// The site's rows are deleted before the site itself, so the restore has to create every
		// one again.
		store.deleteByQueryArgs("select from " + URLS + " where siteId == :s", site.getId());
		store.deleteByQueryArgs("select from " + SCHEDULES + " where siteId == :s", site.getId());
		store.deleteByQueryArgs("select from " + DATA + " where siteId == :s", site.getId());
		context.getSiteRepository().deleteById(site.getId());
		// Changed after the backup, so the final assert shows the restore put back the backed-up
		// value.
		context.getPropertyStore().setValue("backup.test.restored", "after");

		context.getScheduler().getRestoreHandler().handle(restore("/backup/backup-restore.zip", null));

		List<?> sites = store.queryList("select from " + Crawler_SiteTable.class.getName() + " where name == :n",
				"backup-restore");
		Crawler_SiteTable restored = (Crawler_SiteTable) sites.get(0);
		// The old id is gone, and the store hands the restored site a new one.
		assertFalse(site.getId().equals(restored.getId()));
		assertEquals("remark of backup-restore", restored.getDesc());
		assertEquals("http://127.0.0.1/backup-restore", restored.getUrl());
		Crawler_ScheduleTable schedule = (Crawler_ScheduleTable) store
				.queryList("select from " + SCHEDULES + " where siteId == :s", restored.getId()).get(0);
		assertEquals("task-backup-restore", schedule.getTaskName());
		assertEquals(2, store.countArgs("select from " + URLS + " where siteId == :s", restored.getId()));
		Crawler_CrawlUrlTable url = urlOf(restored.getId(), 0);
		assertFalse(oldUrlId.equals(url.getId()));
		Crawler_CrawlDataTable data = (Crawler_CrawlDataTable) store
				.queryList("select from " + DATA + " where siteId == :s", restored.getId()).get(0);
		// The data row has to point at the new URL id, not at oldUrlId.
		assertEquals(url.getId(), data.getCrawlUrlId());
		assertEquals("{\"title\":\"backup-restore\"}", data.getData().getValue());
		assertEquals("before", context.getPropertyStore().findValue("backup.test.restored"));
	}

	@Test
	public void restoreMapsTheGlobalAndSiteTablesReferences() throws Exception {
		DataStore store = context.getDataStore();
		Crawler_SiteTable site = site("backup-refs", 1);
		Long requestId = context.getRequestTableService().addRequest("backup-refs-request", "UTF-8", null, "GET");
		site.setHttpRequestId(requestId);
		context.getSiteRepository().updateSite(site);
		Crawler_PluginTable plugin = new Crawler_PluginTable();
		plugin.setName("backup-refs-plugin");
		plugin.setLibs(new String[] { "plugin/a.jar", "plugin/b.jar" });
		store.save(plugin);
		Crawler_HttpInterTable inter = new Crawler_HttpInterTable();
		inter.setName("backup-refs-inter");
		inter.setUrl("http://127.0.0.1/inter");
		store.save(inter);
		Crawler_DataRulesVerTable version = new Crawler_DataRulesVerTable();
		version.setName("backup-refs-v1");
		version.setSiteId(site.getId());
		store.save(version);
		Crawler_CrawlDataExportTable export = new Crawler_CrawlDataExportTable();
		export.setSiteId(site.getId());
		export.setName("backup-refs-export");
		export.setType(1);
		export.setRulesVerId(version.getId());
		store.save(export);
		Crawler_DeployTable deploy = new Crawler_DeployTable();
		deploy.setSiteId(site.getId());
		deploy.setName("backup-refs-deploy");
		deploy.setRulesVerId(version.getId());
		deploy.setHttpRequestId(requestId);
		store.save(deploy);
		Crawler_CrawlDataLogTable log = new Crawler_CrawlDataLogTable();
		log.setSiteId(site.getId());
		log.setTaskName("backup-refs-log");
		store.save(log);
		Crawler_CrawlBotTable bot = new Crawler_CrawlBotTable(null, "http://127.0.0.1:1/refs-bot/", "refs-bot", 1, null);
		store.save(bot);
		// Each of the global tables the site's rows point to (request, plugin, interface, bot)
		// must be in the ZIP for the restore to rebuild them.
		context.getScheduler().getBackupHandler().handle(backup(newRecord(), site, "1", "4", "5", "6"));
		// Each row is fetched again by its key and deleted, including the global rows, so the
		// restore cannot find any row it could reuse.
		for (Object row : new Object[] { plugin, inter, version, export, deploy, log, site, bot }) {
			store.delete(store.getById(row.getClass(), ((KeyedEntity) row).primaryKey()));
		}
		store.deleteById(Crawler_HttpRequestTable.class, requestId);

		context.getScheduler().getRestoreHandler().handle(restore("/backup/backup-refs.zip", null));

		Crawler_SiteTable restored = (Crawler_SiteTable) store.queryList(
				"select from " + Crawler_SiteTable.class.getName() + " where name == :n", "backup-refs").get(0);
		Crawler_HttpRequestTable request = context.getRequestTableService().findByName("backup-refs-request");
		assertFalse(requestId.equals(request.getId()));
		assertEquals(request.getId(), restored.getHttpRequestId());
		Crawler_PluginTable plugin2 = (Crawler_PluginTable) store.queryList(
				"select from " + Crawler_PluginTable.class.getName() + " where name == :n", "backup-refs-plugin").get(0);
		// The libs array has to come back in its order, not just with its members.
		assertEquals("plugin/b.jar", plugin2.getLibs()[1]);
		assertEquals("http://127.0.0.1/inter", ((Crawler_HttpInterTable) store.queryList(
				"select from " + Crawler_HttpInterTable.class.getName() + " where name == :n", "backup-refs-inter")
				.get(0)).getUrl());
		Crawler_DataRulesVerTable version2 = (Crawler_DataRulesVerTable) store.queryList(
				"select from " + Crawler_DataRulesVerTable.class.getName() + " where siteId == :s", restored.getId())
				.get(0);
		assertEquals("backup-refs-v1", version2.getName());
		Crawler_CrawlDataExportTable export2 = (Crawler_CrawlDataExportTable) store.queryList(
				"select from " + Crawler_CrawlDataExportTable.class.getName() + " where siteId == :s",
				restored.getId()).get(0);
		assertEquals(version2.getId(), export2.getRulesVerId());
		Crawler_DeployTable deploy2 = (Crawler_DeployTable) store.queryList(
				"select from " + Crawler_DeployTable.class.getName() + " where siteId == :s", restored.getId()).get(0);
		assertEquals("backup-refs-deploy", deploy2.getName());
		assertEquals(version2.getId(), deploy2.getRulesVerId());
		assertEquals(request.getId(), deploy2.getHttpRequestId());
		assertEquals(1, store.countArgs("select from " + Crawler_CrawlDataLogTable.class.getName()
				+ " where siteId == :s", restored.getId()));
		List<?> bots = store.queryList("select from " + Crawler_CrawlBotTable.class.getName() + " where name == :n",
				"refs-bot");
		assertEquals("http://127.0.0.1:1/refs-bot/", ((Crawler_CrawlBotTable) bots.get(0)).getUrl());
		// The bot is global, and is removed so other tests do not see it.
		context.getSpiderDao().deleteSpider(((Crawler_CrawlBotTable) bots.get(0)).getId());
	}

	/** A new program (its sites get the backup's ids again) restores every row of two sites. */
	@Test
	public void restoreIntoANewStoreBringsBackEveryRow() throws Exception {
		// A separate database on the same file store, standing in for another server.
		restartOn("data/db/backup-from");
		Long[] ids = new Long[2];
		for (int i = 0; i < 2; i++) {
			ids[i] = site("backup-new-" + i, 2).getId();
			// SiteInfo shares the site's id as its key; the assert below finds it again by the
			// restored site's id.
			context.getDataStore().save(new SiteInfo(ids[i], "backup-new-" + i, null, null, "{\"rules\":[]}", 1, null));
			Crawler_DataRulesVerTable version = new Crawler_DataRulesVerTable();
			version.setName("backup-new-v" + i);
			version.setSiteId(ids[i]);
			context.getDataStore().save(version);
			context.getSiteRepository().enableById(ids[i]);
		}
		context.getScheduler().getBackupHandler().handle(new BackupTask.Builder().backupPath("/backup/new.zip")
				.siteIds(ids).type(JobType.BACKUP.name()).build());
		// Empty database, same file store, so /backup/new.zip is still there to restore.
		restartOn("data/db/backup-to");

		context.getScheduler().getRestoreHandler().handle(restore("/backup/new.zip", null));

		DataStore store = context.getDataStore();
		assertEquals("1", ((Crawler_BackupTable) store.queryAll("select from " + Crawler_BackupTable.class.getName())
				.get(0)).getStatus());
		for (int i = 0; i < 2; i++) {
			Crawler_SiteTable site = (Crawler_SiteTable) store.queryList("select from "
					+ Crawler_SiteTable.class.getName() + " where name == :n", "backup-new-" + i).get(0);
			// False after the restore, although the site was enabled before the backup.
			assertFalse(site.isAuto());
			assertEquals("{\"rules\":[]}", ((SiteInfo) store.getById(SiteInfo.class, site.getId())).getExtractConfig());
			assertEquals("backup-new-v" + i, ((Crawler_DataRulesVerTable) store.queryList("select from "
					+ RulesVersionSaver.TABLE_NAME + " where siteId == :s", site.getId()).get(0)).getName());
			assertEquals(2, store.countArgs("select from " + URLS + " where siteId == :s", site.getId()));
			assertEquals(urlOf(site.getId(), 0).getId(), ((Crawler_CrawlDataTable) store.queryList("select from "
					+ DATA + " where siteId == :s", site.getId()).get(0)).getCrawlUrlId());
		}
	}

	@Test
	public void restoreOverAnExistingSiteOverwritesIt() throws Exception {
		Crawler_SiteTable site = site("backup-over", 1);
		// The backup holds the unchanged site; the changes below must be undone by the restore.
		context.getScheduler().getBackupHandler().handle(backup(newRecord(), site));
		Crawler_SiteTable changed = context.getSiteRepository().findById(site.getId());
		changed.setDesc("changed");
		context.getSiteRepository().updateSite(changed);
		Crawler_CrawlUrlTable url = urlOf(site.getId(), 0);
		url.setStatus(9);
		context.getDataStore().update(url);

		context.getScheduler().getRestoreHandler().handle(restore("/backup/backup-over.zip", null));

		assertEquals("remark of backup-over", context.getSiteRepository().findById(site.getId()).getDesc());
		// The site is overwritten in place, not restored a second time under its name.
		assertEquals(1, context.getDataStore().count("select from " + Crawler_SiteTable.class.getName()
				+ " where name == 'backup-over'"));
		assertEquals(Integer.valueOf(1), urlOf(site.getId(), 0).getStatus());
		// The restore replaces the schedule rather than adding one beside it.
		assertEquals(1, context.getDataStore().countArgs("select from " + SCHEDULES + " where siteId == :s",
				site.getId()));
	}

	@Test
	public void theBackupServletQueuesTheBackup() throws Exception {
		Crawler_SiteTable site = site("backup-servlet", 1);
		Long recordId = newRecord();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// The servlet takes a Java-serialized BackupTask as the raw request body, so the task has
		// to stay Serializable.
		ObjectOutputStream out = new ObjectOutputStream(body);
		out.writeObject(backup(recordId, site));
		out.close();
		HttpURLConnection connection = (HttpURLConnection) new URL(app.url("/backup")).openConnection();
		connection.setDoOutput(true);
		OutputStream request = connection.getOutputStream();
		request.write(body.toByteArray());
		request.close();
		// 200 only means the task was queued; status() waits for the backup to run.
		assertEquals(200, connection.getResponseCode());

		assertEquals("1", status(recordId));
		assertNotNull(entries("/backup/backup-servlet.zip").get(Crawler_SiteTable.class.getName() + "/index_0.xml"));
	}

	@Test
	public void anEntryReadsOnlyTheEntityClassOfItsTable() {
		// An entry whose rows are schedules: the schedule handler reads it, and the site reader
		// must refuse it with an error that names the class it found.
		String xml = "<data><" + SCHEDULES + "><siteId>1</siteId></" + SCHEDULES + "></data>";
		assertEquals(1, new ScheduleTableHandler().parseXmlObjects(xml).size());
		try {
			new SiteSaver().parseXmlObjects(xml);
			fail("a schedule read as a site");
		} catch (DataAccessException e) {
			assertTrue(e.getMessage(), e.getMessage().contains(SCHEDULES));
		}
	}
}
