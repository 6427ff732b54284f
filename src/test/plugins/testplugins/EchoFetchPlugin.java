package testplugins;

import com.evsaro.plugin.UrlFetchPlugin;
import com.evsaro.plugin.bo.HttpCookieBo;
import com.evsaro.plugin.bo.UrlFetchPluginBo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A URL-fetch plugin for the tests: fetches the page and answers, as the
 * cookie "instance", the number of the instance that fetched it.
 */
public class EchoFetchPlugin implements UrlFetchPlugin {
	/**
	 * Shared by all instances in this class loader. Each new plugin gets the next number from 1,
	 * so a test can tell whether one instance was reused.
	 */
	private static final AtomicInteger INSTANCES = new AtomicInteger();

	private final int instance = INSTANCES.incrementAndGet();

	@Override
	public Map<String, Object> execute(UrlFetchPluginBo bo) throws Exception {
		Map<String, Object> answer = new HashMap<String, Object>();
		List<HttpCookieBo> cookies = new ArrayList<HttpCookieBo>();
		cookies.add(new HttpCookieBo("instance", String.valueOf(instance)));
		answer.put("cookies", cookies);
		// realURL is always the requested URL, even after a redirect.
		answer.put("realURL", bo.getUrl());
		try {
			InputStream in = new URL(bo.getUrl()).openStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			// Decodes as UTF-8 when no charset is given.
			answer.put("content", body.toString(bo.getCharset() == null ? "UTF-8" : bo.getCharset()));
		} catch (IOException e) {
			// A page that cannot be read gives no content, only its URL in exceptionURL.
			answer.put("exceptionURL", Collections.singletonList(bo.getUrl()));
		}
		return answer;
	}

	@Override
	public void destory() {
	}
}
