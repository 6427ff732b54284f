/*
 * Receives a backup task over HTTP. GET and POST both go to handleRequest, which reads a body of
 * the declared length, decodes it into a BackupTask and sends it to the message queue that a
 * subclass supplies.
 */
package app.crawler;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class AbstractBackupServlet extends HttpServlet {

    @Override
    public void doPost(HttpServletRequest req, HttpServletResponse res) {
        handleRequest(req, res);
    }

    @Override
    public void doGet(HttpServletRequest req, HttpServletResponse res) {
        handleRequest(req, res);
    }

    public void handleRequest(HttpServletRequest req, HttpServletResponse res) {
        try {
            int len = req.getContentLength();
            // A body whose length is unknown (-1) is dropped, and no reply is written.
            if (len == -1) {
                return;
            }

            byte[] content = new byte[len];
            // read the whole binary body
            int offset = 0;
            int read;
            // A read may return fewer bytes than asked for, so offset advances until len bytes
            // have arrived. The loop stops early when read returns -1 or 0.
            while (offset < len && (read = req.getInputStream().read(content, offset, len - offset)) > 0) {
                offset += read;
            }
            // If the decoded object is not a BackupTask, the cast throws ClassCastException.
            BackupTask result = (BackupTask) SerializationCodec.decode(content);
            getMessageQueue().send(result);
        } catch (Exception e) {
            // Every failure is only logged here, so the response carries no error status.
            ErrorLogger.logException(e);
        }
    }

    public abstract MessageQueue getMessageQueue();

}
