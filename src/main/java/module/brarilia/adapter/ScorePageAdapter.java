package module.brarilia.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * Pager over the prebuilt score list pages.
 */
public class ScorePageAdapter extends OrderPagerAdapter {

    public ScorePageAdapter(Context context, List<View> listViews) {
        super(context, listViews);
    }
}
