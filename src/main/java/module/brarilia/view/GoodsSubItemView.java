/*
 * Row view for a sub-category list that finds its name text after inflation and, in bindData, sets
 * the category name with the theme's text size and colour. bindData dereferences mName, so it must
 * not be called before onFinishInflate.
 */
package module.brarilia.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import brarilia.protocol.CATEGORY;

/**
 * One row of the sub category list, root of goods_submore_item.
 */
public class GoodsSubItemView extends LinearLayout {
    private TextView mName;

    public GoodsSubItemView(Context context) {
        super(context);
    }

    public GoodsSubItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public GoodsSubItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looked up after inflation because the children do not exist earlier; a missing id leaves
        // mName null and bindData would then throw.
        mName = (TextView) findViewById(R.id.goods_sub_item_name);
    }

    public void bindData(CATEGORY category) {
        mName.setTextSize(ThemeCenter.getInstance().getH3Size());
        // Colour, like size, is taken from the theme on each bind rather than once.
        mName.setTextColor(ThemeCenter.getInstance().getTextColor());
        mName.setText(category.name);
    }
}
