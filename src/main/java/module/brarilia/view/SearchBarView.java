/*
 * Runs a search bar that switches between goods and shop search and either opens
 * SearchResultActivity or posts the keyword on EventBus. Child views are looked up only in init,
 * which bindData calls, so every other public method needs bindData to have run first. A search
 * starts from the keyboard's search action or from picking a type in SearchPopWindow, and each
 * path goes through doSearchKeyword, which saves a SEARCH_RECORD for every non-blank keyword.
 * isIntent chooses between launching a new screen and messaging the current one, mIsSearchGoods
 * chooses goods or shop, and isList tracks the list/grid toggle.
 */
package module.brarilia.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;
import foundation.helper.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import module.brarilia.activity.SearchResultActivity;

import brarilia.protocol.SEARCH_RECORD;

import uikit.component.ToastUtil;

/**
 * 关键字搜索
 */
public class SearchBarView extends LinearLayout implements View.OnClickListener, SearchPopWindow.OnItemOnClickListener
{

	private View mSearchBg;
	//搜索类型
	private LinearLayout   mSearchType;
	//搜索类型标题
	private TextView       mSearchTypeTitle;
	//搜索词
	private EditText       mKeyword;
	//取消
	private TextView       mCancle;
	/**
	 * Shown in place of the type selector whenever the selector is hidden; init decides which of
	 * the two is visible.
	 */
	private ImageView      mSearchIcon;
	//商品分类切换图标
	private ImageView      mTransView;
	//头部轮播图和分类
	private LinearLayout   mheadView;
	//商品分类页
	GoodsListCategoryView      mgoodsListCategoryView;
	
	/**
	 * Used for resources, the popup, toasts, starting activities and the input method service.
	 */
	private Context 	   mContext;
	//是否搜索商品
	private boolean 	   mIsSearchGoods = true;
	/**
	 * True while results are shown as a list; transView flips it, and the search action picks the
	 * toggle icon from it.
	 */
	private boolean        isList = true;
	//搜索弹泡;
	private SearchPopWindow mSearchPopWindow;
	//传过来的关键字；
	private String key = null;
	//是否是店铺详情搜索
	private boolean        mIsShopSearch;
	//判断是否需要跳转搜索页
	private boolean  isIntent;
	/**
	 * The constructors only keep the context; child views stay null until bindData runs init.
	 */
	public SearchBarView(Context context)
	{
		super(context);
		mContext = context;
	}

	public SearchBarView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public SearchBarView(Context context, AttributeSet attrs, int defStyleAttr)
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
	 * Stores the mode flags and then runs init, so the flags must be set before init reads them;
	 * calling it again looks the views up again and builds a new popup.
	 */
	public void bindData(String key,boolean isgoods,boolean isintent ,boolean shopsearch)
	{
		this.key = key;
		this.mIsSearchGoods = isgoods;
		this.isIntent = isintent;
		this.mIsShopSearch = shopsearch;
		init();
	}
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void init()
	{
		RelativeLayout mSearchContent = (RelativeLayout) findViewById(R.id.search_bg);
		mKeyword = (EditText) findViewById(R.id.search_keyword);
		mCancle = (TextView) findViewById(R.id.cancle);
		mTransView = (ImageView) findViewById(R.id.trans_view);
		//搜索框圆角背景
		mSearchBg = findViewById(R.id.search_ll_bg);
		
		mSearchType = (LinearLayout) findViewById(R.id.search_type);
		mSearchTypeTitle = (TextView) findViewById(R.id.search_type_title);
		mSearchIcon = (ImageView) findViewById(R.id.search_icon);
		
		//开通B2B的状态
		if(AppDataCenter.getInstance().isB2B2CEnable())
		{
			// With B2B2C on, the goods/shop type selector shows unless this bar searches inside a
			// shop, where the plain search icon shows instead.
			mSearchType.setVisibility(View.VISIBLE);
			mSearchIcon.setVisibility(View.GONE);
			if(mIsShopSearch)
			{
				mSearchType.setVisibility(View.GONE);
				mSearchIcon.setVisibility(View.VISIBLE);
				
			}
			else
			{
				mSearchType.setVisibility(View.VISIBLE);
				mSearchIcon.setVisibility(View.GONE);
			}
		}
		//未开通B2b的状态
		else
		{
			mSearchType.setVisibility(View.GONE);
			mSearchIcon.setVisibility(View.VISIBLE);
		}
		//渐变的颜色数组
		int[] colors = {Color.parseColor("#FD5955"),Color.parseColor("#FA4149")};
		// Left-to-right gradient between the two colours, drawn behind the whole bar.
		GradientDrawable mDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,colors);
    	mSearchContent.setBackground(mDrawable);
		
