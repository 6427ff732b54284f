package app.crawler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The site tasks in the store; reads answer JSON.
 */
public class SiteTaskDao {
	private static final String ALL = "select from " + SiteTaskRecord.class.getName();
	private static final String BY_ID = ALL + " where id == :id";
	private static final String BY_NAME = ALL + " where name == :name";
	/**
	 * Excludes the task's own id, so keeping a task's current name on update is not a clash.
	 */
	private static final String BY_NAME_OTHER = ALL + " where name == :name && id != :id";

	private AppContext context;

	public SiteTaskDao(AppContext context) {
		this.context = context;
	}

	/** Every task, by id, as a JSON array. */
	public String queryAll() {
		List<?> tasks = context.getDataStore().queryAll(ALL + " order by id");
		// The store may answer null when there are no rows; an empty list keeps the answer a JSON
		// array.
		return JsonUtil.toJson(tasks == null ? new ArrayList<Object>() : tasks);
	}

	/** One task as JSON; null when there is none. */
	public String query(Long id) {
		return JsonUtil.toJson(find(id));
	}

	/** Whether a task other than id (any task when id is null) has this name. */
	public boolean existsName(Long id, String name) {
		// A null id means a task not yet created, so any task with the name counts.
		if (id == null) {
			return context.getDataStore().countArgs(BY_NAME, name) > 0;
		}
		return context.getDataStore().countArgs(BY_NAME_OTHER, name, id) > 0;
	}

	public Long create(SiteTaskRecord task) {
		context.getDataStore().save(task);
		return task.getId();
	}

	/** Writes every field of the task; false when there is no task of its id. */
	public Boolean update(SiteTaskRecord task) {
		// Only an existing id is written; a missing one answers false and leaves the store
		// untouched.
		if (context.getDataStore().countArgs(BY_ID, task.getId()) == 0) {
			return false;
		}
		context.getDataStore().update(task);
		return true;
	}

	public Boolean remove(Long id) {
		return context.getDataStore().deleteByQueryArgs(BY_ID, id) > 0;
	}

	/** Marks the task as no longer held by the spiders, so they load it again. */
	public Boolean resetCache(Long id) {
		// find answers null for a null id, so resetCache(null) is false.
		SiteTaskRecord task = find(id);
		if (task == null) {
			return false;
		}
		// The task is read whole, changed and written back whole.
		task.setCached(false);
		context.getDataStore().update(task);
		return true;
	}

	/**
	 * What a removal would touch, as JSON: whether the task exists and whether
	 * the spiders still hold it.
	 */
	public String removeCheck(Long id) {
		SiteTaskRecord task = find(id);
		Map<String, Object> check = new LinkedHashMap<String, Object>();
		check.put("exists", task != null);
		// A missing task counts as not cached, so both flags are false then.
		check.put("cached", task != null && task.isCached());
		return JsonUtil.toJson(check);
	}

	private SiteTaskRecord find(Long id) {
		// A null id names no task; the store is not asked.
		if (id == null) {
			return null;
		}
		return (SiteTaskRecord) context.getDataStore().getById(SiteTaskRecord.class, id);
	}
}
