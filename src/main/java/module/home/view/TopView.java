/*
 * Applies the shared theme to a title bar after inflation. It looks up the background, back,
 * title, share and right-text children, then sets text sizes, text colors and the share icon from
 * ThemeCenter. No other member touches these children after setup, so their visibility and click
 * handling come from the layout.
 */
package module.home.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

public class TopView extends LinearLayout {
    private FrameLayout mBg;
    private ImageView mBack;
    private TextView mTitle;
    private ImageView mShare;
    private TextView mRightText;

    public TopView(Context context) {
        // Both shorter constructors chain to the three-argument form, so every creation path goes
        // through one super call.
        this(context, null);
    }

    public TopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public TopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // In the editor preview ThemeCenter is never consulted, and the children appear as
        // declared in the layout.
        if (isInEditMode()) {
            return;
        }

        initView();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initView() {
        mBg = (FrameLayout) findViewById(R.id.user_top_view_bg);
        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mShare = (ImageView) findViewById(R.id.user_top_view_share);
        mRightText = (TextView) findViewById(R.id.user_top_view_right);

        // The title uses the H1 size and the right text the smaller H3 size, while both share the
        // theme text color.
        mTitle.setTextSize(ThemeCenter.getInstance().getH1Size());
        mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
        mShare.setImageBitmap(ThemeCenter.getInstance().getShareIcon());
        mRightText.setTextSize(ThemeCenter.getInstance().getH3Size());
        mRightText.setTextColor(ThemeCenter.getInstance().getTextColor());
    }
}
