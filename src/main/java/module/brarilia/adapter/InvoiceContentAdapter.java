/*
 * Shows INVOICE_CONTENT names as a single-choice list and tracks the chosen row by its position in
 * selectedPosition. Tapping a row records an event through LeancloudUtil and stores its position.
 * It then redraws all rows, so only that one shows the choice icon, and posts a Message with what
 * 10073 on the EventBus. Callers read the choice back with getSelectItem, which returns null until
 * a row is chosen.
 */
package module.brarilia.adapter;

import android.content.Context;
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

import java.util.ArrayList;

import shared_service.leancloud.LeancloudUtil;

import brarilia.protocol.INVOICE_CONTENT;

public class InvoiceContentAdapter extends BaseAdapter {
    public ArrayList<INVOICE_CONTENT> list;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * -1 means no choice; otherwise an index into list, so it points to another item if the list
     * is reordered.
     */
    private int selectedPosition = -1;
    public InvoiceContentAdapter(Context context,ArrayList<INVOICE_CONTENT>list){
        this.mContext=context;
        this.list=list;
        inflater=LayoutInflater.from(mContext);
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
        ViewHolder holder;
        View view;
        if(convertView==null){
            holder=new ViewHolder();
            view=inflater.inflate(R.layout.invoice_content_item,null);
            holder.mContent=(TextView)view.findViewById(R.id.invoice_content_item_content);
            holder.mSelect=(ImageView)view.findViewById(R.id.invoice_content_item_img);
            holder.mLayout=view.findViewById(R.id.invoice_content_item_layout);

            // Styled only when a row is first inflated; recycled rows keep this style.
            holder.mContent.setTextSize(ThemeCenter.getInstance().getH4Size());
            holder.mContent.setTextColor(ThemeCenter.getInstance().getTextLightColor());
            view.setTag(holder);
        }else{
            view=convertView;
            holder=(ViewHolder)view.getTag();
        }

        final INVOICE_CONTENT info=list.get(position);
        holder.mContent.setText(info.name);
        // The icon is set on every bind, so a recycled row does not keep the previous row's icon.
        if(selectedPosition==position){
            holder.mSelect.setImageBitmap(ThemeCenter.getInstance().getChoiceIcon());
        }else{
            holder.mSelect.setImageBitmap(ThemeCenter.getInstance().getUnChoiceIcon());
        }
        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LeancloudUtil.onEvent(mContext, "/invoice", "click/invoice/info");
                // The selection is stored before notifyDataSetChanged so the redraw shows the new
                // icon, and before the EventBus post so subscribers calling getSelectItem see the
                // new choice.
                setSelectItem(position);
                notifyDataSetChanged();
                Message msg = new Message();
                msg.what = 10073;
                EventBus.getDefault().post(msg);
            }
        });
        return view;
    }
    public void setSelectItem(int position) {
        // Takes -1 or a valid index; getSelectItem looks the index up in list with no range check.
        selectedPosition = position;
    }
    public INVOICE_CONTENT getSelectItem(){
        if(selectedPosition==-1){
            return null;
        }else {
            return list.get(selectedPosition);
        }
    }
    public static class ViewHolder{
        private TextView mContent;
        private ImageView mSelect;
        private View mLayout;
    }
}
