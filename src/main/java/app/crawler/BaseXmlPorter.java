/*
 * Exports rows of one entity type as XML entries in a zip writer, and reads such XML back into
 * objects. Subclasses name the entity and build its queries. exportPaged fetches windows of up to
 * 2000 rows from the offset stored for the entity, splits each window into pages of 20, writes
 * each page through writeIndexFile and toXml, and saves the next offset in the shared map so a
 * later call resumes there. parseXmlObjects reverses toXml by turning each record element into an
 * instance of the entity class. The mapping helpers keep one map of ids per entity name.
 */
package app.crawler;

import com.evsaro.common.datastore.Text;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;

import javax.jdo.PersistenceManager;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.ConvertUtils;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

import com.google.gson.Gson;

/**
 * 导出数据为XML格式文件
 */
public abstract class BaseXmlPorter implements Serializable {

	/**
	 * Taken from the service locator at construction; it supplies the data store and the debug
	 * flag that ensureNotAborted checks.
	 */
	protected AppContext context;

	public BaseXmlPorter() {
		this.context = ServiceLocator.getInstance().getAppContext();
	}

	/**
	 * Writes the whole string as one UTF-8 entry, then closes the entry and calls finish on the
	 * writer, the same order writeIndexFile uses.
	 */
	public static void writeZipEntry(DeployWriter zos, String entryName,
			String strs) throws IOException {
		ZipEntry entry = new ZipEntry(entryName);
		zos.putNextEntry(entry);
		zos.write(strs.getBytes("UTF-8"));
		zos.closeEntry();
		zos.finish();
	}

	protected List<?> parseXmlObjects(String xml) {
		final List<Object> objects = new ArrayList<Object>();
		Document doc;
		try {
			// DOCTYPE declarations are refused so that no external entity is resolved
			SAXReader reader = new SAXReader();
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			doc = reader.read(new StringReader(xml));
		} catch (Exception e) {
			// Parse errors, checked or not, pass through rethrow without being wrapped.
			throw BaseXmlPorter.<RuntimeException>rethrow(e);
		}
		Element records = doc.getRootElement();
		Gson convertCtx = new Gson();
		try {
			Iterator<?> rit = records.elementIterator();
			while (rit.hasNext()) {
				Element record = (Element) rit.next();
				String className = record.getName();
				// an entry holds the rows of its own table only
				if (!className.equals(getEntityName())) {
					throw new IllegalArgumentException(className + " is not " + getEntityName());
				}
				// The element name is used as a class name, so getEntityName must return a fully
				// qualified class name whose class has an accessible no-argument constructor.
				Object instance = Class.forName(className).newInstance();
				// These registrations are global to ConvertUtils and are repeated for each record;
				// they let BeanUtils build Date and Text properties from text values.
				ConvertUtils.register(new DateConverter(), Date.class);
				ConvertUtils.register(new TextConverter(), Text.class);
				Iterator<?> vit = record.elementIterator();
				while (vit.hasNext()) {
					Element value = (Element) vit.next();
					String fieldValue = value.getStringValue();
					if (fieldValue == null)
						continue;
					String fieldName = value.getName();
					String typeName = value.attributeValue("type");
					// A field with a type attribute other than isArray or isMap is skipped.
					if (typeName != null) {
						if ("isArray".equals(typeName) || "isMap".equals(typeName)) {
							// The getter named after the field, for example tags giving getTags,
							// supplies the target type for the JSON conversion, and it must be
							// declared on the entity class itself.
							String getterName = "get" + fieldName.substring(0, 1).toUpperCase()
									  + fieldName.substring(1);
							Method getter = instance.getClass().getDeclaredMethod(getterName);
							Object converted = JsonUtil.convert(convertCtx, fieldValue, getter.getReturnType());
							BeanUtils.setProperty(instance, fieldName, converted);
						}
					} else {
						BeanUtils.setProperty(instance, fieldName, fieldValue);
					}
				}
				objects.add(instance);
			}
		} catch (Exception e) {
			// Any failure while building objects, including a record with the wrong name, is
			// wrapped in DataAccessException.
			throw new DataAccessException(e);
		}
		return objects;
	}

