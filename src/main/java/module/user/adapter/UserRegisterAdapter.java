package module.user.adapter;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

import module.brarilia.adapter.OrderPagerAdapter;

/**
 * Pager over the prebuilt sign-up pages (phone, e-mail) and the find-password pages.
 */
public class UserRegisterAdapter extends OrderPagerAdapter {

    public UserRegisterAdapter(ArrayList<View> pages, Context context) {
        super(context, pages);
    }
}
