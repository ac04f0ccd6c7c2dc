/*
 * Shows every related or matching product of one product in a pull-to-refresh list. onCreate reads
 * the extras, builds the list and both models, then starts the first load through onRefresh.
 * onRefresh and onLoadMore ask the related-goods model or the matching-goods model, chosen by
 * mType. The model then calls OnHttpResponse, which copies the model's products into the adapter's
 * list and switches load-more and the empty view.
 */
package module.brarilia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.hnbyshop.and.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.brarilia.adapter.GoodsListAdapter;

import brarilia.model.ProductAccessoryModel;
import brarilia.model.ProductRecommendModel;
import brarilia.protocol.EcProductAccessoryListApi;
import brarilia.protocol.EcRecommendProductListApi;
import brarilia.protocol.PRODUCT;

import uikit.component.BaseActivity;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * 相关商品 / 相关搭配: all the goods a product's header shows a few of. Extras: "type" (1 related
 * goods of the product and its shop "shop_id", 2 matching goods), "product_id".
 */
public class RecommendGoodsActivity extends BaseActivity implements HttpApiResponse, IXListViewListener, View.OnClickListener {

    public static final int TYPE_RELATED = 1;
    public static final int TYPE_COLLOCATION = 2;

    /**
     * Any type other than TYPE_COLLOCATION takes the related-goods path, both for the title and
     * for every request.
     */
    private int mType;
    private String mProductId;
    /**
     * Sent only with related-goods requests; matching goods use the product id alone.
     */
    private String mShopId;

    private XListView mListView;
    private View mEmptyView;
    private GoodsListAdapter mAdapter;
    /**
     * The adapter holds this list, so OnHttpResponse clears and refills it in place rather than
     * assigning a new one.
     */
    private ArrayList<PRODUCT> mProducts = new ArrayList<PRODUCT>();

    private ProductRecommendModel mRecommendModel;
    private ProductAccessoryModel mAccessoryModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recommend_goods_activity);
        mType = getIntent().getIntExtra("type", TYPE_RELATED);
        mProductId = getIntent().getStringExtra("product_id");
        mShopId = getIntent().getStringExtra("shop_id");

        TextView title = (TextView) findViewById(R.id.recommend_goods_title);
        title.setText(mType == TYPE_COLLOCATION ? R.string.recommend_goods_collocation : R.string.recommend_goods_related);
        findViewById(R.id.recommend_goods_back).setOnClickListener(this);
        mEmptyView = findViewById(R.id.recommend_goods_empty);

        mListView = (XListView) findViewById(R.id.recommend_goods_listview);
        mListView.setXListViewListener(this, 0);
        mListView.setPullRefreshEnable(true);
        // Load-more stays off until an answer reports more == 1.
        mListView.setPullLoadEnable(false);
        mAdapter = new GoodsListAdapter(this, mProducts);
        mListView.setAdapter(mAdapter);

        mRecommendModel = new ProductRecommendModel(this);
        mAccessoryModel = new ProductAccessoryModel(this);
        // Both models must exist before this call, since the type decides which one onRefresh
        // uses.
        onRefresh(0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.recommend_goods_back) {
            finish();
        }
    }

    @Override
    public void onRefresh(int id) {
        if (mType == TYPE_COLLOCATION) {
            mAccessoryModel.accessoryList(this, mProductId);
        } else {
            mRecommendModel.recommend(this, mProductId, mShopId, false);
        }
    }

    @Override
    public void onLoadMore(int id) {
        if (mType == TYPE_COLLOCATION) {
            mAccessoryModel.accessoryListMore(this, mProductId);
        } else {
            mRecommendModel.recommendMore(this, mProductId, mShopId);
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Both stops run before the class check, so the spinners end even for an answer that is
        // not handled below.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        int more;
        // An exact class match: an api of any other class, a subclass included, falls through to
        // the return and changes nothing.
        if (api.getClass() == EcProductAccessoryListApi.class) {
            mProducts.clear();
            mProducts.addAll(mAccessoryModel.products);
            more = mAccessoryModel.more;
        } else if (api.getClass() == EcRecommendProductListApi.class) {
            mProducts.clear();
            mProducts.addAll(mRecommendModel.products);
            more = mRecommendModel.more;
        } else {
            return;
        }
        mAdapter.notifyDataSetChanged();
        // Only a value of 1 from the model enables paging; 0 or any other value turns it off.
        mListView.setPullLoadEnable(more == 1);
        if (mProducts.size() == 0) {
            mListView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
        }
    }
}
