/*
 * Stores HTTP request settings as Crawler_HttpRequestTable records in the app context's data store
 * and serves them as RequestConfig objects. getRequestConfig reads through a cache keyed by the
 * record id as a string and fills it on a miss; updateRequest, updateTable and deleteRequest
 * remove that entry so the next read reloads from the store. addRequest keeps names unique by
 * adding suffixes, and findTable and listAll return detached copies with requestHeaders fetched so
 * callers can use them after the persistence manager closes.
 */
package app.crawler;

import com.evsaro.common.datastore.Text;
import com.evsaro.crawler.model.Crawler_HttpRequestTable;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jdo.FetchGroup;
import javax.jdo.PersistenceManager;

public final class RequestTableServiceImpl implements RequestTableService {
	private AppContext context;

	public RequestTableServiceImpl(AppContext context) {
		this.context = context;
	}

	@Override
	public boolean isNameTaken(Long id, String name) {
		String qry = "select from " + Crawler_HttpRequestTable.class.getName()
				+ " where name == :name";
		List<Crawler_HttpRequestTable> list = (List<Crawler_HttpRequestTable>) context.getDataStore()
				.queryList(qry, name);
		if (list != null && !list.isEmpty()) {
			if (id == null) {
				return true;
			} else {
				for (Crawler_HttpRequestTable item : list) {
					if (!item.getId().equals(id)) {
						return true;
					}
				}
			}
		}
		return false;

	}

	@Override
	public RequestConfig getRequestConfig(Long tableId) {
		RequestConfig r = null;
		// On a miss the value is stored even when no record was found, so r may be cached as null.
		if (context.getCacheManager().getRequestConfigCache()
				.containsKey(tableId.toString())) {
			r = context.getCacheManager().getRequestConfigCache()
					.get(tableId.toString());
		} else {
			PersistenceManager pm = context.getDataStore()
					.getPersistenceManager();
			try {
				Crawler_HttpRequestTable obj = (Crawler_HttpRequestTable) context.getDataStore()
						.findById(pm, Crawler_HttpRequestTable.class,
								tableId);
				if (null != obj) {
					// Converted inside the try so requestHeaders is read while the persistence
					// manager is still open.
					r = toRequestConfig(obj);
				}
			} finally {
				pm.close();
			}
			context.getCacheManager().getRequestConfigCache()
					.put(tableId.toString(), r);
		}
		return r;
	}

	private RequestConfig toRequestConfig(Crawler_HttpRequestTable item) {
		// Stays null, not empty, when the record has no stored headers.
		Map<String, String> map = null;

		if (item.getRequestHeaders() != null) {
			String headers = item.getRequestHeaders().getValue();
			map = new HashMap<String, String>();
			// Splits on any line ending, then each line at its first colon only, so "Host: a:8080"
			// gives "Host" -> "a:8080". Lines without a colon are dropped and a repeated name
			// keeps its last value.
			String[] attrs = headers.split("\r\n|\n|\r");
			for (String s : attrs) {
				String[] _s = s.split(":", 2);
				if (_s.length == 2) {
					map.put(_s[0].trim(), _s[1].trim());
				}
			}
		}
		RequestConfig r = new RequestConfig();

		r.setId(item.getId());
		r.setName(item.getName());
		r.setUserAgent(item.getUserAgent());
		r.setMethod(item.getMethod());
		r.setEncoding(item.getEncoding());
		r.setTimeout(item.getTimeout());
		r.setRequestHeaders(map);
		r.setUuid(item.getUuid());
		return r;
	}

	@Override
	public Long addRequest(String name, String encoding, String requestHeaders,
			String method) {
		String _name = name;
		int start = 1;
		// Tries name, then name_1 up to name_20, then name plus the current millis until free;
		// with "job" and "job_1" taken the result is "job_2".
		while (isNameTaken(null, _name)) {
			if (start <= 20) {
				_name = name + "_" + start;
			} else {
				_name = name + "_" + System.currentTimeMillis();
			}
			start++;
		}

		Crawler_HttpRequestTable obj = new Crawler_HttpRequestTable();
		obj.setName(_name);
		obj.setEncoding(encoding);
		if (requestHeaders != null && !"".equals(requestHeaders)) {
			obj.setRequestHeaders(new Text(requestHeaders));
		}
		obj.setMethod(method);
		// New records always start with a timeout of 6.
		obj.setTimeout(6);
		return persist(obj);
	}

