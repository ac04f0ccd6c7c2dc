/*
 * Shows a product list, or a shop list, from the host activity's intent extras. Above it sit a
 * breadcrumb of category levels and a row of child-category chips. onCreateView registers with
 * EventBus, initIntent reads the starting category, the category tree and the selected indices,
 * and initView binds the views and the list before it calls shaixuanTitle and ShaiXuanMenu. A
 * breadcrumb or chip click stores a pending category in newCategoty and NewmCategoryId, moves
 * enddengji and the level indices, and then reruns initView, which adopts that category and
 * rebuilds everything. EventBus messages swap between the goods and shop lists or close the
 * screen, and LeancloudUtil receives page paths built from the current category id.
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
import android.view.ViewGroup.LayoutParams;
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

public class GoodsListFragment1 extends Fragment implements
        OnClickListener {
    private String mKeyword = null;
    private String mShopId = null;
    private String mCategoryId = null;
    private int mSort_key = 0;
    private boolean mIsRecommend = false;
    /**
     * The category whose children are drawn as chips by ShaiXuanMenu and which is handed to
     * ShaiXuanActivity; it is null unless a product_category extra or a click supplies one.
     */
    private CATEGORY mCategoty = null;
    private String mBrandId = null;
    /**
     * Read by initView, so hasBack must be called before onCreateView to hide the search back
     * arrow.
     */
    private boolean mHasBack = true;
    private boolean mIsGoods = true;
    /**
     * Pending selection set by click handlers; once NewmCategoryId is non-null it stays set, so
     * every later initView run re-applies this pair to mCategoty, mCategoryId and category_id.
     */
    private CATEGORY newCategoty = null;
    private String NewmCategoryId = null;


    // header view
    private View mHeaderView;
    private SearchBarView mSearchView;
    private TopView mTopView;
    private ImageView mTopBack, mBack, mTransView;
    private TextView mTopTitle, mCancleText;
    private GoodsListCategoryView mGoodsListView;
    private ShopListView mShopView;
    private View mView;
    /**
     * Id used for querying and analytics paths; it wins over mCategoryId wherever both are
     * consulted, and it can come from setCategory, the CATEGORY_ID extra or a click.
     */
    private String category_id;
    private FlowLayout shaixuan_flowlayout;
    private FlowLayout1 shaixuan_title_flowlayout;
    private Context mContext;
    private LinearLayout shaixuan_headview;

    public void hasBack(boolean back) {
        mHasBack = back;
    }

    public static final String ISGOODS = "isgoods";
    private String eventName;

    /**
     * Takes effect only if called before onCreateView, and initIntent may overwrite it when the
     * intent carries CATEGORY_ID without product_category.
     */
    public void setCategory(String category_id) {
        this.category_id = category_id;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated without a parent, so layout params from the container are not
        // applied to its root.
        mView = inflater.inflate(R.layout.fragment_goods_list, null);
        mView.setOnClickListener(null); // 拦截点击事件，跳转到新的界面之后　点击之前界面时会触发
        // The isregister guard keeps a recreated view from registering the same fragment twice;
        // onDestroy removes it.
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
        mContext = getActivity();

        initIntent(); // 解析数据
        initView();
        return mView;
    }

    private void initIntent() {

        // A serialized product_category extra takes precedence; in that case CATEGORY_ID is not
        // read and category_id keeps any value given through setCategory.
        if (getActivity().getIntent().getSerializableExtra("product_category") != null) {
            mCategoty = (CATEGORY) getActivity().getIntent().getSerializableExtra("product_category");
            mCategoryId = mCategoty.id;
        } else if (getActivity().getIntent().hasExtra("CATEGORY_ID")) {
            category_id = getActivity().getIntent().getStringExtra("CATEGORY_ID");
        }
        if (getActivity().getIntent().getSerializableExtra("All_category") != null) {
            mainList = (ArrayList<CATEGORY>) getActivity().getIntent().getSerializableExtra("All_category");

        }

        // yiji and erji arrive as strings; a non-numeric value makes Integer.parseInt throw
        // NumberFormatException during onCreateView.
        if (getActivity().getIntent().getStringExtra("yiji") != null) {
            yijiselect = Integer.parseInt(getActivity().getIntent().getStringExtra("yiji"));
        }
        if (getActivity().getIntent().getStringExtra("erji") != null) {
            erjiselect = Integer.parseInt(getActivity().getIntent().getStringExtra("erji"));
        }

        if (getActivity().getIntent().getStringExtra("isquanbu") != null) {
            isquanbu = getActivity().getIntent().getStringExtra("isquanbu");
        }
        // Both branches give 0, so the breadcrumb starts at the root level whatever isquanbu
        // holds; isquanbu defaults to an empty string, so equals never sees null here.
        if (isquanbu.equals("0")) {
            enddengji = 0;
        } else {
            enddengji = 0;
        }
    }

    // 用来判断刷新fragment时改变哪个地方的值
    int yijiselect = 0;
    int erjiselect = 0;
    int sanjiselect = 0;
    int sijiselect = 0;
    String isquanbu = "";
    int selectPosition = 0;


    /**
     * Runs once from onCreateView and again after every breadcrumb or chip click, looking up the
     * views, rebinding the list and redrawing both flow layouts each time.
     */
    private void initView() {


        LoggerUtil.e("---------MM---end等级---" + enddengji);
        LoggerUtil.e("---------MM---yijiselect等级---" + yijiselect);
        LoggerUtil.e("---------MM---erjiselect等级---" + erjiselect);
        LoggerUtil.e("---------MM---sanjiselect等级---" + sanjiselect);
        LoggerUtil.e("---------MM---sijiselect等级---" + sijiselect);
        // 选择了新的分类时，用newCategoty重新确定mCategoryId，作为重新加载查询数据
        if (NewmCategoryId != null) {
            mCategoty = newCategoty;
            mCategoryId = NewmCategoryId;
            category_id = NewmCategoryId;
            LoggerUtil.e("---------MM----newCategoty：" + newCategoty.toString());
        }

        LoggerUtil.e("---------MM--------------------");
        //当选择此view的时候,显示筛选menu
        mGoodsListView = (GoodsListCategoryView) mView.findViewById(R.id.goodslist_category_view);
        // Turns on the filter menu inside the goods list and wires its filter button to open
        // ShaiXuanActivity with the current category.
        mGoodsListView.isshaixuan = true;
        mGoodsListView.shaixuan_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent shaixuan = new Intent(getActivity(), ShaiXuanActivity.class);
                //携带参数,保存旧的类id,点击进入后将要显示
                Bundle bundle = new Bundle();
                bundle.putSerializable("product_category", mCategoty);
                shaixuan.putExtras(bundle);
                LoggerUtil.e("向筛选页面传递的参数：" + mCategoty);


                // Request code 1 identifies this launch if the activity returns a result.
                startActivityForResult(shaixuan, 1);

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

        // Icons come from ThemeCenter, so the list-style toggle and back arrow follow the current
        // theme.
        mTransView.setImageBitmap(ThemeCenter.getInstance().getStyleListIcon());
        mCancleText.setVisibility(View.INVISIBLE);
        mTransView.setVisibility(View.VISIBLE);
        mBack.setVisibility(View.VISIBLE);

        mBack.setOnClickListener(this);
        mTopBack.setOnClickListener(this);

        if (!mHasBack) {
            mBack.setVisibility(View.GONE);
        }


        mBack.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());


        // Without the ISGOODS extra mIsGoods keeps its current value, which starts as true, so the
        // goods list is the default.
        if (getActivity().getIntent().hasExtra(ISGOODS))
            mIsGoods = getActivity().getIntent().getBooleanExtra(ISGOODS, false);

        shaixuan_headview = (LinearLayout) mView.findViewById(R.id.shaixuan_headview);
        shaixuan_flowlayout = (FlowLayout) mView.findViewById(R.id.shaixuan_flowlayout);
        shaixuan_title_flowlayout = (FlowLayout1) mView.findViewById(R.id.shaixuan_title_flowlayout);

        mGoodsListView.setShaixuanView(shaixuan_headview);

        mKeyword = getActivity().getIntent().getStringExtra("keyword");
        mShopId = getActivity().getIntent().getStringExtra("shop_id");
        mSort_key = getActivity().getIntent().getIntExtra("shop_new", 0);
        mIsRecommend = getActivity().getIntent().getBooleanExtra("is_recommend", false);
        mBrandId = getActivity().getIntent().getStringExtra("brand_id");


        // A title extra swaps the search bar for a plain top bar and posts message 10059 on
        // EventBus.
        if (getActivity().getIntent().hasExtra("title")) {
            mSearchView.setVisibility(View.GONE);
            mTopView.setVisibility(View.VISIBLE);
            mTopTitle.setText(getActivity().getIntent().getStringExtra("title"));

            if (getActivity().getIntent().hasExtra("title")) {
                Message msg = new Message();
                msg.what = 10059;
                EventBus.getDefault().post(msg);
            }


        } else {
            // The fourth bindData argument is true only when the screen was opened for a shop or a
            // brand.
            if (getActivity().getIntent().hasExtra("shop_id")
                    || getActivity().getIntent().hasExtra("brand_id"))
                mSearchView.bindData(mKeyword, true, false, true);
            else {

                mSearchView.bindData(mKeyword, true, false, false);

            }
            mSearchView.setVisibility(View.VISIBLE);
            mTopView.setVisibility(View.GONE);
        }

        // eventName is the path sent with the 20003 statistics message; for example category_id
        // "12" gives "/category/12".
        if (mIsGoods) {
            eventName = "/search/product/" + mKeyword;
            mShopView.setVisibility(View.GONE);
            mGoodsListView.setVisibility(View.VISIBLE);

            /**根据id来查询*/
            if (category_id != null) {
                eventName = "/category/" + category_id;
                mGoodsListView.bindData(mKeyword, mShopId, mBrandId, mSort_key, mIsRecommend, category_id);
            } else {
                eventName = "/product/list";
                mGoodsListView.bindData(mKeyword, mShopId, mBrandId, mSort_key, mIsRecommend, mCategoryId);
            }


        } else {
            eventName = " /search/shop/" + mKeyword;
            mShopView.setVisibility(View.VISIBLE);
            mGoodsListView.setVisibility(View.GONE);
            mShopView.bindData(mKeyword);
        }


        // Both layouts are rebuilt after binding, so they reflect the category just adopted above.
        shaixuanTitle();
        //适应新筛选界面的布局
        ShaiXuanMenu();

    }

    //每次更新了id之后需要重新加载头部,和筛选条件
    public void shaixuanTitle() {

        // Cleared first because initView calls this on every rebuild, and without it old entries
        // would pile up.
        shaixuan_title_flowlayout.clear();

        TextView ts1 = new TextView(getActivity());
        LayoutParams params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);//为控件设置属性

        ts1.setLayoutParams(params1);
        ts1.setPadding(5, 10, 5, 5);
        ts1.setTextSize(15f);
        ts1.setText("当前位置：");
        shaixuan_title_flowlayout.addView(ts1);


        TextView ts = new TextView(getActivity());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);//为控件设置属性

        ts.setLayoutParams(params);
        ts.setPadding(1, 10, 5, 5);
        ts.setTextSize(15f);
        ts.setText("图书 >");
        ts.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The root entry builds a synthetic category named "图书" with id "0" whose children
                // are all of mainList, but the id adopted for querying is that of the first
                // top-level entry; with an empty mainList no pending id is set here.
                enddengji = 0;
                newCategoty = new CATEGORY();
                if (mainList.size() > 0) {
                    newCategoty.categories = mainList;
                    newCategoty.id = "0";
                    newCategoty.name = "图书";
                    NewmCategoryId = mainList.get(0).id;
                }

                // initView adopts the pending category; onResume and onPause are then called
                // directly so LeancloudUtil is told the new category path.
                initView();
                onResume();
                onPause();

            }
        });
        shaixuan_title_flowlayout.addView(ts);
        // With an empty tree or at the root level only the label and root entry are shown, which
        // also keeps the mainList.get calls below from running on an empty list.
        if (enddengji == 0 || mainList.isEmpty()) {
            return;
        }

        TextView ts2 = new TextView(getActivity());
        LayoutParams params2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);//为控件设置属性

        ts2.setLayoutParams(params2);
        ts2.setPadding(1, 10, 5, 5);
        ts2.setTextSize(15f);
        // Each deeper entry indexes the tree with the stored indices, so an index out of range for
        // its list throws IndexOutOfBoundsException while the breadcrumb is drawn.
        ts2.setText(mainList.get(yijiselect).name + " >");
        ts2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking an entry moves back up to that level, and its category becomes the
                // pending one whose children will be the chips.
                enddengji = 1;
                newCategoty = mainList.get(yijiselect);
                NewmCategoryId = newCategoty.id;
                initView();
                onResume();
                onPause();
            }

        });
        shaixuan_title_flowlayout.addView(ts2);
        if (enddengji == 1) {
            return;
        }

        TextView ts3 = new TextView(getActivity());
        LayoutParams params3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);//为控件设置属性

        ts3.setLayoutParams(params3);
        ts3.setPadding(1, 10, 5, 5);
        ts3.setTextSize(15f);
        ts3.setText(mainList.get(yijiselect).categories.get(erjiselect).name + " >");
        ts3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern one level deeper: enddengji drops to 2 and the second-level
                // category becomes pending.
                enddengji = 2;
                newCategoty = mainList.get(yijiselect).categories.get(erjiselect);
                NewmCategoryId = newCategoty.id;
                initView();
                onResume();
                onPause();


            }
        });
        shaixuan_title_flowlayout.addView(ts3);
        if (enddengji == 2) {
            return;
        }
        TextView ts4 = new TextView(getActivity());
        LayoutParams params4 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);//为控件设置属性

        ts4.setLayoutParams(params4);
        ts4.setPadding(1, 10, 5, 5);
        ts4.setTextSize(15f);
        ts4.setText(mainList.get(yijiselect).categories.get(erjiselect).categories.get(sanjiselect).name + " >");
        ts4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Third-level entry; it needs mainList, erjiselect and sanjiselect to still point
                // at existing children.
                enddengji = 3;
                newCategoty = mainList.get(yijiselect).categories.get(erjiselect).categories.get(sanjiselect);
                NewmCategoryId = newCategoty.id;
                initView();
                onResume();
                onPause();

            }
        });
        shaixuan_title_flowlayout.addView(ts4);
        if (enddengji == 3) {
            return;
        }
        TextView ts5 = new TextView(getActivity());
        LayoutParams params5 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);//为控件设置属性

        ts5.setLayoutParams(params5);
        ts5.setPadding(5, 10, 5, 5);
        ts5.setTextSize(15f);
        ts5.setText(mainList.get(yijiselect).categories.get(erjiselect).categories.get(sanjiselect).categories.get(sijiselect).name + " >");
        ts5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deepest entry; it is added only when enddengji is 4 or more.
                enddengji = 4;
                newCategoty = mainList.get(yijiselect).categories.get(erjiselect).categories.get(sanjiselect).categories.get(sijiselect);
                NewmCategoryId = newCategoty.id;
                initView();
                onResume();
                onPause();

            }
        });
        shaixuan_title_flowlayout.addView(ts5);

    }

    // 当前所在的分类层级（0 为最顶层）
    int enddengji = 0;

    /**
     * Rebuilds one chip per child of mCategoty; with no mCategoty no chips are drawn, and its
     * categories must be non-null. Chip 0 gets the red rounded background and white text, and the rest are grey.
     */
    public void ShaiXuanMenu() {

        // Cleared on every rebuild so the chip row matches only the current mCategoty.
        shaixuan_flowlayout.clear();
        if (this.mCategoty == null) {
            return;
        }
        for (int i = 0; i < this.mCategoty.categories.size(); i++) {
            final CATEGORY cgy = this.mCategoty.categories.get(i);
            TextView ts = new TextView(getActivity());
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);//为控件设置属性
            ts.setLayoutParams(params);
            ts.setPadding(30, 10, 30, 10);
            // Only chip 0 gets a background: a red rounded rectangle with a 60px corner radius.
            if (i == 0) {
                GradientDrawable gd = new GradientDrawable();
                gd.setShape(GradientDrawable.RECTANGLE);
                gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                gd.setCornerRadius(60);
                gd.setColor(Color.parseColor("#ff0000"));

                ts.setBackground(gd);
            }

            if (i == 0) {
                ts.setTextColor(Color.parseColor("#ffffff"));
            } else {
                ts.setTextColor(Color.parseColor("#666666"));
            }
            ts.setTextSize(15f);
            ts.setText(cgy.name);
            final int finalI = i;
            ts.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Clicks do nothing while the current category or the clicked chip is named
                    // "全部".
                    if (mCategoty == null || mCategoty.name.equals("全部")) {
                        return;
                    }
                    if (mCategoty.categories.get(finalI).name.equals("全部")) {
                        return;
                    }
                    // The level checks run from deepest to shallowest so one click raises
                    // enddengji by at most one. For example, at level 1 clicking chip 3 fails the
                    // checks for 4, 3 and 2, then sets enddengji to 2 and erjiselect to 3; the
                    // level 0 check then no longer matches, whereas checks run in ascending order
                    // would chain through several levels.
                    if (enddengji == 4 && finalI == 0) {
                        newCategoty = mCategoty.categories.get(finalI);
                        NewmCategoryId = mCategoty.categories.get(finalI).id;
                    }
                    if (enddengji == 3 && finalI != 0) {
                        enddengji++;
                        sijiselect = finalI;
                    }
                    if (enddengji == 2 && finalI != 0) {
                        enddengji++;
                        sanjiselect = finalI;
                    }
                    if (enddengji == 1 && finalI != 0) {
                        enddengji++;
                        erjiselect = finalI;
                    }
                    // Unlike the deeper levels, level 0 advances even for chip 0, recording it as
                    // yijiselect.
                    if (enddengji == 0 && mCategoty != null) {
                        if (!mCategoty.name.equals("全部")) {
                            enddengji++;
                            yijiselect = finalI;
                        }
                    }
                    shaixuan_flowlayout.update(finalI);
                    // Any chip other than 0 becomes the pending category; chip 0 changes it only
                    // at level 4, so at levels 1 to 3 a click on chip 0 reruns initView with the
                    // previous pending selection.
                    if (finalI != 0) {
                        newCategoty = mCategoty.categories.get(finalI);
                        NewmCategoryId = mCategoty.categories.get(finalI).id;
                    }
                    initView();
                    onResume();
                    onPause();

                }
            });
            shaixuan_flowlayout.addView(ts);
        }


    }


    @Override
    public void onClick(View v) {

        // Both back controls close the host activity.
        switch (v.getId()) {
            case R.id.search_back:
            case R.id.user_top_view_back:

                getActivity().finish();

                break;

        }

    }

    /**
     * Every object posted to this fragment is cast to Message, so any other event type throws
     * ClassCastException here.
     */
    public void onEvent(Object msgObj) {
        Message msg = (Message) msgObj;
        // Checked independently of the chain below, so a 20003 message is only logged, as the
        // other codes do not match.
        if (msg.what == 20003) {
            // 用户操作统计
            String result = (String) msg.obj;
            LeancloudUtil.onEvent(mContext, eventName, result);
        }
        // 10004 closes the screen, 10002 reloads goods for the keyword in msg.obj within the
        // current category, and 10003 switches to the shop list for that keyword.
        if (msg.what == 10004) {
            getActivity().finish();
        } else if (msg.what == 10002) {
            mIsGoods = true;
            mKeyword = (String) msg.obj;
            mShopView.setVisibility(View.GONE);
            mGoodsListView.setVisibility(View.VISIBLE);
            // Keeps the same id rule as initView: category_id if set, otherwise mCategoryId.
            mGoodsListView.bindData(mKeyword, mShopId, mBrandId, mSort_key, mIsRecommend, category_id != null ? category_id : mCategoryId);
        } else if (msg.what == 10002) {

            mIsGoods = true;
            mKeyword = (String) msg.obj;
            mShopView.setVisibility(View.GONE);
            mGoodsListView.setVisibility(View.VISIBLE);
            mGoodsListView.bindData(mKeyword, null, null, 0, false, null);

        } else if (msg.what == 10003) {
            mIsGoods = false;
            mKeyword = (String) msg.obj;
            mShopView.setVisibility(View.VISIBLE);
            mGoodsListView.setVisibility(View.GONE);
            mShopView.bindData(mKeyword);
        }
    }

    /**
     * Builds the same path as the goods branch of initView; click handlers also call this directly
     * after a category change.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (category_id != null) {
            String path = "/category/" + category_id;
            LeancloudUtil.onFragmentStart(path);
        } else {
            LeancloudUtil.onFragmentStart("/product/list");

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Derives the path from the same rule as onResume.
        if (category_id != null) {
            String path = "/category/" + category_id;
            LeancloudUtil.onFragmentStart(path);
        } else {
            LeancloudUtil.onFragmentStart("/product/list");
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreateView so the bus does not keep delivering events
        // to a destroyed fragment.
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void getHeadview() {
    }

    /**
     * Top-level category tree from the All_category extra; empty unless that extra is present, in
     * which case shaixuanTitle shows only the label and root entry.
     */
    public ArrayList<CATEGORY> mainList = new ArrayList<>();
}
