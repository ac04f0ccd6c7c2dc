package uikit.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.hnbyshop.and.R;

/**
 * Loading dialog: a spinner with a short text. {@code mDialog} is the dialog itself, which the
 * models show while a request runs and dismiss when it ends.
 */
public class MyProgressDialog {

    public Dialog mDialog;
    private Context mContext;

    public MyProgressDialog(Context context) {
        this(context, null);
    }

    /**
     * A null message keeps 加载中….
     */
    public MyProgressDialog(Context context, String message) {
        mContext = context;
        mDialog = getProgressDialog(context, message);
    }

    public static Dialog getProgressDialog(Context context) {
        return getProgressDialog(context, null);
    }

    public static Dialog getProgressDialog(Context context, String message) {
        View view = LayoutInflater.from(context).inflate(R.layout.my_progress_dialog, null);
        if (message != null) {
            ((TextView) view.findViewById(R.id.my_progress_dialog_message)).setText(message);
        }
        Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Not shown over an activity that is finishing, as its window is going away.
     */
    public void show() {
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            try {
                mDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the window was already removed with its activity
                e.printStackTrace();
            }
        }
    }
}
