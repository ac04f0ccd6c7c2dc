/*
 * Shows the cash gifts usable for one shop and order total, and returns the one the user picks.
 * onCreate reads the goods_total, shop_id and preselected cashgift extras and registers with the
 * EventBus. initView builds the list with an empty-state header, a count header and a footer, then
 * requests data if the network is up, or shows the no-network layout. OnHttpResponse switches
 * between the two headers and fills CashGiftsAdapter. A CASHGIFT_SELECT message ends the screen
 * with RESULT_OK and the chosen gift under the cashgift key.
 */
package module.brarilia.activity;

import static module.brarilia.CustomMessageConstant.CASHGIFT_SELECT;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;
import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.user.adapter.CashGiftsAdapter;

import shared_service.leancloud.LeancloudUtil;

import brarilia.model.CashgiftAvailableListModel;
import brarilia.protocol.CASHGIFT;
import brarilia.protocol.EcCashgiftAvailableApi;

import uikit.component.BaseActivity;
import uikit.component.ToastUtil;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * 可用代金券列表
 * 接口参考 EcCashgiftAvailableApi
 */
public class AvaliableCashgiftActivity extends BaseActivity implements View.OnClickListener, IXListViewListener, HttpApiResponse{

    public static final String GOODS_TOTAL = "goods_total";
    public static final String SHOP_ID     = "shop_id";
    public static final String PRODUCT_IDS = "product_ids";
    /**
     * _CASHGIFT is both the preselected input and the result key, so callers read the choice back
     * under the same name.
     */
    public static final String _CASHGIFT = "cashgift";

    private CashGiftsAdapter mAdapter;
    private XListView mListView;
    private ImageView mBack;
    private TextView mReload;
    private TextView mTitle, mNum;
    private View mNonetLayout, mWorkCashgiftLayout, mNoCashgiftLayout;
    private View mFooterView;
    private View mHeaderViewOne, mHeaderViewTwo;

    private String mShopId;
    private double mGoodsTotal;
    private CASHGIFT mCashgift;
    private TextView mEmptyTips;
    private ImageView mEmptyImg;
    private Button mDone;

