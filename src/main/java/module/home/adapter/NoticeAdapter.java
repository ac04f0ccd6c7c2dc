/*
 * Adapter for a notice list that shows each notice's title and formatted creation time, inflating
 * a row once and reusing it through a ViewHolder. Each bind attaches a click listener for the
 * current notice that logs an analytics event and, when a url is present, opens it through the
 * deep-link router. The list is a public field that the owning screen swaps, so it must never be
 * null.
 */
package module.home.adapter;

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

import shared_service.leancloud.LeancloudUtil;

import brarilia.protocol.NOTICE;

/**
 * Rows of the notice list: title and date. Tapping a notice follows its url.
 */
public class NoticeAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Replaced by the list screen after each page; notifyDataSetChanged follows.
     */
    public ArrayList<NOTICE> list;

    public NoticeAdapter(Context context, ArrayList<NOTICE> list) {
        this.mContext = context;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // list must be non-null; the adapter does no null check.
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the root's layout params from XML are not applied.
            convertView = inflater.inflate(R.layout.notice_item, null);
            holder.mTitle = (TextView) convertView.findViewById(R.id.notice_item_title);
            holder.mTime = (TextView) convertView.findViewById(R.id.notice_item_time);

            // Theme text sizes and colours are applied only when the row is created, not on each
            // reuse.
            holder.mTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
            holder.mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
            holder.mTime.setTextSize(ThemeCenter.getInstance().getH5Size());
            holder.mTime.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final NOTICE notice = list.get(position);
        holder.mTitle.setText(notice.title);
        holder.mTime.setText(TimeUtil.formatTime1(notice.created_at));
        // A new listener is set on every bind so a recycled row never keeps the notice it showed
        // before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is logged on every tap, even when the notice has no url and nothing
                // opens.
                LeancloudUtil.onEvent(mContext, "/notice/list", "click/notice");
                if (!TextUtils.isEmpty(notice.url)) {
                    DeepLinkingUtils.showDeepLinking(mContext, notice.url);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        private TextView mTitle;
        private TextView mTime;
    }
}
