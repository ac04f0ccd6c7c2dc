/*
 * Shows a two-level category picker: a main list of top categories and a sub list of the selected
 * category's children, headed by an "all" row. bindData stores an optional shop id and runs init,
 * which wires views, adapters and click handlers; setData then fills the lists and selects the
 * first main category. Tapping a sub row opens GoodsListActivity with the chosen category and then
 * finishes the activity given to setActivityconent. mainList and subList are the very lists the
 * two adapters hold, so they are changed in place and followed by notifyDataSetChanged.
 */
package module.brarilia.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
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

import java.util.ArrayList;

import module.tradecore.activity.GoodsListActivity;
import module.brarilia.adapter.MainGoodsAdapter;
import module.brarilia.adapter.SubGoodsAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import shared_service.leancloud.LeancloudUtil;

import brarilia.model.ProductCategoryModel;
import brarilia.protocol.CATEGORY;
import brarilia.protocol.EcCategoryListResponse;

import uikit.component.MyProgressDialog;

import util.LoggerUtil;

public class ShaiXuanGoodsCategoryView extends LinearLayout implements View.OnClickListener {
	
	public ListView          mMainListView;
	private ListView         mSubListView;
	public MainGoodsAdapter  mMainGoodsAdapter;
	private SubGoodsAdapter  mSubGoodsAdapter;
	private Context 	 mContext;
	/**
	 * When non-null it is passed on as the shop_id extra so the goods list is limited to that
	 * shop.
	 */
	private String mShopId = null;
	/*商品分类的数据模型*/
	private ProductCategoryModel mProductCategoryModel;
	/*主列表Items*/
	private ArrayList<CATEGORY>  mainList = new ArrayList<CATEGORY>();
	/*子列表Items*/
	private ArrayList<CATEGORY>  subList  = new ArrayList<CATEGORY>();
	/*选中的大分类的ID*/
	private String               selecrMainCategory;
	/*空布局*/
	private View     mEmptyLayout;
	private TextView mEmptyLayout_text;
	private ImageView mEmptyLayout_image;
	
