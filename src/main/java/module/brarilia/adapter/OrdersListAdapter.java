/*
 * Shows the buyer's orders as list rows, one ORDER per row. Each row's buttons, status text and
 * click targets depend on order.status. getView applies theme styling once when a row is inflated,
 * then on every bind sets the texts, the nested goods adapter and the per-status buttons. Taps
 * open pay, cancel, logistics, evaluate, shop or order-detail screens. The confirm-receipt flow
 * runs in order: the DELIVERING row lazily creates the shared OrderConfirmModel, its button calls
 * showMyDialog, and the dialog's positive button sends the request. OnHttpResponse then opens the
 * trade-success screen with the model's order.
 */
package module.brarilia.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;
import foundation.helper.NoScrollListView;
import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.brarilia.activity.EvaluateOrderActivity;
import module.tradecore.activity.LogisticsDetailActivity;
import module.tradecore.activity.OrderCancelActivity;
import module.tradecore.activity.OrderDetailActivity;
import module.tradecore.activity.OrderTradeSuccessActivity;
import module.brarilia.activity.PayListActivity;
import module.brarilia.activity.ShopHomeActivity;

import brarilia.model.OrderConfirmModel;
import brarilia.protocol.ENUM_ORDER_STATUS;
import brarilia.protocol.EcOrderConfirmApi;
import brarilia.protocol.ORDER;

import uikit.component.MyDialog;
import uikit.component.MyProgressDialog;

public class OrdersListAdapter extends BaseAdapter implements HttpApiResponse {
    private Context mContext;

    public ArrayList<ORDER> list;

    private LayoutInflater inflater;

    /**
     * Tab type passed to the goods adapters and to the cancel and detail screens. It is set by the
     * constructor.
     */
    public int mTabType = 0;

    private SharedPreferences shared;

    /**
     * Shared by every row. Read again in OnHttpResponse to take the confirmed order.
     */
    private OrderConfirmModel mOrderConfirmModel;

    /**
     * Created once in the constructor. Its inner dialog is handed to each confirm request.
     */
    private MyProgressDialog mProDialog;

