/*
 * Shows one order and the buttons its status allows, and loads the order in onResume so the view
 * is rebuilt each time the screen returns. onCreateView takes the order id (unless setOrderId gave
 * one) and the tab type from the host intent, themes the views and hides the buttons. loadOrder
 * requests the order or shows the no-network layout, and the EcOrderGetApi response runs
 * bindOrder. The two buttons are reused across statuses, so onClick decides from mOrder.status
 * again what each does. Confirming receipt passes through a dialog and the EcOrderConfirmApi
 * response, which opens the trade-success screen and finishes the host.
 */
package module.tradecore.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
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

import module.brarilia.activity.EvaluateOrderActivity;
import module.brarilia.activity.PayListActivity;
import module.brarilia.adapter.OrdersDetialInfoAdapter;
import module.tradecore.activity.LogisticsDetailActivity;
import module.tradecore.activity.OrderCancelActivity;
import module.tradecore.activity.OrderDetailActivity;
import module.tradecore.activity.OrderTradeSuccessActivity;

import shared_service.leancloud.LeancloudUtil;

import brarilia.model.OrderConfirmModel;
import brarilia.model.OrderInfoModel;
import brarilia.protocol.ENUM_ORDER_STATUS;
import brarilia.protocol.EcOrderConfirmApi;
import brarilia.protocol.EcOrderGetApi;
import brarilia.protocol.ORDER;
import brarilia.protocol.REGION;

import uikit.component.MyDialog;
import uikit.component.MyProgressDialog;

/**
 * 订单详情. Shows one order: its status, number and time, the address, the goods with the money
 * (OrdersDetialInfoAdapter) and the actions its status allows, the same as the order list:
 * pay and cancel while created, logistics and confirm receipt while delivering, logistics and
 * review when delivered, logistics when finished, none when paid or cancelled. The order is
 * loaded again each time the screen comes back, so a cancel or a payment made on top shows.
 */
public class OrderDetailFragment extends Fragment implements View.OnClickListener, HttpApiResponse {

    private View mView;
    private ImageView mBack;
    private TextView mTitle;
    private View mWorkLayout;
    private View mNonetLayout;
    private TextView mReload;
    private TextView mStatus;
    private TextView mSn;
    private TextView mTime;
    private TextView mConsigneeName;
    private TextView mConsigneeMobile;
    private TextView mConsigneeAddress;
    private ListView mListView;
    private View mButtons;
    /**
     * The light button: cancel while the order is created, view logistics otherwise.
     */
    private Button mCancel;
    /**
     * The primary-coloured button: pay, confirm receipt or review, depending on the status.
     */
    private Button mBlue;

    private String mOrderId;
    /**
     * The order list tab this detail was opened from, ALL when the intent has none. It goes to the
     * adapter, to the cancel screen and into the back event.
     */
    private int mTabType;
    /**
     * Null until the first EcOrderGetApi response. onClick reads its status and id, and the
     * buttons stay hidden until bindOrder has run.
     */
    private ORDER mOrder;
    private OrderInfoModel mOrderInfoModel;
    private OrderConfirmModel mOrderConfirmModel;
    private OrdersDetialInfoAdapter mAdapter;
    /**
     * Shown by the confirm request; loading the order passes its own dialog from
     * MyProgressDialog.getProgressDialog.
     */
    private MyProgressDialog mProDialog;
    /**
     * False hides the back arrow. It has to be set through hasBack before onCreateView reads it.
     */
    private boolean mHasBack = true;

