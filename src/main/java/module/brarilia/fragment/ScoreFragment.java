/*
 * Shows the user's point total above a three-page ViewPager of score lists, with three tab labels
 * and underline bars that follow the selected page. onCreateView inflates the layout, and init
 * wires up the views, theme colours, listeners and pages. The starting page then comes from the
 * Intent's "type" extra, or from the value given to setType. Tab clicks and swipes both go through
 * the pager: a click moves the pager, and onPageSelected then runs the select method that binds
 * that page's list and recolours the tabs. The total starts as a placeholder string and is
 * replaced when the EcScoreGetApi response arrives.
 */
package module.brarilia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.List;

import module.brarilia.adapter.ScorePageAdapter;
import module.brarilia.view.ScoreListView;

import shared_service.leancloud.LeancloudUtil;

import brarilia.model.ScoreModel;
import brarilia.protocol.EcScoreGetApi;

/**
 * 我的--> 积分
 */
public class ScoreFragment extends Fragment implements View.OnClickListener,HttpApiResponse {
    private View mOneLine;
    private View mTwoLine;
    private View mThreeLine;

    private ImageView mIntegralIcon;
    private LinearLayout mSoureRules;
    private TextView mTitle;
    private TextView mAllScore;
    private TextView mOneText;
    private TextView mTwoText;
    private TextView mThreeText;

    private ImageView mBack;
    private ViewPager mSourceViewPager;

    private ScoreModel mScoreModel;
    private ScoreListView mScoureListView;
    private ScorePageAdapter mScorePageAdapter;
    private View mView;// fragment界面

    private List<View> mViewPagerList = new ArrayList<>();

