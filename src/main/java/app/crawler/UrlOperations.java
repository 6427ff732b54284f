package app.crawler;

import java.util.HashMap;
import java.util.Map;

public final class UrlOperations implements UrlApi {
    private AppContext appContext;

    public UrlOperations(AppContext context) {
        this.appContext = context;
    }

    /**
     * Builds a JSON string containing the URL import/delete/fetch API endpoints for a given site.
     *
     * @param siteId the site identifier
     * @return JSON string with API URLs
     */
    @Override
    public String buildApiUrls(Long siteId) {
        String hostUrl = appContext.getServerUrl();

        StringBuilder importUrl = new StringBuilder();
        // Every URL ends with an empty urls= parameter, so a URL list can be appended directly. A
        // null siteId appears as "null".
        importUrl.append(hostUrl).append("/api/url/import")
                 .append("?siteId=").append(siteId).append("&urls=");

        StringBuilder deleteUrl = new StringBuilder();
        deleteUrl.append(hostUrl).append("/api/url/delete")
                 .append("?siteId=").append(siteId).append("&urls=");

        StringBuilder fetchUrl = new StringBuilder();
        fetchUrl.append(hostUrl).append("/api/url/fetch")
                .append("?siteId=").append(siteId).append("&urls=");

        Map urlMap = new HashMap();
        urlMap.put("apiImportUrl", importUrl.toString());
        urlMap.put("apiDeleteUrl", deleteUrl.toString());
        urlMap.put("apiFetchUrl", fetchUrl.toString());

        return JsonUtil.toJson(urlMap);
    }

    /**
     * Imports each URL of a {@code |$|}-delimited list and counts the successful imports.
     *
     * @param siteId the site identifier
     * @param urlList the raw string containing URLs delimited by |$|
     * @param dateVersion value passed on with each imported URL
     * @return the number of URLs imported
     */
    @Override
    public Integer countImportedUrls(Long siteId, String urlList, Long dateVersion) {
        CrawlUrlDao crawlUrlDao = appContext.getCrawlUrlDao();
        // \Q|$|\E matches the literal characters |$|; unquoted, | and $ are regex operators. For
        // example, "a|$|b" gives a and b. Empty input still yields one empty string.
        String[] urlArray = urlList.split("\\Q|$|\\E");
        Integer count = 0;
        for (String url : urlArray) {
            boolean imported = crawlUrlDao.markCrawled(url, siteId, dateVersion);
            // Only calls that return true are counted.
            if (imported) {
                count++;
            }
        }
        return count;
    }

    /**
     * Imports the URLs of each line (separated by CRLF or newlines), each line being
     * {@code |$|}-delimited, and counts the successful imports.
     *
     * @param siteId the site identifier
     * @param urlList the raw URL list content
     * @return the number of URLs imported
     */
    @Override
    public Integer countImportedLines(Long siteId, String urlList) {
        CrawlUrlDao crawlUrlDao = appContext.getCrawlUrlDao();
        // CRLF is listed first so it counts as one line break; with \r tried first, \r\n would
        // produce an extra empty line.
        String[] lines = urlList.split("(\r\n|\n|\r)");
        Integer count = 0;
        for (String line : lines) {
            String[] urlArray = line.split("\\Q|$|\\E");
            for (String url : urlArray) {
                // Line imports pass no dateVersion.
                boolean imported = crawlUrlDao.markCrawled(url, siteId, null);
                if (imported) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Replaces the {@code (*)} placeholder in a pattern with a numeric range and imports each resulting URL.
     *
     * @param siteId the site identifier
     * @param pattern the URL pattern containing {@code (*)} as placeholder
     * @param startNum the starting number
     * @param endNum the ending number
     * @return the number of URLs imported
     */
    @Override
    public Integer countReplacedPatterns(Long siteId, String pattern, Integer startNum, Integer endNum) {
        CrawlUrlDao crawlUrlDao = appContext.getCrawlUrlDao();
        Integer count = 0;
        // Without (*), the pattern is imported once as a literal URL.
        if (pattern.indexOf("(*)") != -1) {
            // The range is inclusive, and a start above the end imports nothing. An endNum of
            // Integer.MAX_VALUE makes startNum wrap, so the loop keeps running.
            while (startNum <= endNum) {
                // Only the first (*) is replaced. For example, page(*) with 1 to 3 gives page1,
                // page2 and page3.
                String url = pattern.replaceFirst("\\(\\*\\)", String.valueOf(startNum));
                boolean imported = crawlUrlDao.markCrawled(url, siteId, null);
                if (imported) {
                    count++;
                }
                startNum++;
            }
        } else {
            boolean imported = crawlUrlDao.markCrawled(pattern, siteId, null);
            if (imported) {
                count++;
            }
        }
        return count;
    }
}
