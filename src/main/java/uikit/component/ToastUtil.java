package uikit.component;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts. One toast is reused, so a new message replaces the one still showing instead of
 * queueing behind it.
 */
public class ToastUtil {

    private static Toast mToast;

    public static void toastShow(Context context, String message) {
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(message);
            mToast.setDuration(Toast.LENGTH_SHORT);
        }
        mToast.show();
    }

    public static void toastShow(Context context, int resId) {
        toastShow(context, context.getResources().getString(resId));
    }
}
