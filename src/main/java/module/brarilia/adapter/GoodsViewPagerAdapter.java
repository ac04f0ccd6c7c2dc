package module.brarilia.adapter;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

/**
 * The three pages of the product detail screen (goods, description, reviews), given as ready views.
 */
public class GoodsViewPagerAdapter extends OrderPagerAdapter {

    public GoodsViewPagerAdapter(Context context, ArrayList<View> views) {
        super(context, views);
    }
}
