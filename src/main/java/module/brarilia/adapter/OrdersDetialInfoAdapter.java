/*
 * Shows the shops' orders on an order-detail screen, one list row per ORDER from the public list.
 * getView reuses rows through the ViewHolder kept in each row's tag. It shows or hides the shop
 * header, the discount row and the shipping fee from the order's fields. It fills a promotions
 * list and a nested goods list, each backed by its own adapter. Tapping the shop header opens that
 * shop's home page. The HTTP callback is present but has an empty body.
 */
package module.brarilia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hnbyshop.and.R;

import foundation.helper.NoScrollListView;
import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.brarilia.activity.ShopHomeActivity;

import brarilia.protocol.ORDER;
import brarilia.protocol.ORDER_PROMO;

public class OrdersDetialInfoAdapter extends BaseAdapter implements HttpApiResponse {
    private Context mContext;

    public ArrayList<ORDER> list;

    private LayoutInflater inflater;

    /**
     * Tab type copied into each row's goods adapter when the row is bound, so a new value only
     * reaches rows bound after it is set.
     */
    public int mTabType = 0;

    /**
     * Replaced on every getView call, so it points at the promotions adapter of whichever row was
     * bound last, not at any fixed row.
     */
    public PromosDetailAdapter mAdapter;

    /**
     * The context is used to inflate rows, read string resources and start activities. The
     * shop-header click casts it to Activity, so it must be an Activity.
     */
    public OrdersDetialInfoAdapter(Context context, ArrayList<ORDER> list) {
        this.mContext = context;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows rather than an exception.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // A null root means the item layout's own root layout_* attributes are not applied
            // against the list.
            convertView = inflater.inflate(R.layout.order_detial_item, null);
            holder.mLogo = (SimpleDraweeView) convertView.findViewById(R.id.order_item_shop_logo);
            holder.mShopInfo = convertView.findViewById(R.id.order_goods_item_shop_info);
            holder.mShopName = (TextView) convertView.findViewById(R.id.order_item_shop_name);
            holder.mMore = (ImageView) convertView.findViewById(R.id.img_back);
            holder.mScoreImg = (ImageView) convertView.findViewById(R.id.get_score_icon);
            holder.mOrderNum = (TextView) convertView.findViewById(R.id.orders_item_num2);
            holder.mTotla_Rmb = (TextView) convertView.findViewById(R.id.orders_item_total_rmb);
            holder.mTotal = (TextView) convertView.findViewById(R.id.orders_item_total);
            holder.mCharge = (TextView) convertView.findViewById(R.id.orders_item_charge);
            holder.mListView = (NoScrollListView) convertView.findViewById(R.id.orders_item_goods);
            holder.mSoure = convertView.findViewById(R.id.order_item_soure);
            holder.mGetScore = (TextView) convertView.findViewById(R.id.orders_item_get_soure);
            holder.mDiscount = (TextView)convertView.findViewById(R.id.order_detail_discount);
            holder.mDiscountLayout = convertView.findViewById(R.id.order_detail_discount_layout);
            holder.mPromosListView = (NoScrollListView)convertView.findViewById(R.id.listview_promos);
            // Storing the holder as the tag lets recycled rows skip the findViewById lookups
            // above.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (AppDataCenter.getInstance().isScoreEnable()) {
            holder.mSoure.setVisibility(View.GONE);
        } else {
            holder.mSoure.setVisibility(View.GONE);
        }

        // The shop header is shown only when the app runs in B2B2C mode.
        if (AppDataCenter.getInstance().isB2B2CEnable()) {
            holder.mShopInfo.setVisibility(View.VISIBLE);
        } else holder.mShopInfo.setVisibility(View.GONE);

        holder.mScoreImg.setImageBitmap(ThemeCenter.getInstance().getScoreYellowIcon());
        // Final so the click listener below captures this row's order. The listener is replaced on
        // every bind, so a recycled row never opens the previous row's shop.
        final ORDER order = list.get(position);

        holder.mShopInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Orders without a shop make the header tap a no-op.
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

