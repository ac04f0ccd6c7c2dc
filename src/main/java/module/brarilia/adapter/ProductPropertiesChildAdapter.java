/*
 * Feeds PRODUCT_PROPERTY items into ProductPropertiesChildView rows and binds each row with the
 * product and its stock list. Every position reports its own view type, so a row view is reused
 * only for the position it was built for.
 */
package module.brarilia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.hnbyshop.and.R;

import java.util.ArrayList;
import java.util.List;

import module.brarilia.view.ProductPropertiesChildView;

import brarilia.protocol.PRODUCT;
import brarilia.protocol.PRODUCT_PROPERTY;
import brarilia.protocol.PRODUCT_SELECT_PROPERTIES;
import brarilia.protocol.PRODUCT_STOCK;

import uikit.component.ElephantBaseAdapter;

public class ProductPropertiesChildAdapter extends ElephantBaseAdapter{

    private List<PRODUCT_SELECT_PROPERTIES> mIds;

    private PRODUCT mProduct;

    private ArrayList<PRODUCT_STOCK> mStock;

    public ProductPropertiesChildAdapter(Context context, ArrayList dataList, ArrayList<PRODUCT_STOCK> stock, PRODUCT product) {
        super(context, dataList);
        mIds = new ArrayList<PRODUCT_SELECT_PROPERTIES>();
        mStock = stock;
        mProduct = product;
    }


    @Override
    public int getItemViewType(int position) {
        // Together with getViewTypeCount's 1000, this gives each position a distinct type. The
        // list must hold fewer than 1000 items, because a view type has to be below the type
        // count.
        return position;
    }


    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductPropertiesChildView mproductPropertiesChildView;
        ElephantCellHolder tempCellholder;
        if (convertView == null){
            // The layout's root must be a ProductPropertiesChildView, or the cast below throws
            // ClassCastException.
            convertView = mInflater.inflate(R.layout.product_properties_child, null);

            // createCellHolder here returns null, so no tag is set and the null-checked holder
            // steps are skipped.
            tempCellholder = this.createCellHolder(convertView);
            if (null != tempCellholder) {
                convertView.setTag(tempCellholder);
            }
        } else {
            tempCellholder = (ElephantCellHolder)convertView.getTag();
        }

        if (null != tempCellholder) {
            tempCellholder.position = position;
        }

        PRODUCT_PROPERTY data = (PRODUCT_PROPERTY) this.dataList.get(position);

        mproductPropertiesChildView = (ProductPropertiesChildView) convertView;

        // Binding is done by the view itself. Every dataList entry must be a PRODUCT_PROPERTY, or
        // the cast above fails.
        mproductPropertiesChildView.bindData(data, mStock, mProduct);
        return convertView;

    }

    @Override
    protected View bindData(int position, View view, ViewGroup parent, ElephantCellHolder holder) {
        return null;
    }

    @Override
    protected ElephantCellHolder createCellHolder(View view) {
        return null;
    }

    @Override
    public View createCellView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1000;
    }
}
