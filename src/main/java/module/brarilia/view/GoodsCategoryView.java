/*
 * Shows a two-column category browser for one shop or the whole store: a main list of top-level
 * CATEGORY entries and a sub list of the selected entry's children. bindData must be called after
 * inflation. It stores the shop id and runs init, which binds and themes the views, then either
 * requests categories through ProductCategoryModel or shows the no-network layout. Results arrive
 * in OnHttpResponse, or from cached JSON via readCache when no shop id is set. Both paths refill
 * mainList, prepend entries through xiugaidata, and load the first main category's children into
 * subList. Tapping a sub row opens GoodsListActivity with the selection.
 */
package module.brarilia.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;
import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.tradecore.activity.GoodsListActivity;
import module.brarilia.adapter.MainGoodsAdapter;
import module.brarilia.adapter.SubGoodsAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import shared_service.leancloud.LeancloudUtil;

import brarilia.model.ProductCategoryModel;
import brarilia.protocol.CATEGORY;
import brarilia.protocol.EcCategoryListApi;
import brarilia.protocol.EcCategoryListResponse;

import uikit.component.MyProgressDialog;

import util.LoggerUtil;

/**
 * 商品分类
 */
public class GoodsCategoryView extends LinearLayout implements HttpApiResponse, View.OnClickListener {
    private Context mContext;
    /**
     * Null means no shop is bound. Only then is the cached category JSON read, and only a non-null
     * id is sent as the "shop_id" extra.
     */
    private String mShopId = null;

    private View mWorkLayout;
    private View mNonetLayout;
    private TextView mReload;
    public ListView mMainListView;
    private View mListLayout;
    private ListView mSubListView;
    private View mEmptyLayout;
    private ImageView mEmptyLayout_image;
    private TextView mEmptyLayout_text;


    private ProductCategoryModel mProductCategoryModel;
    private MyProgressDialog mProDialog;

    public MainGoodsAdapter mMainGoodsAdapter;
    private SubGoodsAdapter mSubGoodsAdapter;
    /**
     * Backing lists for the two adapters. They are never reassigned; they are cleared and refilled
     * in place, and then the matching adapter is notified.
     */
    private ArrayList<CATEGORY> mainList = new ArrayList<CATEGORY>();
    private ArrayList<CATEGORY> subList = new ArrayList<CATEGORY>();

    public GoodsCategoryView(Context context) {
        super(context);
        mContext = context;
    }

    public GoodsCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public GoodsCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Calls init, whose findViewById lookups need the children already inflated. Each call
     * rebuilds the dialog, model, adapters and listeners.
     */
    public void bindData(String shopId){
        mShopId = shopId;
        init();
    }

