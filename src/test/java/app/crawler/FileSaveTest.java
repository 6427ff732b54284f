package app.crawler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.evsaro.common.jdo.model.FileChunkEntity;
import com.evsaro.common.jdo.model.FileEntity;
import com.evsaro.crawler.model.Crawler_FileDownloadStatusTable;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class FileSaveTest {
	/**
	 * The plugin class is looked up inside the jar served by PluginJarServer, so this name must
	 * match a class in that jar.
	 */
	private static final String SAVE_PLUGIN = "testplugins.DirSavePlugin";
	private static final File SAVE_DIR = new File("target/saved-files");

	private static TestWebApp app;
	private static PluginJarServer server;
	private static AppContext context;
	private static String jar;

	@BeforeClass
	public static void start() throws Exception {
		app = new TestWebApp();
		server = new PluginJarServer();
		context = ServiceLocator.getInstance().getAppContext();
		jar = server.jar("save", SAVE_PLUGIN);
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
		app.stop();
	}

	private static FetchRequest savePlugin() {
		FetchRequest request = new FetchRequest();
		request.setClassName(SAVE_PLUGIN);
		request.setPluginUrl(server.url(jar));
		request.setJars(new String[] { jar });
		request.setParams(new HashMap<String, String>());
		// The assertions read the saved files back from SAVE_DIR, so the plugin has to be given
		// that same directory.
		request.getParams().put("save.dir", SAVE_DIR.getAbsolutePath());
		return request;
	}

	@SuppressWarnings("unchecked")
	private static List<Crawler_FileDownloadStatusTable> downloads(Long siteId) {
		// Ordered by id so index 0 is the row for the first link in the content.
		return (List<Crawler_FileDownloadStatusTable>) context.getDataStore().queryList("select from "
				+ Crawler_FileDownloadStatusTable.class.getName() + " where siteId == :s order by id asc", siteId);
	}

	@Test
	public void theFilesAPageLinksAreSavedThroughThePluginAndTheLinksRewritten() throws Exception {
		byte[] image = "png bytes".getBytes("UTF-8");
		server.put("/files/a.png", image);
		// A fresh site id keeps the download rows and the counter from including other tests'
		// work.
		Long siteId = IdGenerator.nextId();
		String content = "<p><img src=\"/files/a.png\"> <a href='/files/none.pdf'>doc</a></p>";
		String saved = context.getPluginFileSaver().replaceWithDownloads(savePlugin(), "error", content,
				server.url("/news/1.html"), "site" + siteId, siteId, 7L);

		// Only the served image is rewritten to its saved path. The missing PDF keeps its link,
		// made absolute against the page URL.
		assertEquals("<p><img src=\"/saved/site" + siteId + "/a.png\"> <a href='" + server.url("/files/none.pdf")
				+ "'>doc</a></p>", saved);
		assertArrayEquals(image, Files.readAllBytes(new File(SAVE_DIR, "site" + siteId + "/a.png").toPath()));
		List<Crawler_FileDownloadStatusTable> downloads = downloads(siteId);
		// Both links get a row: status 1 for the saved file, -1 for the failed one. The counter
		// counts both attempts.
		assertEquals(2, downloads.size());
		assertEquals(server.url("/files/a.png"), downloads.get(0).getOriginalFile());
		assertEquals(server.url("/news/1.html"), downloads.get(0).getCrawlUrl());
		assertEquals(Integer.valueOf(1), downloads.get(0).getStatus());
		assertEquals(Integer.valueOf(-1), downloads.get(1).getStatus());
		assertEquals(2, (int) context.getCacheStore().getCount(CrawlMetric.SPIDER_FILE_DOWNLOAD.name(), "" + siteId));

		// A class name the served jar does not hold makes the saver return the error text passed
		// as its second argument.
		FetchRequest noPlugin = savePlugin();
		noPlugin.setClassName("com.evsaro.plugin.FileSavePlugin");
		assertEquals("error", context.getPluginFileSaver().replaceWithDownloads(noPlugin, "error", content,
				server.url("/news/1.html"), "site" + siteId, siteId, 7L));
	}

	@Test
	public void aFailedDownloadIsRecordedAndRetried() throws Exception {
		Long siteId = IdGenerator.nextId();
		// Nothing is served at this path yet, so the first download fails. The site id makes the
		// name unique per run.
		String content = "<img src=\"/files/late" + siteId + ".png\">";
		context.getPluginFileSaver().replaceWithDownloads(savePlugin(), "error", content,
				server.url("/news/2.html"), "late", siteId, 7L);
		Crawler_FileDownloadStatusTable failed = downloads(siteId).get(0);
		assertEquals(Integer.valueOf(-1), failed.getStatus());
		assertEquals(Integer.valueOf(0), failed.getRetryTimes());

		server.put("/files/late" + siteId + ".png", "late bytes".getBytes("UTF-8"));
		// The retry updates the failed row in place, so there is still one row.
		context.getPluginFileSaver().retryFileDownload(savePlugin(), failed, 0);
		List<Crawler_FileDownloadStatusTable> downloads = downloads(siteId);
		assertEquals(1, downloads.size());
		assertEquals(Integer.valueOf(1), downloads.get(0).getStatus());
		// "late bytes" is 10 bytes in UTF-8.
		assertEquals(Long.valueOf(10), downloads.get(0).getFileLength());
		assertEquals("late bytes", new String(Files.readAllBytes(new File(SAVE_DIR, "late/late" + siteId + ".png")
				.toPath()), "UTF-8"));
	}

	@Test
	public void aFileOverOneMegabyteIsStoredInChunksReadBackAndItsChunksDeleted() throws Exception {
		// Two full chunks plus a 500000-byte remainder. The count of 3 below holds only while the
		// remainder fits in one chunk.
		byte[] data = new byte[FileChunkStore.CHUNK_SIZE * 2 + 500000];
		// A fixed seed keeps the data the same on every run.
		new Random(7).nextBytes(data);
		FileEntity file = new FileEntity();
		file.setId(IdGenerator.nextId());
		String chunks = "select from " + FileChunkEntity.class.getName() + " where fileId == " + file.getId();

		context.getFileChunkStore().saveFile(file, data);
		assertEquals(3, context.getDataStore().count(chunks));
		assertArrayEquals(data, context.getFileChunkStore().loadFile(file));
		context.getFileChunkStore().deleteChunks(file.getId());
		assertEquals(0, context.getDataStore().count(chunks));
	}
}