	private MyProgressDialog mProDialog;
	private View             mWorkLayout;
	/*无网络布局*/
	private View             mNonetLayout;
	private TextView         mReload;
	/*列表布局*/
	private View             mListLayout;
	/**
	 * Finished after a sub category is opened, so setActivityconent must be called before the
	 * first sub-list tap.
	 */
	Activity activity;
	/**
	 * The constructors only keep the context; views are looked up later in init, which bindData
	 * runs.
	 */
	public ShaiXuanGoodsCategoryView(Context context)
	{
		super(context);
		mContext = context;
	}
	public ShaiXuanGoodsCategoryView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
	}
	@TargetApi(11)
	public ShaiXuanGoodsCategoryView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		mContext = context;
	}
	
	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
	
	}
	/**
	 * Call this before setData, since setData uses the adapters and layouts that init creates.
	 */
	public void bindData(String shopId)
	{
		this.mShopId = shopId;
		init();
	}
	/**
	 * The progress dialog and ProductCategoryModel are created here, and each bindData call
	 * creates new ones.
	 */
	private void init()
	{
		mProDialog = new MyProgressDialog(mContext);
		mProductCategoryModel = new ProductCategoryModel(mContext);
		mWorkLayout      = findViewById(R.id.category_work_layout);
		//网络布局
		mNonetLayout     = findViewById(R.id.no_network);
		mReload          = (TextView) findViewById(R.id.not_network_reload);
		mListLayout      = findViewById(R.id.list_layout);
		

		//空布局
		mEmptyLayout     = findViewById(R.id.no_categories);
		mEmptyLayout_image = (ImageView) findViewById(R.id.no_categories_image);
		mEmptyLayout_text = (TextView) findViewById(R.id.no_categories_text);
	    
		mMainListView  = (ListView) findViewById(R.id.category_mainlist);
		mSubListView   = (ListView) findViewById(R.id.category_sublist);

        int color = ThemeCenter.getInstance().getPrimaryColor();
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(8);
        mReload.setBackground(bg);
		
		/*主题变化*/
        mEmptyLayout_image.setImageBitmap(ThemeCenter.getInstance().getClassifyEmptyIcon());
        mEmptyLayout_text.setTextSize(ThemeCenter.getInstance().getH2Size());
        mEmptyLayout_text.setTextColor(ThemeCenter.getInstance().getTextColor());
		mReload.setOnClickListener(this);
		// Single choice mode lets each list keep one row checked.
		mMainListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mSubListView .setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		// The adapters share mainList and subList, so later changes to those lists show up after
		// notifyDataSetChanged.
		mMainGoodsAdapter = new MainGoodsAdapter(mContext, mainList);
		mSubGoodsAdapter  = new SubGoodsAdapter (mContext, subList);

		mMainListView.setAdapter(mMainGoodsAdapter);
		mSubListView.setAdapter(mSubGoodsAdapter);

		//默认选中第一个分类
		mMainGoodsAdapter.setSelectItem(0);
		//显示网络布局
		if(NetUtil.checkNet(mContext))
		{
			// Only switches which layout shows by current connectivity; nothing is loaded here.
			mNonetLayout.setVisibility(View.GONE);
			mWorkLayout.setVisibility(View.VISIBLE);
		}else
		{
			mWorkLayout.setVisibility(View.GONE);
			mNonetLayout.setVisibility(View.VISIBLE);
		}
		//设置Item的事件
		mMainListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Marks the tapped row selected and redraws the main list before rebuilding the
				// sub list from it.
				mMainGoodsAdapter.setSelectItem(position);
				mMainGoodsAdapter.notifyDataSetChanged();
				CATEGORY category = mainList.get(position);
				selecrMainCategory = category.id;
				// The sub list is rebuilt in place from the tapped category's children, keeping
				// the adapter's list reference.
				subList.clear();
				subList.addAll(category.categories);
				//子列表头部添加一个“全部”的item
				CATEGORY item = new CATEGORY();
				item.name = mContext.getResources().getString(R.string.all_evaluate);
				// A new "all" item goes on top each time; its id is left empty until it is tapped.
				subList.add(0, item);
				mSubGoodsAdapter.notifyDataSetChanged();
			}
		});
		mSubListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
					// Posts what 12533 and records an analytics event before leaving the screen.
					Message msg = new Message();
					msg.what = 12533;
					EventBus.getDefault().post(msg);
					/*统计事件*/
					LeancloudUtil.onEvent(mContext, "/category/list", "click/category");
					CATEGORY subCategory = subList.get(position);
					Intent mIntent = new Intent();
					mIntent.setClass(mContext, GoodsListActivity.class);
					if(null != mShopId){
						mIntent.putExtra("shop_id",mShopId);
					}
					Bundle mBundle = new Bundle();
					//“全部”使用所选大分类的ID
					if(position == 0)
					{
						// The "all" row takes the selected main category's id; for example, with
						// main category id 5 and children X and Y, the sub list is all, X, Y, and
						// tapping row 0 sends id "5".
						subCategory.id = selecrMainCategory+"";
					}
					mBundle.putSerializable("product_category",subCategory);
					LoggerUtil.e("传递的参数："+subCategory.toString());
					mIntent.putExtra("isgoods", true);
					mIntent.putExtras(mBundle);
					mContext.startActivity(mIntent);
					// The picker's activity closes as the goods list opens.
					activity.finish();
			}
		});
	}

	/**
	 * Holds the activity that a sub-category tap finishes.
	 */
	public void setActivityconent(Activity activity)
	{
		this.activity = activity;
	}
	/*加载分类列表(展示过滤数据)*/
	public void setData(CATEGORY screenData)
	{
		// Replaces the main list with the given category's children; the data from readCache or an
		// earlier call is dropped.
		mainList.clear();
		mainList.addAll(screenData.categories);
		// No children shows the empty layout and leaves the sub list as it was.
		if(mainList.size() == 0)
		{
			mEmptyLayout.setVisibility(View.VISIBLE);
			mListLayout.setVisibility(View.GONE);
		}else
		{
			/*默认选中第一个大分类*/
			selecrMainCategory = mainList.get(0).id;
			/*刷新主列表数据*/
			mMainGoodsAdapter.notifyDataSetChanged();
			mEmptyLayout.setVisibility(View.GONE);
			mListLayout.setVisibility(View.VISIBLE);
			subList.clear();
			subList.addAll(mainList.get(0).categories);
			//子列表头部添加一个“全部”的item
			CATEGORY item = new CATEGORY();
			item.name = mContext.getResources().getString(R.string.all_evaluate);
			subList.add(0, item);
			mSubGoodsAdapter.notifyDataSetChanged();
		}
	}
	/*接收事件*/
	public void onEvent(Object event)
	{
		Message msg = (Message) event;
		switch(msg.what)
		{
	
		}
	}
	/*注册EventBus*/
	public void registerEventBus()
	{
		// The check avoids registering the same view twice.
		if(!EventBus.getDefault().isregister(this))
		{
			EventBus.getDefault().register(this);
		}
	}
	/*注销EventBus*/
	public void unregisterEventBus()
	{
		// Unregistering only when registered keeps repeated calls harmless.
		if(EventBus.getDefault().isregister(this))
		{
			EventBus.getDefault().unregister(this);
		}
	}
	
	/*读取缓存数据*/
	private void readCache()
	{
		String mProductCategory = AppDataCenter.getInstance().getProductCategory();
		//如果有缓存，从缓存中拿到数据
		if(mProductCategory != null)
		{
			try
			{
				JSONObject mProductCategoryJson = new JSONObject(mProductCategory);
				EcCategoryListResponse reponse = new EcCategoryListResponse();
				reponse.fromJson(mProductCategoryJson);
				mainList.clear();
				mainList.addAll(reponse.categories);
				if(mainList.size()>0)
				{
					/*默认选中第一个大分类*/
					selecrMainCategory = mainList.get(0).id;
					/*刷新主列表数据*/
					mMainGoodsAdapter.notifyDataSetChanged();
					mEmptyLayout.setVisibility(View.GONE);
					mListLayout.setVisibility(View.VISIBLE);
					subList.clear();
					subList.addAll(mainList.get(0).categories);
					//子列表头部添加一个“全部”的item
					CATEGORY item = new CATEGORY();
					item.name = mContext.getResources().getString(R.string.all_evaluate);
					subList.add(0, item);
					mSubGoodsAdapter.notifyDataSetChanged();
				}else
				{
					mEmptyLayout.setVisibility(View.VISIBLE);
					mListLayout.setVisibility(View.GONE);
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}

	
	@Override
	public void onClick(View v) {
		// The reload button only rechecks the network and switches layouts; it fetches no
		// categories.
		if (v.getId() == R.id.not_network_reload) {
	   	   if(NetUtil.checkNet(mContext))
		     {
		     mNonetLayout.setVisibility(View.GONE);
			 mWorkLayout.setVisibility(View.VISIBLE);
		     }else
		   {
		     mWorkLayout.setVisibility(View.GONE);
			 mNonetLayout.setVisibility(View.VISIBLE);
		   }
		}
	}
}
