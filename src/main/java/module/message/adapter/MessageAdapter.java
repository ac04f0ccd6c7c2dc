/*
 * Binds the model's system messages to message_item rows showing the relative time, title and
 * content; a tap follows the message's link through deep linking. ViewHolder finds and themes the
 * three text views once per inflated row and tags the row with itself, so recycled rows skip both
 * steps. The order message adapter builds its rows through this same holder. getCount, getItem and
 * getView all read the list field at call time.
 */
package module.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.hnbyshop.and.R;

import foundation.helper.TimeUtil;

import java.util.ArrayList;

import brarilia.protocol.SYSTEM_MESSAGE;

/**
 * Rows of the system message list: time, title and content. Tapping a message follows its link.
 */
public class MessageAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Replaced by the list screen after each page; notifyDataSetChanged follows.
     */
    public ArrayList<SYSTEM_MESSAGE> list;

    public MessageAdapter(Context context, ArrayList<SYSTEM_MESSAGE> list) {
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
        // Ids are positions, so after a refresh the same id names whatever message now sits at
        // that place.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.message_item, null);
            holder = new ViewHolder(convertView);
        } else {
            // Recycled rows were tagged by the ViewHolder constructor, so the holder comes back
            // from the tag without another findViewById.
            holder = (ViewHolder) convertView.getTag();
        }

        final SYSTEM_MESSAGE message = list.get(position);
        holder.mTime.setText(TimeUtil.getChatTime(message.created_at));
        holder.mTitle.setText(message.title);
        // An empty or null title hides its view so no blank line is left. Visibility is set on
        // every bind because a recycled row may have been hidden for an earlier message.
        holder.mTitle.setVisibility(TextUtils.isEmpty(message.title) ? View.GONE : View.VISIBLE);
        holder.mContent.setText(message.content);
        // The listener is replaced on each bind so a recycled row opens the link of its current
        // message; messages without a link ignore the tap.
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

    /**
     * The views of message_item, styled by the theme; LogisticsMessageAdapter shares it.
     */
    static class ViewHolder {
        TextView mTime;
        TextView mTitle;
        TextView mContent;

        ViewHolder(View view) {
            mTime = (TextView) view.findViewById(R.id.message_item_time);
            mTitle = (TextView) view.findViewById(R.id.message_item_title);
            mContent = (TextView) view.findViewById(R.id.message_item_content);
            // The theme's sizes and colours are applied once per inflated row, not on each bind.
            // The time and the content share the gray text colour at H5 and H4, and the title uses
            // the main text colour at the larger H3.
            mTime.setTextSize(ThemeCenter.getInstance().getH5Size());
            mTime.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
            mTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
            mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
            mContent.setTextSize(ThemeCenter.getInstance().getH4Size());
            mContent.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
            // getView in both adapters reads this tag back to reuse the holder.
            view.setTag(this);
        }
    }
}
