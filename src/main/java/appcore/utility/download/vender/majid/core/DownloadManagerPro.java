/*
 * Keeps a registry of download tasks under int ids issued in sequence. A task must be registered
 * with addTask before startDownload is called; startDownload then copies the HTTP body to the
 * task's file on a thread of its own. The download thread updates the task's ReportStructure in
 * place and calls the listener as it goes. Pausing and deleting only set a flag in mPaused, which
 * the copy loop reads between buffers. mTasks and mPaused are used only under the manager's lock.
 */
package appcore.utility.download.vender.majid.core;

import android.content.Context;

import appcore.utility.AppStoragePath;
import foundation.helper.FilesUtils;
import appcore.utility.download.vender.majid.report.ReportStructure;
import appcore.utility.download.vender.majid.report.listener.DownloadManagerListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads files into the app's cache folder, one thread per started task, and reports each
 * task's progress to the listener. A task's file is "<cache>/<saveName>.zip".
 */
public class DownloadManagerPro {

    /**
     * Maps a task id to its live report. An entry stays until delete removes it, including after
     * the task has finished or failed.
     */
    private final Map<Integer, ReportStructure> mTasks = new HashMap<Integer, ReportStructure>();
    /**
     * Per-task stop flag that the download thread reads after each buffer. When the flag is
     * absent, the task counts as not paused.
     */
    private final Map<Integer, Boolean> mPaused = new HashMap<Integer, Boolean>();
    /**
     * Set only by init; while it is null, every event in download is skipped.
     */
    private DownloadManagerListener mListener;
    private Context mContext;
    /**
     * Starts at 1 and only grows, so ids are above 0 and no id is handed out twice by one manager.
     */
    private int mNextId = 1;

    public DownloadManagerPro(Context context) {
        mContext = context;
    }

    /**
     * Replaces the context given to the constructor and sets the listener; call it before
     * startDownload, or the task's events reach no one.
     */
    public void init(Context context, int maxChunks, DownloadManagerListener listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * Registers a task and returns its id (always above 0); overwrite removes an earlier file of
     * the same name.
     */
    public synchronized int addTask(String saveName, String url, boolean overwrite, boolean priority) {
        // The app's cache path is used when it has one. When it is null or empty, the context's
        // own cache directory is used. Example: saveName "theme12" becomes "<folder>/theme12.zip".
        String folder = AppStoragePath.getCachePath();
        if (folder == null || folder.length() == 0) {
            folder = mContext.getCacheDir().getAbsolutePath();
        }
        File file = new File(folder, saveName + ".zip");
        // Without overwrite, an old file stays in place until download opens a FileOutputStream on
        // it, which truncates the file.
        if (overwrite && file.exists()) {
            file.delete();
        }
        // The id is taken under the method's lock, so concurrent adds get distinct ids.
        int id = mNextId++;
        mTasks.put(id, new ReportStructure(saveName, url, file.getAbsolutePath()));
        return id;
    }

    public void startDownload(final int taskId) throws IOException {
        // For an unknown id, the call throws IOException before any thread starts.
        final ReportStructure report = singleDownloadStatus(taskId);
        if (report == null) {
            throw new IOException("no task " + taskId);
        }
        synchronized (this) {
            // Clears a flag left by pauseDownload or delete, so a paused task can run again. The
            // task restarts from byte 0, because download resets downloadLength and rewrites the
            // file from the start.
            mPaused.put(taskId, false);
        }
        // The state is set on the caller's thread before the thread starts, so a status query made
        // right after this call already sees the download as running.
        report.state = ReportStructure.STATE_DOWNLOADING;
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(taskId, report);
            }
        }, "download-" + taskId).start();
    }

    /**
     * Runs on the task's own thread. Every way out (finished, paused or failed) leaves a state in
     * the report and fires the matching listener event.
     */
    private void download(int taskId, ReportStructure report) {
        if (mListener != null) {
            mListener.OnDownloadStarted(taskId);
        }
        HttpURLConnection connection = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(report.url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Any status outside 2xx counts as a failure. Example: 404 / 100 = 4, which is not 2,
            // so the IOException below marks the task failed.
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // getContentLength gives -1 when the server sends no length. getPercent then reports 0
            // until the end of the download fixes totalSize.
            report.totalSize = connection.getContentLength();
            report.downloadLength = 0;
            File file = new File(report.saveAddress);
            // Creates the cache folder if it does not exist yet, so the FileOutputStream can open
            // the file.
            file.getParentFile().mkdirs();
            in = connection.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                // The flag is checked after a read and before its write, so the buffer just read
                // is dropped. A paused task keeps a partial file.
                if (isPaused(taskId)) {
                    out.close();
                    in.close();
                    report.state = ReportStructure.STATE_PAUSED;
                    if (mListener != null) {
                        mListener.OnDownloadPaused(taskId);
                    }
                    return;
                }
                out.write(buffer, 0, read);
                // Example: after three full reads of an 8,192-byte buffer, downloadLength is
                // 24,576; with totalSize 49,152, the listener hears 50.0.
                report.downloadLength += read;
                if (mListener != null) {
                    mListener.onDownloadProcess(taskId, report.getPercent(), report.downloadLength);
                }
            }
            out.close();
            in.close();
            // With an unknown length, the size becomes the bytes received. Example: 5,000 bytes
            // with a length of -1 gives totalSize 5,000, so the percent then reads 100.
            if (report.totalSize <= 0) {
                report.totalSize = report.downloadLength;
            }
            report.state = ReportStructure.STATE_END;
            if (mListener != null) {
                // On success both events fire, Finished before Completed, on this thread.
                mListener.OnDownloadFinished(taskId);
                mListener.OnDownloadCompleted(taskId);
            }
        } catch (IOException e) {
            // Any IOException ends the task as failed: a malformed url, a failed connect, a bad
            // status, or a read or write error. The partial file is left on disk.
            report.state = ReportStructure.STATE_FAILED;
            if (mListener != null) {
                mListener.connectionLost(taskId);
            }
        } finally {
            // This finally block closes the streams on every path, including the exception paths
            // where the explicit closes above were skipped.
            FilesUtils.closeQuietly(out);
            FilesUtils.closeQuietly(in);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * An unknown id is ignored. For a running task, the stop takes effect at the copy loop's next
     * buffer, and the download thread then reports OnDownloadPaused.
     */
    public synchronized void pauseDownload(int taskId) {
        if (mTasks.containsKey(taskId)) {
            mPaused.put(taskId, true);
        }
    }

    /**
     * A task that never started has no flag, so it reads as not paused.
     */
    private synchronized boolean isPaused(int taskId) {
        Boolean paused = mPaused.get(taskId);
        return paused != null && paused;
    }

    /**
     * Forgets the task; deleteTaskFile also removes what was saved.
     */
    public synchronized void delete(int taskId, boolean deleteTaskFile) {
        // The flag is raised first, so a running copy stops at its next buffer and reports
        // OnDownloadPaused. This holds even though the task has already left mTasks.
        mPaused.put(taskId, true);
        ReportStructure report = mTasks.remove(taskId);
        if (report != null && deleteTaskFile) {
            new File(report.saveAddress).delete();
        }
    }

    /**
     * Null for a task this manager does not know.
     */
    public synchronized ReportStructure singleDownloadStatus(int taskId) {
        // Returns the same object that the download thread keeps updating, so its fields can
        // change between two reads.
        return mTasks.get(taskId);
    }
}
