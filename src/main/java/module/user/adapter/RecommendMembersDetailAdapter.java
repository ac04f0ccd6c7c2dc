/*
 * Shows a table of recommendation reward rules in a ListView, one RULE per row with its rank,
 * recommendation count and score and price percentages. Rows are built once with a holder kept in
 * the view's tag and refilled on every bind. Rows alternate between the theme's white and a tinted
 * background. Each bind sets the background again, so recycled rows never keep the wrong stripe.
 */
package module.user.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import java.util.ArrayList;

import brarilia.protocol.RULE;

public class RecommendMembersDetailAdapter extends BaseAdapter {
    private Context mContext;
    public ArrayList<RULE> list;
    private LayoutInflater layoutInflater;

    public RecommendMembersDetailAdapter(Context context, ArrayList<RULE> data) {
        this.list = data;
        this.mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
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
        // With no recycled row, the layout is inflated and its child views are found once and kept
        // in the tag for later binds.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.recommend_members_detail_item, null);

            holder.mItem = convertView.findViewById(R.id.members_detail_item);
            holder.mGradle = (TextView) convertView.findViewById(R.id.members_detail_gradle);
            holder.mCount = (TextView) convertView.findViewById(R.id.members_detail_count);
            holder.mScore = (TextView) convertView.findViewById(R.id.members_detail_score);
            holder.mCash = (TextView) convertView.findViewById(R.id.members_detail_cash);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RULE rule = list.get(position);

        // Position 0 and other even rows are white and odd rows are tinted, so positions 0, 1, 2
        // and 3 give white, tint, white, tint. The separate position 0 branch gives the same
        // result as the even case.
        if(position==0){
            holder.mItem.setBackgroundColor(ThemeCenter.getInstance().getWhiteColor());
        }else if(position%2==0){
            holder.mItem.setBackgroundColor(ThemeCenter.getInstance().getWhiteColor());
        }else {
            holder.mItem.setBackgroundColor(Color.parseColor("#F1FAFF"));
        }

        // Rank and count get an empty-string prefix so setText never receives a bare int that it
        // would read as a resource id; the two percentages are set as they are.
        holder.mGradle.setText(""+rule.rank);
        holder.mCount.setText(""+rule.recommend_amount);
        holder.mScore.setText(rule.score_percentage);
        holder.mCash.setText(rule.price_percentage);

        return convertView;
    }

    public static class ViewHolder {
        public View mItem;
        public TextView mGradle;
        public TextView mCount;
        public TextView mScore;
        public TextView mCash;
    }
}
