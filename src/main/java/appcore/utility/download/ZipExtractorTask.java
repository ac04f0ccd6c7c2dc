package appcore.utility.download;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;

import appcore.api.theme.THEMEDATA;
import foundation.helper.FilesUtils;
import appcore.model.ThemeCenter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a downloaded theme archive into a folder, in the background. Returns the number of
 * bytes written, or -1 when the archive can't be read. Afterwards it tells the download bus:
 * 2037 with the unpacked theme (its theme.json read) when there is one, 2038 when the archive
 * could not be unpacked.
 */
public class ZipExtractorTask extends AsyncTask<Void, Integer, Long> {

    private final File mInput;
    private final File mOutput;
    private final Context mContext;
    private final Object mListener;

    /**
     * listener: whoever waits for the result; may be null.
     */
    public ZipExtractorTask(String in, String out, Context context, Object listener) {
        mInput = new File(in);
        mOutput = new File(out);
        mContext = context;
        mListener = listener;
    }

    @Override
    protected Long doInBackground(Void... params) {
        long written = 0;
        ZipInputStream zip = null;
        FileOutputStream out = null;
        try {
            InputStream in = new FileInputStream(mInput);
            zip = new ZipInputStream(in);
            String root = mOutput.getCanonicalPath() + File.separator;
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(mOutput, entry.getName());
                // An entry may not point outside the output folder.
                if (!file.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                out = new FileOutputStream(file);
                int read;
                while ((read = zip.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    written += read;
                }
                out.close();
            }
            zip.close();
        } catch (IOException e) {
            e.printStackTrace();
            return -1L;
        } finally {
            FilesUtils.closeQuietly(out);
            FilesUtils.closeQuietly(zip);
        }
        return written;
    }

    @Override
    protected void onPostExecute(Long written) {
        Message message = new Message();
        if (written < 0) {
            message.what = 2038;
        } else {
            THEMEDATA theme = ThemeCenter.readJsonFile(mOutput.getAbsolutePath());
            if (theme == null) {
                return;
            }
            message.what = 2037;
            message.obj = theme;
        }
        DownloadEventbus.getDownloadEvent().post(message);
    }
}
