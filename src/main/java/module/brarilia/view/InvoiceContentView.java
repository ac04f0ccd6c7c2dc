package module.brarilia.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.helper.NoScrollListView;

import java.util.ArrayList;

import module.brarilia.adapter.InvoiceContentAdapter;

import brarilia.protocol.INVOICE_CONTENT;

/**
 * The single-choice list of invoice contents on the invoice screen. The choice itself is kept by
 * the InvoiceContentAdapter of its list.
 */
public class InvoiceContentView extends LinearLayout {

    private Context mContext;
    private TextView mTitle;
    private NoScrollListView mListView;
    private InvoiceContentAdapter mAdapter;
    private ArrayList<INVOICE_CONTENT> mContents = new ArrayList<>();

    public InvoiceContentView(Context context) {
        super(context);
        mContext = context;
    }

    public InvoiceContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public InvoiceContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void init() {
        mTitle = (TextView) findViewById(R.id.invoice_content_title);
        mListView = (NoScrollListView) findViewById(R.id.invoice_content_list);
        mTitle.setTextSize(ThemeCenter.getInstance().getH2Size());
        mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
    }

    /**
     * Shows the contents; a choice made before is kept when the list is bound again.
     */
    public void bindData(ArrayList<INVOICE_CONTENT> contents) {
        INVOICE_CONTENT chosen = getInvoiceContent();
        mContents = contents;
        if (mAdapter == null) {
            mAdapter = new InvoiceContentAdapter(mContext, mContents);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.list = mContents;
            mAdapter.setSelectItem(-1);
        }
        if (chosen != null) {
            setContent(chosen);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the choice.
     */
    public void initData() {
        if (mAdapter != null) {
            mAdapter.setSelectItem(-1);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The chosen content, or null when none is chosen.
     */
    public INVOICE_CONTENT getInvoiceContent() {
        if (mAdapter == null) {
            return null;
        }
        return mAdapter.getSelectItem();
    }

    /**
     * Chooses the entry with the same id as content; nothing is chosen when none matches.
     */
    public void setContent(INVOICE_CONTENT content) {
        if (mAdapter == null) {
            return;
        }
        int position = -1;
        for (int i = 0; i < mContents.size(); i++) {
            if (mContents.get(i).id != null && mContents.get(i).id.equals(content.id)) {
                position = i;
                break;
            }
        }
        mAdapter.setSelectItem(position);
        mAdapter.notifyDataSetChanged();
    }
}