    	mCancle.setTextSize(ThemeCenter.getInstance().getH4Size());
    	mCancle.setOnClickListener(this);
    	mTransView.setOnClickListener(this);
    	mSearchType.setOnClickListener(this);
    	//搜索类型的标题
    	mSearchTypeTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
    	mSearchTypeTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
    	//弹出的搜索类型窗口
    	mSearchPopWindow = new SearchPopWindow(mContext, Utils.dip2px(mContext, 100), Utils.dip2px(mContext, 80),mIsSearchGoods);
		// The popup reports the chosen type back through onItemClick.
		mSearchPopWindow.setItemListener(this);
		
    	// A key passed to bindData prefills the box and focuses it; with null the box keeps its
    	// hint only.
    	if(key != null)
    	{
    		mKeyword.setText(key);
    		mKeyword.requestFocus();
    	}
		// Goods mode shows the list/grid toggle and keeps the cancel text's space as INVISIBLE;
		// shop mode removes both with GONE.
		if(mIsSearchGoods)
		{
    		mSearchTypeTitle.setText(mContext.getResources().getString(R.string.product));
    		mKeyword.setHint(R.string.please_input_search_goods);
			mTransView.setVisibility(View.VISIBLE);
			mCancle.setVisibility(View.INVISIBLE);
		}else{
			mSearchTypeTitle.setText(mContext.getResources().getString(R.string.shop));
			mKeyword.setHint(R.string.please_input_search_shop);
    		mTransView.setVisibility(View.GONE);
    		mCancle.setVisibility(View.GONE);
    	}
    	// Applied after the goods/shop branch so that in intent mode the toggle is hidden and
    	// cancel is shown, whatever the type.
    	if(isIntent)
    	{
    		mTransView.setVisibility(View.INVISIBLE);
			mCancle.setVisibility(View.VISIBLE);
    	}
    	
