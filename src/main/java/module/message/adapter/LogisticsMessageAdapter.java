/*
 * Binds the model's order messages to message_item rows for the order message list. It reuses
 * MessageAdapter's ViewHolder, so both lists share one row layout and the same theme styling. The
 * fragment hands it the model's list once and afterwards swaps the public list field before
 * notifying; getView reads that field on every call. A tap on a row follows the message's link
 * through deep linking, and a message with no link does nothing.
 */
package module.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.hnbyshop.and.R;

import foundation.helper.TimeUtil;

import java.util.ArrayList;

import brarilia.protocol.ORDER_MESSAGE;

/**
 * Rows of the order (logistics) message list: time, what happened to the order and the text.
 * Tapping a message opens its link, the order.
 */
public class LogisticsMessageAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * getCount, getItem and getView read this field on every call, so replacing it takes effect at
     * the next notifyDataSetChanged.
     */
    public ArrayList<ORDER_MESSAGE> list;

    public LogisticsMessageAdapter(Context context, ArrayList<ORDER_MESSAGE> list) {
        mContext = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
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
        MessageAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.message_item, null);
            // The holder's constructor tags the row with itself, which the getTag cast on a
            // recycled row relies on.
            holder = new MessageAdapter.ViewHolder(convertView);
        } else {
            holder = (MessageAdapter.ViewHolder) convertView.getTag();
        }

        final ORDER_MESSAGE message = list.get(position);
        holder.mTime.setText(TimeUtil.getChatTime(message.created_at));
        holder.mTitle.setText(message.activity);
        holder.mTitle.setVisibility(TextUtils.isEmpty(message.activity) ? View.GONE : View.VISIBLE);
        holder.mContent.setText(message.content);
        // A new listener is set on each bind, so a recycled row follows the link of the message it
        // now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(message.link)) {
                    DeepLinkingUtils.showDeepLinking(mContext, message.link);
                }
            }
        });
        return convertView;
    }
}
