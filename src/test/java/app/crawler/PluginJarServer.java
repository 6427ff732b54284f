package app.crawler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * An HTTP server on 127.0.0.1 for the plugin tests: serves the files put on
 * it (pages, files, plugin jars) and counts the requests for each path.
 * jar() compiles plugin sources of src/test/plugins into a new jar on it.
 */
public class PluginJarServer {
	private final HttpServer server;
	private final ConcurrentMap<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
	private final ConcurrentMap<String, AtomicInteger> hits = new ConcurrentHashMap<String, AtomicInteger>();

	public PluginJarServer() throws IOException {
		// Port 0 takes a free port, and url() reads it back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				// Counted before the lookup, so requests for paths never put count as well.
				hits.putIfAbsent(path, new AtomicInteger());
				hits.get(path).incrementAndGet();
				byte[] body = files.get(path);
				// A body length of -1 tells HttpServer there is no body. Paths never put answer
				// 404.
				exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
				if (body != null) {
					exchange.getResponseBody().write(body);
				}
				exchange.close();
			}
		});
		server.start();
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public void put(String path, byte[] body) {
		files.put(path, body);
	}

	public int hits(String path) {
		AtomicInteger count = hits.get(path);
		return count == null ? 0 : count.get();
	}

	/**
	 * Compiles the classes (their sources in src/test/plugins) against the
	 * program's classes into a jar of a new name; answers its path here,
	 * /plugin/name-n.jar.
	 */
	public String jar(String name, String... classNames) throws IOException {
		// nanoTime makes a new jar path on each call, so no jar fetched or stored by an earlier
		// call shares it.
		String jarName = name + "-" + System.nanoTime() + ".jar";
		File classes = new File("target/plugin-classes/" + jarName);
		classes.mkdirs();
		List<String> args = new ArrayList<String>();
		args.add("-d");
		args.add(classes.getPath());
		args.add("-cp");
		// Compiled against the test class path, so the plugin sources see the program's classes.
		args.add(System.getProperty("java.class.path"));
		for (String className : classNames) {
			args.add("src/test/plugins/" + className.replace('.', '/') + ".java");
		}
		JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
		// run() answers 0 on success. The null streams send the compiler's messages to the
		// standard streams.
		if (javac.run(null, null, null, args.toArray(new String[args.size()])) != 0) {
			throw new IllegalStateException("Cannot compile " + args);
		}
		File jar = new File("target/plugin-jars/" + jarName);
		jar.getParentFile().mkdirs();
		JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
		for (String className : classNames) {
			// Entry names follow the package path, as the class loader looks them up.
			String entry = className.replace('.', '/') + ".class";
			out.putNextEntry(new JarEntry(entry));
			InputStream in = new FileInputStream(new File(classes, entry));
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			in.close();
			out.closeEntry();
		}
		out.close();
		// Served under /plugin/ with the jar's file name. The returned path is also what the tests
		// pass as jars.
		put("/plugin/" + jarName, readAll(jar));
		return "/plugin/" + jarName;
	}

	private static byte[] readAll(File file) throws IOException {
		byte[] data = new byte[(int) file.length()];
		InputStream in = new FileInputStream(file);
		try {
			int read = 0;
			while (read < data.length) {
				// read may return fewer bytes than asked for, so it loops until the array is full.
				read += in.read(data, read, data.length - read);
			}
		} finally {
			in.close();
		}
		return data;
	}

	public void stop() {
		server.stop(0);
	}
}