		/*输入法的搜索键触发搜索*/
		mKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Only the keyboard's search action triggers a search; other editor actions pass
				// through.
				if (actionId == EditorInfo.IME_ACTION_SEARCH)
				{
					if(isList)
					{
						// Puts the icon back to match the current isList state before new results
						// come in.
						mTransView.setImageBitmap(ThemeCenter.getInstance().getStyleListIcon());
					}else{
						mTransView.setImageBitmap(ThemeCenter.getInstance().getStyleGridIcon());
					}
					doSearchKeyword();
					// Only set when setHeadView was called; the category view passed with it must
					// then be non-null too.
					if(mheadView != null)
					{
						mheadView.setVisibility(View.GONE);
						mgoodsListCategoryView.setCanVesblity(false);
					}
				}
				// Returning false leaves the action unconsumed, so the editor's default handling
				// still runs.
				return false;
			}
		});
	}
	/*提供的对外的接口*/
	public void setSearchKeyWord(String keyword)
	{
		// Needs bindData first, since mKeyword is only assigned in init.
		mKeyword.setText(keyword);
		mKeyword.requestFocus();
	}
	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == R.id.search_type)
		{
			// Opens the type popup under the selector, shifted 3 px left and 8 px down.
			mSearchPopWindow.showAsDropDown(mSearchType, -3, 8);
		}
		else if (id == R.id.cancle)
		{
			// In intent mode cancel also posts a message with what 10001; in both modes it hides
			// the keyboard.
			if(isIntent)
			{
				Message msg = new Message();
				msg.what = 10001;
				EventBus.getDefault().post(msg);
			}
			closeKeyBoard();
		}
		else if (id == R.id.trans_view)
		{
			transView();
		}
	}
	/*有头部布局进到分类页*/
	public void setHeadView(LinearLayout mheadView,GoodsListCategoryView mgoodsListCategoryView)
	{
		// Both views are used only from the search action, which hides the head view and calls
		// setCanVesblity(false) on the category view.
		this.mheadView = mheadView;
		this.mgoodsListCategoryView = mgoodsListCategoryView;
	}
	/*去搜索*/
	private void doSearchKeyword()
	{
		// Leading and trailing spaces are trimmed, so "  " counts as empty: it shows a toast and
		// saves no record.
		String key = mKeyword.getText().toString().trim();
		if(key.equals(""))
		{
			ToastUtil.toastShow(mContext, getResources().getString(R.string.please_input_search_keyword));
		}else
		{
			// Intent mode opens SearchResultActivity with the keyword and type as extras and
			// leaves the keyboard as it is.
			if(isIntent)
			{
				if(mIsSearchGoods)
				{
					Intent mIntent = new Intent(mContext, SearchResultActivity.class);
					mIntent.putExtra("isgoods", mIsSearchGoods);
					mIntent.putExtra("keyword", key);
					mContext.startActivity(mIntent);
				}else
				{
					Intent mIntent = new Intent(mContext, SearchResultActivity.class);
					mIntent.putExtra("isgoods", mIsSearchGoods);
					mIntent.putExtra("keyword", key);
					mContext.startActivity(mIntent);
				}
			}else
			{
				//商品
				if(mIsSearchGoods)
				{
					// Goods searches post what 10002 and shop searches post what 10003, each
					// carrying the trimmed keyword as obj.
					Message msg = new Message();
					msg.what = 10002;
					msg.obj = key;
					EventBus.getDefault().post(msg);
				}
				//店铺
				else
				{
					Message b2b2cmsg = new Message();
					b2b2cmsg.what = 10003;
					b2b2cmsg.obj = key;
					EventBus.getDefault().post(b2b2cmsg);

				}
				closeKeyBoard();
			}
			/*保存到搜索记录列表*/
			SEARCH_RECORD record = new SEARCH_RECORD();
			// Reached after both the intent and the message path, so every non-blank search is
			// recorded.
			record.keyword      = key;
			Date curDate =  new Date(); 
			// The 14-digit pattern gives a number whose digits read year, month, day, hour, minute
			// and second, so later searches give larger values.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss"); 
			String dateStr = formatter.format(curDate);
			long time=Long.parseLong(dateStr);
			record.time = time;
			if(mIsSearchGoods)
			{
				record.isgoods = true;
			}else
			{
				record.isgoods = false;
			}
			record.save();

		}

	}

	
	/*选择搜索类型*/
	@Override
	public void onItemClick(int position)
	{
		// Position 0 is goods and any other position is shop, matching SearchPopWindow's two rows.
		if(position == 0)
		{
			mIsSearchGoods = true;
			mSearchTypeTitle.setText(mContext.getResources().getString(R.string.product));
			mKeyword.setHint(R.string.please_input_search_goods);
			// Outside intent mode a type change reruns the search on the current text at once; an
			// empty box just shows the toast.
			if(!isIntent)
			{
				mTransView.setVisibility(View.VISIBLE);
				mCancle.setVisibility(View.INVISIBLE);
				doSearchKeyword();
			}
		}else{
			mIsSearchGoods = false;
			mSearchTypeTitle.setText(mContext.getResources().getString(R.string.shop));
			mKeyword.setHint(R.string.please_input_search_shop);
			if(!isIntent)
			{
				mTransView.setVisibility(View.GONE);
				mCancle.setVisibility(View.GONE);
				doSearchKeyword();
			}
		}
	}
	public void closeKeyBoard()
	{
		// Clears focus first, then hides the soft keyboard for the keyword field's window.
		mKeyword.clearFocus();
		InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mKeyword.getWindowToken(), 0);
	}

	public void transView()
	{
		//切换流水瀑布
		if(isList)
		{
			// From list mode this posts what 10059 and shows the c1_style1 icon; from grid mode it
			// posts 10060 and shows c1_style.
			Message msg = new Message();
			msg.what = 10059;
			EventBus.getDefault().post(msg);
			mTransView.setImageResource(R.drawable.c1_style1);
			isList = false;
		}else{ 
			//切换成列表
			Message msg = new Message();
			msg.what = 10060;
			EventBus.getDefault().post(msg);
			mTransView.setImageResource(R.drawable.c1_style);
			isList = true;
		}
		
	}
	/*搜索页改变搜索类型*/
	public void changeType(boolean isgoods)
	{
		// Updates only the flag, title and hint; it leaves the toggle and cancel visibility as
		// they are and starts no search.
		mIsSearchGoods = isgoods;
		if(isgoods)
		{
			mSearchTypeTitle.setText(mContext.getResources().getString(R.string.product));
			mKeyword.setHint(R.string.please_input_search_goods);
		}else
		{
			mSearchTypeTitle.setText(mContext.getResources().getString(R.string.shop));
			mKeyword.setHint(R.string.please_input_search_shop);
		}
	 
	}
}