    /**
     * Set before the view is created when the detail is shown without its host activity (a
     * link shown in place); otherwise the id comes from the host's intent.
     */
    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    public void hasBack(boolean hasBack) {
        mHasBack = hasBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_order_detail, null);
        // Setting even a null listener makes the root clickable, so taps do not fall through to
        // views underneath when the detail is shown in place.
        mView.setOnClickListener(null);
        // An id given through setOrderId takes precedence over the intent extra.
        if (mOrderId == null) {
            mOrderId = getActivity().getIntent().getStringExtra(OrderDetailActivity.ORDER_ID);
        }
        // The tab type is always read from the host intent, even when the id came from setOrderId,
        // and falls back to ALL.
        mTabType = getActivity().getIntent().getIntExtra(OrderDetailActivity.TAB_TYPE, ENUM_ORDER_STATUS.ALL.value());

        mBack = (ImageView) mView.findViewById(R.id.user_top_view_back);
        mTitle = (TextView) mView.findViewById(R.id.user_top_view_title);
        mWorkLayout = mView.findViewById(R.id.order_detail_work_layout);
        mNonetLayout = mView.findViewById(R.id.no_network);
        mReload = (TextView) mView.findViewById(R.id.not_network_reload);
        mStatus = (TextView) mView.findViewById(R.id.order_detail_status);
        mSn = (TextView) mView.findViewById(R.id.order_detail_sn);
        mTime = (TextView) mView.findViewById(R.id.order_detail_time);
        mConsigneeName = (TextView) mView.findViewById(R.id.order_detail_consignee_name);
        mConsigneeMobile = (TextView) mView.findViewById(R.id.order_detail_consignee_mobile);
        mConsigneeAddress = (TextView) mView.findViewById(R.id.order_detail_consignee_address);
        mListView = (ListView) mView.findViewById(R.id.order_detail_list);
        mButtons = mView.findViewById(R.id.order_detail_buttons);
        mCancel = (Button) mView.findViewById(R.id.order_detail_cancel);
        mBlue = (Button) mView.findViewById(R.id.order_detail_pay);