	@Override
	public Long persist(Crawler_HttpRequestTable obj) {
		// Both dates get the same instant; the id returned is the one present on obj after save.
		Date dt = new Date();
		obj.setCreateDate(dt);
		obj.setUpdateDate(dt);
		context.getDataStore().save(obj);
		return obj.getId();
	}

	@Override
	public Long updateRequest(Long id, String encoding, String requestHeaders) {
		// findTable throws ScheduleException for an unknown id. An empty or null requestHeaders
		// keeps the stored headers.
		Crawler_HttpRequestTable obj = findTable(id);
		obj.setEncoding(encoding);
		if (requestHeaders != null && !"".equals(requestHeaders)) {
			obj.setRequestHeaders(new Text(requestHeaders));
		}
		obj.setUpdateDate(new Date());
		context.getDataStore().update(obj);

		// remove cache
		this.context.getCacheManager().getRequestConfigCache()
				.remove(obj.getId().toString());

		return obj.getId();
	}

	@Override
	public Long updateTable(Crawler_HttpRequestTable obj) {
		Crawler_HttpRequestTable oldObj = findTable(obj.getId());
		if (oldObj == null) {
			throw new ScheduleException("not found Crawler_HttpRequestTable(id="
					+ obj.getId() + ").");
		}
		obj.setUpdateDate(new Date());
		// The stored creation date overrides whatever the caller's object carries.
		obj.setCreateDate(oldObj.getCreateDate());
		obj = (Crawler_HttpRequestTable) context.getDataStore().update(obj);
		this.context.getCacheManager().getRequestConfigCache()
				.remove(obj.getId().toString());
		return obj.getId();
	}

	@Override
	public List<Crawler_HttpRequestTable> listAll() {
		String qry = "select from " + Crawler_HttpRequestTable.class.getName()
				+ " order by createDate desc";
		List<Crawler_HttpRequestTable> list = null;
		PersistenceManager pm = context.getDataStore().getPersistenceManager();
		try {
			// Adding requestHeaders to the fetch plan makes the detached copies include it; a null
			// or empty result is returned as is.
			FetchGroup fg = pm.getFetchGroup(Crawler_HttpRequestTable.class, "serializedField");
			fg.addMember("requestHeaders");
			pm.getFetchPlan().addGroup("serializedField");
			list = (List<Crawler_HttpRequestTable>) context.getDataStore().queryAllResult(pm, qry);
			if (list != null && !list.isEmpty()) {
				list = (List<Crawler_HttpRequestTable>) pm.detachCopyAll(list);
			}
		} finally {
			pm.close();
		}
		return list;
	}

	@Override
	public Crawler_HttpRequestTable findTable(Long id) {
		PersistenceManager pm = context.getDataStore().getPersistenceManager();
		Crawler_HttpRequestTable obj = null;
		try {
			FetchGroup fg = pm.getFetchGroup(Crawler_HttpRequestTable.class, "serializedField");
			fg.addMember("requestHeaders");
			pm.getFetchPlan().addGroup("serializedField");
			obj = (Crawler_HttpRequestTable) context.getDataStore().findById(pm, Crawler_HttpRequestTable.class,
					id);
			if (obj != null) {
				obj = pm.detachCopy(obj);
			}
		} finally {
			pm.close();
		}
		// Thrown after the manager is closed, so this method never returns null.
		if (obj == null) {
			throw new ScheduleException("Object with id \"" + id
					+ "\" not found ! ");
		}
		return obj;
	}

	@Override
	public boolean deleteRequest(Long id) {
		// Always returns true; the cache entry is removed after the delete.
		context.getDataStore().deleteById(Crawler_HttpRequestTable.class, id);
		this.context.getCacheManager().getRequestConfigCache()
				.remove(id.toString());
		return true;
	}

	@Override
	public Crawler_HttpRequestTable findByName(String name) {
		String qry = "select from " + Crawler_HttpRequestTable.class.getName()
				+ " where name == :name";
		List<Crawler_HttpRequestTable> list = (List<Crawler_HttpRequestTable>) context.getDataStore().queryList(qry, name);
		if (list != null && !list.isEmpty()) {
			// Returns the first match of the query.
			return list.get(0);
		} else {
			return null;
		}
	}

}
