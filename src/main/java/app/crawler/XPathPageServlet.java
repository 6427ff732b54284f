/*
 * Serves an HTML page template bound to a target URL, for logged-in members who hold the
 * readXPathServlet permission. GET and POST both go to handlePage. The URL comes from the
 * parameter u, which may be base64 with its bytes reversed, and only http or https URLs go
 * further. The template is read once from the servlet context and kept in the page cache under its
 * path unless update=1 forces a reload. Its #{url} and #{js} placeholders are then filled with the
 * read URL and the server and fetch URLs.
 */
package app.crawler;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringEscapeUtils;

public class XPathPageServlet extends HttpServlet {
    private static final String PAGE_PATH = "/static/xpath/newcrawler.html";


    public void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // GET and POST are handled identically.
        handlePage(request, response, "POST");
    }


    public void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
        handlePage(request, response, "POST");
    }


    public void handlePage(HttpServletRequest request, HttpServletResponse response, String method) throws IOException {
        AppContext appContext = ServiceLocator.getInstance().getAppContext();
        // Without a member or the permission, the response body is a JSON object with code 401 and
        // a localized message; the HTTP status itself is not set here.
        if (appContext.getLoginService().findCurrentMember() == null || !appContext.getLoginService().hasPermission("readXPathServlet")) {
            Map<String, String> result = new HashMap<String, String>(2);
            result.put("code", "401");
            result.put("message", MessageBundle.getMessage("common.no.permissions"));
            response.setCharacterEncoding("UTF-8");
            response.setContentType("text/plain");
            response.getWriter().write(JsonUtil.toJson(result));
            response.getWriter().close();
            return;
        }

        try {
            String base64 = request.getParameter("base64");
            String u = request.getParameter("u");
            String update = request.getParameter("update");
            String url = null;
            if (u != null && !"".equals(u)) {
                // base64 urls are sent with their bytes reversed
                if ("true".equals(base64)) {
                    // The client sends the base64 text reversed, so the bytes are put back in
                    // order before decoding.
                    byte[] bytes = u.getBytes();
                    ArrayUtils.reverse(bytes);
                    url = new String(Base64.decodeBase64(bytes));
                } else {
                    url = u;
                }
            }

            // A missing or non-http(s) URL returns with an empty body, though the finally block
            // still closes the writer.
            if (url == null || !url.startsWith("http://") && !url.startsWith("https://")) {
                return;
            }


            // URL-encoded so the value can sit inside the quoted JavaScript string.
            String encodedUrl = URLEncoder.encode(url, "UTF-8");
            String serverUrl = appContext.getServerUrl() + "/";
            // The raw query string is HTML-escaped before being placed in the page.
            String readUrl = serverUrl + "member/newcrawler/read?" + StringEscapeUtils.escapeHtml(request.getQueryString());
            String page = null;
            // A cached template is used unless update is "1"; a reload replaces the cached copy.
            if (appContext.getCacheManager().getPageCache().containsKey(PAGE_PATH) && !"1".equals(update)) {
                page = appContext.getCacheManager().getPageCache().get(PAGE_PATH);
            } else {
                page = loadPageTemplate(request);
                appContext.getCacheManager().getPageCache().put(PAGE_PATH, page);
            }
            if (page != null) {
                // Only the first occurrence of each placeholder is replaced.
                page = page.replaceFirst("#\\{url\\}", Matcher.quoteReplacement(readUrl)).replaceFirst("#\\{js\\}",
                        "var newcrawler_server_url='" + serverUrl + "';var newcrawler_app_url='" + serverUrl
                                + "';var newcrawler_fetch_url='" + encodedUrl + "';");
            }
            response.setContentType("text/html");
            response.setCharacterEncoding("UTF-8");
            response.getWriter().print(page);
        } catch (Exception e) {
            e.printStackTrace(response.getWriter());
        } finally {
            // The writer is closed on every path after the permission check, including failures.
            response.getWriter().close();
        }
    }


    /**
     * Reads the template from the web application's resources; getSession() creates a session if
     * the request has none.
     */
    private String loadPageTemplate(HttpServletRequest request) {
        InputStream inputStream = request.getSession().getServletContext()
                .getResourceAsStream(PAGE_PATH);
        return StreamUtils.readString(inputStream);
    }
}