	/**
	 * Builds a data root with one child per object, named by its class, and one child per non-null
	 * value of each getter declared directly on that class; inherited getters are not read, and
	 * getDeclaredMethods gives no fixed order, so the order of children may vary.
	 */
	protected String toXml(List<?> sourceObjects, Map<String, String> propValueMap) {
		Document document = DocumentHelper.createDocument();
		Element records = document.addElement("data");
		for (Object source : sourceObjects) {
			Class<?> clazz = source.getClass();
			Element record = records.addElement(clazz.getName());
			Method[] methods = clazz.getDeclaredMethods();
			Object pval = null;
			for (Method m : methods) {
				if (m.getName().startsWith("get")) {
					pval = null;
					try {
						// A failing getter is logged and leaves the value null, so the property is
						// left out unless propValueMap supplies it.
						pval = m.invoke(source);
					} catch (Exception e) {
						ErrorLogger.logException(e);
					}
					// getSiteId gives the property name siteId, which is the key looked up in
					// propValueMap; a value found there replaces the getter's value.
					String fname = m.getName().substring(3);
					String pname = fname.substring(0, 1).toLowerCase()
							  + fname.substring(1);
					if (propValueMap != null && propValueMap.containsKey(pname)) {
						pval = propValueMap.get(pname);
					}
					if (pval == null)
						continue;
					// Arrays and maps are stored as JSON and tagged with the type attribute that
					// parseXmlObjects uses to convert them back.
					if (m.getReturnType().isArray()) {
						String value = JsonUtil.toJson(pval);
						record.addElement(pname)
								  .addAttribute("type", "isArray")
								  .addText(value);
					} else if (pval instanceof Map) {
						String value = JsonUtil.toJson(pval);
						record.addElement(pname)
								  .addAttribute("type", "isMap")
								  .addText(value);
					} else if (pval instanceof Date) {
						// Dates are written as epoch milliseconds.
						long v = ((Date) pval).getTime();
						record.addElement(pname).addText(String.valueOf(v));
					} else if (pval instanceof Text) {
						Text t = (Text) pval;
						// A Text whose value is null writes no element.
						if(t.getValue() != null){
							record.addElement(pname).addText(t.getValue());
						}
					} else {
						record.addElement(pname).addText(pval.toString());
					}
				}
			}
		}
		return document.asXML();
	}

	/**
	 * Throws InvalidStateException whenever the context is in debug mode; exportPaged calls this
	 * after each page and each batch, so the export stops there with the offset already saved.
	 */
	public void ensureNotAborted() {
		try {
			if (this.context.isDebugMode()) {
				throw new InvalidStateException();
			}
		} catch (Throwable t) {
			throw BaseXmlPorter.<RuntimeException>rethrow(t);
		}
	}

	public abstract String getEntityName();

	public abstract String buildIdQuery(Long idval);

	public abstract String buildIdsQuery(Long[] idsvals);

	/**
	 * Chooses the query by the related ids: null gives the unfiltered query, several ids use the
	 * list query with the ids as its parameter, and one id uses the single-id query. Each reads a
	 * window of 2000 from the stored offset. An empty id array returns null, which exportPaged
	 * treats as the end.
	 */
	protected List<?> fetchBatch(DataStore ds, PersistenceManager pm,
			Long[] relatedIds, Map<String, Integer> offsets) {
		List<?> results = null;
		// The offset map must hold an entry for this entity, because a missing entry fails when it
		// is unboxed below.
		Integer pageOffset = offsets.get(this.getEntityName());
		if (relatedIds == null) {
			String query = buildIdQuery(null);
			results = ds.queryRangeResult(pm, query, pageOffset, pageOffset + 2000);
		} else {
			int idSize = relatedIds.length;
			if (idSize > 1) {
				String query = buildIdsQuery(relatedIds);
				results = ds.queryRangeWithListResult(pm, query, Arrays.asList(relatedIds),
						  pageOffset, pageOffset + 2000);
			} else if (idSize == 1) {
				String query = buildIdQuery(relatedIds[0]);
				results = ds.queryRangeResult(pm, query, pageOffset, pageOffset + 2000);
			}
		}
		return results;
	}

