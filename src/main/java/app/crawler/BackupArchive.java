/*
 * Chooses which entity tables go into a backup zip and in what order, and replays such a zip on
 * import. The constructor builds handlerNames from the chosen type codes and from whether project
 * keys were given. newEntryCounts turns that list into the selected map, and applyHandlers exports
 * each selected name through the handler looked up by that name. importArchive resumes past the
 * entries the job has already processed, gives each file to the handler named by its first path
 * segment, then disables every restored site.
 */
package app.crawler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class BackupArchive {
    /**
     * Holds the export order: readme first, then the tables chosen by type, then the queue table,
     * then the project tables when keys are given.
     */
    private List<String> handlerNames = new ArrayList<String>();

    /**
     * With this constructor handlerNames stays empty, so applyHandlers exports nothing and
     * newEntryCounts returns an empty map.
     */
    public BackupArchive() {
    }

    public BackupArchive(Long[] keys, String[] types) {
        handlerNames.add("readme.txt");
        if (types != null && types.length > 0) {
            // Sorting fixes the order of the type tables whatever order the codes arrive in, and
            // it sorts the caller's array in place. For example, {"5","1"} puts the CrawlBot table
            // before the HttpInterfaceSync table.
            Arrays.sort(types);
            for (String type : types) {
                if ("1".equals(type)) {
                    handlerNames.add(CrawlBotTableHandler.ENTITY_NAME);
                }
                if ("2".equals(type)) {
                    handlerNames.add(SystemConfigExporter.TABLE_NAME);
                }
                // "3", the e-mail settings (EmailConfig): not backed up, no handler writes them
                if ("4".equals(type)) {
                    handlerNames.add(HttpRequestSync.TABLE_NAME);
                }
                if ("5".equals(type)) {
                    handlerNames.add(HttpInterfaceSync.tableName);
                }
                if ("6".equals(type)) {
                    handlerNames.add(PluginConfigSaver.tableName);
                }
            }
        }
        // The queue table is added whether or not any types were given.
        handlerNames.add(QueueTableHandler.TABLE_NAME);
        // The project-scoped tables are listed only when keys is non-null and non-empty.
        if (keys != null && keys.length > 0) {
            handlerNames.add(SiteSaver.TABLE_NAME);
            handlerNames.add(SiteInfoSaver.TABLE_NAME);
            handlerNames.add(RulesVersionSaver.TABLE_NAME);
            // the proxies: this program has no such table
            handlerNames.add(DeployDao.TABLE_NAME);
            handlerNames.add(ScheduleTableHandler.entityName);
            handlerNames.add(CrawlUrlExporter.TABLE_NAME);
            handlerNames.add(CrawlDataDao.TABLE_NAME);
            handlerNames.add(CrawlDataExportSync.tableName);
            handlerNames.add(LogSync.TABLE_NAME);
        }
    }

    /**
     * Builds new handler instances on every call. Every name that handlerNames can contain has an
     * entry here, so lookups by those names find a handler.
     */
    private Map<String, EntityHandler> createHandlers() {
        Map<String, EntityHandler> handlers = new HashMap<String, EntityHandler>();
        handlers.put("readme.txt", new ReadmeHandler());
        handlers.put(CrawlBotTableHandler.ENTITY_NAME, new CrawlBotTableHandler());
        handlers.put(SystemConfigExporter.TABLE_NAME, new SystemConfigExporter());
        handlers.put(HttpRequestSync.TABLE_NAME, new HttpRequestSync());
        handlers.put(HttpInterfaceSync.tableName, new HttpInterfaceSync());
        handlers.put(PluginConfigSaver.tableName, new PluginConfigSaver());
        handlers.put(SiteSaver.TABLE_NAME, new SiteSaver());
        handlers.put(SiteInfoSaver.TABLE_NAME, new SiteInfoSaver());
        handlers.put(RulesVersionSaver.TABLE_NAME, new RulesVersionSaver());
        handlers.put(DeployDao.TABLE_NAME, new DeployDao());
        handlers.put(LogSync.TABLE_NAME, new LogSync());
        handlers.put(ScheduleTableHandler.entityName, new ScheduleTableHandler());
        handlers.put(CrawlUrlExporter.TABLE_NAME, new CrawlUrlExporter());
        handlers.put(CrawlDataDao.TABLE_NAME, new CrawlDataDao());
        handlers.put(CrawlDataExportSync.tableName, new CrawlDataExportSync());
        handlers.put(QueueTableHandler.TABLE_NAME, new QueueTableHandler());
        return handlers;
    }

    public void applyHandlers(DeployWriter out, Long[] projectIds, String full, Map<String, Integer> selected) throws IOException {
        boolean exportAll = false;
        // Only "true", in any case, turns on a full export; null or any other value leaves it
        // false.
        if ("true".equalsIgnoreCase(full)) {
            exportAll = true;
        }

        Map<String, EntityHandler> handlers = createHandlers();
        for (String name : handlerNames) {
            // selected acts as a filter. Names absent from it, including ones a handler has
            // already removed, are skipped.
            if (!selected.containsKey(name)) {
                continue;
            }
            EntityHandler handler = handlers.get(name);
            // The same selected map is passed to each handler, so a handler can update or remove
            // its own entry.
            handler.exportTo(out, projectIds, selected, exportAll);
        }
    }

    public void importArchive(ZipInputStream zin, ImportJob importJob) throws IOException {
        Long projectId = importJob.getParentId();
        Map<String, Map<Long, Long>> idsMap = importJob.getIdMappings();
        byte[] buffer = new byte[2048];

        // skip the imported files
        for (int i = 0; i < importJob.getProcessedCount(); i++) {
            // Skips the entries that an earlier run counted as processed, so an interrupted import
            // resumes where it stopped.
            zin.getNextEntry();
        }
        ZipEntry ze = zin.getNextEntry();
        Map<String, EntityHandler> handlers = createHandlers();
        while (ze != null) {
            // The count rises before the entry is handled, and it counts directories, the readme
            // and unknown names too. This keeps the skip above aligned with the zip, and an entry
            // whose import throws is still counted, so a resumed run skips it.
            importJob.setProcessedCount(importJob.getProcessedCount() + 1L);
            if (ze.isDirectory()) {
                ze = zin.getNextEntry();
                continue;
            }

            String entityName = ze.getName();
            if (entityName.equals("readme.txt")) {
                ze = zin.getNextEntry();
                continue;
            }

            // The handler key is the text before the first '/'. For example, "x.Table/part1.xml"
            // gives "x.Table".
            int index = entityName.indexOf("/");
            EntityHandler importer = handlers.get(entityName.substring(0, index));
            if (importer == null) {
                ze = zin.getNextEntry();
                continue;
            }

            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            int temp;
            // Reads the current entry until its end, when read stops returning positive counts.
            while ((temp = zin.read(buffer)) > 0) {
                bout.write(buffer, 0, temp);
            }

            // The shared idsMap lets later tables remap their foreign ids using mappings recorded
            // by tables imported earlier, so the order of entries in the zip matters.
            importer.importFrom(bout.toString("UTF-8"), projectId, idsMap);

            ze = zin.getNextEntry();
        }

        SiteDao siteDao = ServiceLocator.getInstance().getAppContext().getSiteRepository();
        Map<Long, Long> map = idsMap.get(SiteSaver.TABLE_NAME);
        if (map != null && !map.isEmpty()) {
            // The values are the new ids of the restored sites. Each one is disabled so it waits
            // to be started.
            for (Long spiderId : map.values()) {
                // a restored site waits to be started
                siteDao.disableById(spiderId);
            }
        }
    }

    /**
     * Every exportable name starts with a count of 0.
     */
    public Map<String, Integer> newEntryCounts() {
        Map<String, Integer> selected = new HashMap<String, Integer>();
        for (String name : handlerNames) {
            selected.put(name, 0);
        }
        return selected;
    }

}
