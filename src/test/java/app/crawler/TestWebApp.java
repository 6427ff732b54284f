package app.crawler;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Runs the web application (src/main/webapp and its web.xml) in Jetty on a
 * free port of 127.0.0.1, as mvn jetty:run does on :8080.
 */
public class TestWebApp {
	private final Server server;
	/** The Cookie header sent with each JSON-RPC call, if any. */
	public String cookie;

	/** http://127.0.0.1:port */
	private final String address;

	public TestWebApp() throws Exception {
		// Port 0 lets the system pick a free port, which is read back from the connector after
		// start.
		server = new Server(new InetSocketAddress("127.0.0.1", 0));
		WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
		// Classes load from the test class path before the webapp's own.
		webapp.setParentLoaderPriority(true);
		// A failing startup throws from start instead of leaving the app unavailable, so the test
		// fails at once.
		webapp.setThrowUnavailableOnStartupException(true);
		server.setHandler(webapp);
		server.start();
		address = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	/** Calls the application running at address (see main). */
	public TestWebApp(String address) {
		// There is no server here, so stop must not be called. The remote instance stops itself
		// when its stdin closes.
		this.server = null;
		this.address = address;
	}

	public String url(String path) {
		return address + path;
	}

	public int get(String path) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url(path)).openConnection();
		try {
			return connection.getResponseCode();
		} finally {
			connection.disconnect();
		}
	}

	/**
	 * Calls an API method over JSON-RPC; returns the result, or throws the
	 * error message as an IllegalStateException.
	 */
	public Object rpc(String method, Object... params) throws Exception {
		JSONObject call = new JSONObject();
		call.put("id", 1);
		call.put("method", method);
		JSONArray args = new JSONArray();
		for (Object param : params) {
			// A Java null goes as JSON null.
			args.put(param == null ? JSONObject.NULL : param);
		}
		call.put("params", args);
		HttpURLConnection connection = (HttpURLConnection) new URL(url("/JSON-RPC")).openConnection();
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/json");
		if (cookie != null) {
			connection.setRequestProperty("Cookie", cookie);
		}
		OutputStream out = connection.getOutputStream();
		out.write(call.toString().getBytes("UTF-8"));
		out.close();
		// HttpURLConnection throws an IOException here on an HTTP error status, so only successful
		// answers are checked for "error".
		InputStream in = connection.getInputStream();
		java.io.ByteArrayOutputStream body = new java.io.ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			body.write(buffer, 0, n);
		}
		in.close();
		JSONObject answer = new JSONObject(body.toString("UTF-8"));
		// The error's "msg" becomes the message; without one, the message is "".
		if (answer.has("error")) {
			throw new IllegalStateException(answer.getJSONObject("error").optString("msg"));
		}
		// A missing result gives null; a JSON null result gives JSONObject.NULL.
		return answer.opt("result");
	}

	public void stop() throws Exception {
		server.stop();
	}

	/**
	 * Runs the application alone, as a second instance in its own JVM (a
	 * remote spider): prints "URL <its address>", stops when stdin closes.
	 */
	public static void main(String[] args) throws Exception {
		TestWebApp app = new TestWebApp();
		System.out.println("URL " + app.url(""));
		System.out.flush();
		// Blocks until stdin closes.
		while (System.in.read() != -1) {
		}
		app.stop();
		// exit ends the JVM even if threads of the application still run.
		System.exit(0);
	}
}