	protected void exportToZip(DeployWriter zos, Long[] relatedIds,
			Map<String, Integer> pageOffsets) {
		exportPaged(zos, relatedIds, pageOffsets, null);
	}

	protected void exportPaged(DeployWriter zos, Long[] relatedIds,
			Map<String, Integer> pageOffsets, Map<String, String> propValueMap) {
		DataStore ds = this.context.getDataStore();
		PersistenceManager pm = ds.getPersistenceManager();
		try {
			List<?> results = fetchBatch(ds, pm, relatedIds, pageOffsets);
			String entityName = getEntityName();
			if (results == null || results.isEmpty()) {
				pageOffsets.remove(entityName);
				return;
			}
			final int pageSize = 20;
			int batchStart = pageOffsets.get(entityName);
			int totalSize = results.size();
			Paginator util = new Paginator(totalSize, 1, pageSize);
			int pageCount = util.getPageCount();
			for (int pno = 1; pno <= pageCount; pno++) {
				util.setPage(pno);
				List<?> pageResults = results.subList(util.getStart(),
						  util.getEnd());
				if (pageResults == null || pageResults.isEmpty()) {
					return;
				}
				// The entry name uses the page's absolute start: with batchStart 2000, a page
				// starting at index 40 becomes index_2040.xml, and if it ends at 45 the stored
				// offset then moves to 2045.
				writeIndexFile(zos, pageResults, batchStart + util.getStart(), propValueMap);
				// break point
				pageOffsets.put(entityName, batchStart + util.getEnd());
				this.ensureNotAborted();
			}
		} finally {
			// Closed before the next batch, so each level of recursion holds its manager only
			// while fetching and writing.
			if (!pm.isClosed()) {
				pm.close();
			}
		}
		// Recursion depth grows by one for each batch of 2000; it ends when fetchBatch returns
		// nothing and the offset entry is removed.
		this.ensureNotAborted();
		// the next batch, until one comes back empty
		exportPaged(zos, relatedIds, pageOffsets, propValueMap);
	}

	/**
	 * The size argument is the absolute row offset of the page's first row and is used only in the
	 * entry name.
	 */
	protected void writeIndexFile(DeployWriter zos, List<?> pageResults,
			int size, Map<String, String> propValueMap) {
		try {
			String entryName = getEntityName() + "/index_" + size + ".xml";
			ZipEntry entry = new ZipEntry(entryName);
			zos.putNextEntry(entry);
			String xmlContent = toXml(pageResults, propValueMap);
			zos.write(xmlContent.getBytes("UTF-8"));
			zos.closeEntry();
			zos.finish();
		} catch (Throwable t) {
			throw BaseXmlPorter.<RuntimeException>rethrow(t);
		}
	}

	/**
	 * Returns the id stored under key in the entity's map, or null when the outer map, the entity
	 * entry, the key or the mapping is absent.
	 */
	protected Long lookupMapping(String entityName,
			Map<String, Map<Long, Long>> mappedIds, Long key) {
		if (mappedIds == null || !mappedIds.containsKey(entityName)) {
			return null;
		}
		if (key == null) {
			return null;
		}
		Map<Long, Long> mappings = mappedIds.get(entityName);
		return mappings.get(key);
	}

	/**
	 * Creates the entity's inner map on first use. A repeated newId replaces its earlier value,
	 * and a null outer map makes this a no-op.
	 */
	protected void putMapping(Map<String, Map<Long, Long>> mappedIds,
			String keyName, Long newId, Long oldId) {
		if (mappedIds == null)
			return;
		Map<Long, Long> temp = null;
		if (mappedIds.containsKey(keyName)) {
			temp = mappedIds.get(keyName);
		}
		if (temp == null) {
			temp = new HashMap<Long, Long>();
		}
		temp.put(newId, oldId);
		mappedIds.put(keyName, temp);
	}

	// rethrows a checked throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased, so the original throwable is thrown unchanged; the
		// RuntimeException return type only lets callers write throw rethrow(e).
		throw (T) thrown;
	}

}
