/*
 * Shows the category tab: a themed title bar with a back button and a search icon that opens the
 * search screen. The back button is shown or hidden by a flag set beforehand. The screen's
 * visibility is reported to Leancloud analytics under one page path, started on resume and ended
 * on pause.
 */
package module.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import module.brarilia.activity.SearchActivity;

import shared_service.leancloud.LeancloudUtil;

public class TabCategoryFragment extends Fragment implements View.OnClickListener{
    private View mView;
    private ImageView mBack;
    private TextView mTitle;
    private ImageView mCategorySearch;
    public void setLink(String link){this.mLink = link;}
    private String mLink;
    private boolean mIsBack;
    /**
     * Must be called before the view is created, since onCreateView reads the flag only once; the
     * default false hides the back button.
     */
    public void setIsBack(boolean isBack){this.mIsBack = isBack;}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.tab_category,null);
        // A null listener still makes the root clickable, so taps on empty areas stop here instead
        // of reaching views behind the fragment.
        mView.setOnClickListener(null);
        mBack = (ImageView)mView.findViewById(R.id.user_top_view_back);
        mTitle= (TextView)mView.findViewById(R.id.user_top_view_title);
        mCategorySearch = (ImageView)mView.findViewById(R.id.category_search);
        if (mIsBack){
            mBack.setVisibility(View.VISIBLE);
        }else {
            mBack.setVisibility(View.GONE);
        }
        mBack.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());
        mTitle.setTextSize(ThemeCenter.getInstance().getH2Size());
        mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
        mBack.setOnClickListener(this);
        mCategorySearch.setOnClickListener(this);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onFragmentEnd call in onPause using the same path, so each visible
        // stretch is timed as one page view.
        LeancloudUtil.onFragmentStart("/category/list");
    }

    @Override
    public void onPause() {
        super.onPause();
        LeancloudUtil.onFragmentEnd("/category/list");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                // Closes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.category_search:
                Intent intent = new Intent();
                intent.setClass(getActivity(), SearchActivity.class);
                getActivity().startActivity(intent);
                break;
        }
    }
}
