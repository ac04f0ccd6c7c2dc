/*
 * Shows search results as either a goods list or a shop list, with the keyword and mode read from
 * the host activity's intent extras "keyword" and "isgoods" when it builds its views. eventName
 * holds the analytics page name derived from mode and keyword. Each resume starts that page with
 * LeancloudUtil and registers on the EventBus, and each pause ends it and unregisters, so events
 * only arrive while the screen is in front. onEvent can switch mode and keyword without rebuilding
 * the view. The back button finishes the activity and posts the current mode and keyword.
 */
package module.brarilia.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;

import module.brarilia.view.GoodsListCategoryView;
import module.brarilia.view.SearchBarView;
import module.brarilia.view.ShopListView;

import shared_service.leancloud.LeancloudUtil;

/**
 * 搜索结果页面
 */
public class SearchResultFragment  extends Fragment implements View.OnClickListener{

    private View mView ;
    /**
     * Read only inside initView, so hasBack must be called before onCreateView for the back button
     * to be hidden.
     */
    private boolean mHasBack = true;
    private ImageView mBack,mTransView;
    private TextView mCancle;
    private ShopListView mShopView ;
    private SearchBarView mSearchView;
    private GoodsListCategoryView mGoodsView;
    private String mKeyword ;
    private boolean mIsGoods ;
    private EditText mSearchWord ;
    /**
     * Analytics page name shared by every start, end and event call; for example goods mode with
     * keyword "tea" gives "/search/product/tea", and a null keyword concatenates as "null".
     */
    private String eventName;

    public void hasBack(boolean isHasBack){
        mHasBack = isHasBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.search_result_fragment,null);
        // Setting a click listener, even null, makes the root clickable, so touches on empty areas
        // are consumed instead of reaching views underneath.
        mView.setOnClickListener(null);
        initView();
        return mView;
    }

    private void initView() {
        mTransView = (ImageView) mView.findViewById(R.id.trans_view);
        mBack = (ImageView) mView.findViewById(R.id.search_back);
        mCancle = (TextView) mView.findViewById(R.id.cancle);
        mShopView = (ShopListView) mView.findViewById(R.id.shoplist_view);
        mSearchView = (SearchBarView) mView.findViewById(R.id.home_search_view);
        mGoodsView = (GoodsListCategoryView) mView.findViewById(R.id.goodslist_category_view);
        mSearchWord = (EditText) mSearchView.findViewById(R.id.search_keyword);

        mTransView.setVisibility(View.VISIBLE);
        mCancle.setVisibility(View.GONE);
        mBack.setVisibility(View.VISIBLE);

        // Extras override values passed through setKeyword or setIsGoods only when present;
        // without them the setter values, or null and false, are used.
        if (getActivity().getIntent().hasExtra("keyword")){
            mKeyword = getActivity().getIntent().getStringExtra("keyword");
        }
        if (getActivity().getIntent().hasExtra("isgoods")){
            mIsGoods = getActivity().getIntent().getBooleanExtra("isgoods",false);
        }
        if (!mHasBack){
            mBack.setVisibility(View.GONE);
        }
        mSearchView.bindData(mKeyword,mIsGoods,false,false);
        if (mIsGoods){
            // eventName is set here from the first keyword. onEvent rebuilds it when the mode or
            // keyword changes.
            eventName = "/search/product/" + mKeyword;
            mShopView.setVisibility(View.GONE);
            mGoodsView.setVisibility(View.VISIBLE);
            mGoodsView.bindData(mKeyword,null,null,0,false,null);
        }else{
            eventName = " /search/shop/" + mKeyword ;
            mShopView.setVisibility(View.VISIBLE);
            mGoodsView.setVisibility(View.GONE);
            mShopView.bindData(mKeyword);
        }
        mBack.setOnClickListener(this);
    }

    public void setKeyword(String keyword){
        mKeyword = keyword;
    }

    public void setIsGoods(boolean isGoods){
        mIsGoods = isGoods ;
    }

    public void onEvent(Object o){
        // Every posted object reaching this subscriber is cast to Message, and obj is read as a
        // String for the handled codes.
        Message message = (Message) o ;
        if(message.what == 10002){
            mIsGoods = true ;
            mKeyword = (String) message.obj ;
            // The old page is ended before eventName is replaced, so each end call carries the
            // same name as its matching start; the new name is then started immediately.
            LeancloudUtil.onFragmentEnd(eventName);
            eventName = "/search/product/" + mKeyword;
            LeancloudUtil.onFragmentStart(eventName);
            mShopView.setVisibility(View.GONE);
            mGoodsView.setVisibility(View.VISIBLE);
            mGoodsView.bindData(mKeyword,null,null,0,false,null);
        }else if(message.what == 10003){
            mIsGoods = false ;
            mKeyword = (String) message.obj ;
            LeancloudUtil.onFragmentEnd(eventName);
            eventName = " /search/shop/" + mKeyword ;
            LeancloudUtil.onFragmentStart(eventName);
            mShopView.setVisibility(View.VISIBLE);
            mGoodsView.setVisibility(View.GONE);
            mShopView.bindData(mKeyword);
        }else if(message.what == 20003){
            LeancloudUtil.onEvent(getActivity(), eventName, (String) message.obj);
        }else if(message.what == 20004){
            LeancloudUtil.onEvent(getActivity(), eventName, (String) message.obj);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LeancloudUtil.onFragmentStart(eventName);
        // The check keeps repeated resumes from registering this fragment twice.
        if (!EventBus.getDefault().isregister(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same eventName as the last start, which onEvent keeps paired when it renames
        // the page.
        LeancloudUtil.onFragmentEnd(eventName);
        if (EventBus.getDefault().isregister(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.search_back:
                getActivity().finish();
                // The posted code tells listeners which mode was showing: 10074 after goods
                // results, 10076 after shop results, with the keyword as obj.
                Message msg = new Message();
                if (mIsGoods){
                    msg.what = 10074;
                }else{
                    msg.what = 10076 ;
                }
                msg.obj = mKeyword ;
                EventBus.getDefault().post(msg);
                break;
        }
    }
}
