/*
 * Row view for a first-level category list: once inflated it looks up its child views, and
 * bindData fills the name from a CATEGORY with the theme's text size. The selection marks and row
 * background are public fields so the list's adapter can switch them directly. All fields stay
 * null until onFinishInflate has run, so bindData and any use of those fields must come after
 * inflation.
 */
package module.brarilia.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import brarilia.protocol.CATEGORY;

/**
 * One row of the main (first level) category list, root of goods_main_item. MainGoodsAdapter
 * switches the selection marks and colours through the public views.
 */
public class GoodsMainItemView extends LinearLayout {
    /**
     * 未选中时的分隔线
     */
    public View mGray;
    /**
     * 选中时的标记条
     */
    public View mBlue;
    /**
     * 选中时的箭头
     */
    public View mImageMore;
    /**
     * 行背景
     */
    public View layout;
    public TextView mName;

    public GoodsMainItemView(Context context) {
        super(context);
    }

    public GoodsMainItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public GoodsMainItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation, so the lookups happen here rather than in a
        // constructor; a layout lacking one of these ids leaves that field null.
        layout = findViewById(R.id.goods_main_item_layout);
        mGray = findViewById(R.id.goods_main_item_gray);
        mBlue = findViewById(R.id.goods_main_item_blue);
        mImageMore = findViewById(R.id.goods_main_item_more);
        mName = (TextView) findViewById(R.id.goods_main_item_name);
    }

    public void bindData(CATEGORY category) {
        // Size is read from the theme on each bind, so a theme change shows on the next bind
        // without re-inflating.
        mName.setTextSize(ThemeCenter.getInstance().getH3Size());
        mName.setText(category.name);
    }
}