    private CashgiftAvailableListModel mCashgiftAvailableListModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avaliable_cashgift);
        // Defaults to 0 when missing. The value is sent as its string form, so 0 becomes "0.0" and
        // 99.5 becomes "99.5".
        mGoodsTotal = getIntent().getDoubleExtra(GOODS_TOTAL, 0);
        mShopId = getIntent().getStringExtra(SHOP_ID);
        mCashgift = (CASHGIFT) getIntent().getSerializableExtra(_CASHGIFT);
        // Guarded so the activity is never registered twice; onDestroy undoes it.
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
    }

    private void initView() {
        mCashgiftAvailableListModel = new CashgiftAvailableListModel(this);
        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mWorkCashgiftLayout = findViewById(R.id.workcashgift_layout);
        mNonetLayout = findViewById(R.id.no_network);
        mReload = (TextView) findViewById(R.id.not_network_reload);
        mListView = (XListView) findViewById(R.id.listView_cashgift);
        mFooterView = View.inflate(this, R.layout.listview_footer_view, null);
        // Header one carries the no-cash-gift layout and header two the count line. Both start
        // hidden, and OnHttpResponse shows one of them.
        mHeaderViewOne = View.inflate(this, R.layout.no_cashgift_layout, null);
        mHeaderViewTwo = View.inflate(this, R.layout.cashgift_header, null);
        mNoCashgiftLayout = mHeaderViewOne.findViewById(R.id.no_cashgift);
        mEmptyTips = (TextView) mHeaderViewOne.findViewById(R.id.no_cashgift_tips);
        mEmptyImg = (ImageView) mHeaderViewOne.findViewById(R.id.no_cashgift_img);
        mNum = (TextView) mHeaderViewTwo.findViewById(R.id.cashgift_num);
        mDone = (Button) findViewById(R.id.activity_cashgift_done);


        // The reload button background is the theme's primary color with corner radius 8.
        int mPrimaryColor = ThemeCenter.getInstance().getPrimaryColor();
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(mPrimaryColor);
        gradientDrawable.setCornerRadius(8);
        mReload.setBackground(gradientDrawable);

        mEmptyImg.setImageBitmap(ThemeCenter.getInstance().getBonusEmptyIcon());
        mEmptyTips.setTextSize(ThemeCenter.getInstance().getH2Size());
        mEmptyTips.setTextColor(ThemeCenter.getInstance().getTextColor());


        mNoCashgiftLayout.setVisibility(View.GONE);
        mHeaderViewTwo.setVisibility(View.GONE);
        mBack.setOnClickListener(this);
        mReload.setOnClickListener(this);
        mDone.setOnClickListener(this);
        mTitle.setText(R.string.my_cashgift);
        mListView.setPullRefreshEnable(true);
        mListView.addHeaderView(mHeaderViewOne);
        mListView.addHeaderView(mHeaderViewTwo);
        mListView.addFooterView(mFooterView);
        mListView.setXListViewListener(this, 0);
        mListView.setPullRefreshEnable(false);
        // The adapter stays null until the first non-empty response, so only the headers and
        // footer are attached at first.
        mListView.setAdapter(null);
        if (NetUtil.checkNet(this)) {
            mNonetLayout.setVisibility(View.GONE);
            // shop_id must hold a decimal integer string, because Integer.parseInt throws
            // NumberFormatException otherwise.
            mCashgiftAvailableListModel.getCashGiftAvaliableList(this, Integer.parseInt(mShopId), mGoodsTotal+"");
        } else {
            ToastUtil.toastShow(this, R.string.netword_error);
            mNonetLayout.setVisibility(View.VISIBLE);
            mHeaderViewTwo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                finish();
                break;
            case R.id.not_network_reload:
                // Repeats the initial request with the same shop id and total.
                if (NetUtil.checkNet(this)) {
                    mNonetLayout.setVisibility(View.GONE);
                    mHeaderViewTwo.setVisibility(View.GONE);
                    mCashgiftAvailableListModel.getCashGiftAvaliableList(this, Integer.parseInt(mShopId), mGoodsTotal+"");
                } else {
                    ToastUtil.toastShow(this, R.string.netword_error);
                    mNonetLayout.setVisibility(View.VISIBLE);
                    mHeaderViewTwo.setVisibility(View.GONE);

                }
                break;

        }
    }

    /**
     * No paging is done here; load-more does nothing.
     */
    @Override
    public void onLoadMore(int residue_id) {

    }

    @Override
    public void onRefresh(int residue_id) {
        // Pull-to-refresh issues the same request as onCreate.
        mCashgiftAvailableListModel.getCashGiftAvaliableList(this, Integer.parseInt(mShopId), mGoodsTotal+"");
    }

    @Override
    public void OnHttpResponse(HttpApi httpApi) {
        if (httpApi.getClass() == EcCashgiftAvailableApi.class) {
            // Stops both indicators before the list is inspected, so they end on empty and
            // non-empty results alike.
            mListView.stopRefresh();
            mListView.stopLoadMore();
            // On an empty result, the empty-state header replaces the count header and load-more
            // is hidden.
            if (mCashgiftAvailableListModel.cashgifts.size() == 0) {
                mNoCashgiftLayout.setVisibility(View.VISIBLE);
                mHeaderViewTwo.setVisibility(View.GONE);
                mDone.setVisibility(View.GONE);
                mListView.loadMoreHide();
            } else {
                mHeaderViewTwo.setVisibility(View.VISIBLE);
                mNoCashgiftLayout.setVisibility(View.GONE);
                // The done button is hidden in both branches, so a choice leaves this screen only
                // through the CASHGIFT_SELECT event.
                mDone.setVisibility(View.GONE);
                // The count line is two resource strings around the size; with 3 gifts it reads
                // the can_use_cashgift text, then 3, then the pages text.
                mNum.setText(getResources().getString(R.string.can_use_cashgift)+
                        mCashgiftAvailableListModel.cashgifts.size()+getResources().getString(R.string.pages)
                );
                // Created once on the first non-empty response; later responses swap its list and
                // notify the adapter.
                if (mAdapter == null) {
                    mAdapter = new CashGiftsAdapter(this, mCashgiftAvailableListModel.cashgifts, true);
                    mListView.setAdapter(mAdapter);
                } else {
                    mAdapter.list = mCashgiftAvailableListModel.cashgifts;
                    mAdapter.notifyDataSetChanged();
                }
                // Hands the gift passed in by the caller to the adapter after each load.
                if (mCashgift != null) {
                    mAdapter.setCashGift(mCashgift);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page timing is reported under "/cashgift/list", started here and ended in onPause.
        LeancloudUtil.onFragmentStart("/cashgift/list");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LeancloudUtil.onFragmentEnd("/cashgift/list");
    }

    public void onEvent(Object obj) {

        Message message = (Message) obj;
        switch (message.what) {
            // message.obj must be a CASHGIFT. It is put under _CASHGIFT, and the screen closes
            // with RESULT_OK.
            case CASHGIFT_SELECT:
                Intent intent = new Intent();
                intent.putExtra(_CASHGIFT, (CASHGIFT) message.obj);
                setResult(RESULT_OK, intent);
                finish();
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
