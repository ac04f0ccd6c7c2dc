/*
 * Builds a short toast whose view is the toast_view layout with a text from a string resource; the
 * caller may place it with setGravity, then shows it.
 */
package uikit.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hnbyshop.and.R;

/**
 * A toast with the app's own look: white text on a dark rounded box.
 */
public class ToastView {

    private Toast mToast;

    public ToastView(Context context, int textResId) {
        View view = LayoutInflater.from(context).inflate(R.layout.toast_view, null);
        TextView text = (TextView) view.findViewById(R.id.toast_text);
        text.setText(textResId);
        mToast = new Toast(context.getApplicationContext());
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setView(view);
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        // Offsets are in pixels and take effect on the next show().
        mToast.setGravity(gravity, xOffset, yOffset);
    }

    public void show() {
        mToast.show();
    }
}
