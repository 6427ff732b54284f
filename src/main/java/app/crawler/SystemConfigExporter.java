/*
 * Backs up system configuration rows as XML and restores them into the property store. Export runs
 * only for a full backup. It builds the XML by reflection over the getters of each row and blanks
 * the value of six listed property names. Import skips those same six names and writes each other
 * row's value under its name.
 */
package app.crawler;

import com.evsaro.common.datastore.Text;
import com.evsaro.common.jdo.model.SystemConfigTable;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public final class SystemConfigExporter extends BaseXmlPorter implements EntityHandler {
    public static final String TABLE_NAME = SystemConfigTable.class.getName();

    @Override
    public String getEntityName() {
        return TABLE_NAME;
    }

    @Override
    public String buildIdQuery(Long project) {
        // The project argument is ignored; rows are filtered by the AppContext.PROJECT constant.
        return "select from " + getEntityName() + " where project=='" + AppContext.PROJECT + "'";
    }

    @Override
    public String buildIdsQuery(Long[] projects) {
        // No query is built for several projects; this returns null.
        return null;
    }

    @Override
    protected String toXml(List<?> rows, Map<String, String> mask) {
        Document domDoc = DocumentHelper.createDocument();
        Element root = domDoc.addElement("data");

        for (Object obj : rows) {
            Class<?> clazz = obj.getClass();
            Element entity = root.addElement(clazz.getName());

            // getDeclaredMethods returns only the methods declared on the row's own class, in no
            // fixed order.
            Method[] methods = clazz.getDeclaredMethods();
            Object val = null;
            // the row's name decides its masking, whatever order the getters come in
            String rowName = ((SystemConfigTable) obj).getName();
            // Every object in rows is cast to SystemConfigTable here.
            String replaceKey = mask != null && mask.containsKey(rowName) ? rowName : null;
            for (Method method : methods) {
                if (!method.getName().startsWith("get")) {
                    continue;
                }

                val = null;

                try {
                    // If invoke fails, val stays null and that property is left out.
                    val = method.invoke(obj);
                } catch (Exception e) {
                    ErrorLogger.logException(e);
                }

                String name = method.getName().substring(3);
                // For example, getValue becomes "value" and getName becomes "name".
                name = name.substring(0, 1).toLowerCase() + name.substring(1);
                if (mask != null) {
                    // A getter whose value is itself one of the masked names also sets replaceKey.
                    if (mask.containsKey(val)) {
                        replaceKey = val.toString();
                    }
                    // on a row of a masked key, only the "value" property is replaced
                    if (replaceKey != null && name.equals("value")) {
                        // Every mask value is null, so a masked row loses its value element. For
                        // example, system.property.license exports with a name but no value.
                        val = mask.get(replaceKey);
                    }
                }

                if (val != null) {
                    // Arrays and maps are written as JSON with a type attribute, dates as epoch
                    // milliseconds, and Text as its string. A Text holding null is omitted.
                    if (method.getReturnType().isArray()) {
                        String json = JsonUtil.toJson(val);
                        entity.addElement(name).addAttribute("type", "isArray").addText(json);
                    } else if (val instanceof Map) {
                        String json = JsonUtil.toJson(val);
                        entity.addElement(name).addAttribute("type", "isMap").addText(json);
                    } else if (val instanceof Date) {
                        entity.addElement(name).addText(String.valueOf(((Date) val).getTime()));
                    } else if (val instanceof Text) {
                        Text text = (Text) val;
                        if (text.getValue() != null) {
                            entity.addElement(name).addText(text.getValue());
                        }
                    } else {
                        entity.addElement(name).addText(val.toString());
                    }
                }
            }
        }
        return domDoc.asXML();
    }

    @Override
    public void exportTo(DeployWriter out, Long[] projectIds, Map<String, Integer> selected, boolean export) {
        if (!export) {
            // When the export is not full, this table is removed from selected, and no rows are
            // written.
            selected.remove(TABLE_NAME);
            return;
        }

        Map<String, String> mask = new HashMap<String, String>();
        // These six names are the same ones that importFrom skips.
        mask.put("system.property.owner", null);
        mask.put("system.property.publickey", null);
        mask.put("system.property.smtpPassword", null);
        mask.put("system.property.id", null);
        mask.put("system.property.license", null);
        mask.put("system.property.version", null);
        // No project ids are passed, so the rows come from buildIdQuery's filter.
        exportPaged(out, null, selected, mask);
    }

    @Override
    public void importFrom(String xml, Long projectId, Map<String, Map<Long, Long>> idsMap) {
        List results = parseXmlObjects(xml);
        if (results == null || results.isEmpty()) {
            return;
        }

        PropertyStore propertyStore = context.getPropertyStore();
        for (SystemConfigTable result : (List<SystemConfigTable>) results) {
            // Rows with the six listed names are never imported, so the target keeps its own
            // values for them.
            if (result.getName().equals("system.property.owner")
                    || result.getName().equals("system.property.publickey")
                    || result.getName().equals("system.property.smtpPassword")
                    || result.getName().equals("system.property.id")
                    || result.getName().equals("system.property.license")
                    || result.getName().equals("system.property.version")) {
                continue;
            }

            // Rows without a value, such as masked rows, are skipped.
            if (result.getValue() != null) {
                propertyStore.setValue(result.getName(), result.getValue().getValue());
            }
        }

        ensureNotAborted();
    }
}
