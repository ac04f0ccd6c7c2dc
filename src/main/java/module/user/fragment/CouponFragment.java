/*
 * Shows the user's coupons in a three-page ViewPager: page 0 holds available coupons, page 1 used
 * coupons and page 2 expired coupons. Each page is a CouponPageView that loads its list when
 * bindData receives the matching ENUM_COUPON_STATUS value. onCreateView inflates the layout and
 * calls initView, which finds the tab views, applies theme sizes and colors and builds the pager.
 * Only then is the start page chosen from the activity's "type" extra or from setType. Tab clicks
 * and the start-page choice only move the pager; the page-change listener does the tab restyling
 * and page binding.
 */
package module.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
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

import module.user.adapter.CouponPageAdapter;
import module.user.view.CouponPageView;

import shared_service.leancloud.LeancloudUtil;

import brarilia.protocol.ENUM_COUPON_STATUS;

public class CouponFragment extends Fragment implements View.OnClickListener {

    /**
     * Page indexes; they must match the order in which initViewPager adds views to mAllViews.
     */
    public final static int POSITION_ZERO = 0;
    public final static int POSITION_ONE = 1;
    public final static int POSITION_TWO = 2;

    private CouponPageAdapter mPagerAdapter;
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
    private ArrayList<CouponPageView> mAllViews = new ArrayList<CouponPageView>();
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

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.activity_coupon, null);
        // Passing null still marks the root view clickable, so taps on its empty areas are
        // consumed instead of reaching views behind the fragment.
        mView.setOnClickListener(null);
        initView();

        // When present, the intent extra "type" overrides a value given through setType; without
        // it the setType value, default 0, is kept.
        if(getActivity().getIntent().hasExtra("type")){
            mType = getActivity().getIntent().getIntExtra("type",mType);
        }

        // The listener is attached by now, so selecting page 1 or 2 runs onPageSelected, which
        // binds that page and highlights its tab; page 0 is already current and was bound directly
        // in initViewPager.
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

    private void initView() {

        mBack = (ImageView) mView.findViewById(R.id.user_top_view_back);

        mTitle = (TextView) mView.findViewById(R.id.user_top_view_title);


        mUnuseTitle = (TextView) mView.findViewById(R.id.coupon_unuse_title);
        mUsedTitle = (TextView) mView.findViewById(R.id.coupon_used_title);
        mGoneTitle = (TextView) mView.findViewById(R.id.coupon_gone_title);

        mUnuseLine = (View) mView.findViewById(R.id.coupon_unuse_line);
        mUsedLine = (View) mView.findViewById(R.id.coupon_used_line);
        mGoneLine = (View) mView.findViewById(R.id.coupon_gone_line);

        mUnuseLayout = (View) mView.findViewById(R.id.coupon_unuse_layout);
        mUsedLayout = (View) mView.findViewById(R.id.coupon_used_layout);
        mGoneLayout = (View) mView.findViewById(R.id.coupon_gone_layout);

        mViewPager = (ViewPager) mView.findViewById(R.id.coupon_view_pager);

        if (!mHasBack) {
            mBack.setVisibility(View.GONE);
        }


        mBack.setOnClickListener(this);
        mUnuseLayout.setOnClickListener(this);
        mUsedLayout.setOnClickListener(this);
        mGoneLayout.setOnClickListener(this);

        mTitle.setText(getActivity().getResources().getString(R.string.my_coupons));
        mUnuseTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
        mUsedTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
        mGoneTitle.setTextSize(ThemeCenter.getInstance().getH4Size());

        mUnuseLine.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mUsedLine.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mGoneLine.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());

        // Starting colors match page 0 being selected: primary for the available tab, light text
        // for the used and expired tabs.
        mUnuseTitle.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mGoneTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mUsedTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        // Must come after the tab views are found, because the page listener installed there
        // writes to them.
        initViewPager();
    }

    private void initViewPager() {
        // 初始化ViewPager的数据
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        // Three instances of one layout, told apart only by the status value each later receives
        // in bindData.
        CouponPageView unUsePagerView = (CouponPageView) layoutInflater.inflate(R.layout.coupon_view_pager_layout, null);
        CouponPageView usePagerView = (CouponPageView) layoutInflater.inflate(R.layout.coupon_view_pager_layout, null);
        CouponPageView expirePagerView = (CouponPageView) layoutInflater.inflate(R.layout.coupon_view_pager_layout, null);

        mAllViews.clear();
        mAllViews.add(unUsePagerView);
        mAllViews.add(usePagerView);
        mAllViews.add(expirePagerView);

        mPagerAdapter = new CouponPageAdapter(getActivity(), mAllViews);
        mViewPager.setAdapter(mPagerAdapter);

        mViewPager.setCurrentItem(0);

        // The listener is attached only below, so this direct call is what loads the available
        // coupons when the fragment opens on page 0.
        mAllViews.get(POSITION_ZERO).bindData(ENUM_COUPON_STATUS.AVAILABLE.value());
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Shows only the selected tab's underline, gives its title the primary color and
                // the others the light text color, and binds that page with its status; selecting
                // a page again, e.g. returning from page 2 to page 1, rebinds it with USED.
                switch(position) {
                    case POSITION_ZERO:
                        mUnuseLine.setVisibility(View.VISIBLE);
                        mUsedLine.setVisibility(View.GONE);
                        mGoneLine.setVisibility(View.GONE);
                        mAllViews.get(position).bindData(ENUM_COUPON_STATUS.AVAILABLE.value());
                        mUnuseTitle.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
                        mGoneTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());
                        mUsedTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());
                        break;
                    case POSITION_ONE:
                        mUnuseLine.setVisibility(View.GONE);
                        mUsedLine.setVisibility(View.VISIBLE);
                        mGoneLine.setVisibility(View.GONE);
                        mAllViews.get(position).bindData(ENUM_COUPON_STATUS.USED.value());
                        mUnuseTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());
                        mGoneTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());
                        mUsedTitle.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
                        break;
                    case POSITION_TWO:
                        mUnuseLine.setVisibility(View.GONE);
                        mUsedLine.setVisibility(View.GONE);
                        mGoneLine.setVisibility(View.VISIBLE);
                        mAllViews.get(position).bindData(ENUM_COUPON_STATUS.EXPIRED.value());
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

        // Each tab logs a click under "/coupon/list" and moves the pager; when the page actually
        // changes, onPageSelected rebinds and restyles. Back closes the hosting activity.
        switch (v.getId()) {

            case R.id.coupon_unuse_layout:
                LeancloudUtil.onEvent(getActivity(), "/coupon/list", "click/available");
                mViewPager.setCurrentItem(0);
                break;
            case R.id.coupon_used_layout:
                LeancloudUtil.onEvent(getActivity(), "/coupon/list", "click/used");
                mViewPager.setCurrentItem(1);
                break;
            case R.id.coupon_gone_layout:
                LeancloudUtil.onEvent(getActivity(), "/coupon/list", "click/expired");
                mViewPager.setCurrentItem(2);
                break;
            case R.id.user_top_view_back:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onFragmentEnd in onPause under the same page name, so each visible period of
        // the coupon list is timed.
        LeancloudUtil.onFragmentStart("/coupon/list");
    }

    @Override
    public void onPause() {
        super.onPause();
        LeancloudUtil.onFragmentEnd("/coupon/list");
    }
}