    private void init(){
        mProDialog = new MyProgressDialog(mContext);
        mProductCategoryModel = new ProductCategoryModel(mContext);

        mWorkLayout = findViewById(R.id.category_work_layout);
        mNonetLayout = findViewById(R.id.no_network);
        mReload = (TextView)findViewById(R.id.not_network_reload);
        mListLayout = findViewById(R.id.list_layout);
        mEmptyLayout = findViewById(R.id.no_categories);
        mEmptyLayout_image = (ImageView)findViewById(R.id.no_categories_image);
        mEmptyLayout_text = (TextView)findViewById(R.id.no_categories_text);

        mMainListView = (ListView)findViewById(R.id.category_mainlist);
        mSubListView = (ListView)findViewById(R.id.category_sublist);

        // Gives the reload button a rounded background in the theme's primary color, with a corner
        // radius of 8 pixels.
        int primaryColor =  ThemeCenter.getInstance().getPrimaryColor();
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(primaryColor);
        shape.setCornerRadius(8);
        mReload.setBackground(shape);

        mEmptyLayout_image.setImageBitmap(ThemeCenter.getInstance().getClassifyEmptyIcon());
        mEmptyLayout_text.setTextSize(ThemeCenter.getInstance().getH2Size());
        mEmptyLayout_text.setTextColor(ThemeCenter.getInstance().getTextColor());

        mReload.setOnClickListener(this);

        mMainListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mSubListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mMainGoodsAdapter = new MainGoodsAdapter(mContext,mainList);
        mSubGoodsAdapter = new SubGoodsAdapter(mContext,subList);
        mMainListView.setAdapter(mMainGoodsAdapter);
        mSubListView.setAdapter(mSubGoodsAdapter);
        mMainGoodsAdapter.setSelectItem(0);//默认选中第一个

        // The network check decides which layout shows first. The request hands the progress
        // dialog to the model, and its answer comes back to OnHttpResponse through this view.
        if (NetUtil.checkNet(mContext)) {
            mNonetLayout.setVisibility(GONE);
            mWorkLayout.setVisibility(VISIBLE);
            mProductCategoryModel.getMainGoods(this, mShopId, mProDialog.mDialog);
        } else {
            mWorkLayout.setVisibility(GONE);
            mNonetLayout.setVisibility(VISIBLE);
        }

        // Records the tapped position in YIjiselect for the list intent, moves the adapter
        // highlight, and swaps subList to that category's children, which already start with the
        // entry added by xiugaidata.
        mMainListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                YIjiselect = position;
                mMainGoodsAdapter.setSelectItem(position);
                mMainGoodsAdapter.notifyDataSetChanged();
                CATEGORY category = mainList.get(position);
                selecrMainCategory = category.id;
                subList.clear();
                subList.addAll(category.categories);
                mSubGoodsAdapter.notifyDataSetChanged();
            }
        });
        // Opens GoodsListActivity for the tapped sub row, sending the chosen CATEGORY and the
        // whole mainList. Both indexes travel as strings: tapping the third row under the second
        // main category gives yiji "1" and erji "2".
        mSubListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                LeancloudUtil.onEvent(mContext, "/category/list", "click/category");
                CATEGORY category = subList.get(position);
                Intent list = new Intent();
                list.setClass(mContext, GoodsListActivity.class);
                if (mShopId != null) {
                    list.putExtra("shop_id" ,mShopId);
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("product_category", category);
                bundle.putSerializable("All_category", mainList);
                list.putExtra("yiji",YIjiselect+"");
                list.putExtra("erji",position+"");
                LoggerUtil.e("传递的参数："+category.toString());
                list.putExtra("isgoods",true);
                // isquanbu is "0" only for row 0, which after xiugaidata is the added entry
                // carrying the parent's id. Every other row gets "1".
                int isquanbu = 1;
                if (position ==0 ){
                    isquanbu = 0;
                }
                list.putExtra("isquanbu",isquanbu+"");
                list.putExtras(bundle);
                mContext.startActivity(list);
            }
        });

        // Without a shop id, the cached categories are shown at once. A later network answer, if
        // one comes, replaces them through OnHttpResponse.
        if (mShopId == null)
            readCache();
    }


    /**
     * Walks up to three levels of mainList and inserts, at index 0 of a child list, a new CATEGORY
     * named from R.string.all_evaluate that carries its parent's id. Every top-level entry gets
     * one; deeper entries get one only if they already have children. The loops run over the lists
     * after insertion, so index 0 of each visited list is the new entry. mainList holds the same
     * CATEGORY objects as its source list, so the insertions show there too.
     */
    public void xiugaidata() {
        for (int x=0;x<mainList.size();x++){
            CATEGORY category2 = mainList.get(x);
            CATEGORY category1 = new CATEGORY();
            category1.name = mContext.getResources().getString(R.string.all_evaluate);
            category1.id = category2.id;
            category2.categories.add(0, category1);
            for (int y=0;y<category2.categories.size();y++){
                CATEGORY category3 = category2.categories.get(y);
                if (category3.categories.size()>0){
                    CATEGORY category5 = new CATEGORY();
                    category5.name = mContext.getResources().getString(R.string.all_evaluate);
                    category5.id = category3.id;
                    category3.categories.add(0, category5);
                    for (int z=0;z<category3.categories.size();z++){
                        CATEGORY category4 = category3.categories.get(z);
                        if (category4.categories.size()>0){
                            CATEGORY category6 = new CATEGORY();
                            category6.name = mContext.getResources().getString(R.string.all_evaluate);
                            category6.id = category4.id;
                            category4.categories.add(0, category6);

                        }
                    }
                }
            }
        }

    }


    /**
     * Position of the last tapped main category, 0 until a tap; sent as the "yiji" extra.
     */
    int YIjiselect =0;
    private String selecrMainCategory;
    /**
     * Handles only EcCategoryListApi answers. An empty result shows the empty layout. Otherwise
     * the first main category's children fill subList, matching the default highlight at position
     * 0.
     */
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcCategoryListApi.class){
            mainList.clear();
            mainList.addAll(mProductCategoryModel.mainCategories);
            xiugaidata();
            if (mainList.size() == 0) {
                mEmptyLayout.setVisibility(VISIBLE);
                mListLayout.setVisibility(GONE);
            } else {
                selecrMainCategory = mainList.get(0).id;
                mMainGoodsAdapter.notifyDataSetChanged();
                mEmptyLayout.setVisibility(GONE);
                mListLayout.setVisibility(VISIBLE);
                subList.clear();
                subList.addAll(mainList.get(0).categories);
                mSubGoodsAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Parses the JSON string kept by AppDataCenter through EcCategoryListResponse and shows it the
     * same way OnHttpResponse does. A null cache does nothing. A parse error is only printed, and
     * it happens before mainList is cleared, so the lists stay as they were.
     */
    private void readCache(){
        String response = AppDataCenter.getInstance().getProductCategory();
        if(response != null){
            try {
                JSONObject jsonObject = new JSONObject(response);
                EcCategoryListResponse ecCategoryListResponse = new EcCategoryListResponse();
                ecCategoryListResponse.fromJson(jsonObject);
                mainList.clear();
                mainList.addAll(ecCategoryListResponse.categories);
                xiugaidata();
                if (mainList.size() > 0){
                    selecrMainCategory = mainList.get(0).id;
                    mMainGoodsAdapter.notifyDataSetChanged();
                    mEmptyLayout.setVisibility(GONE);
                    mListLayout.setVisibility(VISIBLE);
                    subList.clear();
                    subList.addAll(mainList.get(0).categories);
                    mSubGoodsAdapter.notifyDataSetChanged();
                } else {
                    mEmptyLayout.setVisibility(VISIBLE);
                    mListLayout.setVisibility(GONE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Receives EventBus posts cast to Message; the switch on what has no cases.
     */
    public void onEvent(Object event){
        Message msg = (Message)event;
        switch (msg.what){
        }
    }

    /**
     * Both methods check isregister first, so repeated calls register or unregister this view at
     * most once.
     */
    public void registerEventBus(){
        if (!EventBus.getDefault().isregister(this)){
            EventBus.getDefault().register(this);
        }
    }
    public void unregisterEventBus(){
        if (EventBus.getDefault().isregister(this))
        EventBus.getDefault().unregister(this);
    }


    /**
     * The reload button repeats init's network check. With a connection it shows the work layout
     * and requests categories again; otherwise it keeps the no-network layout visible.
     */
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.not_network_reload :
                if (NetUtil.checkNet(mContext)){
                    mNonetLayout.setVisibility(View.GONE);
                    mWorkLayout.setVisibility(View.VISIBLE);
                    mProductCategoryModel.getMainGoods(this, mShopId,mProDialog.mDialog);
                }else{
                    mWorkLayout.setVisibility(View.GONE);
                    mNonetLayout.setVisibility(View.VISIBLE);
                }
                break;
        }

    }
}
