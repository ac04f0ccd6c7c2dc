/*
 * Builds a search start screen that shows up to five recent searches and a list of hot keywords,
 * and opens SearchResultActivity when a keyword is tapped. initView applies theme styling and
 * requests hot keywords only when the network check passes; otherwise it shows a no-network panel
 * with a reload button. OnHttpResponse fills the hot-keyword flow view. Tapping a hot keyword also
 * saves a SEARCH_RECORD row, which refreshSearchRecord reads back newest first. History is rebuilt
 * on every onResume and after each keyword response, and between onCreateView and onDestroy the
 * fragment listens on EventBus for messages that finish the activity or preset the search bar.
 */
package module.brarilia.fragment;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.activeandroid.query.Delete;
import foundation.activeandroid.query.Select;
import foundation.eventbus.EventBus;
import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import module.brarilia.activity.SearchResultActivity;
import module.brarilia.adapter.SearchRecordAdapter;
import module.brarilia.view.HotSearchFlowView;
import module.brarilia.view.SearchBarView;

import brarilia.model.HotSearchModel;
import brarilia.protocol.ENUM_KEYWORD_TYPE;
import brarilia.protocol.EcSearchKeywordListApi;
import brarilia.protocol.KEYWORD;
import brarilia.protocol.SEARCH_RECORD;

import uikit.component.ToastUtil;

public class SearchFragment extends Fragment implements View.OnClickListener,HttpApiResponse{

    private View mHotShopsLayout;
    private View mHotGoodsLayout;

    private TextView mHotGoodsLayout_title;
    private TextView mHotShopsLayout_title;
    private TextView mHistoryTitle;
    private TextView mReload;

    private HotSearchFlowView mGoodsFlowView;
    private HotSearchFlowView mShopsFlowView;
    private HotSearchFlowView mHistoryFlowView;
    private HotSearchModel mHotSearchModel;

    private ImageView mTransView;
    private ImageView mSearchIcon;
    private ImageView mSearchBack;
    private ImageView mHistoryImg;
    private ImageView mHotImg;
    private ArrayList<String> mRecords = new ArrayList<>();
    /**
     * Holds the rows last loaded by refreshSearchRecord; history tag clicks look up rows here by
     * position, so its order must match the tags shown.
     */
    private List<SEARCH_RECORD> mSearch_records = new ArrayList<>();
    private SearchBarView mSearchView;
    private View mRecordLayout;
    private View mNonetLayout;
    private View mView;

