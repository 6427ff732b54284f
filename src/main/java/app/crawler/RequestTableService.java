package app.crawler;

import com.evsaro.crawler.model.Crawler_HttpRequestTable;

import java.util.List;

/**
 * The HTTP request definitions: create, read, update and delete them, and
 * read one as a RequestConfig.
 */
public interface RequestTableService {
	boolean isNameTaken(Long id, String name);

	RequestConfig getRequestConfig(Long tableId);

	Long addRequest(String name, String encoding, String requestHeaders,
			String method);

	Long persist(Crawler_HttpRequestTable obj);

	Long updateRequest(Long id, String encoding, String requestHeaders);

	Long updateTable(Crawler_HttpRequestTable obj);

	List<Crawler_HttpRequestTable> listAll();

	Crawler_HttpRequestTable findTable(Long id);

	boolean deleteRequest(Long id);

	Crawler_HttpRequestTable findByName(String name);
}
