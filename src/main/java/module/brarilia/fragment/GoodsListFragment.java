/*
 * Builds a product or shop listing screen from the extras in the host activity's intent, and lets
 * the user step through a category tree with a breadcrumb row and a row of filter chips.
 * initIntent must run before initView, because it fills the fields that initView reads: the
 * selected category, the selection indexes into mainList, enddengji and the two "1" flags. Tapping
 * a breadcrumb or chip sets enddengji, the indexes, newCategoty and NewmCategoryId, then calls
 * initView again. initView adopts that category and rebinds the list, breadcrumb and chips. The
 * fragment listens on EventBus from onCreateView until onDestroy, and onEvent switches between
 * goods and shop results or finishes the activity.
 */
package module.brarilia.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;

import java.util.ArrayList;

import module.home.view.TopView;
import module.brarilia.activity.ShaiXuanActivity;
import module.brarilia.view.GoodsListCategoryView;
import module.brarilia.view.SearchBarView;
import module.brarilia.view.ShopListView;

import shared_service.leancloud.LeancloudUtil;

import brarilia.protocol.CATEGORY;

import util.LoggerUtil;

import view.FlowLayout;
import view.FlowLayout1;

public class GoodsListFragment extends Fragment implements OnClickListener {

	private View mView;
	private Context mContext;
	private SearchBarView mSearchView;
	private GoodsListCategoryView mGoodsListView;
	private ShopListView mShopView;
	private String eventName;
	private TopView mTopView;
	private ImageView mTopBack;
	private TextView mTopTitle;

	private String mKeyword = null;
	private String mShopId = null;

	/**
	 * When category_id is non-null, it wins over mCategoryId as the id bound to the goods list, in
	 * the analytics page name and in onEvent.
	 */
	private String mCategoryId = null;
	private String category_id;
	/**
	 * Read from the int extra "shop_new", defaulting to 0, and passed through to the goods list as
	 * its sort argument.
	 */
	private int mSort_key = 0;
	private boolean mIsRecommend = false;
	private CATEGORY mCategoty = null;

	private String mBrandId = null;

	private ImageView mBack;
	private TextView mCancleText;
	private ImageView mTransView;

	/**
	 * Must be set through hasBack before onCreateView, because initView reads it once per call to
	 * hide the search back icon.
	 */
	private boolean mHasBack = true;

	/**
	 * Stays true unless the intent carries ISGOODS; events 10002 and 10003 later flip it between
	 * the goods and shop lists.
	 */
	private boolean mIsGoods = true;
	private FlowLayout shaixuan_flowlayout;
	private FlowLayout1 shaixuan_title_flowlayout;

	public static final String ISGOODS = "isgoods";

	private LinearLayout shaixuan_headview; // 头部控件视图

	/**
	 * Once set, NewmCategoryId stays non-null, so every later initView adopts newCategoty as the
	 * current category again.
	 */
	private CATEGORY newCategoty = null; // 最新的商品分类数据
	private String NewmCategoryId = null;// 最新的分类id，作为搜索的参数。

	/**
	 * Only the value "1" has an effect: it forces level 0, category id "0" and a simulated tab
	 * click in initView.
	 */
	private String xinshugengduo = "666";
	private String rexiaogengduo = "666";

	public void hasBack(boolean hasBack) {
		mHasBack = hasBack;
	}

	/**
	 * 设置所在商品类型
	 */
	public void setCategory(String categoryID) {
		// Must be called before onCreateView to take effect. initIntent replaces this value with
		// the CATEGORY_ID extra when the intent has that extra but no product_category.
		category_id = categoryID;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means the root's layout_* attributes are not applied until
		// the fragment manager attaches the view.
		mView = inflater.inflate(
				R.layout.fragment_goods_list, null);
		// Setting even a null listener makes the root clickable, so touches are consumed here and
		// do not pass to views beneath the fragment.
		mView.setOnClickListener(null);
		// The guard avoids a second registration when the view is recreated, since onDestroy is
		// the only place that unregisters.
		if (!EventBus.getDefault().isregister(this)) {
			EventBus.getDefault().register(this);
		}
		mContext = getActivity();
		initIntent();
		initView();
		return mView;
	}

