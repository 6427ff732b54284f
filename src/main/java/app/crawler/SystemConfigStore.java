/*
 * Keeps name/value settings in SystemConfigTable rows scoped to one project and mirrors each write
 * and removal into ConfigCache. setValue updates the newest row with the name or, when none
 * exists, creates one through insert. Reads go to the table, not the cache. Several rows may share
 * a name, and the read methods resolve them by id order.
 */
package app.crawler;

import com.evsaro.common.datastore.Text;
import com.evsaro.common.jdo.model.SystemConfigTable;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jdo.PersistenceManager;

public class SystemConfigStore implements PropertyStore {

	private AppContext context;
	private String project;

	public SystemConfigStore(AppContext context, String project) {
		this.context = context;
		this.project = project;
	}

	@Override
	public void insert(SystemConfigTable c) {

		// Each new row gets a generated id, matching create and update dates, and this store's
		// project, whatever the caller set.
		c.setId(IdGenerator.nextId());
		c.setCreateDate(new Date());
		c.setUpdateDate(c.getCreateDate());
		c.setProject(project);
		context.getDataStore().save(c);

		ConfigCache.getInstance(context).put(c.getName(),
				c.getValue().getValue());
	}

	@Override
	public void update(SystemConfigTable c) {
		c.setProject(project);
		c.setUpdateDate(new Date());
		// The row is written by its primary key after the project and update date are forced.
		context.getDataStore().updateById(SystemConfigTable.class, c.primaryKey(), c);
		ConfigCache.getInstance(context).put(c.getName(),
				c.getValue().getValue());
	}

	@Override
	public void setAll(Map<String, String> configValues) {
		for (String name : configValues.keySet()) {
			String value = configValues.get(name);
			setValue(name, value);
		}
	}

	@Override
	public void setValue(String name, String value) {
		boolean updated = false;
		String sql = "select from " + SystemConfigTable.class.getName()
				+ " where name==:name & project==:project order by id desc";
		PersistenceManager pm = context.getDataStore()
				.getPersistenceManager();
		try {
			List<SystemConfigTable> list = (List<SystemConfigTable>) context.getDataStore()
					.queryRangeResultArgs(pm, sql, 0, 1, name, project);
			if (list != null && !list.isEmpty()) {
				SystemConfigTable scc = list.get(0);
				// The fetched row is changed while its persistence manager is still open, before
				// the close in finally.
				scc.setValue(new Text(value));
				scc.setUpdateDate(new Date());
				updated = true;
			}
		} finally {
			pm.close();
		}

		// When no row matched, insert creates one; insert also updates the cache, and the put
		// below repeats it.
		if (!updated) {
			SystemConfigTable cfg = new SystemConfigTable();
			cfg.setValue(new Text(value));
			cfg.setName(name);
			insert(cfg);
		}

		ConfigCache.getInstance(context).put(name, value);
	}

	@Override
	public void remove(String name) {
		String sql = "select from " + SystemConfigTable.class.getName()
				+ " where name==:name & project==:project";

		// Deletes every row with that name in the project, not only the newest.
		context.getDataStore().deleteByQueryArgs(sql, name, project);

		ConfigCache.getInstance(context).remove(name);
	}

	@Override
	public String findValue(String name) {
		String sql = "select from " + SystemConfigTable.class.getName()
				+ " where name==:name & project==:project order by id desc";
		String value = null;
		PersistenceManager pm = context.getDataStore()
				.getPersistenceManager();
		try {
			List<SystemConfigTable> list = (List<SystemConfigTable>) context.getDataStore().queryListResult(pm,
					sql, name, project);
			if (list != null && !list.isEmpty()) {
				// The newest row wins, and null comes back when the name is absent.
				SystemConfigTable scc = list.get(0);
				value = scc.getValue().getValue();
			}
		} finally {
			pm.close();
		}
		return value;
	}

	@Override
	public Map<String, String> findAll() {
		String sql = "select from " + SystemConfigTable.class.getName()
				+ " where project=='" + project + "' order by id desc";
		PersistenceManager pm = context.getDataStore()
				.getPersistenceManager();

		Map<String, String> cfgs = null;
		try {
			List<SystemConfigTable> list = (List<SystemConfigTable>) context.getDataStore().queryAllResult(pm,
					sql);
			if (list != null && !list.isEmpty()) {
				// With no rows the result is null rather than an empty map. Rows arrive newest
				// first and later puts overwrite earlier ones, so with duplicates the oldest value
				// is kept: ids 9 and 5 both named x leave id 5's value.
				cfgs = new HashMap<String,String>();
				for (SystemConfigTable scc : list) {
					cfgs.put(scc.getName(), scc.getValue().getValue());
				}
			}
		} finally {
			pm.close();
		}
		return cfgs;
	}

}
