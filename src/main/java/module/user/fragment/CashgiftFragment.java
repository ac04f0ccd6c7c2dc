/*
 * Shows the user's cash gifts in a three-page ViewPager: page 0 holds available gifts, page 1 used
 * gifts and page 2 expired gifts. Each page is a CashgiftPagerView that loads its list when
 * bindData receives the matching ENUM_CASHGIFT_STATUS value. onCreateView inflates the layout and
 * calls initView, which wires the tabs and theme colors and then builds the pager. Only after that
 * is the start page picked, from the activity's "type" extra or from setType. The page-change
 * listener restyles the tabs and rebinds the page, and both tab clicks and the start-page choice
 * reach it by changing the pager's current item.
 */
package module.user.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import java.util.ArrayList;

import module.user.adapter.CashgiftPagerAdapter;
import module.user.view.CashgiftPagerView;

import shared_service.leancloud.LeancloudUtil;

import brarilia.protocol.ENUM_CASHGIFT_STATUS;

public class CashgiftFragment extends Fragment implements View.OnClickListener {

    /**
     * Page indexes; they must match the order in which initViewPager adds views to mAllViews.
     */
    public final static int POSITION_ZERO = 0;
    public final static int POSITION_ONE = 1;
    public final static int POSITION_TWO = 2;

    private CashgiftPagerAdapter mPagerAdapter;
    private TextView mTitle;
    private View mGoneLayout;
    private View mUnuseLayout;
    private View mUsedLayout;
    private TextView mGoneTitle;
    private TextView mUnuseTitle;
    private TextView mUsedTitle;
    private View mGoneLine;
    private View mUnuseLine;
    private View mUsedLine;
    private ImageView mBack;
    private ViewPager mViewPager;
    /**
     * Pages in order available, used, expired; each initViewPager call clears and refills the
     * list, so the indexes stay 0 to 2.
     */
    private ArrayList<CashgiftPagerView> mAllViews = new ArrayList<CashgiftPagerView>();
    private View mView;

    /**
     * Read inside initView, so hasBack has to be called before the view is created for the back
     * button to be hidden.
     */
    private boolean mHasBack = true;
    /**
     * Start page index; any value outside 0 to 2 matches no case below and leaves the pager on
     * page 0.
     */
    private int mType;

    public void hasBack(boolean hasBack){
        mHasBack = hasBack;
    }

    public void setType(int type){
        mType = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.activity_cashgift, null);
        // Passing null still marks the root view clickable, so taps on its empty areas are
        // consumed instead of reaching views behind the fragment.
        mView.setOnClickListener(null);
        initView();

        // When present, the intent extra "type" overrides a value given through setType; without
        // it the setType value, default 0, is kept.
        if(getActivity().getIntent().hasExtra("type")){
            mType = getActivity().getIntent().getIntExtra("type",mType);
        }

