/*
 * Lists shipping vendors as single-choice rows, each showing name, description, fee and a note
 * about which discounts can be combined. The selected index lives in selectedPosition, and getView
 * compares each row with it to pick the checked or unchecked icon. Tapping a row stores the new
 * selection, redraws the list, and posts the chosen vendor on the event bus for whatever screen
 * listens for it.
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

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;
import foundation.helper.Utils;

import java.util.ArrayList;

import brarilia.protocol.SHIPPING_VENDOR;

public class ShippingAdapter extends BaseAdapter {
	/**
	 * -1 means nothing is selected, so every row starts with the unchecked icon.
	 */
	private int selectedPosition = -1;
	private LayoutInflater inflater;
	private Context mContext;
	public ArrayList<SHIPPING_VENDOR> list;

	
	public ShippingAdapter(Context context,ArrayList<SHIPPING_VENDOR> mList) {
		mContext = context;
		list = mList;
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
	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.shipping_item,null);
			holder.mCheck = (ImageView) convertView.findViewById(R.id.shipping_item_check);
			holder.mName = (TextView) convertView.findViewById(R.id.shipping_item_name);
			holder.mPrice_title = (TextView) convertView.findViewById(R.id.shipping_item_fee_title);
			holder.mPrice = (TextView) convertView.findViewById(R.id.shipping_item_fee);
			holder.mDesc = (TextView) convertView.findViewById(R.id.shipping_item_desc);
			holder.mCash =(TextView) convertView.findViewById(R.id.shipping_item_cash);
			holder.mName.setTextSize(ThemeCenter.getInstance().getH2Size());
			holder.mName.setTextColor(ThemeCenter.getInstance().getTextColor());
			holder.mPrice_title.setTextSize(ThemeCenter.getInstance().getH4Size());
			holder.mPrice_title.setTextColor(ThemeCenter.getInstance().getTextColor());
			holder.mPrice.setTextSize(ThemeCenter.getInstance().getH2Size());
			holder.mPrice.setTextColor(ThemeCenter.getInstance().getProminentColor());
			holder.mDesc.setTextSize(ThemeCenter.getInstance().getH4Size());
			holder.mDesc.setTextColor(ThemeCenter.getInstance().getTextLightColor());
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final SHIPPING_VENDOR vendor = list.get(position);
		// is_additional chooses only the leading string resource. Both branches then append the
		// same discount names and closing text.
		if (vendor.is_additional) {
			String str= "" +mContext.getResources().getString(R.string.shipping_is_additional_false);
			if (AppDataCenter.getInstance().isCashgiftEnable()) {
				str=str+ mContext.getResources().getString(R.string.bonus)+"/";
			}
			if (AppDataCenter.getInstance().isScoreEnable()) {
				str=str+ mContext.getResources().getString(R.string.score)+"/";
			}
			if (AppDataCenter.getInstance().isCouponEnable()) {
				str=str+ mContext.getResources().getString(R.string.coupons)+"/";
			}
			// Each enabled discount adds its name plus "/", and the last slash is dropped. With
			// cash gifts and score enabled, the text reads prefix, bonus, "/", score, then the
			// closing text. If none are enabled, there is no slash and the prefix runs straight
			// into the closing text.
			if (str.endsWith("/")) {
				str=str.substring(0, str.length()-1);
			}
			str=str+mContext.getResources().getString(R.string.shipping_additional_cash);
			holder.mCash.setText(str);
		}else{
			String str= "" +mContext.getResources().getString(R.string.shipping_is_additional_true);
			if (AppDataCenter.getInstance().isCashgiftEnable()) {
				str=str+ mContext.getResources().getString(R.string.bonus)+"/";
			}
			if (AppDataCenter.getInstance().isScoreEnable()) {
				str=str+ mContext.getResources().getString(R.string.score)+"/";
			}
			if (AppDataCenter.getInstance().isCouponEnable()) {
				str=str+ mContext.getResources().getString(R.string.coupons)+"/";
			}
			if (str.endsWith("/")) {
				str=str.substring(0, str.length()-1);
			}
			str=str+mContext.getResources().getString(R.string.shipping_additional_cash);
			holder.mCash.setText(str);
		}
		
		// Every bind resets the icon, so recycled rows do not keep a stale check mark.
		if (selectedPosition == position) {
			holder.mCheck.setImageBitmap(ThemeCenter.getInstance()
					.getChoiceIcon());
		} else {
			holder.mCheck.setImageBitmap(ThemeCenter.getInstance()
					.getUnChoiceIcon());
		}
		
		
		holder.mName.setText(vendor.name);
		holder.mDesc.setText(vendor.desc);
		// The fee is converted to a string and formatted by Utils.formatBalance, then prefixed
		// with the currency symbol resource.
		holder.mPrice.setText(mContext.getResources().getString(
				R.string.RMB_one)+Utils.formatBalance(""+vendor.fee));
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The selection is stored before notifyDataSetChanged, so the redraw moves the
				// check mark to this row. Then a Message carrying the vendor as obj is posted to
				// EventBus's default instance.
				setSelectItem(position);
				notifyDataSetChanged();
				Message message = new Message();
				message.what = 10069;
				message.obj = vendor;
				EventBus.getDefault().post(message);
			}
		});
		
		return convertView;
	}
	
	/**
	* 设置当前选中项的位置
	*/
	public void setSelectItem(int selectItem) {
		this.selectedPosition = selectItem;
	} 
	
	public static class  ViewHolder {
		private ImageView mCheck;
		private TextView mName;
		private TextView mDesc;
		private TextView mPrice;
		private TextView mPrice_title;
		private TextView mCash;
	}
}
