package app.crawler;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * POST is answered exactly as GET.
 */
public class PingServlet extends HttpServlet {
	@Override
	public void doPost(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		this.doGet(req, resp);
	}

	public void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		this.submitUrls(req, resp);
	}

	private void submitUrls(HttpServletRequest req, HttpServletResponse resp) throws IOException {
		Long siteId = null;
		// A missing or non-numeric siteId leaves siteId null instead of failing the request.
		try {
			siteId = Long.valueOf(req.getParameter("siteId"));	
		} catch (Exception e) {
		}
		String urls = req.getParameter("urls");
		Integer count = 0;
		if (urls != null && !"".equals(urls) && siteId != null) {
			count = ServiceLocator.getInstance().getAppContext().getUrlApi().countImportedUrls(siteId, urls, null);
		}
		// Always writes a number; it stays 0 when urls is missing or empty or siteId did not
		// parse.
		resp.getWriter().print(count);
		resp.getWriter().close();
	}
}
