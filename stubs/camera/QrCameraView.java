// Stand-in for the device camera and the QR decoder behind the scanner screen
// (module.home.activity.ScannerActivity). This host has no camera, so nothing is filmed: the code
// the camera "reads" is handed to it, by handOver(String) or, for a run from the command line, by
// the system property camera.qr when the preview starts. Written from the scanner screen's calls.
package camera;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class QrCameraView extends View {

    /**
     * System property with a code the camera reads as soon as its preview starts.
     */
    public static final String CODE_PROPERTY = "camera.qr";

    public interface OnDecodedListener {
        void onDecoded(String text);
    }

    private OnDecodedListener mListener;
    private boolean mPreviewing;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public QrCameraView(Context context) {
        this(context, null);
    }

    public QrCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A dark frame where the camera picture would be.
        setBackgroundColor(Color.DKGRAY);
    }

    public void setOnDecodedListener(OnDecodedListener listener) {
        mListener = listener;
    }

    public void startPreview() {
        mPreviewing = true;
        final String code = System.getProperty(CODE_PROPERTY);
        if (code != null && code.length() > 0) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    handOver(code);
                }
            });
        }
    }

    public void stopPreview() {
        mPreviewing = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The camera "sees" a QR code holding text; it is decoded only while the preview runs.
     */
    public void handOver(String text) {
        if (mPreviewing && mListener != null) {
            mListener.onDecoded(text);
        }
    }
}