	private void initIntent() {

		// A serialized product_category takes precedence over CATEGORY_ID; its id becomes the id
		// used for searching.
		if (getActivity().getIntent().getSerializableExtra("product_category") != null) {
			mCategoty = (CATEGORY) getActivity().getIntent()
					.getSerializableExtra("product_category");
			mCategoryId = mCategoty.id;
		} else if (getActivity().getIntent().hasExtra("CATEGORY_ID")) {
			category_id = getActivity().getIntent()
					.getStringExtra("CATEGORY_ID");
		}

		// 最外层所有一级分类
		if (getActivity().getIntent().getSerializableExtra("All_category") != null) {

			// An entry named 全部 with id "0" is inserted at index 0, shifting every supplied
			// category up by one.
			mainList = (ArrayList<CATEGORY>) getActivity().getIntent()
					.getSerializableExtra("All_category");

			CATEGORY categoryall = new CATEGORY();
			categoryall.id = "0";
			categoryall.name = "全部";
			mainList.add(0, categoryall);

		}

		// 外层点击的一级分类
		if (getActivity().getIntent().getStringExtra("yiji") != null) {
			// Integer.parseInt throws NumberFormatException if the extra is not a decimal integer.
			yijiselect = Integer.parseInt(getActivity().getIntent()
					.getStringExtra("yiji"));
			// The increment compensates for the inserted 全部 entry. For example, yiji "2" gives
			// yijiselect 3, which points at the category that was at index 2 in the intent list.
			yijiselect++;
		}

		// 二级分类点击位置
		if (getActivity().getIntent().getStringExtra("erji") != null) {
			erjiselect = Integer.parseInt(getActivity().getIntent()
					.getStringExtra("erji"));
		}

		if (getActivity().getIntent().getStringExtra("xinshugengduo") != null) {
			xinshugengduo = getActivity().getIntent().getStringExtra(
					"xinshugengduo");
		}

		if (getActivity().getIntent().getStringExtra("rexiaogengduo") != null) {
			rexiaogengduo = getActivity().getIntent().getStringExtra(
					"rexiaogengduo");
		}

		if (getActivity().getIntent().getStringExtra("isquanbu") != null) {
			isquanbu = getActivity().getIntent().getStringExtra("isquanbu");
		}

		// isquanbu defaults to "", so without the extra the breadcrumb depth is 2. With "0" the
		// depth is 1 and the category comes from mainList, so All_category must have been supplied
		// for yijiselect to be in range.
		if (isquanbu.equals("0")) {
			enddengji = 1;// 表示点的是一级
			mCategoty = mainList.get(yijiselect);
		} else {
			enddengji = 2;
		}

		// Either flag resets the depth to 0 and the category id to "0", overriding the values
		// chosen above.
		if (xinshugengduo.equals("1")) {
			enddengji = 0;
			mCategoryId = "0";
		}

		if (rexiaogengduo.equals("1")) {
			enddengji = 0;
			mCategoryId = "0";
		}

	}

