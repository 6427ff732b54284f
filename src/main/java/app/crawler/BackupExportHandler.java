/*
 * Runs one queued backup job. It first rebuilds a zip stream from any partial archive bytes cached
 * in memory under the backup path. A BackupArchive then appends its entries through the same
 * writer, and the finished zip goes to the file store while the record is marked status "1". If an
 * InvalidStateException interrupts the job, the partial zip is cached and an equivalent task is
 * re-sent, so a later run resumes from those bytes. Any other exception marks the record "2" with
 * the error message and drops the cached bytes. copyZipEntries must run before the archive step
 * because it installs the writer's output streams.
 */
package app.crawler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * 备份ZIP数据层
 */
public final class BackupExportHandler extends AbstractCrawlHandler
{
  /**
   * Supplies the memory cache, file store, record DAO, config and Redis client used by every step
   * of a job.
   */
  private AppContext services;

  /**
   * 构造函数
   */
  public BackupExportHandler(AppContext context)
  {
    this.services = context;
  }

  /**
   * 处理从队列中获取的任务
   *
   * @param bot info
   */
  @Override
  @SuppressWarnings("unchecked")
  public void handle(BotInfo bot)
  {
    BackupTask qMsg = (BackupTask) bot;
    //进行备份
    Map params = qMsg.getParams();
    DeployWriter zipWriter = new DeployWriterImpl();
    zipWriter.setTaskId(Integer.valueOf(qMsg.getTaskId()));
    try
    {
      // Installs fresh zip and byte streams on the writer and copies in any entries left by an
      // interrupted run, so new entries are appended after them.
      copyZipEntries(zipWriter, qMsg.getBackupPath());
      BackupArchive archive = new BackupArchive(qMsg.getSiteIds(), qMsg.getBackupType());
      archive.applyHandlers(zipWriter, qMsg.getSiteIds(), qMsg.getBackupName(), params);

      saveExport(zipWriter, qMsg.getBackupPath(), qMsg.getSiteIds(), qMsg.getLogId());
      AppLogger.info("Export finished. " + zipWriter.getSummary());
    }
    catch (InvalidStateException ise)
    {
      // Closing the zip before caching makes the stored bytes a complete archive that
      // copyZipEntries can read back on the resumed run.
      saveZipBytes(zipWriter, qMsg.getBackupPath());
      // The re-sent task copies path, log id, sites, type, name and params but not the task id.
      ErrorLogger.logException(ise);
      //被中断的处理流程放入队列，防止丢失
      this.getMessageQueue().send(new BackupTask.Builder().backupPath(qMsg.getBackupPath()).logId(qMsg.getLogId()).siteIds(qMsg.getSiteIds()).backupType(qMsg.getBackupType()).backupName(qMsg.getBackupName()).type(JobType.BACKUP.name()).params(params).build());
    }
    catch (Exception e)
    {
      ErrorLogger.logException(e);
      // Status "2" records failure with the exception message; removing the cached bytes makes any
      // later run under this path start from an empty archive.
      services.getRecordDao().updateStatus(qMsg.getLogId(), qMsg.getSiteIds(), qMsg.getBackupPath(), "2", e.getMessage());
      services.getMemoryCache().remove(qMsg.getBackupPath());
    }
  }

  /**
   * Closing the ZipOutputStream finishes the archive into the byte stream; a failed close is only
   * logged and whatever bytes exist are still cached.
   */
  private void saveZipBytes(DeployWriter writer, String backupPath)
  {
    try
    {
      writer.getZipOutput().close(); //close out stream
    }
    catch (IOException ex)
    {
      ErrorLogger.logException(ex);
    }
    services.getMemoryCache().setBytes(backupPath, writer.getByteStream().toByteArray());
  }

  /**
   * Closes the archive, writes its bytes to the file store under the backup namespace, then marks
   * the record "1" with no message.
   */
  private void saveExport(DeployWriter writer, String backupPath, Long[] siteIds, Long logId)
  {
    try
    {
      writer.getZipOutput().close(); //close out stream
    }
    catch (IOException ex)
    {
      ErrorLogger.logException(ex);
    }
    //output to file
    services.getFileStore().putFile(BackupKeys.namespace(), BackupKeys.namespace(), backupPath, writer.getByteStream().toByteArray());

    //备份结束后更新记录中的状态
    services.getRecordDao().updateStatus(logId, siteIds, backupPath, "1", null);
    // The resume bytes are no longer needed once the export is stored.
    services.getMemoryCache().remove(backupPath);
  }

  /**
   * The streams are set on the writer even when nothing is cached, so the archive step always has
   * a target; with no cached data the archive starts empty.
   */
  private void copyZipEntries(DeployWriter writer, String backupPath)
  {
    byte[] data = services.getMemoryCache().getBytes(backupPath);
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    ZipOutputStream out = new ZipOutputStream(bos);
    writer.setZipOutput(out);
    writer.setByteStream(bos);
    if (data == null)
    {
      return;
    }
    ByteArrayInputStream bis = new ByteArrayInputStream(data);
    try
    {
      ZipInputStream in = new ZipInputStream(bis);
      int reads = 0;
      int bufreads = 0;
      byte[] buffer = new byte[1024];
      ZipEntry ze = null;
      // Each entry is written with the metadata read from the cached archive, so names and
      // attributes carry over unchanged.
      while ((ze = in.getNextEntry()) != null)
      {
        out.putNextEntry(ze);
        if (!ze.isDirectory())
        {
          while ((reads = in.read(buffer)) != -1)
          {
            bufreads += reads;
            out.write(buffer, 0, reads);
            // Flushes about every 10000 bytes; the running count is not reset between entries, so
            // it spans entry boundaries.
            if (bufreads > 10000)
            {
              out.flush();
              bufreads = 0;
            }
          }
          out.flush();
        }
        out.closeEntry();
      }
      in.close();
    }
    catch (IOException ex)
    {
      // A read error is only logged, leaving whatever entries were copied so far in the output.
      ErrorLogger.logException(ex);
    }
  }

  /**
   * For backupName "site" this builds "/backup/site_" plus the current date as yyyyMMdd in the
   * configured time zone plus ".zip", then lets the file store resolve it; the same name on the
   * same day yields the same path.
   */
  public String buildBackupPath(String backupName)
  {
    String backupPath = "/backup/" + backupName + "_" + DateUtils.formatDate(new Date(), "yyyyMMdd", services.getConfig().getTimeZone()) + ".zip";
    return services.getFileStore().resolvePath(backupPath);
  }

  /**
   * Interrupted jobs are re-sent through this queue, the Redis client's queue.
   */
  @Override
  protected MessageQueue getMessageQueue()
  {
    return services.getRedisClient().getQueue();
  }
}
