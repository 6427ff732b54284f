package app.crawler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evsaro.common.datastore.Text;
import com.evsaro.crawler.bean.DataBean;
import com.evsaro.crawler.model.Crawler_CrawlDataDeployTable;
import com.evsaro.crawler.model.Crawler_CrawlDataTable;
import com.evsaro.crawler.model.Crawler_CrawlUrlTable;
import com.evsaro.crawler.model.Crawler_DeployTable;
import com.evsaro.crawler.model.Crawler_FileDownloadStatusTable;
import com.evsaro.crawler.model.Crawler_PluginTable;
import com.evsaro.crawler.model.Crawler_SiteTable;
import com.evsaro.crawler.model.Crawler_WebhooksTable;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Deploying crawled data by the deploy rules: to HTTP targets and a mail
 * server on 127.0.0.1, to queues, through a data-push plugin; the deploy
 * jobs, the retry of failed deploys, the webhooks.
 */
public class DeployTest {
	/**
	 * Class in the served jar that the data-push plugin loads.
	 */
	private static final String PUSH_PLUGIN = "testplugins.EchoPushPlugin";

	private static TestWebApp app;
	private static PluginJarServer jars;
	private static HttpServer targets;
	private static SmtpServer smtp;
	private static AppContext context;
	/** The bodies posted to each path of targets. */
	static final Map<String, List<String>> bodies = new ConcurrentHashMap<String, List<String>>();
	/** The paths of targets that answer 500. */
	static final Set<String> broken = Collections.synchronizedSet(new HashSet<String>());

