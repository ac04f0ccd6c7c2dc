package module.home.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

/**
 * One tab of the bottom bar (root of custom_toolbar_item): the theme's icon, a label, and the
 * cart badge.
 */
public class CustomTabBarView extends LinearLayout {

    private ImageView mIcon;
    private TextView mText;
    private TextView mCount;
    private String mLink;

    public CustomTabBarView(Context context) {
        super(context);
    }

    public CustomTabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mIcon = (ImageView) findViewById(R.id.tab_item_icon);
        mText = (TextView) findViewById(R.id.tab_item_text);
        mCount = (TextView) findViewById(R.id.tab_item_count);
    }

    public void setTabWidth(int width) {
        setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setLink(String link) {
        mLink = link;
    }

    public void setText(String text) {
        mText.setText(text);
    }

    public void setTextColor(int color) {
        mText.setTextColor(color);
    }

    /**
     * The icon is a theme image ("assets://..." for the built-in theme, "file://..." for a
     * downloaded one); an image that can't be read leaves the icon empty.
     */
    public void setIcon(String url) {
        Bitmap bitmap = null;
        if (url != null && url.length() > 0) {
            bitmap = ThemeCenter.getInstance().getLoacalBitmap(url, null);
        }
        mIcon.setImageBitmap(bitmap);
    }

    /**
     * The badge is the cart's: only the tab linked to the cart shows it, "99+" above 99, and
     * none at 0.
     */
    public void setCount(int count) {
        if (count <= 0 || mLink == null || !mLink.contains("://goto/cart")) {
            setCountViewGone();
            return;
        }
        mCount.setText(count > 99 ? "99+" : String.valueOf(count));
        mCount.setVisibility(View.VISIBLE);
    }

    public void setCountViewGone() {
        mCount.setVisibility(View.GONE);
    }
}