        // The page listener is already attached here, so choosing page 1 or 2 runs onPageSelected,
        // which binds that page and highlights its tab; for page 0 the pager is already there and
        // the data comes from the direct bind in initViewPager.
        switch (mType){
            case POSITION_ZERO:
                mViewPager.setCurrentItem(POSITION_ZERO);
                break;
            case POSITION_ONE:
                mViewPager.setCurrentItem(POSITION_ONE);
                break;
            case POSITION_TWO:
                mViewPager.setCurrentItem(POSITION_TWO);
                break;
        }
        return mView;
    }

    private void initView () {

        mBack = (ImageView) mView.findViewById(R.id.user_top_view_back);

        mTitle = (TextView) mView.findViewById(R.id.user_top_view_title);


        mUnuseTitle = (TextView) mView.findViewById(R.id.cashgift_unuse_title);
        mUsedTitle = (TextView) mView.findViewById(R.id.cashgift_used_title);
        mGoneTitle = (TextView) mView.findViewById(R.id.cashgift_gone_title);

        mUnuseLine = (View) mView.findViewById(R.id.cashgift_unuse_line);
        mUsedLine = (View) mView.findViewById(R.id.cashgift_used_line);
        mGoneLine = (View) mView.findViewById(R.id.cashgift_gone_line);

        mUnuseLayout = (View) mView.findViewById(R.id.cashgift_unuse_layout);
        mUsedLayout = (View) mView.findViewById(R.id.cashgift_used_layout);
        mGoneLayout = (View) mView.findViewById(R.id.cashgift_gone_layout);

        mViewPager = (ViewPager) mView.findViewById(R.id.cashgift_view_pager);


        if(!mHasBack) {
            mBack.setVisibility(View.GONE);
        }

        mBack.setOnClickListener(this);
        mUnuseLayout.setOnClickListener(this);
        mUsedLayout.setOnClickListener(this);
        mGoneLayout.setOnClickListener(this);

        mTitle.setText(getActivity().getResources().getString(R.string.my_cashgift));

        mUnuseTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
        mUsedTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
        mGoneTitle.setTextSize(ThemeCenter.getInstance().getH4Size());

        mUnuseLine.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mUsedLine.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mGoneLine.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());

        // Starting colors match page 0 being selected: primary for the available tab, light text
        // for the other two.
        mUnuseTitle.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mGoneTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mUsedTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        // Must run after the tab views are found, because the page listener it installs writes to
        // them.
        initViewPager();
    }

    public void initViewPager () {
        // 初始化ViewPager的数据
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // Three instances of one layout; they differ only in the status value later passed to
        // bindData.
        CashgiftPagerView unUsePagerView = (CashgiftPagerView) layoutInflater.inflate(R.layout.cashgift_view_pager_layout, null);
        CashgiftPagerView usePagerView = (CashgiftPagerView) layoutInflater.inflate(R.layout.cashgift_view_pager_layout, null);
        CashgiftPagerView expirePagerView = (CashgiftPagerView) layoutInflater.inflate(R.layout.cashgift_view_pager_layout, null);

        mAllViews.clear();
        mAllViews.add(unUsePagerView);
        mAllViews.add(usePagerView);
        mAllViews.add(expirePagerView);

        mPagerAdapter = new CashgiftPagerAdapter(getActivity(), mAllViews);
        mViewPager.setAdapter(mPagerAdapter);

        mViewPager.setCurrentItem(0);

        // The listener is attached only below, so this direct call is what loads the available
        // list when the fragment opens on page 0.
        mAllViews.get(POSITION_ZERO).bindData(
                ENUM_CASHGIFT_STATUS.AVAILABLE.value());
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Shows only the selected tab's underline, gives its title the primary color and
                // the others the light text color, and binds that page with its status; binding
                // repeats on every selection, e.g. swiping from page 1 back to 0 binds page 0 with
                // AVAILABLE again.
                switch(position) {
                    case POSITION_ZERO:
                        mUnuseLine.setVisibility(View.VISIBLE);
                        mUsedLine.setVisibility(View.GONE);
                        mGoneLine.setVisibility(View.GONE);
                        mAllViews.get(position).bindData(ENUM_CASHGIFT_STATUS.AVAILABLE.value());
                        mUnuseTitle.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
                        mGoneTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());
                        mUsedTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());
                        break;
                    case POSITION_ONE:
                        mUnuseLine.setVisibility(View.GONE);
                        mUsedLine.setVisibility(View.VISIBLE);
                        mGoneLine.setVisibility(View.GONE);
                        mAllViews.get(position).bindData(ENUM_CASHGIFT_STATUS.USED.value());
                        mUnuseTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());
                        mGoneTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());
                        mUsedTitle.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
                        break;
                    case POSITION_TWO:
                        mUnuseLine.setVisibility(View.GONE);
                        mUsedLine.setVisibility(View.GONE);
                        mGoneLine.setVisibility(View.VISIBLE);
                        mAllViews.get(position).bindData(ENUM_CASHGIFT_STATUS.EXPIRED.value());
                        mUnuseTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());
                        mGoneTitle.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
                        mUsedTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Each tab logs a click event under "/cashgift" and moves the pager; when the page
        // actually changes, onPageSelected does the rebinding and restyling. Back closes the
        // hosting activity.
        switch (v.getId()) {

            case R.id.cashgift_unuse_layout:
                LeancloudUtil.onEvent(getActivity(), "/cashgift", "click/available");
                mViewPager.setCurrentItem(0);
                break;
            case R.id.cashgift_used_layout:
                LeancloudUtil.onEvent(getActivity(), "/cashgift", "click/used");
                mViewPager.setCurrentItem(1);
                break;
            case R.id.cashgift_gone_layout:
                LeancloudUtil.onEvent(getActivity(), "/cashgift", "click/expired");
                mViewPager.setCurrentItem(2);
                break;
            case R.id.user_top_view_back:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onResume() {
        // Paired with onFragmentEnd in onPause under the same page name, so each visible period is
        // timed.
        super.onResume();
        LeancloudUtil.onFragmentStart("/cashgift");
    }

    @Override
    public void onPause() {
        super.onPause();
        LeancloudUtil.onFragmentEnd("/cashgift");
    }
}