        mTitle.setText(R.string.orders_detail_title);
        mStatus.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mStatus.setTextSize(ThemeCenter.getInstance().getH2Size());
        // Each view gets its own rounded drawable of radius 8: primary colour for the pay button
        // and reload, light primary for the cancel button.
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(ThemeCenter.getInstance().getPrimaryColor());
        shape.setCornerRadius(8);
        mBlue.setBackground(shape);
        mBlue.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());
        shape = new GradientDrawable();
        shape.setColor(ThemeCenter.getInstance().getPrimaryLightColor());
        shape.setCornerRadius(8);
        mCancel.setBackground(shape);
        mCancel.setTextColor(ThemeCenter.getInstance().getPrimaryLightBtnTextColor());
        shape = new GradientDrawable();
        shape.setColor(ThemeCenter.getInstance().getPrimaryColor());
        shape.setCornerRadius(8);
        mReload.setBackground(shape);

        if (!mHasBack) {
            mBack.setVisibility(View.GONE);
        }
        mBack.setOnClickListener(this);
        mReload.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        mBlue.setOnClickListener(this);
        // Nothing to act on until the order is loaded.
        mButtons.setVisibility(View.GONE);

        mOrderInfoModel = new OrderInfoModel(getActivity());
        mOrderConfirmModel = new OrderConfirmModel(getActivity());
        // Built once here and handed to each confirm request.
        mProDialog = new MyProgressDialog(getActivity(), getResources().getString(R.string.confirming));
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in onCreateView picks up changes made on the cancel, pay or
        // review screens once they close.
        loadOrder();
        // Marks the start of "/order/detail" through LeancloudUtil, paired with the end mark in
        // onPause.
        LeancloudUtil.onFragmentStart("/order/detail");
    }

    @Override
    public void onPause() {
        super.onPause();
        LeancloudUtil.onFragmentEnd("/order/detail");
    }

    private void loadOrder() {
        // With no network, the whole work layout is swapped for the reload layout, whose button
        // calls this method again.
        if (NetUtil.checkNet(getActivity())) {
            mWorkLayout.setVisibility(View.VISIBLE);
            mNonetLayout.setVisibility(View.GONE);
            mOrderInfoModel.getOrderDetail(this, mOrderId, MyProgressDialog.getProgressDialog(getActivity()));
        } else {
            mWorkLayout.setVisibility(View.GONE);
            mNonetLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcOrderGetApi.class) {
            // Kept so that onClick can read the status and id after binding.
            mOrder = mOrderInfoModel.order;
            bindOrder();
        } else if (api.getClass() == EcOrderConfirmApi.class) {
            // Received: the trade-success screen, from where the user reviews or comes back here.
            Intent intent = new Intent(getActivity(), OrderTradeSuccessActivity.class);
            // The order from the confirm model goes to the next screen, and the host is finished
            // so back does not return to this detail.
            intent.putExtra(OrderTradeSuccessActivity.ORDER, mOrderConfirmModel.order);
            startActivity(intent);
            getActivity().finish();
        }
    }

    private void bindOrder() {
        // Falls back to the id when the order has no sn; a missing time leaves only the label.
        mSn.setText(getString(R.string.orders_number) + (mOrder.sn == null ? mOrder.id : mOrder.sn));
        mTime.setText(getString(R.string.orders_time) + (mOrder.created_at == null ? "" : mOrder.created_at));
        // Without a consignee the address views keep whatever they showed before. When there is
        // one, its regions list must be non-null for the loop.
        if (mOrder.consignee != null) {
            StringBuffer regions = new StringBuffer();
            // Region names are joined with spaces, 中国 is removed and the ends are trimmed, e.g.
            // regions [中国, A, B] with address X give "A B X".
            for (REGION region : mOrder.consignee.regions) {
                regions.append(region.name + " ");
            }
            mConsigneeName.setText(getString(R.string.orders_consignee) + mOrder.consignee.name);
            mConsigneeMobile.setText(mOrder.consignee.mobile);
            mConsigneeAddress.setText(regions.toString().replace("中国", "").trim() + " " + mOrder.consignee.address);
        }
        // The adapter takes a list, so the single order is wrapped in a new one-item list on every
        // bind.
        ArrayList<ORDER> orders = new ArrayList<ORDER>();
        orders.add(mOrder);
        // The adapter and its tab type are set once; later loads swap in the new list and notify.
        if (mAdapter == null) {
            mAdapter = new OrdersDetialInfoAdapter(getActivity(), orders);
            mAdapter.mTabType = mTabType;
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.list = orders;
            mAdapter.notifyDataSetChanged();
        }

        // When shipping is disabled, the logistics button stays hidden in every status.
        boolean logistics = AppDataCenter.getInstance().isShippingEnable();
        // Both buttons are hidden first so each status shows only its own. The container is shown
        // here, and the PAID and CANCELLED branches hide it again.
        mButtons.setVisibility(View.VISIBLE);
        mCancel.setVisibility(View.GONE);
        mBlue.setVisibility(View.GONE);
        // Created: cancel on the light button and pay on the primary one.
        if (mOrder.status == ENUM_ORDER_STATUS.CREATED.value()) {
            mStatus.setText(R.string.waiting_for_the_buyer_payment);
            mCancel.setText(R.string.cancel_order);
            mCancel.setVisibility(View.VISIBLE);
            mBlue.setText(R.string.pay);
            mBlue.setVisibility(View.VISIBLE);
        } else if (mOrder.status == ENUM_ORDER_STATUS.PAID.value()) {
            mStatus.setText(R.string.waiting_for_buyers_to_delivery);
            mButtons.setVisibility(View.GONE);
        } else if (mOrder.status == ENUM_ORDER_STATUS.DELIVERING.value()) {
            mStatus.setText(R.string.waiting_for_the_goods_two);
            mCancel.setText(R.string.view_logistics);
            mCancel.setVisibility(logistics ? View.VISIBLE : View.GONE);
            mBlue.setText(R.string.sure_for_the_goods);
            mBlue.setVisibility(View.VISIBLE);
        } else if (mOrder.status == ENUM_ORDER_STATUS.DELIVERIED.value()) {
            mStatus.setText(R.string.the_deal);
            mCancel.setText(R.string.view_logistics);
            mCancel.setVisibility(logistics ? View.VISIBLE : View.GONE);
            mBlue.setText(R.string.evaluate);
            mBlue.setVisibility(View.VISIBLE);
        } else if (mOrder.status == ENUM_ORDER_STATUS.FINISHED.value()) {
            mStatus.setText(R.string.the_deal);
            mCancel.setText(R.string.view_logistics);
            mCancel.setVisibility(logistics ? View.VISIBLE : View.GONE);
            // A finished order has only the logistics button, so with shipping off the whole bar
            // goes, not just the button.
            mButtons.setVisibility(logistics ? View.VISIBLE : View.GONE);
        } else if (mOrder.status == ENUM_ORDER_STATUS.CANCELLED.value()) {
            mStatus.setText(R.string.the_deal_cancel);
            mButtons.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                // Same as the back key of the host: the list comes back on the tab it was left on.
                Message message = new Message();
                // Posts message 10021 with the tab type in arg1 before finishing.
                message.what = 10021;
                message.arg1 = mTabType;
                EventBus.getDefault().post(message);
                getActivity().finish();
                break;
            case R.id.not_network_reload:
                loadOrder();
                break;
            case R.id.order_detail_cancel:
                // mOrder is set by then, because this button only becomes visible after bindOrder.
                if (mOrder.status == ENUM_ORDER_STATUS.CREATED.value()) {
                    Intent intent = new Intent(getActivity(), OrderCancelActivity.class);
                    intent.putExtra(OrderCancelActivity.ORDER_ID, mOrder.id);
                    intent.putExtra(OrderCancelActivity.ORDER_TYPE, mTabType);
                    startActivity(intent);
                    // The cancel screen opens with the push_buttom_in and push_buttom_out
                    // animations.
                    getActivity().overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                } else {
                    // Any other status that shows this button (delivering, delivered or finished)
                    // uses it for logistics.
                    Intent intent = new Intent(getActivity(), LogisticsDetailActivity.class);
                    intent.putExtra(LogisticsDetailActivity.ORDER_ID, mOrder.id);
                    startActivity(intent);
                }
                break;
            case R.id.order_detail_pay:
                if (mOrder.status == ENUM_ORDER_STATUS.CREATED.value()) {
                    Intent intent = new Intent(getActivity(), PayListActivity.class);
                    // The whole order goes under "order", and the source type tells the pay list
                    // that it came from the order detail.
                    intent.putExtra("order", mOrder);
                    intent.putExtra(PayListActivity.SOURCE_TYPE, PayListActivity.ORDER_DETAIL);
                    startActivity(intent);
                } else if (mOrder.status == ENUM_ORDER_STATUS.DELIVERING.value()) {
                    // Receipt is confirmed only after the dialog's positive button is pressed.
                    showConfirmDialog();
                } else if (mOrder.status == ENUM_ORDER_STATUS.DELIVERIED.value()) {
                    Intent intent = new Intent(getActivity(), EvaluateOrderActivity.class);
                    intent.putExtra(EvaluateOrderActivity.ORDERID, mOrder.id);
                    startActivity(intent);
                }
                break;
        }
    }

    /** Asks before confirming receipt, as the order list does. */
    private void showConfirmDialog() {
        final MyDialog dialog = new MyDialog(getActivity(), getString(R.string.sure_for_the_goods_or_not));
        dialog.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog closes before the request starts; the response arrives in
                // OnHttpResponse as EcOrderConfirmApi.
                mOrderConfirmModel.getOrderConfirm(OrderDetailFragment.this, mOrder.id, mProDialog.mDialog);
            }
        });
        dialog.negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing here leaves the order unchanged and the buttons as they were.
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
