/*
 * A URL class loader for plugin jars that admits each jar file name only once, and fetches remote
 * jars into the file store before adding the local copy. loadPlugin downloads a jar only when
 * "/plugin/<name>" is absent from the store, then registers the stored file's URL through addURL.
 * As a result, a jar whose name was already added is skipped, even when it comes from another
 * location.
 */
package app.crawler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.GZIPInputStream;

public class PluginClassLoader extends URLClassLoader {

	/**
	 * Holds the last path segment of every URL added; duplicates are detected by name only, not by
	 * full URL.
	 */
	private Set<String> loadedJarNames = new HashSet<String>();
	
	public PluginClassLoader(URL[] urls, ClassLoader classLoader) {
		super(urls, classLoader);
	}
	
	/**
	 * Widens the protected URLClassLoader.addURL to public. For example, ".../lib/a.jar" is keyed
	 * as "a.jar".
	 */
	public void addURL(URL url) {
		//如果文件名相同 不添加到classpath
		String jarName = url.getFile().substring(url.getFile().lastIndexOf('/') + 1);
		if(!loadedJarNames.contains(jarName)){
			loadedJarNames.add(jarName);
			super.addURL(url);
		}
	}
	
	public void addURLs(List<URL> urlList) {
		for(URL url : urlList){
			addURL(url);
		}
	}

	public void loadPlugin(AppContext appContext, String url) {
		try{
			URL _url = new URL(url);
			FileStore pluginFileStore = appContext.getFileStore();
			String jar = _url.getFile().substring(_url.getFile().lastIndexOf('/') + 1);
			String jarPath = "/plugin/" + jar;
			//是否已经下载过?
			if(!pluginFileStore.exists(jarPath)){
				byte[] bs = downloadBytes(appContext.getProxy(), _url);
				pluginFileStore.putFile(FileStore.BUCKET, FileStore.BUCKET, jarPath, bs);
			}
			//获得本地URL并加载
			URL local = pluginFileStore.getFile(jarPath).toURI().toURL();
			this.addURL(local);
		}catch(IOException e){
			// I/O errors are logged and the plugin is simply not added; no exception reaches the
			// caller.
			ErrorLogger.logException(e);
		}
	}
	
	private final static byte[] downloadBytes(Proxy proxy, URL url) throws IOException{
		HttpURLConnection conn = (HttpURLConnection)url.openConnection(proxy);
		InputStream inputStream = conn.getInputStream();
		String contentEncoding = conn.getContentEncoding();
		try{
	        // The response is unzipped when Content-Encoding contains "gzip". If wrapping fails,
	        // the failure is logged and the raw stream is read instead.
	        if(contentEncoding != null && contentEncoding.indexOf("gzip") != -1){
				inputStream = new GZIPInputStream(inputStream);
			}
		}catch(Exception ex){
			AppLogger.warn(ex.getMessage());
		}
		byte[] bs;
		try {
			bs = readAll(inputStream);
		} finally {
			// The stream is closed and the connection dropped even when reading throws.
			inputStream.close();
			conn.disconnect();
		}
		
		return bs;
	}
	
	private final static byte[] readAll(InputStream inputStream) throws IOException {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		int size = 2048;
		byte[] bytes = new byte[size];

		int read;
		// Reads in 2048-byte chunks until end of stream; for example, 5000 bytes arrive as 2048 +
		// 2048 + 904.
		while((read = inputStream.read(bytes, 0, size)) != -1){
			data.write(bytes, 0, read);
		}
		data.flush();
		
		return data.toByteArray();
	}
}