	@BeforeClass
	public static void start() throws Exception {
		app = new TestWebApp();
		jars = new PluginJarServer();
		smtp = new SmtpServer();
		context = ServiceLocator.getInstance().getAppContext();
		targets = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Without an executor every exchange runs on the server's one dispatcher thread; jobs and
		// webhooks post concurrently.
		targets.setExecutor(Executors.newCachedThreadPool());
		targets.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				String body = new String(StreamUtils.readBytes(exchange.getRequestBody()), "UTF-8");
				// GET rules send their values in the query string, so an empty body records the
				// raw query instead and posted() covers both.
				if (body.isEmpty() && exchange.getRequestURI().getRawQuery() != null) {
					body = exchange.getRequestURI().getRawQuery();
				}
				// Check and put under one lock, so two first posts to a path cannot each install a
				// list and lose a body.
				synchronized (bodies) {
					if (!bodies.containsKey(path)) {
						bodies.put(path, Collections.synchronizedList(new ArrayList<String>()));
					}
				}
				bodies.get(path).add(body);
				byte[] answer = "ok".getBytes("UTF-8");
				exchange.sendResponseHeaders(broken.contains(path) ? 500 : 200, answer.length);
				OutputStream out = exchange.getResponseBody();
				out.write(answer);
				out.close();
			}
		});
		targets.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		targets.stop(0);
		smtp.stop();
		jars.stop();
		app.stop();
	}

	static String target(String path) {
		return "http://127.0.0.1:" + targets.getAddress().getPort() + path;
	}

	static List<String> posted(String path) {
		List<String> list = bodies.get(path);
		// A path never posted to gives a new empty list, which is not stored.
		return list == null ? new ArrayList<String>() : list;
	}

	static Crawler_SiteTable site(String name) {
		// The id suffix keeps site names unique across tests.
		return context.getSiteRepository().addSite(name + IdGenerator.nextId(), target("/site"), 1, null, true,
				null, null);
	}

	static List<DataBean> item(String title) {
		DataBean bean = new DataBean();
		bean.setName("title");
		bean.setValue(title);
		return new ArrayList<DataBean>(Arrays.asList(bean));
	}

	static Crawler_CrawlDataTable row(Long siteId, String title) {
		Crawler_CrawlDataTable row = new Crawler_CrawlDataTable();
		row.setSiteId(siteId);
		row.setCrawlUrl("http://news.test/" + title);
		row.setMd5Digest("digest-" + title);
		row.setData(new Text(JsonUtil.toJson(item(title))));
		row.setCreateDate(new Date());
		context.getDataStore().save(row);
		return row;
	}

	/** An active HTTP POST rule of the site to the path, expecting "ok", stored. */
	static Crawler_DeployTable httpRule(Long siteId, String path) {
		// Type "1" is the HTTP rule. Its request entry supplies the POST method, charset and extra
		// header; without one the rule sends a GET.
		Crawler_DeployTable rule = rule(siteId, "1");
		rule.setName("to" + path);
		rule.setDeployUrl(target(path));
		rule.setDeployParams("title=${title}&kind=news");
		rule.setHttpRequestId(context.getRequestTableService().addRequest("deploy-post", "UTF-8", "X-Deploy: yes",
				"POST"));
		rule.setExpectedResponse("ok");
		context.getDeployRuleDao().insert(rule);
		return rule;
	}

	static Crawler_DeployTable rule(Long siteId, String type) {
		Crawler_DeployTable rule = new Crawler_DeployTable();
		rule.setSiteId(siteId);
		rule.setName("rule-" + type);
		rule.setStatus(StatusKind.ACTIVE.name());
		rule.setDeployType(type);
		return rule;
	}

	static DeployResult dispatch(Crawler_DeployTable rule, String title) {
		DeployResult result = new DeployResult();
		DeployDispatcher.dispatchDeploy(result, context, null, "http://news.test/1", item(title),
				context.getDeployRuleDao().toDeployRule(rule), "d1");
		return result;
	}

	static String deployStatus(Crawler_CrawlDataTable row) {
		return context.getCrawlDataQuery().getById(row.getId()).getDeployStatus();
	}

	@Test
	public void aRecordIsPostedToItsHttpTargetWithItsValuesTransformed() throws Exception {
		Crawler_DeployTable rule = httpRule(null, "/http");
		// The replace transform on ${title} turns " " into "-": "Hello World" is posted as
		// "Hello-World".
		rule.setTransformName("replace");
		rule.setValuePattern("${title}");
		rule.setRuleParam(" ");
		rule.setRuleExtra("-");
		DeployResult result = dispatch(rule, "Hello World");
		assertTrue(result.isSuccess());
		assertEquals("ok", result.getMessage());
		Map<String, String[]> form = UrlUtils.parseQueryParams(posted("/http").get(0));
		assertEquals("Hello-World", form.get("title")[0]);
		assertEquals("news", form.get("kind")[0]);
		assertEquals("http://news.test/1", form.get("crawlUrl")[0]);
		assertEquals("d1", form.get("md5Digest")[0]);

		// another answer than the one expected is a failure
		rule.setExpectedResponse("done");
		result = dispatch(rule, "Hello");
		assertFalse(result.isSuccess());
		// On a mismatch the message is still the answer the target gave.
		assertEquals("ok", result.getMessage());
		// so is a target that fails, with its error
		rule.setExpectedResponse(null);
		rule.setDeployUrl(target("/down"));
		broken.add("/down");
		result = dispatch(rule, "Hello");
		assertFalse(result.isSuccess());
		assertTrue(result.getMessage(), result.getMessage().contains("500"));

		// with statusUpdate, the crawl URL takes the status when the condition holds
		Crawler_CrawlUrlTable url = new Crawler_CrawlUrlTable();
		url.setUrl("http://news.test/gone");
		url.setStatus(0);
		context.getDataStore().save(url);
		rule.setStatusUpdate(true);
		rule.setConditionExpr("'${title}' == 'Gone'");
		// The condition is false for "Kept", so the status stays 0; for "Gone" it becomes -44.
		rule.setStatusCode(-44);
		DeployRule update = context.getDeployRuleDao().toDeployRule(rule);
		DeployDispatcher.dispatchDeploy(new DeployResult(), context, url.getId(), url.getUrl(), item("Kept"), update, "");
		assertEquals(Integer.valueOf(0), context.getCrawlUrlDao().findById(url.getId()).getStatus());
		DeployDispatcher.dispatchDeploy(new DeployResult(), context, url.getId(), url.getUrl(), item("Gone"), update, "");
		assertEquals(Integer.valueOf(-44), context.getCrawlUrlDao().findById(url.getId()).getStatus());
		// a value with a quote stays the text of its literal; a number compares as a number
		Map<String, String> values = new HashMap<String, String>();
		values.put("title", "O'Brien");
		values.put("count", "12");
		// A value holding a single quote still compares equal to its double-quoted literal; 12 >
		// 10 compares as numbers.
		assertTrue(ConditionEvaluator.matches("'${title}' == \"O'Brien\" && ${count} > 10", values));
		assertFalse(ConditionEvaluator.matches("'${title}' == 'Gone'", values));
	}

	@Test
	public void aGetRuleSendsItsParametersInTheQueryString() throws Exception {
		Crawler_DeployTable rule = rule(null, "1");
		// The query already on the URL is kept, and the rule's parameters are added to it.
		rule.setDeployUrl(target("/get?to=all"));
		rule.setDeployParams("title=${title}&kind=news");
		assertTrue(dispatch(rule, "Got it").isSuccess());
		Map<String, String[]> query = UrlUtils.parseQueryParams(posted("/get").get(0));
		assertEquals("all", query.get("to")[0]);
		assertEquals("Got it", query.get("title")[0]);
		assertEquals("news", query.get("kind")[0]);
		assertEquals("d1", query.get("md5Digest")[0]);
	}

	@Test
	public void aRecordIsDeployedToAQueueAndByMail() throws Exception {
		Long queueId = IdGenerator.nextId();
		// Type "4" queues the value named by valueKey.
		Crawler_DeployTable queue = rule(null, "4");
		queue.setQueueId(queueId);
		queue.setValueKey("title");
		assertTrue(dispatch(queue, "Queued").isSuccess());
		assertEquals(Arrays.<Object> asList("Queued"), context.getQueueDeployer().getQueue(queueId));

		context.getPropertyStore().setValue(MailService.HOST, "127.0.0.1");
		context.getPropertyStore().setValue(MailService.PORT, String.valueOf(smtp.getPort()));
		EmailConfig mail = new EmailConfig();
		// Recipients split on ';' into one RCPT TO each.
		mail.setRecipients("a@test.local;b@test.local");
		mail.setSubject("New: ${title}");
		mail.setContent("Title ${title}");
		context.getDataStore().save(mail);
		Crawler_DeployTable byMail = rule(null, "3");
		byMail.setEmailNoticeId(mail.getId());
		assertTrue(dispatch(byMail, "Mailed").isSuccess());
		String sent = smtp.last();
		assertTrue(sent, sent.contains("RCPT TO:<a@test.local>") && sent.contains("RCPT TO:<b@test.local>"));
		assertTrue(sent, sent.contains("Subject: New: Mailed") && sent.contains("Title Mailed"));

		mail.setAttachment(true);
		context.getDataStore().update(mail);
		assertTrue(dispatch(byMail, "Attached").isSuccess());
		assertTrue(smtp.last().contains("Content-Disposition: attachment; filename="));

		// An email config id that matches no row fails with the config error message.
		byMail.setEmailNoticeId(-1L);
		DeployResult noMail = dispatch(byMail, "None");
		assertFalse(noMail.isSuccess());
		assertEquals(MessageBundle.getMessage("deploy.email.config.errors"), noMail.getMessage());
	}

	@Test
	public void aRecordIsPushedThroughADataPushPluginWhichAlsoRunsAsAJob() throws Exception {
		String jar = jars.jar("push", PUSH_PLUGIN);
		JSONObject plugin = (JSONObject) app.rpc("pluginRepository.createPlugin", "push", null, jars.url(jar), "1",
				null, null, new JSONArray().put(jar), new JSONArray().put("name=echo"), PUSH_PLUGIN, null);
		final long pluginId = plugin.getLong("id");
		JSONArray listed = ((JSONObject) app.rpc("pluginRepository.findAllPlugins")).getJSONArray("list");
		assertEquals(pluginId, listed.getJSONObject(listed.length() - 1).getLong("id"));
		// Index 3 of the plugin types is DATA_FILTER.
		assertEquals("DATA_FILTER", ((JSONObject) app.rpc("pluginRepository.findAllPluginTypes")).getJSONArray("list").getJSONObject(3).getString("name"));
		Crawler_DeployTable rule = rule(null, "2");
		rule.setDeployPluginId(pluginId);
		rule.setDeployUrl(target("/plugin"));
		rule.setDeployParams("title=${title}");
		DeployResult result = dispatch(rule, "Pushed");
		assertTrue(result.isSuccess());
		assertEquals("pushed echo Pushed null", result.getMessage());

		// a plugin run is a DEPOLY job: its answer is logged under the run's id
		JSONObject params = new JSONObject().put("javaClass", "java.util.HashMap")
				.put("map", new JSONObject().put("title", "run"));
		JSONObject headers = new JSONObject().put("javaClass", "java.util.ArrayList")
				.put("list", new JSONArray().put(new JSONArray().put("X-Run").put("7")));
		final Object runId = app.rpc("pluginRepository.startPluginRun", pluginId, params, headers);
		JobQueueTest.await("run", new JobQueueTest.Condition() {
			public boolean holds() {
				List<LogLine> logs = context.getLogService().findLogs(String.valueOf(runId), null, null);
				return logs != null && "pushed echo run 7".equals(logs.get(0).getMessage());
			}
		});

		// PERSISTENT_CACHE flushes the plugin manager: the plugin loads again from its stored jar
		final PluginClassLoader loader = context.getPluginManager().getClassLoader();
		CrawlTask flush = new CrawlTask();
		flush.setTaskType(ScheduleType.PERSISTENT_CACHE.name());
		context.getMessageQueue().send(flush);
		JobQueueTest.await("flushed", new JobQueueTest.Condition() {
			public boolean holds() {
				return context.getPluginManager().getClassLoader() != loader;
			}
		});
		assertEquals("pushed echo Again null", dispatch(rule, "Again").getMessage());
		assertNotSame(loader, context.getPluginManager().getClassLoader().loadClass(PUSH_PLUGIN).getClassLoader());
		// The jar was served once, so the reload used the stored jar and did not download it
		// again.
		assertEquals(1, jars.hits(jar));
	}

	@Test
	public void theReportDeploysARecordByEachActiveRuleAndFailedDeploysAreRetried() throws Exception {
		Crawler_SiteTable site = site("deploy-report");
		Crawler_CrawlDataTable data = row(site.getId(), "Report");
		Crawler_DeployTable ok = httpRule(site.getId(), "/report-ok");
		Crawler_DeployTable bad = httpRule(site.getId(), "/report-bad");
		broken.add("/report-bad");
		String report = context.getPluginDeployer().buildDeployReport(site.getId(), data.getId());
		assertTrue(report, report.contains("to/report-ok，<span style='color:#00FC00;'>success</span><br/>"));
		assertTrue(report, report.contains("to/report-bad，<span style='color:#FD4343;'>failure"));
		// Deploy status maps each rule id to 1 on success or -1 on failure.
		assertEquals("{\"" + ok.getId() + "\":1,\"" + bad.getId() + "\":-1}", deployStatus(data));
		// Only the failed rule's deploy is kept, marked for retry.
		Crawler_CrawlDataDeployTable stored = context.getDeployDao().getDeploy(data.getId());
		assertEquals(bad.getId(), stored.getDeployId());
		assertTrue(stored.getIsRetry());
		assertEquals(MessageBundle.getMessage("crawldata.notfound.deploy"),
				context.getPluginDeployer().buildDeployReport(-1L, data.getId()));

		// RETRY_DEPOLY: the target works again, the stored deploy is made and dropped
		broken.remove("/report-bad");
		CrawlTask retry = new CrawlTask();
		retry.setTaskType(ScheduleType.RETRY_DEPOLY.name());
		context.getMessageQueue().send(retry);
		final Crawler_CrawlDataTable retried = data;
		final String deployed = "{\"" + ok.getId() + "\":1,\"" + bad.getId() + "\":1}";
		JobQueueTest.await("retried", new JobQueueTest.Condition() {
			public boolean holds() {
				return deployed.equals(deployStatus(retried));
			}
		});
		assertNull(context.getDeployDao().getDeploy(data.getId()));
		// a failed post was tried as often as the setting system.property.retryCount allows
		int tries = context.getRetryCount() + 1;
		assertEquals(tries + 1, posted("/report-bad").size());

		// a target that keeps failing is tried once a batch, then given up
		Crawler_SiteTable deadSite = site("deploy-dead");
		Crawler_CrawlDataTable dead = row(deadSite.getId(), "Dead");
		httpRule(deadSite.getId(), "/report-dead");
		broken.add("/report-dead");
		context.getPluginDeployer().buildDeployReport(deadSite.getId(), dead.getId());
		// Each deleteBatch(0) tries stored deploys once more. With retryCount 2, tries is 3: 6
		// posts after this, 9 after the next two.
		context.getPluginDeployer().deleteBatch(0);
		assertEquals(2 * tries, posted("/report-dead").size());
		assertEquals(Integer.valueOf(2), context.getDeployDao().getDeploy(dead.getId()).getDeployExceptionTimes());
		context.getPluginDeployer().deleteBatch(0);
		context.getPluginDeployer().deleteBatch(0);
		// The third failure stops retries, so the last deleteBatch posts nothing and isRetry turns
		// false.
		assertEquals(3 * tries, posted("/report-dead").size());
		assertFalse(context.getDeployDao().getDeploy(dead.getId()).getIsRetry());
	}

	@Test
	public void theDeployJobsDeployASitesDataInPages() throws Exception {
		Crawler_SiteTable site = site("deploy-pages");
		final List<Crawler_CrawlDataTable> rows = new ArrayList<Crawler_CrawlDataTable>();
		// 55 rows; the wait ends when the last one has a status, and 55 distinct titles show each
		// was posted exactly once.
		for (int i = 0; i < 55; i++) {
			rows.add(row(site.getId(), "page" + i));
		}
		Crawler_DeployTable rule = httpRule(site.getId(), "/pages");
		// DEPOLY_SCHEDULE sends the site's data to the DEPOLY job
		context.getMessageQueue().send(JobQueueTest.task(JobType.DEPOLY_SCHEDULE.name(), site.getId(), null));
		JobQueueTest.await("deployed", new JobQueueTest.Condition() {
			public boolean holds() {
				return deployStatus(rows.get(54)) != null;
			}
		});
		assertEquals(55, posted("/pages").size());
		Set<String> titles = new HashSet<String>();
		for (String body : posted("/pages")) {
			titles.add(UrlUtils.parseQueryParams(body).get("title")[0]);
		}
		assertEquals(55, titles.size());
		assertEquals("{\"" + rule.getId() + "\":1}", deployStatus(rows.get(0)));
	}

	@Test
	public void aTestDeployOfOneRecordAnswersTheTargetsAnswer() throws Exception {
		Crawler_SiteTable site = site("deploy-summary");
		Crawler_CrawlDataTable data = row(site.getId(), "Summary");
		Crawler_DeployTable rule = httpRule(site.getId(), "/summary");
		assertEquals("ok", app.rpc("pluginDeployer.buildSummary", data.getId(), rule.getId()));
		assertEquals("Summary", UrlUtils.parseQueryParams(posted("/summary").get(0)).get("title")[0]);
		// without the record: a test post of no values
		assertEquals("ok", app.rpc("pluginDeployer.buildSummary", -1L, rule.getId()));
		assertEquals("Deploy test", UrlUtils.parseQueryParams(posted("/summary").get(1)).get("crawlUrl")[0]);
	}

	@Test
	public void notifyAndRunPluginsDeployToTheGivenRules() throws Exception {
		Crawler_SiteTable site = site("deploy-notify");
		Crawler_CrawlDataTable data = row(site.getId(), "Notified");
		Crawler_DeployTable rule = httpRule(site.getId(), "/notify");
		List<DeployRule> rules = context.getDeployRuleDao().findRules(site.getId(), site.getName());
		String monitor = "monitor-" + site.getId();
		String job = "job-" + site.getId();
		// over JSON-RPC, a rule of its table alone: a GET
		JSONObject table = new JSONObject().put("id", rule.getId()).put("name", rule.getName()).put("deployType", "1")
				.put("deployUrl", target("/notify")).put("deployParams", "title=${title}").put("expectedResponse", "ok");
		JSONObject given = new JSONObject().put("javaClass", "java.util.ArrayList").put("list", new JSONArray()
				.put(new JSONObject().put("javaClass", DeployRule.class.getName()).put("table", table)));
		app.rpc("pluginDeployer.notifyPlugins", data.getId(), monitor, given, job);
		assertEquals("Notified", UrlUtils.parseQueryParams(posted("/notify").get(0)).get("title")[0]);
		assertEquals("{\"" + rule.getId() + "\":1}", deployStatus(data));
		assertTrue(context.getLogService().findLogs(monitor, null, null).get(0).getMessage().contains("success"));
		// The success is counted under the job id.
		assertEquals(Integer.valueOf(1), context.getCacheStore().getCount(
				CrawlMetric.SCHEDULE_URL_DEPLOY_SUCCESS.name(), job));

		context.getPluginDeployer().runPlugins(site.getId(), null, JsonUtil.toJson(item("Ran")), "http://news.test/ran",
				"ran-digest", null, rules, null);
		Map<String, String[]> form = UrlUtils.parseQueryParams(posted("/notify").get(1));
		assertEquals("Ran", form.get("title")[0]);
		assertEquals("ran-digest", form.get("md5Digest")[0]);
	}

	@Test
	public void aFailedDownloadIsRetriedByItsJob() throws Exception {
		String jar = jars.jar("save", "testplugins.DirSavePlugin");
		String dir = new File("target/saved-files").getAbsolutePath();
		Crawler_PluginTable plugin = context.getPluginService().createPlugin("save", null, jars.url(jar), "1", null,
				null, new String[] { jar }, new String[] { "save.dir=" + dir }, "testplugins.DirSavePlugin", null);
		Long siteId = IdGenerator.nextId();
		String file = "/files/job" + siteId + ".png";
		// The image is not yet served, so the download fails and a status row of -1 is written.
		context.getPluginFileSaver().replaceWithDownloads(context.getPluginService().findPluginDetail(plugin.getId()),
				"error", "<img src=\"" + file + "\">", jars.url("/news/job.html"), "job", siteId, plugin.getId());
		final Crawler_FileDownloadStatusTable failed = (Crawler_FileDownloadStatusTable) context.getDataStore()
				.queryList("select from " + Crawler_FileDownloadStatusTable.class.getName() + " where siteId == :s",
						siteId).get(0);
		assertEquals(Integer.valueOf(-1), failed.getStatus());

		// Once the file is served, FILE_SAVE_RETRY for that status row saves it and sets the
		// status to 1.
		jars.put(file, "job bytes".getBytes("UTF-8"));
		CrawlTask retry = new CrawlTask();
		retry.setTaskType(JobType.FILE_SAVE_RETRY.name());
		retry.putParam("statusId", failed.getId());
		context.getMessageQueue().send(retry);
		JobQueueTest.await("saved", new JobQueueTest.Condition() {
			public boolean holds() {
				return Integer.valueOf(1).equals(((Crawler_FileDownloadStatusTable) context.getDataStore().getById(
						Crawler_FileDownloadStatusTable.class, failed.getId())).getStatus());
			}
		});
		// The file lands under the save dir, in a folder named by the "job" argument.
		assertTrue(new File(dir, "job/job" + siteId + ".png").exists());
	}

	@Test
	public void aSitesWebhookIsReadCacheFirstAndToldWhenACrawlFinishes() throws Exception {
		final Long siteId = site("deploy-hook").getId();
		WebhookDao webhooks = context.getWebhookDao();
		assertEquals(siteId, webhooks.findIdByName(siteId, target("/hook")));
		assertEquals(target("/hook"), webhooks.findWebhook(siteId).getUrl());
		Crawler_WebhooksTable row = webhooks.getWebhook(siteId);
		row.setUrl(target("/elsewhere"));
		context.getDataStore().update(row);
		// findWebhook answers the cached URL even after the row in the store was changed.
		assertEquals(target("/hook"), webhooks.findWebhook(siteId).getUrl());
		webhooks.findIdByName(siteId, target("/hook"));

		Long logId = context.getCrawlDataLogService().create(siteId, "hook-task", "R5");
		// The data count of 3, kept under the log id, is what the finish notice posts.
		context.getCacheStore().addCount(3, CrawlMetric.SCHEDULE_DATA_COUNT.name(), String.valueOf(logId));
		Date finished = new Date();
		context.getCrawlDataLogService().finish(logId, finished);
		JobQueueTest.await("told", new JobQueueTest.Condition() {
			public boolean holds() {
				Integer status = context.getWebhookDao().getWebhook(siteId).getLastStatus();
				return status != null && status.intValue() == 1;
			}
		});
		// The body is the finish time in ms and the data count, nothing else.
		assertEquals(Arrays.asList("finishDate=" + finished.getTime() + "&dataCount=3"), posted("/hook"));
		assertNotNull(webhooks.getWebhook(siteId).getLastRun());

		// a webhook that fails: status 0
		broken.add("/hook-down");
		webhooks.findIdByName(siteId, target("/hook-down"));
		// A webhook answering 500 leaves last status 0.
		context.getScheduler().getWebhooksHandler().notifyFinished(siteId, target("/hook-down"), finished, 0);
		JobQueueTest.await("failed", new JobQueueTest.Condition() {
			public boolean holds() {
				return context.getWebhookDao().getWebhook(siteId).getLastStatus().intValue() == 0;
			}
		});
		// A site with no webhook answers null.
		assertNull(context.getWebhookDao().findWebhook(-1L));
	}

	/** An SMTP server on 127.0.0.1 that accepts every mail and keeps each session's lines. */
	static class SmtpServer implements Runnable {
		/**
		 * Port 0 on loopback with a backlog of 5; getPort reads the bound port.
		 */
		private final ServerSocket socket = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		private final List<String> sessions = Collections.synchronizedList(new ArrayList<String>());

		SmtpServer() throws IOException {
			Thread thread = new Thread(this, "smtp-test");
			thread.setDaemon(true);
			// A daemon thread, so a server left running cannot keep the JVM alive.
			thread.start();
		}

		int getPort() {
			return socket.getLocalPort();
		}

		String last() {
			// Throws if no mail has been received yet.
			return sessions.get(sessions.size() - 1);
		}

		@Override
		public void run() {
			// stop() closes the socket, accept then throws, and the loop ends.
			while (!socket.isClosed()) {
				try {
					Socket client = socket.accept();
					try {
						serve(client);
					} finally {
						client.close();
					}
				} catch (IOException e) {
					// closed
				}
			}
		}

		private void serve(Socket client) throws IOException {
			BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
			Writer out = new java.io.OutputStreamWriter(client.getOutputStream(), "UTF-8");
			StringBuilder session = new StringBuilder();
			reply(out, "220 test");
			for (String line; (line = in.readLine()) != null;) {
				session.append(line).append('\n');
				// Upper-cased so commands match in any case the client sends.
				String command = line.toUpperCase();
				if (command.startsWith("DATA")) {
					reply(out, "354 go on");
					// Message lines end at a line holding only ".".
					for (String data; (data = in.readLine()) != null && !".".equals(data);) {
						session.append(data).append('\n');
					}
					// kept before the answer, so the sender finds it once it has sent
					sessions.add(session.toString());
					reply(out, "250 queued");
				} else if (command.startsWith("QUIT")) {
					reply(out, "221 bye");
					break;
				} else {
					// Every other command is accepted with 250.
					reply(out, "250 ok");
				}
			}
		}

		private static void reply(Writer out, String line) throws IOException {
			out.write(line + "\r\n");
			out.flush();
		}

		void stop() throws IOException {
			socket.close();
		}
	}
}
