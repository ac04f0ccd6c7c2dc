package foundation.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Image scaling for avatars.
 */
public class ImageUtil {

    /**
     * Writes a copy of the image scaled so that its longer side is at most maxSize pixels and
     * returns the copy's path. The original path comes back when the image is already small
     * enough or cannot be read or written.
     */
    public static String zoomImage(String path, int maxSize) {
        if (path == null || maxSize <= 0 || !new File(path).exists()) {
            return path;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int width = bounds.outWidth;
        int height = bounds.outHeight;
        if (width <= 0 || height <= 0 || Math.max(width, height) <= maxSize) {
            return path;
        }
        // Decode at the largest power-of-two step that stays above maxSize, then scale exactly.
        int sample = 1;
        while (Math.max(width, height) / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        if (decoded == null) {
            return path;
        }
        float scale = (float) maxSize / Math.max(decoded.getWidth(), decoded.getHeight());
        int newWidth = Math.max(1, Math.round(decoded.getWidth() * scale));
        int newHeight = Math.max(1, Math.round(decoded.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(decoded, newWidth, newHeight, true);

        File source = new File(path);
        String name = source.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        File target = new File(source.getParentFile(), base + "_zoom" + maxSize + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(target);
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            return target.getAbsolutePath();
        } catch (IOException e) {
            return path;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // nothing more to do
                }
            }
            if (scaled != decoded) {
                decoded.recycle();
            }
        }
    }
}