    /**
     * Read only inside init, so hasBack must be called before the fragment's view is created to
     * have any effect.
     */
    private boolean mHasBack = true; //是否显示返回
    /**
     * Index of the page to open first. 0, 1 and 2 match the three pages; any other value leaves
     * the pager on its first page.
     */
    private int mType;
    public void hasBack (boolean has_back){
        mHasBack = has_back;
    }
    public void setType (int type){
        mType = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.activity_score,null);
        // Setting a listener, even null, marks the root view clickable, so taps on empty areas are
        // consumed here instead of reaching views underneath.
        mView.setOnClickListener(null);
        init();
        // An Intent extra "type" overrides any value passed to setType; without the extra, mType
        // is kept. For example, setType(2) plus an extra type of 1 opens page 1.
        if(getActivity().getIntent().hasExtra("type")){
            mType = getActivity().getIntent().getIntExtra("type",mType);
        }
        // Moving to another item fires onPageSelected, which applies that page's tab styling; for
        // 0 the styling already applied by init stands.
        switch (mType){
            case 0:
                mSourceViewPager.setCurrentItem(0);
                break;
            case 1:
                mSourceViewPager.setCurrentItem(1);
                break;
            case 2:
                mSourceViewPager.setCurrentItem(2);
                break;
            default:
                break;
        }
        return mView;
    }

    private void init() {
        // This instance is replaced by a pager page view in each select method, so it only matters
        // until selectAll runs at the end of init.
        mScoureListView = new ScoreListView(getActivity());
        mScoreModel = new ScoreModel(getActivity());

        mBack = (ImageView) mView.findViewById(R.id.user_top_view_back);
        mIntegralIcon = (ImageView) mView.findViewById(R.id.my_integral_icon);
        mTitle = (TextView) mView.findViewById(R.id.user_top_view_title);
        mAllScore = (TextView) mView.findViewById(R.id.current_sources);
        mSoureRules = (LinearLayout) mView.findViewById(R.id.soure_rules);
        mOneText = (TextView) mView.findViewById(R.id.one_tab);
        mTwoText = (TextView) mView.findViewById(R.id.two_tab);
        mThreeText = (TextView) mView.findViewById(R.id.three_tab);
        mOneLine = mView.findViewById(R.id.one_line);
        mTwoLine = mView.findViewById(R.id.two_line);
        mThreeLine = mView.findViewById(R.id.three_line);
        mSourceViewPager = (ViewPager) mView.findViewById(R.id.viewPager_source);
        mTitle.setText(R.string.my_score);
        if (!mHasBack){
            mBack.setVisibility(View.GONE);
        }
        // All three tabs start with the light text colour; the select methods then mark the chosen
        // tab with the primary colour.
        mOneText.setTextSize(ThemeCenter.getInstance().getH3Size());
        mOneText.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mOneLine.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mTwoText.setTextSize(ThemeCenter.getInstance().getH3Size());
        mTwoText.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTwoLine.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mThreeText.setTextSize(ThemeCenter.getInstance().getH3Size());
        mThreeText.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mThreeLine.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mBack.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());
        mIntegralIcon.setImageBitmap(ThemeCenter.getInstance().getScoreYellowIcon());

        mOneText.setOnClickListener(this);
        mTwoText.setOnClickListener(this);
        mThreeText.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mSoureRules.setOnClickListener(this);


        // Cleared first because the list lives as long as the fragment, so a recreated view would
        // otherwise append three more pages.
        mViewPagerList.clear();
        // Exactly three pages, matching the three tabs and the indexes 0 to 2 used by
        // onPageSelected, onClick and the select methods.
        for(int i = 0 ;i<3 ;i++){
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.score_list_xml,null);
            mViewPagerList.add(view);
        }
        // Passes this fragment as the response callback; OnHttpResponse writes the total when the
        // reply comes back, and until then the placeholder set just below is shown.
        mScoreModel.getScore(this);
        mAllScore.setText(getActivity().getResources().getString(R.string.zero_order));

        mSourceViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Position maps to method: 0 all, 1 income, 2 expenditure, the same order as the
                // labels logged in onClick.
                switch (position) {
                    case 0:
                        selectAll();
                        break;
                    case 1:
                        selectIncone();
                        break;
                    case 2:
                        selectPaid();
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // The adapter gets the same list the select methods index into, so the page on screen and
        // the list bound by bindDate are the same view.
        mScorePageAdapter = new ScorePageAdapter(getActivity(),mViewPagerList);
        mSourceViewPager.setAdapter(mScorePageAdapter);

        // Page 0 is the pager's first item, so its tab state and list binding are applied directly
        // rather than through a page-change callback.
        selectAll();

    }

    /**
     * Binds page 0's list with argument 0, highlights the first tab and shows only its underline;
     * selectIncone and selectPaid do the same for indexes 1 and 2.
     */
    private void selectAll() {
        // The cast needs the root of score_list_xml to be a ScoreListView; otherwise it throws
        // ClassCastException.
        mScoureListView = (ScoreListView) mViewPagerList.get(0);
        mScoureListView.bindDate(0);

        mOneText.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mTwoText.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mThreeText.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mOneLine.setVisibility(View.VISIBLE);
        mTwoLine.setVisibility(View.INVISIBLE);
        mThreeLine.setVisibility(View.INVISIBLE);
    }

    private void selectIncone() {
        mScoureListView = (ScoreListView) mViewPagerList.get(1);
        mScoureListView.bindDate(1);

        mOneText.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTwoText.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mThreeText.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mOneLine.setVisibility(View.INVISIBLE);
        mTwoLine.setVisibility(View.VISIBLE);
        mThreeLine.setVisibility(View.INVISIBLE);
    }

    private void selectPaid() {
        mScoureListView = (ScoreListView) mViewPagerList.get(2);
        mScoureListView.bindDate(2);
        mOneText.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTwoText.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mThreeText.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mOneLine.setVisibility(View.INVISIBLE);
        mTwoLine.setVisibility(View.INVISIBLE);
        mThreeLine.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Tab clicks only log an event and move the pager; the visual tab change comes from
        // onPageSelected.
        switch (v.getId()){
            case R.id.user_top_view_back:
                getActivity().finish();
                break;
            case R.id.one_tab:
                LeancloudUtil.onEvent(getActivity(),"/score","click/all");
                mSourceViewPager.setCurrentItem(0);
                break;
            case R.id.two_tab:
                LeancloudUtil.onEvent(getActivity(),"/score","click/income");
                mSourceViewPager.setCurrentItem(1);
                break;
            case R.id.three_tab:
                LeancloudUtil.onEvent(getActivity(),"/score","click/expenditure");
                mSourceViewPager.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Compares exact classes, so only an EcScoreGetApi response updates the total and any
        // other response is ignored.
        if (api.getClass() == EcScoreGetApi.class){
            // Concatenating with an empty string turns score into a String before it is shown.
            mAllScore.setText(""+mScoreModel.score);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Paired with onFragmentEnd in onPause under the same "/score" path, so each visible
        // period is reported as one start and one end.
        LeancloudUtil.onFragmentStart("/score");
    }

    @Override
    public void onPause() {
        super.onPause();
        LeancloudUtil.onFragmentEnd("/score");
    }
}
