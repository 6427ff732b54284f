package app.crawler;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.ArrayUtils;

public class ViewCodeServlet extends HttpServlet 
{
	public void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException 
	{
		doGet(request, response);
	}
	
	public void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException
	{
		AppContext appContext = ServiceLocator.getInstance().getAppContext();
		
		if(appContext.getLoginService().findCurrentMember() == null || !appContext.getLoginService().hasPermission("viewCodeServlet"))
		{
			Map<String, String> result = new HashMap<String, String>(2);
			result.put("code", "401");
			result.put("message", MessageBundle.getMessage("common.no.permissions"));
			
			response.setCharacterEncoding("UTF-8");
			response.setContentType("text/plain");
			response.getWriter().write(JsonUtil.toJson(result));
			response.getWriter().close();
			// The 401 appears only in the JSON body; the HTTP status itself is not changed.
			return;
		}
		
		String u = request.getParameter("u");
		String url = null;
		if(u == null || "".equals(u)){
			url = null;
		}else{
			byte[] bs = u.getBytes();
			// The bytes are reversed before Base64 decoding, and the decoded bytes become a String
			// in the platform default charset.
			ArrayUtils.reverse(bs);
			url = new String(Base64.decodeBase64(bs));
		}
		if(url == null || (!url.startsWith("http://") && !url.startsWith("https://")))
		{
			// Returns silently with no body for a missing, empty or non-HTTP(S) URL.
			return;
		}
		
		String js = request.getParameter("js");
		boolean isRenderJS = false;
		// Only the exact string "true" turns on JavaScript rendering.
		if(js != null && "true".equals(js)){
			isRenderJS = true;
		}
		// A missing or non-numeric siteId makes Long.valueOf throw NumberFormatException.
		Long siteId = Long.valueOf(request.getParameter("siteId"));
		
		CrawlCallback callback = appContext.getCrawlService().crawlUrl(siteId, url, isRenderJS);
		
		//返回页面详情
		NumberFormat nf = new DecimalFormat("#,##0.###");
		int len = 0;
		if(callback.getContent() != null)
			len = callback.getContent().length();
		Long costTime = callback.getElapsedTime();
		String content = callback.getContent();
		// len counts characters, and the KB figure is that count divided by 1024; for example,
		// 3584 characters show as "3.5KB".
		String html = MessageBundle.getMessage("view.code.time") + costTime + "ms\r\n" + "Content Length：" + nf.format(len / 1024.0) + "KB" + "\r\n\r\n" + content;
		
		// Clears any buffered headers and output before the text response is written.
		response.reset();
		// the page's source as text: its markup and scripts are shown, not run
		response.setContentType("text/plain");
		// Uses the charset reported by the crawl, falling back to UTF-8 when none is known.
		response.setCharacterEncoding(callback.getCharset() == null ? "UTF-8" : callback.getCharset());
		response.getWriter().print(html);
		response.getWriter().close();
	}
}
