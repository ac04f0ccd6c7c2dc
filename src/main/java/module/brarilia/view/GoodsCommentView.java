/*
 * Shows a product's reviews in an XListView with four grade tabs: all, good, medium and bad. init
 * runs after inflation, binds and themes the tabs, and adds an empty-state view as the list's
 * header. bindData stores the product and, when online, starts a header refresh through mListView.
 * onRefresh and onLoadMore ask CommentModel for the first or next page for mProductId, filtered by
 * mSortType. OnHttpResponse then redraws the adapter from mCommentModel.reviews. Tab clicks change
 * mSortType and reload the list the same way.
 */
package module.brarilia.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;
import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.home.view.BackgroundLinearLayout;
import module.brarilia.adapter.CommentAdapter;

import brarilia.model.CommentModel;
import brarilia.protocol.ENUM_REVIEW_GRADE;
import brarilia.protocol.EcReviewProductListApi;
import brarilia.protocol.PRODUCT;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

public class GoodsCommentView extends BackgroundLinearLayout implements View.OnClickListener,HttpApiResponse, IXListViewListener{
    private Context mContext;
    private PRODUCT mProduct;
    private CommentModel mCommentModel;
    private CommentAdapter mAdapter;
    /**
     * Tabs in index order: 0 all, 1 good, 2 medium, 3 bad. setTabSelected indexes into this list,
     * so the order must match the tab ids in onClick.
     */
    private ArrayList<TextView> mTextViews = new ArrayList<TextView>();
    private String mProductId;
    private View noNetLayout;
    private TextView mReload;

    private TextView mAllText, mGoodText, mMidText, mBadText;
    private XListView mListView;
    private View mNoCommentView;
    private View mCommentView;
    private ImageView mNoCommentView_image;
    private TextView mNoCommentView_text;

    /**
     * Grade filter sent with every review request. It starts at ALL and changes only through tab
     * clicks.
     */
    private int mSortType = ENUM_REVIEW_GRADE.ALL.value();


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public GoodsCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public GoodsCommentView(Context context) {
        this(context, null);
    }

