/*
 * Inflates the webview_pop_window layout into a focusable popup and turns taps on its refresh and
 * share views into positions 0 and 1 for a listener. Both taps go through select, which closes the
 * popup before telling the listener; the URL given at construction is only kept for getUrl.
 */
package bootstrap.webContainer.jsbridge.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.hnbyshop.and.R;

/**
 * The web page's option menu: item 0 reloads the page, item 1 shares it.
 */
public class WebViewPopWindow extends PopupWindow {

    public interface OnItemOnClickListener {
        void onItemClick(int position);
    }

    private OnItemOnClickListener mItemListener;
    private String mUrl;

    public WebViewPopWindow(Context context, int width, int height, String url) {
        super(LayoutInflater.from(context).inflate(R.layout.webview_pop_window, null), width, height, true);
        mUrl = url;
        // Colour 0 gives a fully transparent background, which together with setOutsideTouchable
        // lets a touch outside the menu close it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        View view = getContentView();
        view.findViewById(R.id.webview_pop_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(0);
            }
        });
        view.findViewById(R.id.webview_pop_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(1);
            }
        });
    }

    public void setItemListener(OnItemOnClickListener listener) {
        mItemListener = listener;
    }

    public String getUrl() {
        return mUrl;
    }

    /**
     * Dismisses first, so the menu closes even when no listener has been set.
     */
    private void select(int position) {
        dismiss();
        if (mItemListener != null) {
            mItemListener.onItemClick(position);
        }
    }
}
