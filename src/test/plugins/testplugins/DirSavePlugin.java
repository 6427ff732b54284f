package testplugins;

import com.evsaro.plugin.FileSavePlugin;
import com.evsaro.plugin.bo.FileSavePluginBo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * A file-save plugin for the tests: saves the file in the directory of its
 * parameter "save.dir", under the page's sub-directory, reports it, and
 * answers its new address /saved/sub-directory/name; on failure it reports
 * the exception and answers the file's own URL.
 */
public class DirSavePlugin implements FileSavePlugin {

	@Override
	public String execute(FileSavePluginBo bo) throws Exception {
		String url = bo.getFileUrl();
		// The name is the text after the last '/': ".../img/a.png" gives "a.png".
		String name = url.substring(url.lastIndexOf('/') + 1);
		String subDir = bo.getParams().get("file.save.sub.dir");
		// "file.save.sub.dir" must be set, since a null child name makes File throw a
		// NullPointerException.
		File target = new File(new File(bo.getParams().get("save.dir"), subDir), name);
		FileDownloadStatusBo status = new FileDownloadStatusBo();
		status.setTargetFile(target.getPath());
		status.setStorageLocation(bo.getParams().get("save.dir"));
		try {
			InputStream in = new URL(url).openStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// The whole file is read into memory before any file is opened, so a failed download
			// writes nothing.
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			// The result of mkdirs is ignored. If the directory is still missing, FileOutputStream
			// throws an IOException, which is handled below.
			target.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(target);
			out.write(body.toByteArray());
			out.close();
			status.setFileLength(body.size());
			status.setDownloadFileLength(body.size());
			status.setPercentage(100);
			status.setMessage("saved");
			bo.getStatusService().save(status);
			return "/saved/" + subDir + "/" + name;
		} catch (IOException e) {
			status.setE(e);
			bo.getStatusService().save(status);
			return url;
		}
	}
}
