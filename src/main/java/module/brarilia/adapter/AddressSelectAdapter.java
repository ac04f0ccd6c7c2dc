/*
 * Binds each CONSIGNEE of the shared list into a recycled row through a ViewHolder, building one
 * address line from the region names and the street address. Apart from the list, the only state
 * is selectedPosition: getView reads it to show or hide each row's check icon, and a row tap sets
 * it, redraws the whole list and then posts the event carrying the tapped consignee.
 */
package module.brarilia.adapter;

import static module.brarilia.CustomMessageConstant.ADDRESS_USE;

import android.content.Context;
import android.graphics.Bitmap;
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

import brarilia.protocol.CONSIGNEE;
import brarilia.protocol.REGION;

/**
 * A single-choice list of the user's consignees. Tapping a row marks it and posts ADDRESS_USE
 * with that consignee, which AddressSelectActivity hands back as its result.
 */
public class AddressSelectAdapter extends BaseAdapter {
    /**
     * Shared with the caller and read on every getCount and getView, so after changing it the
     * caller has to call notifyDataSetChanged for the rows to follow.
     */
    public ArrayList<CONSIGNEE> list;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * -1 means nothing is selected.
     */
    private int selectedPosition = -1;

    public AddressSelectAdapter(Context context, ArrayList<CONSIGNEE> list) {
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            // Views are looked up and themed only when a row is first inflated; a recycled row
            // brings its holder back through the view tag.
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.address_select_item, null);
            holder.mName = (TextView) view.findViewById(R.id.address_select_item_name);
            holder.mPhone = (TextView) view.findViewById(R.id.address_select_item_phone);
            holder.mAddress = (TextView) view.findViewById(R.id.address_select_item_address);
            holder.mDefault = (TextView) view.findViewById(R.id.address_select_item_default);
            holder.mSelect = (ImageView) view.findViewById(R.id.address_select_item_img);
            holder.mLayout = view.findViewById(R.id.address_select_item_layout);

            holder.mName.setTextSize(ThemeCenter.getInstance().getH3Size());
            holder.mName.setTextColor(ThemeCenter.getInstance().getTextColor());
            holder.mPhone.setTextSize(ThemeCenter.getInstance().getH3Size());
            holder.mPhone.setTextColor(ThemeCenter.getInstance().getTextColor());
            holder.mAddress.setTextSize(ThemeCenter.getInstance().getH4Size());
            holder.mAddress.setTextColor(ThemeCenter.getInstance().getTextLightColor());
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        final CONSIGNEE consignee = list.get(position);
        holder.mName.setText(consignee.name);
        holder.mPhone.setText(consignee.mobile);
        // Each region name is followed by one space, every "中国" is then removed, and the street
        // address comes after one more space. For example, regions 中国, 湖南, 长沙 with address X路1号
        // give " 湖南 长沙  X路1号".
        StringBuffer buffer = new StringBuffer();
        for (REGION region : consignee.regions) {
            buffer.append(region.name + " ");
        }
        holder.mAddress.setText(buffer.toString().replace("中国", "") + " " + consignee.address);
        // The badge shows only for the consignee flagged is_default; it is set on every bind so
        // recycled rows do not keep it.
        holder.mDefault.setVisibility(consignee.is_default ? View.VISIBLE : View.GONE);
        // The icon is chosen on every bind so a recycled view never keeps another row's check.
        if (selectedPosition == position) {
            // Without a theme icon the layout's own check mark stays.
            Bitmap choice = ThemeCenter.getInstance().getChoiceIcon();
            if (choice != null) {
                holder.mSelect.setImageBitmap(choice);
            }
            holder.mSelect.setVisibility(View.VISIBLE);
        } else {
            holder.mSelect.setVisibility(View.INVISIBLE);
        }
        // The listener captures this bind's position and consignee, so it is replaced on every
        // bind of a recycled row.
        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is stored before the redraw so the next getView pass moves the
                // check mark to this row; the message goes out afterwards with the consignee as
                // obj.
                setSelectItem(position);
                notifyDataSetChanged();
                Message msg = new Message();
                msg.what = ADDRESS_USE;
                msg.obj = consignee;
                EventBus.getDefault().post(msg);
            }
        });
        return view;
    }

    /**
     * Does not redraw; -1 clears the selection.
     */
    public void setSelectItem(int position) {
        selectedPosition = position;
    }

    /**
     * Returns -1 while no row has been tapped or after setSelectItem(-1).
     */
    public int getSelectItem() {
        return selectedPosition;
    }

    public static class ViewHolder {
        private TextView mName;
        private TextView mPhone;
        private TextView mAddress;
        private TextView mDefault;
        private ImageView mSelect;
        private View mLayout;
    }
}
