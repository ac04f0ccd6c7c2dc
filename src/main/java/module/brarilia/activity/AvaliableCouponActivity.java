/*
 * Shows the coupons usable for one shop and goods total, and returns the coupon the user picks to
 * the calling activity. The shop id, goods total and any coupon already chosen come in through the
 * intent. CouponAvailableListModel fetches the pages and reports back through OnHttpResponse,
 * which either shows the empty header or fills the list and turns paging on or off. A pick arrives
 * as an EventBus Message in onEvent, which sets the result and finishes; the activity registers
 * with the bus in onCreate and unregisters in onDestroy.
 */
package module.brarilia.activity;

import android.app.Activity;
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

import module.user.adapter.CouponAdapter;

import shared_service.leancloud.LeancloudUtil;

import brarilia.model.CouponAvailableListModel;
import brarilia.protocol.COUPON;
import brarilia.protocol.EcCouponAvailableApi;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

public class AvaliableCouponActivity extends BaseActivity implements View.OnClickListener, IXListViewListener, HttpApiResponse {

    /**
     * Extra key used in both directions: onCreate reads the coupon already chosen under it, and
     * onEvent writes the newly picked coupon under it in the result intent.
     */
    public static final String _COUPON = "coupon";
    /**
     * Its value must be a decimal integer string, because every request parses it with
     * Integer.parseInt.
     */
    public static final String SHOP_ID = "shop_id";
    public static final String PRODUCT_IDS = "product_ids";
    /**
     * Read as a double with default 0 and sent as its string form, so 120.5 goes out as "120.5"
     * and a missing extra goes out as "0.0".
     */
    public static final String GOODS_TOTAL = "goods_total";
    private ImageView mBack;
    private TextView mTitle;
    private XListView mListView;
    private TextView mReload;
    private View mNonetLayout;
    private MyProgressDialog mProDialog;
    private View mFooterView;
    private CouponAvailableListModel mCouponAvailableListModel;
    private String mShopId;
    private double mGoodsTotal;
    private CouponAdapter mAdapter;
    private TextView mNoConpon;
    private View mHeaderViewOne;
    private View mHeaderViewTwo;
    private View mNoCouponLayout;
    private TextView mNum;
    private Button mDone;
    private TextView mEmptyTips;
    private ImageView mEmptyImg;
    private View mWorkCouponLayout;
    /**
     * The coupon selected before this screen opened; when none was passed it stays null and the
     * adapter gets no preselection.
     */
    private COUPON mCoupon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avaliable_coupons);
        mGoodsTotal = getIntent().getDoubleExtra(GOODS_TOTAL, 0);
        mShopId = getIntent().getStringExtra(SHOP_ID);
        mCoupon = (COUPON) getIntent().getSerializableExtra(_COUPON);

        // The isregister check keeps the same instance from being registered twice; onDestroy
        // mirrors it with an unregister.
        if(!EventBus.getDefault().isregister(this)){
            EventBus.getDefault().register(this);
        }
        initView();
    }

    private void initView() {

        mCouponAvailableListModel=new CouponAvailableListModel(this);
        mBack=(ImageView)findViewById(R.id.user_top_view_back);
        mTitle=(TextView) findViewById(R.id.user_top_view_title);
        mWorkCouponLayout= findViewById(R.id.workcoupon_layout);
        mNonetLayout=findViewById(R.id.no_network);
        mReload=(TextView)findViewById(R.id.not_network_reload);
        mListView=(XListView)findViewById(R.id.listView_discounts);
        mNoConpon=(TextView)findViewById(R.id.no_conpon);
        mFooterView= View.inflate(this, R.layout.listview_footer_view, null);
        // This header holds the empty-state image and text; it starts hidden and is shown only
        // when a response leaves the model with zero coupons.
        mHeaderViewOne= View.inflate(this, R.layout.no_coupon_layout, null);
        mHeaderViewTwo=View.inflate(this,R.layout.coupon_header,null);
        mNoCouponLayout=mHeaderViewOne.findViewById(R.id.no_coupon);
        mEmptyTips=(TextView)mHeaderViewOne.findViewById(R.id.no_coupon_tips);
        mEmptyImg=(ImageView)mHeaderViewOne.findViewById(R.id.no_coupon_img);

        mNum=(TextView)findViewById(R.id.coupon_num);
        mDone=(Button)findViewById(R.id.activity_discounts_done);

        int pripay = ThemeCenter.getInstance().getPrimaryColor();
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(pripay);
        shape.setCornerRadius(8);
        mReload.setBackground(shape);
        mEmptyImg.setImageBitmap(ThemeCenter.getInstance().getCouponsEmptyIcon());
        mEmptyTips.setTextSize(ThemeCenter.getInstance().getH2Size());
        mEmptyTips.setTextColor(ThemeCenter.getInstance().getTextColor());
        mEmptyTips.setText(getString(R.string.no_coupon));
        mProDialog=new MyProgressDialog(this);
        mNoCouponLayout.setVisibility(View.GONE);
        mHeaderViewTwo.setVisibility(View.GONE);
        mBack.setOnClickListener(this);
        mReload.setOnClickListener(this);
        mDone.setOnClickListener(this);
        mNoConpon.setOnClickListener(this);
        mTitle.setText(R.string.my_coupons);
        mListView.setPullRefreshEnable(true);
        mListView.addHeaderView(mHeaderViewOne);
        mListView.addFooterView(mFooterView);
        // Routes pull-to-refresh and load-more to this activity under id 0; onRefresh and
        // onLoadMore do not use the id.
        mListView.setXListViewListener(this,0);
        // With a null adapter only the header and footer are attached, and no rows appear until
        // the first non-empty response builds the CouponAdapter.
        mListView.setAdapter(null);
        // The first page is requested only when the network check passes; otherwise the no-network
        // layout with its reload button is shown and nothing is fetched until reload is tapped.
        if(NetUtil.checkNet(this)){
            mNonetLayout.setVisibility(View.GONE);
            // The activity is passed as the response listener along with the progress dialog's
            // inner dialog, so the result comes back through OnHttpResponse.
            mCouponAvailableListModel.getCouponAvaliableList(this,Integer.parseInt(mShopId),mGoodsTotal+"",mProDialog.mDialog);
        }else{
            ToastUtil.toastShow(this,R.string.netword_error);
            mNonetLayout.setVisibility(View.VISIBLE);
            mHeaderViewTwo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Reload repeats the initial network check and request, so a tap while still offline
            // only shows the toast and the no-network layout again.
            case R.id.not_network_reload:
                if(NetUtil.checkNet(this)){
                    mNonetLayout.setVisibility(View.GONE);
                    mHeaderViewTwo.setVisibility(View.GONE);
                    mCouponAvailableListModel.getCouponAvaliableList(this,Integer.parseInt(mShopId),mGoodsTotal+"",mProDialog.mDialog);
                }else{
                    ToastUtil.toastShow(this,R.string.netword_error);
                    mNonetLayout.setVisibility(View.VISIBLE);
                    mHeaderViewTwo.setVisibility(View.GONE);
                }
                break;
            case R.id.user_top_view_back:
                finish();
                break;
            case R.id.no_conpon:
                // Finishes with RESULT_OK and an intent that has no _COUPON extra, which lets the
                // caller tell "no coupon" apart from a pick made through onEvent.
                setResult(Activity.RESULT_OK, new Intent());
                finish();
                break;

        }
    }

    @Override
    public void onRefresh(int id) {
        // Pull-to-refresh asks for the list again through the same call as initView, but without
        // the network check.
        mCouponAvailableListModel.getCouponAvaliableList(this,Integer.parseInt(mShopId),mGoodsTotal+"",mProDialog.mDialog);

    }

    @Override
    public void onLoadMore(int id) {
        // Load-more uses the model's separate paging call; whichever page arrives, OnHttpResponse
        // redraws from the model's whole coupons list.
        mCouponAvailableListModel.getCouponAvaliableListMore(this,Integer.parseInt(mShopId),mGoodsTotal+"",mProDialog.mDialog);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcCouponAvailableApi.class) {
            // Both the refresh and load-more indicators are stopped for every coupon response,
            // because the handler does not know which gesture started the request.
            mListView.stopRefresh();
            mListView.stopLoadMore();
            EcCouponAvailableApi ecCouponAvailableApi=(EcCouponAvailableApi)api;
            // The choice rests on the model's coupons list, not on the api payload; an empty list
            // shows the empty header, hides the count and hides load-more.
            if (mCouponAvailableListModel.coupons.size() == 0){
                mNoCouponLayout.setVisibility(View.VISIBLE);
                mHeaderViewTwo.setVisibility(View.GONE);
                mDone.setVisibility(View.GONE);
                mNum.setVisibility(View.GONE);
                mListView.loadMoreHide();
            } else {
                mHeaderViewTwo.setVisibility(View.VISIBLE);
                mNoCouponLayout.setVisibility(View.GONE);
                mDone.setVisibility(View.GONE);
                mNum.setVisibility(View.VISIBLE);
                mNoConpon.setVisibility(View.VISIBLE);
                // The count line joins a prefix string, the model's total and a suffix string,
                // e.g. prefix + 12 + suffix.
                mNum.setText(getResources().getString(R.string.can_use_coupon)+ mCouponAvailableListModel.total+getResources().getString(R.string.pages));

                // The adapter is created on the first non-empty response; later responses swap its
                // list reference and notify, so the same adapter stays attached.
                if (mAdapter==null) {
                    mAdapter=new CouponAdapter(AvaliableCouponActivity.this, mCouponAvailableListModel.coupons, true);
                    mListView.setAdapter(mAdapter);

                } else {
                    mAdapter.list=mCouponAvailableListModel.coupons;
                    mAdapter.notifyDataSetChanged();
                }
                // Applied again after every response so the coupon chosen earlier stays marked
                // after refreshes and page loads.
                if(mCoupon!=null){
                    mAdapter.setCoupon(mCoupon);
                }
                // Load-more is turned on only when the server's paged.more equals 1; any other
                // value turns it off.
                if (ecCouponAvailableApi.response.paged.more == 1)
                    mListView.setPullLoadEnable(true);
                else{
                    mListView.setPullLoadEnable(false);
                }
            }
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        // The analytics start and end calls use the same path string, so the two must be changed
        // together.
        LeancloudUtil.onFragmentStart("/coupon/list");
    }

    @Override
    protected void onPause(){
        super.onPause();
        LeancloudUtil.onFragmentEnd("/coupon/list");
    }

    public void onEvent(Object obj) {
        Message localMessage = (Message) obj;
        // coupon chosen from the list
        if (localMessage.what == 10078) {
            // The picked COUPON carried in obj goes back under _COUPON with RESULT_OK, and then
            // the screen closes.
            Intent intent = new Intent();
            intent.putExtra(AvaliableCouponActivity._COUPON, (COUPON)localMessage.obj);
            setResult(Activity.RESULT_OK, intent);
            this.finish();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Unregistering here stops bus events from reaching an activity that has been destroyed.
        if(EventBus.getDefault().isregister(this)){
            EventBus.getDefault().unregister(this);
        }

    }
}
