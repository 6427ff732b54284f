package app.crawler;

import java.net.MalformedURLException;
import java.util.Map;

/**
 * 请求工具类<br/>
 * 		封装通过URL读取或发送数据的代码
 */
public class RequestHelper {
  /**
   * Both timeouts are in milliseconds: 45 * 1000 = 45000 for connecting, 120 * 1000 = 120000 for
   * reading.
   */
  public static final long CONNECT_TIMEOUT = 45 * 1000L;
  public static final long READ_TIMEOUT = 120 * 1000L;

  /**
   * 获取数据<br/>
   *     未压缩,连接超时45秒,读取超时120秒,不定制请求体
   *
   * @param type   返回的数据格式
   * @param url    URL
   */
  public static <T> T request(Class<T> type, String url) throws MalformedURLException {
    // Passes gzip as false and no extra headers.
    return requestWithOptions(type, url, false, null);
  }

  /**
   * 创建请求<br/>
   *     连接超时45秒,读取超时120秒
   *
   * @param type    返回的数据格式
   * @param url     URL
   * @param gzip    是否压缩请求数据
   * @param headers 自定义请求头
   */
  public static <T> T requestWithOptions(Class<T> type, String url, Boolean gzip, Map<String, String> headers) throws MalformedURLException {
    return requestWithTimeouts(type, url, gzip, headers, CONNECT_TIMEOUT, READ_TIMEOUT);
  }

  /**
   * 创建请求
   *
   * @param type    返回的数据格式
   * @param url     URL
   * @param gzip    是否压缩请求数据
   * @param headers 自定义请求头
   * @param connectTimeout      连接超时
   * @param readTimeout         读取超时
   */
  public static <T> T requestWithTimeouts(Class<T> type, String url, Boolean gzip, Map<String, String> headers,
                                          long connectTimeout, long readTimeout) throws MalformedURLException {
    // With no customizer, only the timeouts, gzip and headers shape the request.
    return executeRequest(null, type, url, gzip, headers,
                          connectTimeout, readTimeout);
  }

  /**
   * 执行请求
   *
   * @param customizer    定制请求体
   * @param type          返回的数据格式
   * @param url           URL
   * @param gzip          是否压缩请求数据
   * @param headers       自定义请求头
   * @param connectTimeout      连接超时
   * @param readTimeout         读取超时
   */
  public static <T> T executeRequest(RequestCustomizer customizer, Class<T> type, String url, Boolean gzip,
                                     Map<String, String> headers, long connectTimeout, long readTimeout) throws MalformedURLException {
    RequestBuilder requestBuilder = new RequestBuilder();
    // A null customizer skips both customizing and registering it on the builder.
    if (customizer != null) {
      customizer.customize(requestBuilder);
      requestBuilder.setCustomizer(customizer);
    }
    // These are set after customize runs, so the arguments given here are applied last.
    requestBuilder.setConnectTimeout(connectTimeout);
    requestBuilder.setReadTimeout(readTimeout);
    requestBuilder.setGzip(gzip);

    requestBuilder.setHeaders(headers);
    return requestBuilder.execute(type, url);
  }
}
