/*
 * Shows a shop's goods categories in a GoodsCategoryView, using the shop id from the launching
 * intent. Without that id it shows a toast and leaves the view unbound; the back button finishes
 * the activity.
 */
package module.brarilia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.brarilia.view.GoodsCategoryView;

import uikit.component.BaseActivity;
import uikit.component.ToastUtil;

public class ShopCategoryActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse{
    private GoodsCategoryView mCategoryView;
    private ImageView mBack;
    private String mShop_ID = null;
    /**
     * Intent extra key for the shop id read in init.
     */
    public final static String SHOP_ID = "shop_id";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopgoods_category);
        mBack = (ImageView)findViewById(R.id.shop_category_top_back);
        mCategoryView = (GoodsCategoryView)findViewById(R.id.category_view);
        mBack.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());
        mBack.setOnClickListener(this);
        init();
    }

    private void init(){
        mShop_ID = getIntent().getStringExtra(SHOP_ID);
        // A missing id leaves the category view empty but keeps the activity open after the toast.
        if (mShop_ID == null){
            ToastUtil.toastShow(ShopCategoryActivity.this,getResources().getString(R.string.no_cateGory_message));

        }
        else {
            // The category view loads and shows the shop's categories from the id on its own; this
            // activity handles no response for it.
            mCategoryView.bindData(mShop_ID);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.shop_category_top_back:
                finish();
                break;
        }
    }

    /**
     * Empty: no request made here reports back through this callback.
     */
    @Override
    public void OnHttpResponse(HttpApi api) {

    }
}