    /**
     * tab_type is stored for the intents and goods adapters. The context must be an Activity,
     * since several click handlers cast it to one.
     */
    public OrdersListAdapter(Context context, ArrayList<ORDER> list, int tab_type) {
        this.mContext = context;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
        this.mTabType = tab_type;
        mProDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.confirming));
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * setBackground below needs API 16 (Jelly Bean), which this annotation declares.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Everything up to setTag runs only when a row is first inflated, so theme sizes,
            // colours and button backgrounds are set once per row view, not per bind.
            convertView = inflater.inflate(R.layout.orders_item, null);
            holder.mShopInfo = (LinearLayout) convertView.findViewById(R.id.order_item_shop_info);
            holder.mLogo = (SimpleDraweeView) convertView.findViewById(R.id.order_item_shop_logo);
            holder.mNeedButton = convertView.findViewById(R.id.need_button_item);
            holder.mShopName = (TextView) convertView.findViewById(R.id.order_item_shop_name);
            holder.mMore = (ImageView) convertView.findViewById(R.id.img_back);
            holder.mOrderNum = (TextView) convertView.findViewById(R.id.orders_item_num2);
            holder.mTotal = (TextView) convertView.findViewById(R.id.orders_item_total);
            holder.mCharge = (TextView) convertView.findViewById(R.id.orders_item_charge);
            holder.mStatus = (TextView) convertView.findViewById(R.id.order_item_status);
            holder.mCancel = (Button) convertView.findViewById(R.id.orders_item_cancel);
            holder.mBlue = (Button) convertView.findViewById(R.id.orders_item_pay);
            holder.mListView = (NoScrollListView) convertView.findViewById(R.id.orders_item_goods);
            holder.mShopName.setTextSize(ThemeCenter.getInstance().getH4Size());
            holder.mShopName.setTextColor(ThemeCenter.getInstance().getTextLightColor());
            holder.mOrderNum.setTextSize(ThemeCenter.getInstance().getH3Size());
            holder.mOrderNum.setTextColor(ThemeCenter.getInstance().getTextColor());
            // Fixed size of 19 sp instead of a theme size.
            holder.mTotal.setTextSize(19);
            holder.mTotal.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
            holder.mCharge.setTextSize(ThemeCenter.getInstance().getH5Size());
            holder.mCharge.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
            holder.mMore.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
            holder.mStatus.setTextSize(ThemeCenter.getInstance().getH4Size());
            holder.mStatus.setTextColor(ThemeCenter.getInstance().getTextLightColor());
            int roundColor = ThemeCenter.getInstance().getPrimaryColor();
            // Each button gets its own GradientDrawable: pay-style buttons use the primary colour
            // and cancel-style buttons use the light primary colour, with the same corner radius.
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(roundColor);
            int roundRadius = 8; // 8px not dp
            shape.setCornerRadius(roundRadius);
            holder.mBlue.setBackground(shape);
            holder.mBlue.setTextSize(ThemeCenter.getInstance().getH4Size());
            holder.mBlue.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());
            roundColor = ThemeCenter.getInstance().getPrimaryLightColor();
            shape = new GradientDrawable();
            shape.setColor(roundColor);
            shape.setCornerRadius(roundRadius);
            holder.mCancel.setBackground(shape);
            holder.mCancel.setTextSize(ThemeCenter.getInstance().getH4Size());
            holder.mCancel.setTextColor(ThemeCenter.getInstance().getPrimaryLightBtnTextColor());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The shop header appears only in B2B2C mode.
        if (AppDataCenter.getInstance().isB2B2CEnable()) {
            holder.mShopInfo.setVisibility(View.VISIBLE);
        } else {
            holder.mShopInfo.setVisibility(View.GONE);
        }

        final ORDER order = list.get(position);

        // Rebound on each call so a recycled row opens the current order's shop. Orders without a
        // shop make the tap a no-op.
        holder.mShopInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (order.shop == null) {
                    return;
                }
                Intent intent = new Intent(mContext, ShopHomeActivity.class);
                intent.putExtra("shop_id", order.shop.id);
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);

            }
        });

        // Without a shop, the logo and name are cleared so a recycled row does not keep another
        // order's shop.
        if (order.shop != null) {
            holder.mLogo.setImageBitmap(ThemeCenter.getInstance().getStoreOrderIcon());
            holder.mLogo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            holder.mShopName.setText(order.shop.name);
        } else {
            holder.mLogo.setImageBitmap(null);
            holder.mShopName.setText("");
        }
        // Freight is shown as the raw shipping price string between brackets, followed by the
        // currency unit, without formatBalance.
        holder.mCharge.setText(mContext.getResources().getString(R.string.bracket_start) + mContext.getResources().getString(R.string.freight_cost) + ":" + order.shipping.price + mContext.getResources().getString(R.string.RMB_unit) + mContext.getResources().getString(R.string.bracket_end));
        holder.mTotal.setText(Utils.formatBalance("" + order.total));

        // Sum of total_amount over all goods: amounts 1 and 4 give 5.
        int goods = 0;

        for (int i = 0; i < order.goods.size(); i++) {
            goods += order.goods.get(i).total_amount;
        }
        // The text ends with the currency symbol because the formatted total in mTotal follows it
        // on screen.
        holder.mOrderNum.setText(mContext.getResources().getString(R.string.total) + goods + mContext.getResources().getString(R.string.a_unit_product) + " " + mContext.getResources().getString(R.string.a_total_of_three) + mContext.getResources().getString(R.string.RMB_one));

        // The goods adapter is created once per row view in list mode (last argument false), then
        // updated in place on later binds.
        if (holder.mAdapter == null) {
            holder.mAdapter = new OrderDetailItemAdapter(mContext, order.goods, order.id, mTabType, false);
            holder.mListView.setAdapter(holder.mAdapter);
        } else {
            holder.mAdapter.orderId = order.id;
            holder.mAdapter.list = order.goods;
            holder.mAdapter.mTabType = mTabType;
            holder.mAdapter.notifyDataSetChanged();
        }

        // Status text and the button area are reset to visible before the status branches, which
        // hide what a given status does not use.
        holder.mStatus.setVisibility(View.VISIBLE);

        holder.mNeedButton.setVisibility(View.VISIBLE);
        // One Message per bind, shared by the pay and cancel listeners of this row. Each sets what
        // and obj just before posting it on the default EventBus.
        final Message leancMsg = new Message();
        if (order.status == ENUM_ORDER_STATUS.CREATED.value()) {

            // Unpaid order: both buttons show, pay opens the payment list and cancel opens the
            // cancel screen.
            holder.mStatus.setText(R.string.waiting_for_the_buyer_payment);

            holder.mNeedButton.setVisibility(View.VISIBLE);
            holder.mCancel.setVisibility(View.VISIBLE);
            holder.mCancel.setText(R.string.cancel_order);

            holder.mBlue.setVisibility(View.VISIBLE);
            holder.mBlue.setText(R.string.pay);

            holder.mBlue.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    leancMsg.what = 20005;
                    leancMsg.obj = "click/pay";
                    EventBus.getDefault().post(leancMsg);

                    // The whole order object is passed, with source_type marking the order list as
                    // the caller.
                    Intent it = new Intent(mContext, PayListActivity.class);
                    it.putExtra("order", order);
                    it.putExtra("source_type", PayListActivity.ORDER_LIST);
                    mContext.startActivity(it);

                }

            });

            holder.mCancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    leancMsg.what = 20005;
                    leancMsg.obj = "click/cancel";
                    EventBus.getDefault().post(leancMsg);

                    // The cancel screen receives the order id and the current tab type, and opens
                    // with a bottom slide animation.
                    Intent intent = new Intent(mContext, OrderCancelActivity.class);
                    intent.putExtra("order_id", order.id);
                    intent.putExtra("order_type", mTabType);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                }
            });
        } else if (order.status == ENUM_ORDER_STATUS.PAID.value()) {

            // Paid orders awaiting delivery show only the status: the whole button area is hidden,
            // so any listeners left from an earlier bind cannot be reached.
            holder.mStatus.setText(R.string.waiting_for_buyers_to_delivery);
            holder.mNeedButton.setVisibility(View.GONE);
            holder.mCancel.setVisibility(View.GONE);
            holder.mBlue.setVisibility(View.GONE);
        } else if (order.status == ENUM_ORDER_STATUS.DELIVERING.value()) {

            // The confirm button only exists on DELIVERING rows, so this model is always set
            // before showMyDialog can use it. It is shared by the whole adapter and created once.
            if (mOrderConfirmModel == null) {
                mOrderConfirmModel = new OrderConfirmModel(mContext);
            }

            // Shipping order: the blue button confirms receipt and the other button opens
            // logistics.
            holder.mStatus.setText(R.string.waiting_for_the_goods_two);
            holder.mNeedButton.setVisibility(View.VISIBLE);

            if (AppDataCenter.getInstance().isShippingEnable()) {
                // Text and visibility of the logistics button both depend on the same shipping
                // flag, so with shipping off the button stays hidden.
                holder.mCancel.setText(R.string.view_logistics);
            } else {
                holder.mCancel.setVisibility(View.GONE);
            }


            if (AppDataCenter.getInstance().isShippingEnable()) {
                holder.mCancel.setVisibility(View.VISIBLE);
            } else {
                holder.mCancel.setVisibility(View.GONE);
            }

            holder.mBlue.setText(R.string.sure_for_the_goods);
            holder.mBlue.setVisibility(View.VISIBLE);
            holder.mBlue.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the confirmation dialog. The request is only sent if the user accepts.
                    showMyDialog(order.id);
                }
            });
            holder.mCancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, LogisticsDetailActivity.class);
                    intent.putExtra("order_id", order.id);
                    mContext.startActivity(intent);
                }
            });

        } else if (order.status == ENUM_ORDER_STATUS.DELIVERIED.value()) {
            // Delivered order: the blue button opens the evaluation screen, and the logistics
            // button follows the shipping flag as above.
            holder.mStatus.setText(R.string.the_deal);
            holder.mNeedButton.setVisibility(View.VISIBLE);

            if (AppDataCenter.getInstance().isShippingEnable()) {
                holder.mCancel.setText(R.string.view_logistics);
            } else {
                holder.mCancel.setVisibility(View.GONE);
            }

            if (AppDataCenter.getInstance().isShippingEnable()) {
                holder.mCancel.setVisibility(View.VISIBLE);
            } else {
                holder.mCancel.setVisibility(View.GONE);
            }
            holder.mBlue.setText(R.string.evaluate);
            holder.mBlue.setVisibility(View.VISIBLE);
            holder.mBlue.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, EvaluateOrderActivity.class);
                    // The evaluation screen takes the id under the key "orderID", not "order_id".
                    intent.putExtra("orderID", order.id);
                    mContext.startActivity(intent);

                }
            });
            holder.mCancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, LogisticsDetailActivity.class);
                    intent.putExtra("order_id", order.id);
                    mContext.startActivity(intent);

                }
            });
        } else if (order.status == ENUM_ORDER_STATUS.FINISHED.value()) {
            // Finished order: no blue button, only the optional logistics button.
            holder.mStatus.setText(R.string.the_deal);
            holder.mNeedButton.setVisibility(View.VISIBLE);
            holder.mBlue.setVisibility(View.GONE);
            if (AppDataCenter.getInstance().isShippingEnable()) {
                holder.mCancel.setText(R.string.view_logistics);
            } else {
                holder.mCancel.setVisibility(View.GONE);
            }

            if (AppDataCenter.getInstance().isShippingEnable()) {
                holder.mCancel.setVisibility(View.VISIBLE);
            } else {
                holder.mCancel.setVisibility(View.GONE);
                // With shipping off neither button remains, so the whole button area is hidden
                // too.
                holder.mNeedButton.setVisibility(View.GONE);
            }
            holder.mCancel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, LogisticsDetailActivity.class);
                    intent.putExtra("order_id", order.id);
                    mContext.startActivity(intent);

                }
            });
        } else if (order.status == ENUM_ORDER_STATUS.CANCELLED.value()) {
            // Cancelled orders show the status only, with every button hidden.
            holder.mStatus.setText(R.string.the_deal_cancel);
            holder.mNeedButton.setVisibility(View.GONE);
            holder.mCancel.setVisibility(View.GONE);
            holder.mBlue.setVisibility(View.GONE);
        }
        convertView.setEnabled(true);
        // The whole row opens the order-detail screen with the order id and the tab type,
        // replacing any listener from an earlier bind.
        convertView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OrderDetailActivity.class);
                intent.putExtra("order_id", order.id);
                intent.putExtra("tab_type", mTabType);
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);

            }
        });

        return convertView;
    }

    /**
     * Asks the user to confirm receipt of goods. It does nothing without a context, and a new
     * dialog is built for each tap.
     */
    private void showMyDialog(final String orderId) {
        if (null == mContext) {
            return;
        }
        final MyDialog mDialog = new MyDialog(mContext, mContext.getResources()
                .getString(R.string.sure_for_the_goods_or_not));
        mDialog.positive.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Accepting closes the dialog, posts a "click/confirm" message with what 20005 on
                // the EventBus, then starts the confirm request.
                mDialog.dismiss();
                Message leancMsg = new Message();
                leancMsg.what = 20005;
                leancMsg.obj = "click/confirm";
                EventBus.getDefault().post(leancMsg);

                // mOrderConfirmModel is set at this point because the only caller is the
                // DELIVERING button. The response comes back to this adapter's OnHttpResponse.
                mOrderConfirmModel.getOrderConfirm(OrdersListAdapter.this, orderId, mProDialog.mDialog);

            }
        });
        mDialog.negative.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining only closes the dialog, and no request is sent.
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }

    /**
     * Only an EcOrderConfirmApi response is handled, matched by its exact class. It opens the
     * trade-success screen with the confirm model's order. Other API types are ignored.
     */
    @Override
    public void OnHttpResponse(HttpApi api) {
        Intent intent;
        if (api.getClass() == EcOrderConfirmApi.class) {
            intent = new Intent(mContext, OrderTradeSuccessActivity.class);
            intent.putExtra(OrderTradeSuccessActivity.ORDER, mOrderConfirmModel.order);
            mContext.startActivity(intent);
        }
    }

    /**
     * Cached child views of one row and the goods adapter that stays with that row view while it
     * is recycled.
     */
    public static class ViewHolder {
        private SimpleDraweeView mLogo;
        private TextView mShopName;
        private TextView mOrderNum;
        private TextView mTotal;
        private TextView mCharge;
        private TextView mStatus;
        private NoScrollListView mListView;
        private View mNeedButton;
        private Button mCancel;
        private Button mBlue;
        private LinearLayout mShopInfo;
        private ImageView mMore;
        private OrderDetailItemAdapter mAdapter;
    }

}
