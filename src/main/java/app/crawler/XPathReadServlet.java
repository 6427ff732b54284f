package app.crawler;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.ArrayUtils;

/**
 * The page the XPath helper page shows (its #{url}): the page of ?u= (its
 * bytes reversed and Base64 encoded when base64=true), fetched, its scripts
 * stripped and its base href and charset hooks added by HtmlPageInjector.
 */
public class XPathReadServlet extends HttpServlet {

	public void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		AppContext appContext = ServiceLocator.getInstance().getAppContext();
		// Denied callers get a JSON body with code 401; the HTTP status itself is not set here.
		if (appContext.getLoginService().findCurrentMember() == null
				|| !appContext.getLoginService().hasPermission("readXPathServlet")) {
			Map<String, String> result = new HashMap<String, String>(2);
			result.put("code", "401");
			result.put("message", MessageBundle.getMessage("common.no.permissions"));
			response.setCharacterEncoding("UTF-8");
			response.setContentType("text/plain");
			response.getWriter().write(JsonUtil.toJson(result));
			return;
		}
		String url = request.getParameter("u");
		if (url != null && "true".equals(request.getParameter("base64"))) {
			// The bytes are reversed first and then Base64-decoded, the reverse of encoding and
			// then reversing.
			byte[] bytes = url.getBytes();
			ArrayUtils.reverse(bytes);
			url = new String(Base64.decodeBase64(bytes));
		}
		// && binds tighter than ||: a null URL, or one without an http or https prefix, gets an
		// empty response.
		if (url == null || !url.startsWith("http://") && !url.startsWith("https://")) {
			return;
		}
		// A fresh CrawlConfig: the page is fetched with no site's request settings.
		CrawlResult page = appContext.getPageFetcher().fetch(new CrawlConfig(), url, false, null, null);
		response.setContentType("text/html");
		response.setCharacterEncoding("UTF-8");
		response.getWriter().print(HtmlPageInjector.injectScripts(page.getContent(), page.getEncoding(),
				page.getUserAgent(), null, page.getUrl()));
	}
}
