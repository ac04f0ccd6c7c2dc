package module.brarilia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import module.brarilia.view.ShaiXuanGoodsCategoryView;

import brarilia.protocol.CATEGORY;

import uikit.component.BaseActivity;

/**
 * 筛选: the children of the category handed over in "product_category". A tap on a sub category
 * closes the goods list that opened this screen and this screen, and opens a new goods list
 * (ShaiXuanGoodsCategoryView does that).
 */
public class ShaiXuanActivity extends BaseActivity implements View.OnClickListener {
    private ShaiXuanGoodsCategoryView mCategoryView;
    private ImageView mBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shaixuan);
        mBack = (ImageView) findViewById(R.id.shaixuan_top_back);
        mCategoryView = (ShaiXuanGoodsCategoryView) findViewById(R.id.shaixuan_category_view);
        mBack.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());
        mBack.setOnClickListener(this);

        mCategoryView.bindData(null);
        mCategoryView.setActivityconent(this);
        CATEGORY category = (CATEGORY) getIntent().getSerializableExtra("product_category");
        if (category != null) {
            mCategoryView.setData(category);
        }
        mCategoryView.registerEventBus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCategoryView.unregisterEventBus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shaixuan_top_back:
                finish();
                break;
        }
    }
}
