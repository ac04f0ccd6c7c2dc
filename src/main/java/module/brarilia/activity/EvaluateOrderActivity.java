/*
 * Lets the user grade and comment on each item of one order, then submit all the reviews at once.
 * onCreate takes the order id from the intent, initView asks OrderInfoModel for the order, and
 * OnHttpResponse binds the order's goods to EvaluateOrdersAdapter. Submit walks the adapter's
 * goods and grade lists side by side to build one ORDER_REVIEW per item, then sends them with the
 * anonymity flag through OrderRateModel. The review response opens the success screen and closes
 * this one.
 */
package module.brarilia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.brarilia.adapter.EvaluateOrdersAdapter;

import brarilia.model.OrderInfoModel;
import brarilia.model.OrderRateModel;
import brarilia.protocol.EcOrderGetApi;
import brarilia.protocol.EcOrderReviewApi;
import brarilia.protocol.ORDER_REVIEW;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

public class EvaluateOrderActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {
    public static final String ORDERID = "orderID";
    public static final int REQUESTCODE1 = 100;
    /**
     * When this boolean extra is true, leaving through the back button first posts an order-list
     * refresh message.
     */
    public static final String BACK_OEDERS = "BACK_ORDER";
    private ImageView mBack;
    private TextView mTitle;
    private ListView mListView;
    private TextView mEvaluate;
    private MyProgressDialog mProDialog;
    private String mOrderId;
    private OrderInfoModel mOrderInfoModel;
    private EvaluateOrdersAdapter mAdapter;
    private ImageView mAnonymous;
    private View mAnonymousLayout;
    private ImageView mAnonymousNot;
    private TextView mAnonymousTitle;
    private View footer;
    private int mPosition;
    private String mContent;
    private OrderRateModel mOrderRateModel;
    /**
     * 1 means anonymous; initView sets it to 1 with the checked icon shown, and the footer toggle
     * changes it together with the two icons.
     */
    private int isAnony = 0;
    /**
     * Holds the reviews built for the latest submit; it is cleared at the start of each submit so
     * a repeated tap does not resend earlier entries.
     */
    private ArrayList<ORDER_REVIEW> items = new ArrayList<ORDER_REVIEW>();
    private ImageView isAnonymous;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        mOrderId = getIntent().getStringExtra(ORDERID);
        initView();
    }

    private void initView() {
        footer = LayoutInflater.from(this).inflate(R.layout.rate_footer, null);
        mOrderInfoModel = new OrderInfoModel(this);
        mOrderRateModel = new OrderRateModel(this);
        mBack = (ImageView) this.findViewById(R.id.user_top_view_back);
        mTitle = (TextView) this.findViewById(R.id.user_top_view_title);
        mListView = (ListView) this.findViewById(R.id.evaluate_list);
        mEvaluate = (TextView) this.findViewById(R.id.user_top_view_right);
        mAnonymousLayout = footer.findViewById(R.id.is_anonymous_layout);
        mAnonymous = (ImageView) footer.findViewById(R.id.is_anonymous_icon);
        mAnonymousNot = (ImageView) footer.findViewById(R.id.is_anonymous_icon_not);
        mAnonymousTitle = (TextView) footer.findViewById(R.id.is_anonymous_title);
        mAnonymousTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
        mAnonymousTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
        mAnonymous.setImageBitmap(ThemeCenter.getInstance().getMultiSelectIcon());
        mAnonymousNot.setImageBitmap(ThemeCenter.getInstance().getUnChoiceIcon());

        mEvaluate.setVisibility(View.VISIBLE);
        mEvaluate.setText(R.string.submit);
        mTitle.setText(R.string.evaluate_goods);
        mProDialog = new MyProgressDialog(this);
        mBack.setOnClickListener(this);
        mEvaluate.setOnClickListener(this);
        mAnonymousLayout.setOnClickListener(this);
        // The anonymity footer is added before any goods load, and the null adapter shows only
        // that footer until the order response arrives.
        mListView.addFooterView(footer);
        mListView.setAdapter(null);
        mAnonymous.setVisibility(View.VISIBLE);
        mAnonymousNot.setVisibility(View.GONE);
        isAnony = 1;
        // The order detail is fetched once here; its response, handled in OnHttpResponse, is what
        // creates the adapter.
        mOrderInfoModel.getOrderDetail(this, mOrderId, mProDialog.mDialog);
        mEvaluate.setTextSize(ThemeCenter.getInstance().getH3Size());
        mEvaluate.setTextColor(ThemeCenter.getInstance().getTextColor());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                if (getIntent().getBooleanExtra(BACK_OEDERS, false)) {
                    Message msg = new Message();
                    // order list refresh event
                    msg.what = 10021;
                    // arg1 is 1 here, while EvaluateOrderSuccessActivity sends the DELIVERIED
                    // status value in arg1 for the same message.
                    msg.arg1 = 1;
                    EventBus.getDefault().post(msg);
                }
                finish();
                break;
            case R.id.user_top_view_right:
                items.clear();
                // No adapter means the order has not loaded yet, so submit does nothing.
                if (mAdapter == null) {
                    break;
                }
                //提交评价信息
                for (int i = 0; i < mAdapter.list.size(); i++) {
                    ORDER_REVIEW review = new ORDER_REVIEW();
                    // ecaluateGrade is read at the same index as list, so the adapter must keep
                    // one grade entry per goods item, in the same order.
                    if(mAdapter.ecaluateGrade.get(i).content != null){
                        review.content = mAdapter.ecaluateGrade.get(i).content;
                    }else{
                        // A null comment is replaced with a default text, so every review sent has
                        // content; the grade is copied as it is.
                        review.content = getResources().getString(R.string.no_evaluation);
                    }

                    review.grade =mAdapter.ecaluateGrade.get(i).grade;
                    // Each review is tied to the product id of its goods row.
                    review.goods = mAdapter.list.get(i).product.id;
                    items.add(review);
                }

                // This request gets its own progress dialog with the pending text, and its reply
                // comes back as EcOrderReviewApi.
                mOrderRateModel.getOrderRates(this, mOrderId, items, isAnony, MyProgressDialog.getProgressDialog(this, getResources().getString(R.string.pending_evaluation)));
                break;
            case R.id.is_anonymous_layout:
                // The visible icon is the toggle's only state: if the checked icon is showing, a
                // tap sets 0 and swaps the icons, and a second tap does the reverse.
                if(mAnonymous.getVisibility() == View.VISIBLE){
                    isAnony = 0;
                    mAnonymous.setVisibility(View.GONE);
                    mAnonymousNot.setVisibility(View.VISIBLE);
                }else{
                    isAnony = 1;
                    mAnonymous.setVisibility(View.VISIBLE);
                    mAnonymousNot.setVisibility(View.GONE);
                }
                break;
        }
    }


    @Override
    public void OnHttpResponse(HttpApi api) {
        // Responses are told apart by exact class, so a subclass of either api matches neither
        // branch.
        if (api.getClass() == EcOrderGetApi.class) {
            if (mAdapter == null) {
                // Created on the first order response; a later response swaps the list reference
                // and notifies instead.
                mAdapter = new EvaluateOrdersAdapter(this, mOrderInfoModel.order.goods);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.list=mOrderInfoModel.order.goods;
                mAdapter.notifyDataSetChanged();
            }
        }
        else if (api.getClass() == EcOrderReviewApi.class) {
            ToastUtil.toastShow(this, getResources().getString(R.string.evaluate_success));
            // The success screen is started before finish, so it takes this screen's place on the
            // back stack.
            Intent intent = new Intent(this, EvaluateOrderSuccessActivity.class);
            startActivity(intent);
            finish();
        }
    }


}
