/*
 * Lists coupons in a ListView, with an optional pick mode. Each row shows the coupon's name,
 * validity dates, spend condition, id, a status style and a variable number of info lines. In pick
 * mode, tapping a row records its position, redraws the list and posts a Message holding the
 * coupon on the shared EventBus. setCoupon preselects a row by coupon id. Info lines are rebuilt
 * as new CouponInfoCell views on every bind, because a recycled row may still hold the previous
 * coupon's cells.
 */
package module.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;
import foundation.helper.TimeUtil;

import java.util.ArrayList;

import module.user.view.CouponInfoCell;

import brarilia.protocol.COUPON;
import brarilia.protocol.ENUM_CASHGIFT_STATUS;
import brarilia.protocol.ENUM_COUPON_STATUS;

public class CouponAdapter extends BaseAdapter {

    private Context mContext;
    public ArrayList<COUPON> list;
    private LayoutInflater inflater;
    /**
     * -1 matches no position, so no row counts as selected until one is picked or preselected.
     */
    private int selectedPosition = -1;
    private boolean isCheck;


    public CouponAdapter(Context context, ArrayList<COUPON> data) {
        this.mContext = context;
        this.list = data;
        inflater = LayoutInflater.from(mContext);
    }

    public CouponAdapter(Context context, ArrayList<COUPON> data, boolean isCheck) {
        this.mContext = context;
        this.list = data;
        this.isCheck = isCheck;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // With no recycled row, the layout is inflated and its child views are found once and kept
        // in the tag; later binds read them back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.coupon_item, null);

            holder.mItemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            holder.mItemHead = (ImageView) convertView.findViewById(R.id.item_head);
            holder.mItemTitle = (TextView) convertView.findViewById(R.id.item_title);
            holder.mItemCondition = (TextView) convertView.findViewById(R.id.item_condition);
            holder.mItemStatus = (TextView) convertView.findViewById(R.id.item_status);
            holder.mItemTime = (TextView) convertView.findViewById(R.id.item_time);
            holder.mItemId = (TextView) convertView.findViewById(R.id.item_id);
            holder.mItemSelect = (ImageView) convertView.findViewById(R.id.item_select);
            holder.mItemInfo = (LinearLayout) convertView.findViewById(R.id.infos);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if(isCheck){
            holder.mItemSelect.setVisibility(View.VISIBLE);
        }else{
            holder.mItemSelect.setVisibility(View.INVISIBLE);
        }

        if(selectedPosition==position){
            holder.mItemSelect.setVisibility(View.VISIBLE);
        }else{
            holder.mItemSelect.setVisibility(View.INVISIBLE);
        }

        final COUPON coupon = list.get(position);
        // coupon.infos must not be null; an empty list hides the info area instead of leaving an
        // empty block.
        if(coupon.infos.size()>0){
            holder.mItemInfo.setVisibility(View.VISIBLE);
            // A recycled row still carries the previous coupon's cells, which must be removed
            // before the new ones are added.
            if(holder.mItemInfo.getChildCount()>0){
                holder.mItemInfo.removeAllViews();
            }
            for(int i=0;i<coupon.infos.size();i++){
                // a view can have only one parent, so each info gets its own cell
                CouponInfoCell infoCell = (CouponInfoCell) LayoutInflater.from(mContext).inflate(R.layout.conpon_info_cell,null);
                // The cast above requires the cell layout's root element to be a CouponInfoCell;
                // bindData then fills the cell with one info entry.
                infoCell.bindData(coupon.infos.get(i));
                holder.mItemInfo.addView(infoCell);
            }
        }else{
            holder.mItemInfo.setVisibility(View.GONE);
        }
        holder.mItemTitle.setText(coupon.name);
        // longValue unboxes start_at and end_at, so a null date throws NullPointerException here.
        holder.mItemTime.setText(TimeUtil.getDateToString(coupon.start_at.longValue())+"~"+TimeUtil.getDateToString(coupon.end_at.longValue()));
        holder.mItemCondition.setText(mContext.getResources().getString(R.string.full_money)+coupon.condition+mContext.getResources().getString(R.string.can_use));
        // This id is the same value setCoupon matches on when preselecting a row.
        holder.mItemId.setText(coupon.id);

        // Available coupons hide the status label and use the coloured head image; the other two
        // handled statuses grey the title, use the grey head image and show their status text.
        if (coupon.status== ENUM_COUPON_STATUS.AVAILABLE.value()) {
            holder.mItemTitle.setTextColor(Color.parseColor("#FF5959"));
            holder.mItemStatus.setVisibility(View.INVISIBLE);
            holder.mItemHead.setImageResource(R.drawable.ticket_bg);
        }else if(coupon.status== ENUM_CASHGIFT_STATUS.USED.value()){
            holder.mItemTitle.setTextColor(Color.parseColor("#AEAEAE"));
            holder.mItemStatus.setVisibility(View.VISIBLE);
            holder.mItemStatus.setText(R.string.already_used);
            holder.mItemHead.setImageResource(R.drawable.ticket_bg_gray);
        }else if(coupon.status== ENUM_CASHGIFT_STATUS.EXPIRED.value()){
            holder.mItemTitle.setTextColor(Color.parseColor("#AEAEAE"));
            holder.mItemStatus.setText(R.string.expired);
            holder.mItemStatus.setVisibility(View.VISIBLE);
            holder.mItemHead.setImageResource(R.drawable.ticket_bg_gray);
        }

        // The listener captures this bind's position and coupon and is set again on every bind, so
        // a recycled row always reports the item it currently shows.
        if(isCheck){
            holder.mItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectItem(position);
                    CouponAdapter.this.notifyDataSetChanged();

                    Message msg = new Message();
                    // Receivers tell this event apart by the what value; the chosen coupon travels
                    // in obj.
                    msg.what = 10078;
                    msg.obj = coupon;
                    EventBus.getDefault().post(msg);
                }
            });
        }
        return convertView;
    }

    /**
     * Package-private fields are enough here, because only getView in this adapter reads and
     * writes them.
     */
    public static class ViewHolder {
        LinearLayout mItemLayout;
        ImageView mItemHead;
        TextView mItemTitle;
        TextView mItemCondition;
        TextView mItemStatus;
        TextView mItemTime;
        TextView mItemId;
        ImageView mItemSelect;
        LinearLayout mItemInfo;
    }

    /**
     * Only stores the position; rows change only after notifyDataSetChanged, which the click
     * handler and setCoupon call.
     */
    public void setSelectItem(int position) {
        this.selectedPosition = position;
    }


    /**
     * Matches by id rather than by reference, so a coupon from another load of the data still
     * finds its row. The argument's id must not be null. With duplicate ids the last match wins,
     * and with no match the selection is left unchanged.
     */
    public void setCoupon(COUPON coupon){
        for(int i=0;i<list.size();i++){
            COUPON coupon1 = list.get(i);
            if(coupon.id.equals(coupon1.id)){
                setSelectItem(i);
                notifyDataSetChanged();
            }
        }
    }
}
