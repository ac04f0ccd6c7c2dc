/*
 * Feeds a ListView with balance ledger rows, turning each BALANCE entry into one recycled item
 * that shows a signed amount, an income or expenditure label, a formatted time and a note.
 * getCount, getItem and getView all read the list passed to the constructor, so changes to that
 * list appear after notifyDataSetChanged. Theme sizes and colours that do not depend on the row
 * are applied once, when an item view is first inflated. The per-row text and the label colour are
 * reset on every bind, so recycled views show the current entry.
 */
package module.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.helper.TimeUtil;
import foundation.helper.Utils;

import java.util.ArrayList;

import brarilia.protocol.BALANCE;
import brarilia.protocol.ENUM_BALANCE_STATUS;

public class BalanceDetailListAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * The constructor always replaces this with the caller's list, so the adapter and the caller
     * share one list object.
     */
    public ArrayList<BALANCE> list = new ArrayList();
    private LayoutInflater inflater;


    public BalanceDetailListAdapter(Context context, ArrayList<BALANCE> data) {
        this.mContext = context;
        this.list = data;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no recycled row is available, so the view and its holder are
        // built here and the holder is kept in the view's tag for reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.balance_detail_list_item, null);

            holder.price = (TextView) convertView.findViewById(R.id.balance_detail_list_view_price);
            holder.state = (TextView) convertView.findViewById(R.id.balance_detail_list_view_state);
            holder.time = (TextView) convertView.findViewById(R.id.balance_detail_list_view_time);
            holder.notes = (TextView) convertView.findViewById(R.id.balance_detail_list_view_remark);

            holder.price.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
            holder.price.setTextSize(ThemeCenter.getInstance().getH1Size());
            holder.state.setTextSize(ThemeCenter.getInstance().getH4Size());
            holder.time.setTextSize(ThemeCenter.getInstance().getH5Size());
            holder.time.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
            holder.notes.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
            holder.notes.setTextSize(ThemeCenter.getInstance().getH4Size());

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        BALANCE detail = list.get(position);
        // Both an empty string and the literal text "null" count as a missing amount; the amount
        // and label are then cleared so a recycled row shows no stale value.
        if (!TextUtils.isEmpty(detail.price) && !detail.price.equals("null")) {
            // Only a status equal to ENUM_BALANCE_STATUS.IN gets a plus sign and the income label;
            // every other status is shown as expenditure with a minus sign before the formatted
            // amount.
            if (detail.status == ENUM_BALANCE_STATUS.IN.value()) {
                holder.price.setText("+"+ Utils.formatBalance(detail.price));
                holder.state.setText(R.string.income);
                holder.state.setTextColor(Color.parseColor("#42B62F"));
            } else {
                holder.price.setText("-"+Utils.formatBalance(detail.price));
                holder.state.setText(R.string.expenditure);
                holder.state.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
            }
        } else {
            holder.price.setText("");
            holder.state.setText("");
        }

        // The same empty-or-"null" rule applies to the timestamp, and the time view is cleared in
        // that case.
        if (!TextUtils.isEmpty(detail.create_at) && !detail.create_at.equals("null")) {
            holder.time.setText(TimeUtil.formatTime3(detail.create_at));
        } else {
            holder.time.setText("");
        }
        // A null memo prints as the word null here, because string concatenation converts it.
        holder.notes.setText(mContext.getResources().getString(R.string.notes)+":"+detail.memo);

        return convertView;
    }

    public static class ViewHolder {
        public TextView price;   //金额
        public TextView state;   //状态
        public TextView time;    //时间
        public TextView notes;   //备注
    }
}
