package app.crawler;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Map;

import com.caucho.hessian.client.HessianProxyFactory;

/**
 * Calls the Hessian remote API of another instance of this program: a
 * proxy of the API interface at its /_ah/remote/<code> address, sent through
 * the program's network proxy with the given headers.
 */
public class RemoteProxy {
	private final AppContext context;

	public RemoteProxy(AppContext context) {
		this.context = context;
	}

	public <T> T call(Class<T> type, String url, Map<String, String> headers) {
		return create(type, url, context.getProxy(), headers);
	}

	static <T> T create(Class<T> type, String url, final Proxy proxy, final Map<String, String> headers) {
		return create(type, url, proxy, headers, 0, 0);
	}

	/** With the connect and read timeouts in milliseconds; 0 keeps the Hessian client's own. */
	static <T> T create(Class<T> type, String url, final Proxy proxy, final Map<String, String> headers,
			long connectTimeout, long readTimeout) {
		URL address;
		try {
			address = new URL(null, url, new URLStreamHandler() {
				@Override
				protected URLConnection openConnection(URL u) throws IOException {
					URLConnection connection = new URL(u.toString()).openConnection(proxy);
					for (Map.Entry<String, String> header : headers.entrySet()) {
						connection.setRequestProperty(header.getKey(), header.getValue());
					}
					return connection;
				}
			});
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException(url, e);
		}
		HessianProxyFactory factory = new HessianProxyFactory();
		if (connectTimeout > 0) {
			factory.setConnectTimeout(connectTimeout);
		}
		if (readTimeout > 0) {
			factory.setReadTimeout(readTimeout);
		}
		return type.cast(factory.create(type, address, type.getClassLoader()));
	}
}
