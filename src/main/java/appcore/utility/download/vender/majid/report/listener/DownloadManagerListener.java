/*
 * Ids arrive as long, widened from DownloadManagerPro's int ids. That manager calls every method
 * here except the two Rebuild ones, always on the download thread.
 */
package appcore.utility.download.vender.majid.report.listener;

/**
 * Events of DownloadManagerPro's tasks, called on the download thread.
 */
public interface DownloadManagerListener {

    void OnDownloadStarted(long taskId);

    void OnDownloadPaused(long taskId);

    void onDownloadProcess(long taskId, double percent, long downloadedLength);

    void OnDownloadFinished(long taskId);

    void OnDownloadRebuildStart(long taskId);

    void OnDownloadRebuildFinished(long taskId);

    void OnDownloadCompleted(long taskId);

    void connectionLost(long taskId);
}
