/*
 * Lists cash gifts in a ListView, styling each row by whether the gift is available, used or
 * expired, with an optional pick mode. Pick mode is turned on only by the three-argument
 * constructor. In that mode, tapping a row stores its position in selectedPosition, redraws the
 * list so that row shows the chosen icon, and posts a Message carrying the gift on the shared
 * EventBus. setCashGift preselects a row by gift id. The gift list is the caller's own object and
 * is read again on every bind.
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
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;
import foundation.helper.TimeUtil;

import java.util.ArrayList;

import brarilia.protocol.CASHGIFT;
import brarilia.protocol.ENUM_CASHGIFT_STATUS;

public class CashGiftsAdapter extends BaseAdapter {

    private Context mContext;
    public ArrayList<CASHGIFT> list;
    private LayoutInflater inflater;
    /**
     * -1 matches no position, so no row shows the chosen icon until one is picked or preselected.
     */
    private int selectedPosition = -1;
    /**
     * Stays false with the two-argument constructor, which leaves rows without a click handler.
     */
    private boolean isCheck;

    public CashGiftsAdapter(Context context, ArrayList<CASHGIFT> data) {
        this.mContext = context;
        this.list = data;
        inflater = LayoutInflater.from(mContext);
    }

    public CashGiftsAdapter(Context context, ArrayList<CASHGIFT> data,boolean check) {
        this.mContext = context;
        this.list = data;
        this.isCheck = check;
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
        // With no recycled row, the layout is inflated and its child views are found once and
        // stored in a holder in the tag; later binds read them back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.cashgift_item, null);

            holder.mBg = convertView.findViewById(R.id.cashgift_item_bg);
            holder.mTitle = (TextView) convertView.findViewById(R.id.cashgift_item_title);
            holder.mCondition = (TextView) convertView.findViewById(R.id.cashgift_item_condition);
            holder.mStatus = (TextView) convertView.findViewById(R.id.cashgift_item_status);
            holder.mUser = (TextView) convertView.findViewById(R.id.cashgift_item_user);
            holder.mUseTime = (TextView) convertView.findViewById(R.id.cashgift_item_time);
            holder.mNum = (TextView) convertView.findViewById(R.id.cashgift_item_money);
            holder.mMark = (TextView) convertView.findViewById(R.id.cashgift_item_mark1);
            holder.mSelect = (ImageView) convertView.findViewById(R.id.cashgift_item_select);
            holder.mLayout = convertView.findViewById(R.id.cashgift_item_layout);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Pick mode forces the selection icon visible; outside pick mode the icon keeps the
        // visibility it already has.
        if(isCheck){
            holder.mSelect.setVisibility(View.VISIBLE);
        }
        // Both the chosen and the unchosen icon come from ThemeCenter; while selectedPosition is
        // -1 every row gets the unchosen one.
        if(selectedPosition==position){
            holder.mSelect.setImageBitmap(ThemeCenter.getInstance().getChoiceIcon());
        }else{
            holder.mSelect.setImageBitmap(ThemeCenter.getInstance().getUnChoiceIcon());
        }
        final CASHGIFT cashGift = list.get(position);
        // Values of three or more digits get smaller text: value 100 is drawn at size 38, value 99
        // at size 48.
        if(cashGift.value>99){
            holder.mNum.setTextSize(38f);
        }else{
            holder.mNum.setTextSize(48f);
        }

        holder.mTitle.setText(cashGift.name);
        // Concatenating with an empty string turns the number into text, so setText never receives
        // a bare int that it would read as a string resource id.
        holder.mNum.setText(""+cashGift.value);
        // effective and expires must be numeric strings; Long.parseLong throws
        // NumberFormatException otherwise, and the row cannot be built.
        holder.mUseTime.setText(mContext.getResources().getString(R.string.expiry_date)+ TimeUtil.getDateToString(Long.parseLong(cashGift.effective))+"~"+TimeUtil.getDateToString(Long.parseLong(cashGift.expires)));

        // Available gifts get the normal background and accent colours and hide the status label;
        // used and expired gifts share one greyed style and differ only in their status text.
        if (cashGift.status == ENUM_CASHGIFT_STATUS.AVAILABLE.value()) {
            holder.mBg.setBackgroundResource(R.drawable.bonus_background);
            holder.mNum.setTextColor(Color.parseColor("#FF5252"));
            holder.mMark.setTextColor(Color.parseColor("#FF5252"));
            holder.mCondition.setText(mContext.getResources().getString(R.string.full_money)+cashGift.condition+mContext.getResources().getString(R.string.can_use));
            holder.mCondition.setTextColor(Color.parseColor("#FF5959"));
            holder.mUser.setTextColor(Color.parseColor("#55595F"));
            holder.mUseTime.setTextColor(Color.parseColor("#55595F"));
            holder.mTitle.setTextColor(Color.parseColor("#FF5959"));
            holder.mStatus.setVisibility(View.GONE);
        } else if (cashGift.status == ENUM_CASHGIFT_STATUS.USED.value()) {
            holder.mBg.setBackgroundResource(R.drawable.bonus_background_not);
            holder.mNum.setTextColor(Color.parseColor("#AEAEAE"));
            holder.mMark.setTextColor(Color.parseColor("#AEAEAE"));
            holder.mCondition.setText(mContext.getResources().getString(R.string.full_money)+cashGift.condition+mContext.getResources().getString(R.string.can_use));
            holder.mCondition.setTextColor(Color.parseColor("#AEAEAE"));
            holder.mUser.setTextColor(Color.parseColor("#AEAEAE"));
            holder.mUseTime.setTextColor(Color.parseColor("#AEAEAE"));
            holder.mTitle.setTextColor(Color.parseColor("#AEAEAE"));
            holder.mStatus.setVisibility(View.VISIBLE);
            holder.mStatus.setTextColor(Color.parseColor("#F3424C"));
            holder.mStatus.setText(R.string.already_used);
        } else  if (cashGift.status == ENUM_CASHGIFT_STATUS.EXPIRED.value()) {
            holder.mBg.setBackgroundResource(R.drawable.bonus_background_not);
            holder.mNum.setTextColor(Color.parseColor("#AEAEAE"));
            holder.mMark.setTextColor(Color.parseColor("#AEAEAE"));
            holder.mCondition.setText(mContext.getResources().getString(R.string.full_money)+cashGift.condition+mContext.getResources().getString(R.string.can_use));
            holder.mCondition.setTextColor(Color.parseColor("#AEAEAE"));
            holder.mUser.setTextColor(Color.parseColor("#AEAEAE"));
            holder.mUseTime.setTextColor(Color.parseColor("#AEAEAE"));
            holder.mTitle.setTextColor(Color.parseColor("#AEAEAE"));
            holder.mStatus.setText(R.string.expired);
            holder.mStatus.setVisibility(View.VISIBLE);
            holder.mStatus.setTextColor(Color.parseColor("#F3424C"));
        }
        // The listener captures this bind's position and gift and is set again on every bind, so a
        // recycled row always reports the item it currently shows.
        if(isCheck){
            holder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectItem(position);
                    // The full redraw moves the chosen icon from the previously selected row to
                    // this one.
                    CashGiftsAdapter.this.notifyDataSetChanged();

                    Message msg = new Message();
                    // Receivers tell this event apart by the what value; the selected gift travels
                    // in obj.
                    msg.what = 10070;
                    msg.obj = cashGift;
                    EventBus.getDefault().post(msg);
                }
            });
        }
        return convertView;
    }


    /**
     * Only stores the position; nothing is redrawn until notifyDataSetChanged is called, as the
     * click handler and setCashGift do.
     */
    public void setSelectItem(int position) {
        this.selectedPosition = position;
    }

    /**
     * Matches by id rather than by reference, so a gift object from another load of the data still
     * finds its row. The argument's id must not be null. With duplicate ids the last match wins,
     * and with no match the selection stays as it was.
     */
    public void setCashGift(CASHGIFT cashgift){
        for(int i=0;i<list.size();i++){
            CASHGIFT gift = list.get(i);
            if(cashgift.id.equals(gift.id)){
                setSelectItem(i);
                notifyDataSetChanged();
            }
        }
    }


    /**
     * Holds the child views found once per inflated row, so each bind skips repeated findViewById
     * calls.
     */
    public static class ViewHolder {
        private View mBg;
        private TextView mTitle;
        private TextView mCondition;
        private TextView mStatus;
        private TextView mMark;
        private TextView mUser;
        private TextView mUseTime;
        private TextView mNum;
        private ImageView mSelect;
        private View mLayout;
    }
}
