/*
 * Lists router entries so deep links can be tried by hand, one row per entry showing its URI
 * pattern. The base adapter runs the cell lifecycle: createCellView inflates a row,
 * createCellHolder caches its views, and bindData fills them. Both buttons replace the "{id}"
 * placeholder with "1". The jump button sends the result straight to UIRouter. The other button
 * opens DeepLinkTestDetailActivity with it as the "url" extra.
 */
package module.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import bootstrap.router.deepLinking.RouterEntry;
import bootstrap.router.deepLinking.UIRouter;

import com.hnbyshop.and.R;

import java.util.List;

import module.home.activity.DeepLinkTestDetailActivity;

import uikit.component.ElephantBaseAdapter;

public class DeepLinkTestAdapter extends ElephantBaseAdapter {

    Context mContext;
    public DeepLinkTestAdapter(Context context, List<RouterEntry> entryList) {
        super(context, entryList);

        mContext = context;
    }

    @Override
    protected ElephantCellHolder createCellHolder(View cellView) {
        DeepLinkHolder deepLinkHolder = new DeepLinkHolder();
        deepLinkHolder.mTitle = (TextView)cellView.findViewById(R.id.deeplink_title);
        deepLinkHolder.mJump = (Button)cellView.findViewById(R.id.jump);
        deepLinkHolder.mTabShow = (Button)cellView.findViewById(R.id.tab_show);
        return deepLinkHolder;
    }

    @Override
    protected View bindData(int position, View cellView, ViewGroup viewGroup, ElephantCellHolder holder) {

        // Entries come from the base class's dataList, which must hold RouterEntry objects or this
        // cast fails.
        final RouterEntry entry = (RouterEntry) dataList.get(position);
        DeepLinkHolder deepLinkHolder = (DeepLinkHolder)holder;
        deepLinkHolder.mTitle.setText(entry.getmUri());
        deepLinkHolder.mJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a pattern such as "goods/{id}" this gives "goods/1". Every "{id}" is
                // replaced, and a URI without one passes through unchanged.
                String replaced =  entry.getmUri().replace("{id}", "1");
                UIRouter.process(mContext, replaced, false);
            }
        });

        deepLinkHolder.mTabShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DeepLinkTestDetailActivity.class);
                intent.putExtra("url", entry.getmUri().replace("{id}", "1"));
                mContext.startActivity(intent);
            }
        });

        return null;
    }

    @Override
    public View createCellView() {

        // The Activity's own inflater is used, so the adapter must be built with an Activity
        // context.
        LayoutInflater layoutInflater = ((Activity) mContext).getLayoutInflater();
        View convertView = layoutInflater.inflate(R.layout.deeplink_item, null);
        return convertView;
    }


    public class DeepLinkHolder extends ElephantCellHolder {
        public TextView mTitle;
        public Button mJump;
        public Button mTabShow;
    }
}
