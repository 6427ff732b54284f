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


    public void doGet(HttpServletRequest paramHttpServletRequest, HttpServletResponse paramHttpServletResponse) throws IOException {
        handlePage(paramHttpServletRequest, paramHttpServletResponse, "POST");
    }


    public void doPost(HttpServletRequest paramHttpServletRequest, HttpServletResponse paramHttpServletResponse) throws IOException {
        handlePage(paramHttpServletRequest, paramHttpServletResponse, "POST");
    }


    public void handlePage(HttpServletRequest paramHttpServletRequest, HttpServletResponse paramHttpServletResponse, String paramString) throws IOException {
        AppContext appContext = ServiceLocator2.getInstance().getAppContext();
        if (appContext.getLoginService().findCurrentMember() == null || !appContext.getLoginService().hasPermission("readXPathServlet")) {
            HashMap<Object, Object> hashMap = new HashMap<Object, Object>(2);
            hashMap.put("code", "401");
            hashMap.put("message", MessageBundle.getMessage("common.no.permissions"));
            paramHttpServletResponse.setCharacterEncoding("UTF-8");
            paramHttpServletResponse.setContentType("text/plain");
            paramHttpServletResponse.getWriter().write(JsonUtil.toJson(hashMap));
            paramHttpServletResponse.getWriter().close();
            return;
        }

        try {
            String str1 = paramHttpServletRequest.getParameter("base64");
            String str2 = paramHttpServletRequest.getParameter("u");
            String str3 = paramHttpServletRequest.getParameter("update");
            String str5 = null;
            if (str2 != null && !"".equals(str2)) {
                // base64 urls are sent with their bytes reversed
                if ("true".equals(str1)) {
                    byte[] arrayOfByte = str2.getBytes();
                    ArrayUtils.reverse(arrayOfByte);
                    str5 = new String(Base64.decodeBase64(arrayOfByte));
                } else {
                    str5 = str2;
                }
            }

            if (str5 == null || !str5.startsWith("http://") && !str5.startsWith("https://")) {
                return;
            }


            String str6 = URLEncoder.encode(str5, "UTF-8");
            String str7 = appContext.getServerUrl() + "/";
            String str8 = str7 + "member/newcrawler/read?" + StringEscapeUtils.escapeHtml(paramHttpServletRequest.getQueryString());
            String str9 = null;
            if (appContext.getCacheManager().getPageCache().containsKey("/static/xpath/newcrawler.html") && !"1".equals(str3)) {
                str9 = appContext.getCacheManager().getPageCache().get("/static/xpath/newcrawler.html");
            } else {
                str9 = loadPageTemplate(paramHttpServletRequest);
                appContext.getCacheManager().getPageCache().put("/static/xpath/newcrawler.html", str9);
            }
            if (str9 != null) {
                str9 = str9.replaceFirst("#\\{url\\}", Matcher.quoteReplacement(str8)).replaceFirst("#\\{js\\}",
                        "var newcrawler_server_url='" + str7 + "';var newcrawler_app_url='" + str7
                                + "';var newcrawler_fetch_url='" + str6 + "';");
            }
            paramHttpServletResponse.setContentType("text/html");
            paramHttpServletResponse.setCharacterEncoding("UTF-8");
            paramHttpServletResponse.getWriter().print(str9);
        } catch (Exception localException) {
            localException.printStackTrace(paramHttpServletResponse.getWriter());
        } finally {
            paramHttpServletResponse.getWriter().close();
        }
    }


    private String loadPageTemplate(HttpServletRequest paramHttpServletRequest) {
        InputStream inputStream = paramHttpServletRequest.getSession().getServletContext()
                .getResourceAsStream("/static/xpath/newcrawler.html");
        return StreamUtils.readString(inputStream);
    }
}
