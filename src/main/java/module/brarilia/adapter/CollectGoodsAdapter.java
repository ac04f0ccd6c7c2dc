/*
 * Shows the favourite products from a shared list, each with its first photo, its name and a
 * price, and handles two row actions: opening the product detail, and removing the favourite after
 * a confirm dialog. Removal asks ProductFavModel to unlike the product, with this adapter as the
 * response listener, and takes the row out of the list at once, without waiting for the reply.
 * OnHttpResponse then shows a success toast and, when the list has become empty, posts message
 * 10023 on the default EventBus.
 */
package module.brarilia.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;
import appcore.utility.UserAppConst;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;
import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.brarilia.BrariLia;

import brarilia.model.ProductFavModel;
import brarilia.protocol.EcProductUnlikeApi;
import brarilia.protocol.PRODUCT;

import uikit.component.MyDialog;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

/**
 * Adapter for the favourite-goods list. A row opens the product; its delete button unlikes the
 * product, and the unlike reply comes back here (10023 asks the list to reload when it is empty).
 */
public class CollectGoodsAdapter extends BaseAdapter implements HttpApiResponse {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Shared with the caller; deletes remove entries from it directly.
     */
    public ArrayList<PRODUCT> list;
    /**
     * Sends the unlike request and reports back to this adapter's OnHttpResponse.
     */
    private ProductFavModel mProductFavModel;
    /**
     * The USER_DATA preferences, read on every bind for the isHD flag.
     */
    private SharedPreferences mShared;
    private final MyProgressDialog mProDialog;

    public CollectGoodsAdapter(Context context, ArrayList<PRODUCT> list) {
        this.mContext = context;
        this.list = list;
        mInflater = LayoutInflater.from(mContext);
        mProductFavModel = new ProductFavModel(mContext);
        mShared = mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
        // One progress dialog serves every unlike request started from any row.
        mProDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.cancel_collect));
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
        if (convertView == null) {
            // New rows are inflated, looked up and themed once; recycled rows reuse the holder
            // kept in their tag.
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.collect_goods_item, null);
            holder.mImage = (SimpleDraweeView) convertView.findViewById(R.id.collect_goods_item_image);
            holder.mName = (TextView) convertView.findViewById(R.id.collect_goods_item_name);
            holder.mPrice = (TextView) convertView.findViewById(R.id.collect_goods_item_price);
            holder.mDelete = (ImageView) convertView.findViewById(R.id.collect_goods_item_delete);

            holder.mName.setTextSize(ThemeCenter.getInstance().getH3Size());
            holder.mName.setTextColor(ThemeCenter.getInstance().getTextColor());
            holder.mPrice.setTextSize(ThemeCenter.getInstance().getH3Size());
            holder.mPrice.setTextColor(ThemeCenter.getInstance().getPrimaryColor());

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final PRODUCT product = list.get(position);
        // "isHD" (default true) picks the large photo, otherwise the thumb; without a photo the
        // default picture is shown.
        String url = null;
        // photos must be non-null; an empty list or a null first entry leaves url null and shows
        // the default picture.
        if (product.photos.size() > 0 && product.photos.get(0) != null) {
            url = mShared.getBoolean("isHD", true) ? product.photos.get(0).large : product.photos.get(0).thumb;
        }
        // isEmpty covers both a null url and an empty large or thumb field.
        if (!TextUtils.isEmpty(url)) {
            ImageLoaderUtils.getInstance().setImage(holder.mImage, url);
        } else {
            holder.mImage.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
            holder.mImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        holder.mName.setText(product.name);
        // The current price when there is one, else the market price.
        String price = TextUtils.isEmpty(product.current_price) ? product.price : product.current_price;
        // For example, an empty current_price with price "99" shows the RMB_one string followed by
        // Utils.formatBalance("99").
        holder.mPrice.setText(mContext.getResources().getString(R.string.RMB_one) + Utils.formatBalance(price));

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail page by product id through the BrariLia singleton.
                BrariLia.getInstance().toGoodsDetail(mContext, product.id);
            }
        });
        holder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh dialog is built on each tap; its positive button runs the delete, while
                // its negative button only closes it.
                final MyDialog dialog = new MyDialog(mContext, mContext.getResources().getString(R.string.confirm_delete),
                        mContext.getResources().getString(R.string.delete_collect_goods));
                dialog.positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The id is read before the row is removed; the row goes at once.
                        mProductFavModel.unfav(CollectGoodsAdapter.this, list.get(position).id, mProDialog.mDialog);
                        // Removes the entry at the position captured when this row was bound, then
                        // redraws so the rows below move up.
                        list.remove(position);
                        notifyDataSetChanged();
                    }
                });
                dialog.negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        return convertView;
    }

    public static class ViewHolder {
        private SimpleDraweeView mImage;
        private TextView mName;
        private TextView mPrice;
        private ImageView mDelete;
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // The class must match exactly, so any other api reply reaching this listener is ignored.
        if (api.getClass() == EcProductUnlikeApi.class) {
            ToastUtil.toastShow(mContext, R.string.delete_success);
            // The size is checked when the reply arrives, not when the request was sent, so this
            // depends on how many rows are left at that moment.
            if (list.size() == 0) {
                // The last favourite is gone: once the server agrees, the list reloads and shows
                // its empty state.
                Message message = new Message();
                message.what = 10023;
                EventBus.getDefault().post(message);
            }
        }
    }
}
