/*
 * Builds the bottom tab bar from the current theme's tab items and swaps the fragment for each tab
 * in and out of the shared fragment manager. Each tab's fragment is created lazily from its deep
 * link the first time it is selected, then kept in mTabFragments and only hidden or shown
 * afterwards. EventBus messages drive a cart-count refresh, a switch to the home tab, and full
 * rebuilds that remove every cached fragment before calling initTab again. Cart responses are
 * summed into one count that is pushed to every tab view.
 */
package module.home.fragment;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import appcore.api.theme.THEMEDATA;
import appcore.api.theme.TabBarItem;
import appcore.model.ThemeCenter;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.home.view.CustomTabBarView;

import brarilia.SESSION;
import brarilia.model.CartInfoModel;
import brarilia.model.ConfigInfoModel;
import brarilia.protocol.EcCartGetApi;

public class MainCustomTabFragment extends Fragment implements HttpApiResponse
{
    private LinearLayout mTabLinear;
    private FragmentTransaction mTransaction;
    private FragmentManager mFragmentManager;
    /**
     * Indexed like mTabBarItem and mChildViewList; a null slot means that tab's fragment has not
     * been created yet or was removed by a rebuild.
     */
    private Fragment mTabFragments[];
    private ArrayList<CustomTabBarView> mChildViewList = new ArrayList<>();
    private CartInfoModel mCartInfoModel;
    private int mTabWidth;
    private ArrayList<TabBarItem> mTabBarItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.custom_toolbar, container, false);
        mFragmentManager = getFragmentManager();
        init(view);
        // onCreateView can run again for the same instance when its view is recreated, so
        // registering only when not yet registered avoids a duplicate registration.
        if (!EventBus.getDefault().isregister(this))
        {
            EventBus.getDefault().register(this);
        }

        return view;
    }

    private void init(View v)
    {
        mTabLinear = (LinearLayout) v.findViewById(R.id.main_tool_bg);
        initTab(false);
        mCartInfoModel = new CartInfoModel(getActivity());
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initTab(boolean isPush)
    {
        // With no theme loaded nothing is built and the bar keeps whatever views it had.
        if (ThemeCenter.getInstance().getTheme() != null)
        {
            mTabLinear.removeAllViews();
            mChildViewList.clear();

            final THEMEDATA currentTheme = ThemeCenter.getInstance().getTheme();

            if (ThemeCenter.getInstance().getTabBackgroundImage() != null) {
                mTabLinear.setBackground(new BitmapDrawable(ThemeCenter.getInstance().getTabBackgroundImage()));
            } else {
                mTabLinear.setBackgroundColor(ThemeCenter.getInstance().getTabBgColor());
            }
            mTabBarItem = currentTheme.tabBar.items;

            if (mTabBarItem.size() > 0)
            {
                // Integer division of the screen width, e.g. 1080 px over 4 tabs gives 270 px
                // each; 1080 over 7 gives 154, leaving 2 px unused.
                mTabWidth = getResources().getDisplayMetrics().widthPixels / mTabBarItem.size();
                mTabFragments = new Fragment[mTabBarItem.size()];

                for (int i = 0; i < mTabBarItem.size(); i++)
                {
                    final CustomTabBarView c = (CustomTabBarView) View.inflate(getActivity(), R.layout.custom_toolbar_item, null);
                    c.setTabWidth(mTabWidth);
                    c.setLink(mTabBarItem.get(i).link);
                    // Only the first four positions get fixed labels; any further tab keeps the
                    // text its layout provides.
                    switch (i)
                    {
                        case 0:
                            c.setText("首页");
                            break;
                        case 1:
                            c.setText("分类");
                            break;
                        case 2:
                            c.setText("购物车");
                            break;
                        case 3:
                            c.setText("我的");
                            break;
                        default:
                            break;
                    }

                    c.setIcon(mTabBarItem.get(i).image.normal);
                    c.setTextColor(ThemeCenter.getInstance().getTabTextColorNormal());
                    c.setTag(i);
                    final int position = i;

                    c.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            onTabSelected(position);
                        }
                    });
                    mChildViewList.add(c);
                    mTabLinear.addView(c);
                }

                // When isPush is true the first tab whose link contains "://goto/index" is
                // selected, falling back to tab 0 if none matches.
                if (isPush)
                {
                    boolean is = false;
                    for (int i = 0; i < mTabBarItem.size(); i++) {
                        if (mTabBarItem.get(i).link.contains("://goto/index")) {
                            onTabSelected(i);
                            is = true;
                            break;
                        }
                    }

                    if (!is) {
                        onTabSelected(0);
                    }
                }
                else
                {
                    onTabSelected(0);
                }
            }
        }
    }

    private void onTabSelected(int position)
    {
        mTransaction = mFragmentManager.beginTransaction();
        hideFragments(mTransaction);
        // The first selection asks DeepLinkingUtils for the tab's fragment; later selections just
        // show the cached one.
        if (mTabFragments[position] == null)
        {
            mTabFragments[position] = DeepLinkingUtils.getDeeplinkFragment(getActivity(), mFragmentManager, mTabBarItem.get(position).link);
        }
        else
        {
            mTransaction.show(mTabFragments[position]);
        }

        // If the deep link yields no fragment, the transaction is not committed and the tab icons
        // and colours stay as they were.
        if (mTabFragments[position] != null)
        {
            mTransaction.commitAllowingStateLoss();
            //修改Item图片颜色
            for (int i = 0; i < mChildViewList.size(); i++)
            {
                if (i == position)
                {
                    mChildViewList.get(i).setIcon(mTabBarItem.get(i).image.selected);
                    mChildViewList.get(i).setTextColor(ThemeCenter.getInstance().getTabTextColorSelected());
                }
                else
                {
                    mChildViewList.get(i).setIcon(mTabBarItem.get(i).image.normal);
                    // Unselected tabs get a fixed gray here, while tabs first built in initTab use
                    // the theme's normal tab text colour.
                    mChildViewList.get(i).setTextColor(Color.parseColor("#323232"));
                }
            }
        }
    }

    private void hideFragments(FragmentTransaction transaction)
    {
        for (int i = 0; i < mTabFragments.length; i++)
        {
            if (mTabFragments[i] != null) {
                transaction.hide(mTabFragments[i]);
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // A non-empty session token triggers a cart request whose response sets the badge counts;
        // otherwise every count badge is hidden.
        if(!SESSION.getInstance().getToken().equals(""))
        {
            mCartInfoModel.info(this);
        }
        else
        {
            for (int i = 0; i < mChildViewList.size(); i++)
            {
                mChildViewList.get(i).setCountViewGone();
            }
        }
    }

    public void onEvent(Object event)
    {
        // Every event delivered here must be an android.os.Message, since anything else fails this
        // cast.
        Message msg = (Message) event;

        if(msg.what == 10014) // 购物车数量变化
        {
            mCartInfoModel.info(this);
        }
        else if (msg.what == 10030) // 切换到首页标签
        {
            // The loop does not stop at a match, so if several links contain "://goto/home" the
            // last one ends up selected.
            for (int i = 0; i < mTabBarItem.size(); i++) {
                if (mTabBarItem.get(i).link.contains("://goto/home")) {
                    onTabSelected(i);
                }
            }
        }
        else if (msg.what == 10032)
        {
            // Every cached tab fragment is removed and its slot nulled so that the following
            // initTab creates fresh fragments instead of showing removed ones.
            mTransaction = mFragmentManager.beginTransaction();
            for (int i = 0; i < mTabFragments.length; i++) {
                if (mTabFragments[i] != null) {
                    mTransaction.remove(mTabFragments[i]);
                    mTabFragments[i] = null;
                }
            }
            mTransaction.commitAllowingStateLoss();
            // Passing true makes the rebuilt bar select the "://goto/index" tab when one exists.
            initTab(true);
        }
        else if (msg.what == 10046) // 更新新主题后界面重绘
        {
            mTransaction = mFragmentManager.beginTransaction();
            for (int i = 0; i < mTabFragments.length; i++){
                if (mTabFragments[i] != null) {
                    mTransaction.remove(mTabFragments[i]);
                    mTabFragments[i] = null;
                }
            }
            mTransaction.commitAllowingStateLoss();
            initTab(false);

            // Unlike onResume, these rebuilds check the login flag rather than the token before
            // requesting the cart.
            if (SESSION.getInstance().getIsLogin())
            {
                mCartInfoModel.info(this);
            }
            else
            {
                for (int i = 0; i < mChildViewList.size(); i++)
                {
                    mChildViewList.get(i).setCountViewGone();
                }
            }
        }
        else if (msg.what == 10053)
        {
            // 取最新的系统设置信息
            new ConfigInfoModel(getActivity()).getConfigInfo(this);
            // The config request reports to this fragment too, but OnHttpResponse handles only
            // cart responses, so its result is not used here.
            mTransaction = mFragmentManager.beginTransaction();
            for (int i = 0; i < mTabFragments.length; i++)
            {
                if (mTabFragments[i] != null) {
                    mTransaction.remove(mTabFragments[i]);
                    mTabFragments[i] = null;
                }
            }
            mTransaction.commitAllowingStateLoss();
            initTab(false);

            if (SESSION.getInstance().getIsLogin())
            {
                mCartInfoModel.info(this);
            }
            else
            {
                for (int i = 0; i < mChildViewList.size(); i++)
                {
                    mChildViewList.get(i).setCountViewGone();
                }
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The register check in onCreateView and this check keep registration and unregistration
        // paired across view recreations.
        if (EventBus.getDefault().isregister(this))
        {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api)
    {
        if (api.getClass() == EcCartGetApi.class)
        {
            int count = 0;

            // Sums amount over every goods entry of every cart group, e.g. groups holding amounts
            // 2 and 3 and a single 1 give 6; an empty cart gives 0.
            for (int i = 0; i < mCartInfoModel.cart.size(); i++)
            {
                for (int j = 0; j < mCartInfoModel.cart.get(i).goods.size(); j++)
                {
                    count += mCartInfoModel.cart.get(i).goods.get(j).amount;
                }
            }
            for (int i = 0; i < mChildViewList.size(); i++)
            {
                // The same total is given to every tab view, not just the cart tab.
                mChildViewList.get(i).setCount(count);
            }
        }
    }
}
