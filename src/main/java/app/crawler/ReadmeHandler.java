package app.crawler;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

/**
 * The readme.txt of a backup ZIP: what it holds. Nothing to restore.
 */
public final class ReadmeHandler implements EntityHandler {
	public static final String ENTRY_NAME = "readme.txt";

	@Override
	public void exportTo(DeployWriter out, Long[] siteIds, Map<String, Integer> offsets, boolean full) {
		StringBuilder text = new StringBuilder();
		text.append("Crawler backup, ").append(new Date()).append("\r\n");
		text.append("Sites: ").append(siteIds == null ? "none" : Arrays.toString(siteIds)).append("\r\n");
		text.append("Each entry <table>/index_<n>.xml holds up to 20 rows of the table from row n.\r\n");
		try {
			BaseXmlPorter.writeZipEntry(out, ENTRY_NAME, text.toString());
		} catch (IOException e) {
			throw new DataAccessException(e);
		}
		// written once: a backup that goes on does not write it again
		offsets.remove(ENTRY_NAME);
	}

	@Override
	public void importFrom(String xml, Long parentId, Map<String, Map<Long, Long>> idMappings) {
	}
}