    public GoodsCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * init needs the inflated children, so it runs here rather than in the constructors.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }
    private void init(){
        mCommentModel = new CommentModel(mContext);
        mAllText = (TextView) findViewById(R.id.goods_comment_view_all_text);
        mGoodText = (TextView) findViewById(R.id.goods_comment_view_good_text);
        mMidText = (TextView) findViewById(R.id.goods_comment_view_mid_text);
        mBadText = (TextView) findViewById(R.id.goods_comment_view_bad_text);
        noNetLayout = findViewById(R.id.no_network);
        mReload = (TextView) findViewById(R.id.not_network_reload);

        // The empty-state layout is inflated separately and added as a list header below. It
        // therefore scrolls with the list, and it is shown or hidden with setVisibility rather
        // than removed.
        mCommentView = View.inflate(mContext, R.layout.no_comments_layout,null);
        mNoCommentView = mCommentView.findViewById(R.id.no_comments);
        mNoCommentView_image = (ImageView)mCommentView.findViewById(R.id.no_comments_image);
        mNoCommentView_text = (TextView)mCommentView.findViewById(R.id.no_comments_text);

        mAllText.setOnClickListener(this);
        mGoodText.setOnClickListener(this);
        mMidText.setOnClickListener(this);
        mBadText.setOnClickListener(this);
        mReload.setOnClickListener(this);

        int primaryColor =  ThemeCenter.getInstance().getPrimaryColor();
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(primaryColor);
        shape.setCornerRadius(8);
        mReload.setBackground(shape);

        mAllText.setTextSize(ThemeCenter.getInstance().getH3Size());
        mGoodText.setTextSize(ThemeCenter.getInstance().getH3Size());
        mMidText.setTextSize(ThemeCenter.getInstance().getH3Size());
        mBadText.setTextSize(ThemeCenter.getInstance().getH3Size());

        mNoCommentView_image.setImageBitmap(ThemeCenter.getInstance().getGoodsEvaluationEmptyIcon());
        mNoCommentView_text.setTextSize(ThemeCenter.getInstance().getH2Size());
        mNoCommentView_text.setTextColor(ThemeCenter.getInstance().getTextColor());

        mListView = (XListView) findViewById(R.id.goods_comment_view_listview);
        mListView.setXListViewListener(this, 0);
        mListView.addHeaderView(mCommentView);
        // Pull-to-refresh is on from the start. Pull-to-load is turned on only in OnHttpResponse,
        // and no adapter is attached until the first answer or tab click.
        mListView.setPullRefreshEnable(true);
        mListView.setAdapter(null);

        addText();
        // Highlights the all tab, matching mSortType's initial ALL value.
        setTabSelected(0);

    }

    private void addText(){
        mTextViews.add(mAllText);
        mTextViews.add(mGoodText);
        mTextViews.add(mMidText);
        mTextViews.add(mBadText);
    }

    /**
     * Each grade tab highlights itself and sets mSortType before the shared reload below, so the
     * refresh uses the new filter. The good, medium and bad tabs also post a Message to EventBus
     * with what 20007 and an event path string.
     */
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.goods_comment_view_all_text:
                setTabSelected(0);
                mSortType =ENUM_REVIEW_GRADE.ALL.value();
                break;
            case R.id.goods_comment_view_good_text:
                Message message0 = new Message();
                message0.what = 20007;
                message0.obj = "click/review/good";
                EventBus.getDefault().post(message0);
                setTabSelected(1);
                mSortType =ENUM_REVIEW_GRADE.GOOD.value();
                break;
            case R.id.goods_comment_view_mid_text:
                Message message1 = new Message();
                message1.what = 20007;
                message1.obj = "click/review/normal";
                EventBus.getDefault().post(message1);
                setTabSelected(2);
                mSortType =ENUM_REVIEW_GRADE.MEDIUM.value();
                break;
            case R.id.goods_comment_view_bad_text:
                Message message2 = new Message();
                message2.what = 20007;
                message2.obj = "click/review/bad";
                EventBus.getDefault().post(message2);
                setTabSelected(3);
                mSortType =ENUM_REVIEW_GRADE.BAD.value();
                break;
            case R.id.not_network_reload:
                if (NetUtil.checkNet(mContext)) {
                    mListView.setVisibility(View.VISIBLE);
                    noNetLayout.setVisibility(View.GONE);
                    mListView.startHeaderRefresh();
                } else {
                    mListView.setVisibility(View.GONE);
                    noNetLayout.setVisibility(View.VISIBLE);
                }

                break;
        }

        // With a product bound, any click reloads when online or shows the no-network layout when
        // offline. Without a product, the adapter is shown over the current reviews with load-more
        // hidden and the empty-state header visible.
        if (mProduct !=null){
            if (NetUtil.checkNet(mContext)) {
                mListView.setVisibility(View.VISIBLE);
                noNetLayout.setVisibility(View.GONE);
                mListView.startHeaderRefresh();
            } else {
                mListView.setVisibility(View.GONE);
                noNetLayout.setVisibility(View.VISIBLE);
            }
        }else {
            if (mAdapter ==null ) {
                mAdapter = new CommentAdapter(mContext, mCommentModel.reviews, false);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.list = mCommentModel.reviews;
                mAdapter.notifyDataSetChanged();
            }
            mListView.loadMoreHide();
            mNoCommentView.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Resets all tabs, then gives tab i white text on the primary color; i must be 0 to 3.
     */
    public void setTabSelected(int i){
        clearTabState();
        mTextViews.get(i).setTextColor(Color.parseColor("#FFFFFF"));
        mTextViews.get(i).setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
    }

    private void clearTabState(){
        // Resets colors only when all four tabs are registered. Otherwise it fills mTextViews, so
        // that the index lookup in setTabSelected finds the tab.
        if (mTextViews.size() ==4){
            for (int i= 0 ;i< mTextViews.size();i++){
                mTextViews.get(i).setTextColor(ThemeCenter.getInstance().getTextColor());
                mTextViews.get(i).setBackgroundResource(R.drawable.review_tab_bg);

            }
        }else {
            addText();
        }

    }



    /**
     * Handles only review-list answers. Both loaders are stopped first, so the header and footer
     * spinners end whether or not reviews came back. The adapter is created on first use and
     * afterwards repointed to mCommentModel.reviews before notifying.
     */
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcReviewProductListApi.class){
            mListView.stopLoadMore();
            mListView.stopRefresh();
            if (mCommentModel.reviews.size() == 0) {
                if (mAdapter ==null ) {
                    mAdapter = new CommentAdapter(mContext, mCommentModel.reviews, false);
                    mListView.setAdapter(mAdapter);
                } else {
                    mAdapter.list = mCommentModel.reviews;
                    mAdapter.notifyDataSetChanged();
                }
                mListView.loadMoreHide();
                mNoCommentView.setVisibility(View.VISIBLE);
            } else {
                mNoCommentView.setVisibility(View.GONE);
                if (mAdapter ==null ) {
                    mAdapter = new CommentAdapter(mContext, mCommentModel.reviews, false);
                    mListView.setAdapter(mAdapter);
                } else {
                    mAdapter.list = mCommentModel.reviews;
                    mAdapter.notifyDataSetChanged();
                }
                // Pull-to-load is on only when more equals 1; any other value turns it off.
                if (mCommentModel.more == 1) {
                    mListView.setPullLoadEnable(true);
                } else {
                    mListView.setPullLoadEnable(false);
                }

            }
        }
    }

    /**
     * A null product only clears mProduct and leaves the list unchanged. Otherwise the model is
     * recreated if missing, and a connected device starts a header refresh while an offline one
     * shows the no-network layout.
     */
    public void bindData(PRODUCT product){
        mProduct = product;
        if (product != null){
            mProductId = product.id;
            if (null == mCommentModel) {
                mCommentModel = new CommentModel(mContext);
            }
            if (NetUtil.checkNet(mContext)) {
                mListView.setVisibility(View.VISIBLE);
                noNetLayout.setVisibility(View.GONE);
                mListView.startHeaderRefresh();
            } else {
                mListView.setVisibility(View.GONE);
                noNetLayout.setVisibility(View.VISIBLE);
            }
        }


    }



    /**
     * Requests the first page for the current product and grade; the answer arrives in
     * OnHttpResponse.
     */
    public void onRefresh(int id) {
        mCommentModel.commentList(GoodsCommentView.this,mProductId,mSortType);
    }

    /**
     * Requests the next page for the same product and grade.
     */
    public void onLoadMore(int id) {
        mCommentModel.commentListMore(GoodsCommentView.this,mProductId,mSortType);
    }
}