    private ListView mListViewRecord;
    private SearchRecordAdapter mRecordsAdapter;
    private ImageView mClearSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_home_search,null);
        // Setting a listener, even null, makes the root clickable, so taps on blank space stay in
        // this fragment.
        mView.setOnClickListener(null);
        // The check keeps a repeated onCreateView from registering the same instance twice; the
        // registration lasts until onDestroy.
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
        return mView;
    }


    private void initView() {
        mHotSearchModel = new HotSearchModel(getActivity());
        mTransView = (ImageView) mView.findViewById(R.id.trans_view);
        mSearchView = (SearchBarView) mView.findViewById(R.id.home_search_view);
        mGoodsFlowView = (HotSearchFlowView) mView.findViewById(R.id.goods_flowlayout);
        mShopsFlowView = (HotSearchFlowView) mView.findViewById(R.id.shops_flowlayout);
        mHistoryFlowView = (HotSearchFlowView) mView.findViewById(R.id.history_flow_view);
        mSearchIcon = (ImageView) mSearchView.findViewById(R.id.search_icon);
        mSearchBack = (ImageView) mSearchView.findViewById(R.id.search_back);
        mListViewRecord = (ListView) mView.findViewById(R.id.listView_record);
        mRecordLayout = mView.findViewById(R.id.search_record_layout);
        mHotGoodsLayout = mView.findViewById(R.id.hotgoods_layout);
        mHotGoodsLayout_title = (TextView) mView.findViewById(R.id.hotgoods_layout_title);
        mHotShopsLayout = mView.findViewById(R.id.hotshops_layout);
        mHotShopsLayout_title = (TextView) mView.findViewById(R.id.hotshop_name);
        mNonetLayout = mView.findViewById(R.id.no_network);
        mClearSearch = (ImageView) mView.findViewById(R.id.clear_record);
        mHistoryImg = (ImageView) mView.findViewById(R.id.his_img);
        mHistoryTitle = (TextView) mView.findViewById(R.id.historygoods_layout_title);
        mHotImg = (ImageView) mView.findViewById(R.id.hot_img) ;
        mReload = (TextView) mView.findViewById(R.id.not_network_reload);

        // On this screen the translucent overlay and the search bar's icon and back arrow are
        // hidden.
        mTransView.setVisibility(View.INVISIBLE);
        mNonetLayout.setVisibility(View.GONE);
        mSearchIcon.setVisibility(View.GONE);
        mSearchBack.setVisibility(View.GONE);

        int primaryColor = ThemeCenter.getInstance().getPrimaryColor();
        // Rounded background for the reload button, tinted with the theme's primary colour; the
        // radius is in pixels.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(primaryColor);
        drawable.setCornerRadius(8);
        mReload.setBackground(drawable);
        mHistoryTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
        mHistoryTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mHotGoodsLayout_title.setTextSize(ThemeCenter.getInstance().getH3Size());
        mHotGoodsLayout_title.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mHotShopsLayout_title.setTextSize(ThemeCenter.getInstance().getH3Size());
        mHotShopsLayout_title.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mHistoryImg.setImageBitmap(ThemeCenter.getInstance().getHistorySearchIcon());
        mHotImg.setImageBitmap(ThemeCenter.getInstance().getHotIcon());

        mClearSearch.setOnClickListener(this);
        mReload.setOnClickListener(this);

        mSearchView.bindData(null,true,true,false);

        // Hot keywords are requested only when a connection is present; otherwise the no-network
        // panel stays up until a reload attempt succeeds.
        if (NetUtil.checkNet(getActivity())){
            mNonetLayout.setVisibility( View.GONE);
            mHotSearchModel.getHotSearch(this);
        }else{
            mNonetLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every posted event is cast to Message, so anything else throws ClassCastException. A what of
     * 10001 finishes the host activity. 10074 and 10076 both copy msg.obj, which must be a String,
     * into the search bar and differ only in passing true or false to changeType. Other values are
     * ignored.
     */
    public void onEvent(Object obj){
        Message msg = (Message) obj;
        if(msg.what == 10001){
            getActivity().finish();
        }else if(msg.what == 10074){
            mSearchView.setSearchKeyWord((String) msg.obj);
            mSearchView.changeType(true);
        }else if(msg.what == 10076){
            mSearchView.setSearchKeyWord((String) msg.obj);
            mSearchView.changeType(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, so a record saved by a hot-keyword tap just before
        // opening the results screen is listed when the user comes back.
        refreshSearchRecord();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    @Override
    public void OnHttpResponse(HttpApi api) {

        // Exact class comparison: only the hot-keyword list response rebuilds the tags.
        if (api.getClass() == EcSearchKeywordListApi.class){
            int rightMargin = 30;
            int bottomMargin = 0;
            int leftMargin = 0;
            // One params object is shared by every tag added below, giving each a 30 px right gap
            // and a 10 px top gap so wrapped tags are evenly spaced.
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            lp.leftMargin = leftMargin;
            lp.rightMargin = rightMargin;
            lp.topMargin = 10;
            lp.bottomMargin = bottomMargin;

            // Both flow views are emptied before adding, so a repeat response, for example after
            // reload, does not duplicate tags; history is rebuilt at the same time.
            mGoodsFlowView.removeAllViews();
            mShopsFlowView.removeAllViews();
            refreshSearchRecord();
            // An empty keyword list hides the whole hot section instead of showing a title with
            // nothing under it.
            if (mHotSearchModel.keywords.size() == 0){
                mHotGoodsLayout.setVisibility(View.GONE);
            }else {
                mHotGoodsLayout.setVisibility(View.VISIBLE);
                for (int i=0;i<mHotSearchModel.keywords.size();i++){
                    View view = View.inflate(getActivity(),R.layout.search_tag,null);

                    view.setTag(i);
                    TextView shopname = (TextView) view.findViewById(R.id.search_tag_text);
                    final KEYWORD keyword = mHotSearchModel.keywords.get(i);
                    shopname.setTextSize( ThemeCenter.getInstance().getH3Size());
                    shopname.setTextColor( ThemeCenter.getInstance().getTextColor());
                    shopname.setText(keyword.content);
                    // The index stored as the tag is what the click handler reads back, so the
                    // keyword is looked up in the model's list at click time.
                    shopname.setTag(i);
                    shopname.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int pos = (int) v.getTag();
                            // Keywords whose type equals the product value open results with
                            // isgoods true; every other type opens with isgoods false. Both
                            // branches also store the keyword as a history record.
                            if(mHotSearchModel.keywords.get(pos).type == ENUM_KEYWORD_TYPE.product.value()){
                                Intent intent = new Intent(getActivity(),SearchResultActivity.class);
                                intent.putExtra("isgoods",true);
                                intent.putExtra("keyword",mHotSearchModel.keywords.get(pos).content);
                                startActivity(intent);
                                SEARCH_RECORD record = new SEARCH_RECORD();
                                record.keyword = mHotSearchModel.keywords.get(pos).content;
                                Date date = new Date();//获取当前时间
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");//定义日期格式

                                // The time is stored as a 14-digit number in year, month, day,
                                // hour, minute, second order, so a larger number is always later
                                // and ordering by time DESC lists the newest first; 14 digits fit
                                // easily in a long.
                                record.time = Long.parseLong(sdf.format(date));
                                record.isgoods = true;
                                // Saved after the results activity is started; the history view
                                // picks it up on the next refreshSearchRecord, which onResume
                                // runs.
                                record.save();
                            }else{
                                Intent intent = new Intent(getActivity(),SearchResultActivity.class);
                                intent.putExtra("isgoods",false);
                                intent.putExtra("keyword",mHotSearchModel.keywords.get(pos).content);
                                startActivity(intent);
                                SEARCH_RECORD record = new SEARCH_RECORD();
                                record.keyword = mHotSearchModel.keywords.get(pos).content;
                                Date date = new Date();//获取当前时间
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");//定义日期格式

                                record.time = Long.parseLong(sdf.format(date));
                                record.isgoods = false;
                                record.save();
                            }
                        }
                    });
                    mGoodsFlowView.addView(view,lp);
                }
            }
        }
    }
    private void refreshSearchRecord(){
        // Cleared before the query, so if the query throws, the history area is left empty while
        // its container keeps its earlier visibility.
        mHistoryFlowView.removeAllViews();
        try{
            // Takes the newest five records by time; older rows stay in the table but are not
            // shown. Repeated searches are separate rows, so the same word can appear more than
            // once.
            mSearch_records = new Select().from(SEARCH_RECORD.class).orderBy("time DESC").limit(5).execute();
            // With no records the whole history section is hidden.
            if (mSearch_records.size() == 0){
                mRecordLayout.setVisibility(View.GONE);
            }else {
                mRecordLayout.setVisibility(View.VISIBLE);
                int rightMargin = 30;
                int bottomMargin = 0;
                int leftMargin = 0;
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                lp.leftMargin = leftMargin;
                lp.rightMargin = rightMargin;
                lp.topMargin = 10;
                lp.bottomMargin = bottomMargin;

                for (int i=0;i<mSearch_records.size();i++){

                    View view = View.inflate(getActivity(),R.layout.search_tag,null);
                    view.setTag(i);
                    TextView shopname = (TextView) view.findViewById(R.id.search_tag_text);
                    final SEARCH_RECORD record = mSearch_records.get(i);
                    shopname.setTextSize( ThemeCenter.getInstance().getH3Size());
                    shopname.setTextColor( ThemeCenter.getInstance().getTextColor());
                    shopname.setText(record.keyword);
                    shopname.setTag(i);
                    shopname.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Replays the stored search with its saved goods-or-shop flag. Unlike
                            // hot-keyword taps, this saves no new record, so the item's place in
                            // history does not change.
                            int pos = (int) v.getTag();
                            if(mSearch_records.get(pos).isgoods){
                                Intent intent = new Intent(getActivity(),SearchResultActivity.class);
                                intent.putExtra("isgoods",true);
                                intent.putExtra("keyword",mSearch_records.get(pos).keyword);
                                startActivity(intent);
                            }else{
                                Intent intent = new Intent(getActivity(),SearchResultActivity.class);
                                intent.putExtra("isgoods",false);
                                intent.putExtra("keyword",mSearch_records.get(pos).keyword);
                                startActivity(intent);
                            }
                        }
                    });
                    mHistoryFlowView.addView(view,lp);
                }
            }
        }  catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.clear_record:

                // Removes every stored record, not only the five shown, then hides the section
                // directly without querying again.
                new Delete().from(SEARCH_RECORD.class).execute();
                mRecords.clear();
                mHistoryFlowView.removeAllViews();
                mRecordLayout.setVisibility(View.GONE);
                break;
            case R.id.not_network_reload:
                // Rechecks the connection. On success the panel is hidden and hot keywords are
                // requested again, and OnHttpResponse replaces any earlier tags; on failure a
                // toast is shown and the panel stays visible.
                if (NetUtil.checkNet(getActivity())){
                    mNonetLayout.setVisibility( View.GONE);
                    mHotSearchModel.getHotSearch(this);
                }else{
                    ToastUtil.toastShow(getActivity(),R.string.netword_error);
                    mNonetLayout.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }
}