	private void initView() {

		LoggerUtil.e("---------MM---end等级---" + enddengji);
		LoggerUtil.e("---------MM---yijiselect等级---" + yijiselect);
		LoggerUtil.e("---------MM---erjiselect等级---" + erjiselect);
		LoggerUtil.e("---------MM---sanjiselect等级---" + sanjiselect);
		LoggerUtil.e("---------MM---sijiselect等级---" + sijiselect);
		// 如果是从筛选里面点选的
		if (NewmCategoryId != null) {
			mCategoty = newCategoty;
			mCategoryId = NewmCategoryId;
			LoggerUtil.e("---------MM----newCategoty：" + newCategoty.toString());

		}

		LoggerUtil.e("---------MM--------------------");

		mGoodsListView = (GoodsListCategoryView) mView
				.findViewById(R.id.goodslist_category_view);
		// Opens the filter screen with the current category. Because startActivityForResult is
		// called on the fragment, request code 1 is routed back to this fragment.
		mGoodsListView.isshaixuan = true;
		mGoodsListView.shaixuan_layout
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								ShaiXuanActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("product_category", mCategoty);

						intent.putExtras(bundle);
						LoggerUtil.e("向筛选页面传递的参数：" + mCategoty);
						startActivityForResult(intent, 1);
					}
				});

		mSearchView = (SearchBarView) mView.findViewById(R.id.home_search_view);
		mShopView = (ShopListView) mView.findViewById(R.id.shoplist_view);
		mTopView = (TopView) mView.findViewById(R.id.top_view);
		mTopBack = (ImageView) mView.findViewById(R.id.user_top_view_back);
		mTopTitle = (TextView) mView.findViewById(R.id.user_top_view_title);

		mBack = (ImageView) mView.findViewById(R.id.search_back);

		mTransView = (ImageView) mView.findViewById(R.id.trans_view);
		mCancleText = (TextView) mView.findViewById(R.id.cancle);
		mTransView.setImageBitmap(ThemeCenter.getInstance().getStyleListIcon());

		// The cancel text is hidden while the theme icon and back icon are shown; mHasBack can
		// still remove the back icon.
		mCancleText.setVisibility(View.INVISIBLE);
		mTransView.setVisibility(View.VISIBLE);
		mBack.setVisibility(View.VISIBLE);
		mBack.setOnClickListener(this);
		mTopBack.setOnClickListener(this);
		if (!mHasBack) {
			mBack.setVisibility(View.GONE);
		}
		// getBooleanExtra's false default never applies here, since the value is read only when
		// the extra exists.
		if (getActivity().getIntent().hasExtra(ISGOODS)) {
			mIsGoods = getActivity().getIntent().getBooleanExtra(ISGOODS, false);
		}


		shaixuan_headview = (LinearLayout) mView.findViewById(R.id.shaixuan_headview);
		shaixuan_flowlayout = (FlowLayout) mView
				.findViewById(R.id.shaixuan_flowlayout);
		shaixuan_title_flowlayout = (FlowLayout1) mView
				.findViewById(R.id.shaixuan_title_flowlayout);


		// Simulated tab clicks are triggered before the list is bound further down in this method.
		if (xinshugengduo.equals("1")) {
			// 模拟点击
			LoggerUtil.e("----走了加载最新-----");
			mGoodsListView.mTabthree.performClick();
		}

		if (rexiaogengduo.equals("1")) {
			// 模拟点击
			LoggerUtil.e("----走了加载最新-----");
			mGoodsListView.mTabtwo.performClick();
		}

		// These are re-read on every initView call; missing extras give null, 0 or false.
		mKeyword = getActivity().getIntent().getStringExtra("keyword");
		mShopId = getActivity().getIntent().getStringExtra("shop_id");
		mSort_key = getActivity().getIntent().getIntExtra("shop_new", 0);
		mIsRecommend = getActivity().getIntent().getBooleanExtra(
				"is_recommend", false);
		mBrandId = getActivity().getIntent().getStringExtra("brand_id");

		// A title extra swaps the search bar for the top bar with that title and posts Message
		// 10059 on EventBus.
		if (getActivity().getIntent().hasExtra("title")) {
			mSearchView.setVisibility(View.GONE);
			mTopView.setVisibility(View.VISIBLE);
			mTopTitle.setText(getActivity().getIntent().getStringExtra("title"));
			if (getActivity().getIntent().hasExtra("title")) {
				Message message = new Message();
				message.what = 10059;
				EventBus.getDefault().post(message);
			}
		} else {
			// The fourth bindData argument is true only when the screen is scoped to a shop or
			// brand.
			if (getActivity().getIntent().hasExtra("shop_id")
					|| getActivity().getIntent().hasExtra("brand_id")) {
				mSearchView.bindData(mKeyword, true, false, true);
			} else {
				mSearchView.bindData(mKeyword, true, false, false);
			}
			mSearchView.setVisibility(View.VISIBLE);
			mTopView.setVisibility(View.GONE);
		}

		// eventName is the label onEvent sends with code 20003. For example, category_id "12"
		// gives "/category/12"; otherwise it is "/product/list".
		if (mIsGoods) {
			eventName = "/search/product/" + mKeyword;
			mShopView.setVisibility(View.GONE);
			mGoodsListView.setVisibility(View.VISIBLE);
			if (category_id != null) {
				eventName = "/category/" + category_id;
				mGoodsListView.bindData(mKeyword, mShopId, mBrandId, mSort_key,
						mIsRecommend, category_id);
			} else {
				eventName = "/product/list";
				mGoodsListView.bindData(mKeyword, mShopId, mBrandId, mSort_key,
						mIsRecommend, mCategoryId);
			}

		} else {
			eventName = " /search/shop/" + mKeyword;
			mShopView.setVisibility(View.VISIBLE);
			mGoodsListView.setVisibility(View.GONE);
			mShopView.bindData(mKeyword);
		}

		// The breadcrumb and chips are built only when a category is known; ShaiXuanMenu also
		// needs that category's child list to be non-null.
		if (mCategoty != null) {
			shaixuanTitle();
			ShaiXuanMenu();
		}


		// measure(0, 0) uses UNSPECIFIED specs, so the header has a measured size before the list
		// and search bar receive it.
		shaixuan_headview.measure(0, 0);
		mGoodsListView.setShaixuanView(shaixuan_headview);
		mSearchView.setHeadView(shaixuan_headview,mGoodsListView);

	}

	/**
	 * Rebuilds the breadcrumb from scratch, with one crumb for the root and one per level up to
	 * enddengji. For example, enddengji 2 shows 商城, the level-one name and the level-two name.
	 */
	public void shaixuanTitle() { // 商品分类头标题设置

		shaixuan_title_flowlayout.clear();

		final TextView textView_shangcheng = new TextView(getActivity());
		textView_shangcheng.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		textView_shangcheng.setPadding(2, 5, 3, 10);
		textView_shangcheng.setTextSize(16);
		textView_shangcheng.setText("商城> ");
		textView_shangcheng.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Builds a synthetic root whose children are mainList, including the inserted 全部.
				// Its id comes from mainList's first entry, which is "0" when All_category was
				// supplied.
				enddengji = 0;
				newCategoty = new CATEGORY();
				newCategoty.categories = mainList;
				newCategoty.id = "0";
				newCategoty.name = "图书";
				NewmCategoryId = mainList.get(0).id;
				initView();
				// The onResume and onPause calls report the analytics page again after the rebind.
				onResume();
				onPause();
			}
		});
		shaixuan_title_flowlayout.addView(textView_shangcheng);

		if (enddengji == 0) {
			return;
		}

		final TextView textView_yiji = new TextView(getActivity());
		textView_yiji.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		textView_yiji.setPadding(2, 5, 3, 10);
		textView_yiji.setTextSize(16);
		// Reads mainList at yijiselect, so the index must be in range for mainList.
		textView_yiji.setText(mainList.get(yijiselect).name + "> ");
		textView_yiji.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				enddengji = 1;// 表示走的一级分类
				newCategoty = mainList.get(yijiselect);
				NewmCategoryId = newCategoty.id;
				initView();
				onResume();
				onPause();

			}
		});
		shaixuan_title_flowlayout.addView(textView_yiji);

		if (enddengji == 1) {
			return;
		}

		final TextView textView_erji = new TextView(getActivity());
		textView_erji.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		textView_erji.setPadding(2, 5, 3, 10);
		textView_erji.setTextSize(16);
		// Deeper crumbs walk the nested categories lists with the stored indexes, so every
		// intermediate list must hold the selected index.
		textView_erji
				.setText(mainList.get(yijiselect).categories.get(erjiselect).name
						+ "> ");
		textView_erji.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				enddengji = 2;// 表示走的二级分类
				newCategoty = mainList.get(yijiselect).categories
						.get(erjiselect);
				NewmCategoryId = newCategoty.id;
				initView();
				onResume();
				onPause();
			}
		});
		shaixuan_title_flowlayout.addView(textView_erji);

		if (enddengji == 2) {
			return;
		}

		final TextView textView_sanji = new TextView(getActivity());
		textView_sanji.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		textView_sanji.setPadding(2, 5, 3, 10);
		textView_sanji.setTextSize(16);
		textView_sanji
				.setText(mainList.get(yijiselect).categories.get(erjiselect).categories
						.get(sanjiselect).name + "> ");
		textView_sanji.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				enddengji = 3;// 表示走的三级分类
				newCategoty = mainList.get(yijiselect).categories
						.get(erjiselect).categories.get(sanjiselect);
				NewmCategoryId = newCategoty.id;
				initView();
				onResume();
				onPause();
			}
		});
		shaixuan_title_flowlayout.addView(textView_sanji);

		if (enddengji == 3) {
			return;
		}

		final TextView textView_siji = new TextView(getActivity());
		textView_siji.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		textView_siji.setPadding(2, 5, 3, 10);
		textView_siji.setTextSize(16);
		textView_siji
				.setText(mainList.get(yijiselect).categories.get(erjiselect).categories
						.get(sanjiselect).categories.get(sijiselect).name
						+ "> ");
		textView_siji.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				enddengji = 4;// 表示走的四级分类
				newCategoty = mainList.get(yijiselect).categories
						.get(erjiselect).categories.get(sanjiselect).categories
						.get(sijiselect);
				NewmCategoryId = newCategoty.id;
				initView();
				onResume();
				onPause();
			}
		});
		shaixuan_title_flowlayout.addView(textView_siji);

	}

	/**
	 * Each index selects a child at its own depth: yijiselect in mainList, then erjiselect,
	 * sanjiselect and sijiselect in the successive categories lists.
	 */
	int yijiselect = 0;
	int erjiselect = 0;
	int sanjiselect = 0;
	int sijiselect = 0;

	/**
	 * Rebuilds one chip per child of mCategoty. The first chip gets a filled gradient with white
	 * text, and the others get a gray outline and gray text.
	 */
	public void ShaiXuanMenu() {
		shaixuan_flowlayout.clear();

		for (int i = 0; i < mCategoty.categories.size(); i++) {

			final CATEGORY category = mCategoty.categories.get(i);

			final TextView textView = new TextView(getActivity());
			textView.setLayoutParams(new ViewGroup.LayoutParams(-8, -8));
			textView.setPadding(30, 20, 30, 20);

			GradientDrawable drawable_blue;

			if (i == 0) {
				drawable_blue = new GradientDrawable(
						GradientDrawable.Orientation.LEFT_RIGHT, new int[] {
								Color.parseColor("#FF934F"),
								Color.parseColor("#FA686E") });
				drawable_blue.setShape(GradientDrawable.RECTANGLE);
				drawable_blue.setGradientType(GradientDrawable.LINEAR_GRADIENT);
				drawable_blue.setCornerRadius(25); // 数值越大角越圆

				textView.setBackground(drawable_blue);
			} else {
				// 第一步绘制矩形shape
				GradientDrawable drawable_green = new GradientDrawable();
				// 设置形状为矩形，同理可以设置为RING等形状
				drawable_green.setShape(GradientDrawable.RECTANGLE);
				drawable_green
						.setGradientType(GradientDrawable.LINEAR_GRADIENT);
				drawable_green.setCornerRadius(25);
				drawable_green.setStroke(3, Color.parseColor("#999999")); // 边框的厚度和颜色
				textView.setBackground(drawable_green);
			}

			if (i == 0) {
				textView.setTextColor(Color.parseColor("#ffffff"));
			} else {
				textView.setTextColor(Color.parseColor("#999999"));
			}

			textView.setTextSize(13);
			textView.setText(category.name);

			// The loop index is copied to a final local so each click listener keeps its own chip
			// position.
			final int finalI = i;
			textView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// A chip named 全部 ignores taps entirely.
					if (mCategoty.categories.get(finalI).name.equals("全部")) {
						return;
					}

					// At depth 4 the depth no longer grows; the tapped chip still becomes the new
					// category below.
					if (enddengji == 4) {

						if (finalI == 0) {
							newCategoty = mCategoty.categories.get(finalI);
							NewmCategoryId = mCategoty.categories.get(finalI).id;
						}

					}

					// The checks run from the deepest level to the shallowest, so one tap raises
					// enddengji by at most one step. For example, depth 2 and chip 3 give depth 3
					// with sanjiselect 3, and the later checks for 1 and 0 no longer match.
					if (enddengji == 3 && finalI != 0) {
						enddengji++;
						sijiselect = finalI;
					}

					if (enddengji == 2 && finalI != 0) {
						enddengji++;
						sanjiselect = finalI;
					}

					if (enddengji == 1) {

						// At depth 1 the first chip deepens only when the current category is not
						// the 全部 root.
						if (finalI != 0 || !mCategoty.name.equals("全部")) {
							enddengji++;
							erjiselect = finalI;
						}

					}

					if (enddengji == 0) {
						enddengji++; // 1
						yijiselect = finalI;
					}

					shaixuan_flowlayout.update(finalI);

					// Whatever the depth logic did, the tapped chip becomes the category that
					// initView adopts and binds.
					newCategoty = mCategoty.categories.get(finalI);
					NewmCategoryId = mCategoty.categories.get(finalI).id;
					initView();
					onResume();
					onPause();
				}
			});

			shaixuan_flowlayout.addView(textView);

		}

	}

	String isquanbu = "";
	int selectPosition = 0;
	/**
	 * Depth runs from 0 (root only) to 4, and decides how many breadcrumb levels shaixuanTitle
	 * draws and how a chip tap moves the selection indexes.
	 */
	int enddengji = 0; // 记录走的哪一步，从0级开始
	/**
	 * Filled from the All_category extra with 全部 at index 0; the breadcrumb and the root crumb
	 * index into it.
	 */
	public ArrayList<CATEGORY> mainList = new ArrayList<CATEGORY>();

	/**
	 * Both the search back icon and the top-bar back icon close the host activity.
	 */
	@Override
	public void onClick(final View view) {
		int id = view.getId();
		if (id == R.id.search_back) {

			getActivity().finish();
		} else if (id == R.id.user_top_view_back) {
			getActivity().finish();
		}
	}

	/**
	 * Every object posted on this bus is cast to Message. Code 20003 reports eventName with the
	 * message's string payload, and a separate chain then handles the other codes.
	 */
	public void onEvent(Object object) {
		Message message = (Message) object;
		if (message.what == 20003) {
			LeancloudUtil.onEvent(mContext, eventName, (String) message.obj);
		}

		if (message.what == 10004) {
			getActivity().finish();
		} else if (message.what == 10002) {
			// A goods search keeps the shop, brand, sort and category scope and replaces only the
			// keyword.
			mIsGoods = true;
			mKeyword = (String) message.obj;
			mShopView.setVisibility(View.GONE);
			mGoodsListView.setVisibility(View.VISIBLE);
			mGoodsListView.bindData(mKeyword, mShopId, mBrandId, mSort_key,
					mIsRecommend, category_id != null ? category_id : mCategoryId);
		} else if (message.what == 10002) {
			mIsGoods = true;
			mKeyword = (String) message.obj;
			mShopView.setVisibility(View.GONE);
			mGoodsListView.setVisibility(View.VISIBLE);
			mGoodsListView.bindData(mKeyword, null, null, 0, false, null);
		} else if (message.what == 10003) {
			// A shop search hides the goods list and binds the shop list with the new keyword.
			mIsGoods = false;
			mKeyword = (String) message.obj;
			mShopView.setVisibility(View.VISIBLE);
			mGoodsListView.setVisibility(View.GONE);
			mShopView.bindData(mKeyword);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Uses the same page name as the category branch of eventName: "/category/" plus
		// category_id, or "/product/list".
		if (category_id != null) {
			LeancloudUtil.onFragmentStart("/category/" + category_id);
		} else {
			LeancloudUtil.onFragmentStart("/product/list");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Reports the same page name as onResume.
		if (category_id != null) {
			LeancloudUtil.onFragmentStart("/category/" + category_id);
		} else {
			LeancloudUtil.onFragmentStart("/product/list");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters so the bus stops delivering events to a destroyed fragment.
		if (EventBus.getDefault().isregister(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

}
