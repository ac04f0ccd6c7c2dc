/*
 * Shows articles by title in a list. Each row's inflated views are reused through a ViewHolder
 * kept as the row's tag. Theme text size, colour and the "more" icon are set once, when a row is
 * first inflated. The title and the click listener are set again on every getView call. A click
 * logs an analytics event. It then opens ArticleActivity for articles flagged "more", or hands the
 * article URL to the deep-link router.
 */
package module.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hnbyshop.and.R;

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.home.activity.ArticleActivity;

import shared_service.leancloud.LeancloudUtil;

import brarilia.protocol.ARTICLE;

public class ArticleAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Public, and read directly by getCount, getItem and getView on each call. The constructor
     * keeps the caller's reference without copying it.
     */
    public ArrayList<ARTICLE> list;

    public ArticleAdapter(Context context, ArrayList<ARTICLE> list) {
        this.mContext = context;
        this.list = list;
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
        // The id is just the position, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.article_item, null);
            holder.mTitle = (TextView) convertView.findViewById(R.id.article_item_title);
            holder.mMore = (SimpleDraweeView) convertView.findViewById(R.id.article_item_more);

            holder.mTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
            holder.mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());

            // When the theme has no image path, the bundled enter_btn drawable is used. Theming
            // runs only for newly inflated rows.
            if (ThemeCenter.getInstance().getMorePath() != null) {
                ImageLoaderUtils.getInstance().setImage(holder.mMore, ThemeCenter.getInstance().getMorePath());
            } else {
                holder.mMore.setImageResource(R.drawable.enter_btn);
            }

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ARTICLE article = list.get(position);
        holder.mTitle.setText(article.title);
        // A fresh listener is attached on every bind. This way a recycled row opens the article
        // now at its position, captured as final above.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                LeancloudUtil.onEvent(mContext, "/article/list","click/article");
                if (article.more) {
                    Intent intent = new Intent(mContext, ArticleActivity.class);
                    intent.putExtra("article_id", article.id);
                    intent.putExtra("title", article.title);
                    mContext.startActivity(intent);
                } else {
                    DeepLinkingUtils.showDeepLinking(mContext, article.url);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        private TextView mTitle;
        private SimpleDraweeView mMore;
    }

}