        holder.mLogo.setImageBitmap(ThemeCenter.getInstance().getStoreOrderIcon());
        holder.mLogo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        // The value is turned into a string and parsed back, so it works whatever numeric or
        // string type discount_price has. Anything below 0.001 hides the row: a discount of 12.5
        // shows the currency symbol plus formatBalance("12.5"), while 0.0004 shows nothing.
        if (Double.parseDouble(order.discount_price + "") < 0.001) {
            holder.mDiscountLayout.setVisibility(View.GONE);
        } else {
            holder.mDiscountLayout.setVisibility(View.VISIBLE);
            holder.mDiscount.setText(mContext.getResources().getString(R.string.RMB_one) + Utils.formatBalance(String.valueOf(order.discount_price)));
        }
        // Promotions whose price string is exactly "0" or "0.00" are dropped. Any other text, such
        // as "0.0", is kept and listed.
        ArrayList<ORDER_PROMO> tempList = new ArrayList<ORDER_PROMO>();
        for (ORDER_PROMO pro : order.promos) {
            if (!pro.price.equals("0")&&!pro.price.equals("0.00")){
                tempList.add(pro);
            }
        }

        // A fresh promotions adapter is built on every bind, unlike the goods adapter below, which
        // is reused per row.
        mAdapter = new PromosDetailAdapter(mContext,tempList);
        holder.mPromosListView.setAdapter(mAdapter);

        holder.mShopName.setText(order.shop != null ? order.shop.name : "");
        holder.mTotla_Rmb.setText(mContext.getResources().getString(R.string.RMB_one));
        holder.mTotal.setText(Utils.formatBalance("" + order.total));

        // An empty or unparsable shipping price leaves shipPrice at 0, so the row falls back to
        // the no-shipping-fee text. A price of "8" shows the currency symbol plus
        // formatBalance("8").
        double shipPrice = 0.0d;
        if (!TextUtils.isEmpty(order.shipping.price)) {
            try {
                shipPrice = Double.parseDouble(order.shipping.price);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (shipPrice>0.00){
            holder.mCharge.setText(mContext.getResources().getString(R.string.RMB_one) + Utils.formatBalance("" + order.shipping.price));
        }else {
            holder.mCharge.setText(mContext.getResources().getString(R.string.no_shipping_fee));
        }
        // Return-score line: the prefix text, the order's score value, then the unit text.
        holder.mGetScore.setText(mContext.getResources().getString(
                R.string.return_soure) + order.score.score + mContext.getResources().getString(R.string.tiny_amount) );

        // Item count is the sum of total_amount over all goods, so two goods with amounts 2 and 3
        // show 5.
        int goods = 0;

        for (int i = 0; i < order.goods.size(); i++) {
            goods += order.goods.get(i).total_amount;
        }

        holder.mOrderNum.setText(mContext.getResources().getString(R.string.total) + goods + mContext.getResources().getString(R.string.a_unit_product) + " " + mContext.getResources().getString(R.string.a_total_of_three));

        // The first bind of a row view creates the goods adapter in detail mode (last argument
        // true). Later binds of the same recycled view swap its order id, goods list and tab type,
        // then refresh it.
        if (holder.mAdapter == null) {
            holder.mAdapter = new OrderDetailItemAdapter(mContext, order.goods, order.id, mTabType, true);
            holder.mListView.setAdapter(holder.mAdapter);
        } else {
            holder.mAdapter.orderId = order.id;
            holder.mAdapter.list = order.goods;
            holder.mAdapter.mTabType = mTabType;
            holder.mAdapter.notifyDataSetChanged();
        }
        return convertView;
    }

    @Override
    public void OnHttpResponse(HttpApi api) {

    }

    /**
     * Cached child views of one row plus the goods adapter that lives with that row view across
     * recycling.
     */
    public static class ViewHolder {
        private SimpleDraweeView mLogo;
        private TextView mShopName;
        private TextView mOrderNum;
        private TextView mTotla_Rmb;
        private TextView mTotal;
        private TextView mCharge;
        private TextView mGetScore;

        private TextView mDiscount;
        private View mDiscountLayout;

        private NoScrollListView mListView;
        private ImageView mMore;
        private ImageView mScoreImg;
        private OrderDetailItemAdapter mAdapter;

        private View mSoure;
        private View mShopInfo;
        private NoScrollListView mPromosListView;
    }

}
