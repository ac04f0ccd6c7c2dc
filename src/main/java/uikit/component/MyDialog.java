package uikit.component;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hnbyshop.and.R;

/**
 * Confirm dialog: a title, an optional message and two buttons. The caller sets the click
 * listeners of {@code positive} and {@code negative}, then calls show().
 */
public class MyDialog {

    public Dialog mDialog;
    public View positive;
    public View negative;
    private TextView mTitle;
    private TextView mMessage;

    public MyDialog(Context context, String title) {
        this(context, title, null);
    }

    public MyDialog(Context context, String title, String message) {
        this(context, title, message, null, null);
    }

    /**
     * A null message hides the message line; null button texts keep 确定 / 取消.
     */
    public MyDialog(Context context, String title, String message, String positiveText, String negativeText) {
        View view = LayoutInflater.from(context).inflate(R.layout.my_dialog, null);
        mDialog = new Dialog(context, R.style.dialog);
        // the layout's 280dp width is given here, as a view inflated without a parent loses it
        mDialog.setContentView(view, new ViewGroup.LayoutParams(
                Util.DensityUtil.dip2px(context, 280), ViewGroup.LayoutParams.WRAP_CONTENT));
        mDialog.setCanceledOnTouchOutside(false);

        mTitle = (TextView) view.findViewById(R.id.my_dialog_title);
        mMessage = (TextView) view.findViewById(R.id.my_dialog_message);
        positive = view.findViewById(R.id.my_dialog_positive);
        negative = view.findViewById(R.id.my_dialog_negative);

        mTitle.setText(title);
        if (message != null && message.length() > 0) {
            mMessage.setText(message);
            mMessage.setVisibility(View.VISIBLE);
        }
        if (positiveText != null) {
            ((TextView) positive).setText(positiveText);
        }
        if (negativeText != null) {
            ((TextView) negative).setText(negativeText);
        }
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
