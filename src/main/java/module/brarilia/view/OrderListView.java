/*
 * Shows a paged list of orders in an XListView, with an empty-state panel and a no-network panel.
 * bindData stores the sort mode and tab, then either starts a header refresh or shows the
 * no-network panel. onRefresh and onLoadMore ask OrderListModel for the first or the next page,
 * with this view as the callback. OnHttpResponse then points the adapter at the model's orders
 * list and sets the empty state and load-more. Of the two buttons, one returns to MainActivity and
 * the other retries after a network check.
 */
package module.brarilia.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;
import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.home.activity.MainActivity;
import module.brarilia.adapter.OrdersListAdapter;

import brarilia.model.OrderListModel;
import brarilia.protocol.EcOrderListApi;

import uikit.component.ToastUtil;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

public class OrderListView extends LinearLayout implements IXListViewListener, HttpApiResponse, View.OnClickListener
{
    private Context mContext;
    private XListView mListView;

    /**
     * 请求数据对象
     */
    private OrderListModel mOrderListModel;

    /**
     * 当前排序模式
     */
    private int mSortType = 1;

    /**
     * 当前页签
     */
    private int tabType = 0;

    /**
     * Created by the first response and reused after that. tabType is passed to it only when it is
     * created.
     */
    private OrdersListAdapter mOrdersListAdapter = null;
    /**
     * Inflated in init and added as a list header. It holds the empty-order panel.
     */
    private View mHeaderView;
    /**
     * Visible while the network is reachable; it is swapped with mNonetLayout.
     */
    private View mWorkOrderLayout;
    private View mNonetLayout;
    private View mNoOrderLayout;
    private TextView mGoshopping;
    private TextView mReload;
    private TextView mEmptyTips;
    private ImageView mEmptyImg;

    public OrderListView( Context context )
    {
        super( context );
        mContext = context;
    }

    public OrderListView( Context context, AttributeSet attrs )
    {
        super( context, attrs );
        mContext = context;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public OrderListView( Context context, AttributeSet attrs, int defStyle )
    {
        super( context, attrs, defStyle );
        mContext = context;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        init();
    }

    /**
     * Must run before any other method, because it creates the model and finds every view.
     */
    private void init()
    {
        mOrderListModel = new OrderListModel( mContext );
        mWorkOrderLayout = this.findViewById( R.id.workorder_layout );
        mNonetLayout = this.findViewById( R.id.no_network );
        mReload = (TextView) this.findViewById( R.id.not_network_reload );

        mListView = (XListView) this.findViewById( R.id.listView_orders );
        // The empty-state panel is inflated separately and attached as a list header, so it
        // appears inside the list above any rows. It starts hidden.
        mHeaderView = View.inflate( mContext, R.layout.no_orders_layout, null );
        mNoOrderLayout = mHeaderView.findViewById( R.id.no_orders );

        mGoshopping = (TextView) mHeaderView.findViewById( R.id.go_shopping );
        mEmptyTips = (TextView) mHeaderView.findViewById( R.id.no_orders_tips );
        mEmptyImg = (ImageView) mHeaderView.findViewById( R.id.no_orders_img );

        // Gives the reload button a rounded background in the theme's primary color.
        // GradientDrawable takes the corner radius in pixels.
        int primaryColor = ThemeCenter.getInstance().getPrimaryColor();
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor( primaryColor );
        drawable.setCornerRadius( 8 );
        mReload.setBackground( drawable );

        mEmptyImg.setImageBitmap( ThemeCenter.getInstance().getOrderEmptyIcon() );
        mGoshopping.setBackgroundColor( ThemeCenter.getInstance().getPrimaryColor() );
        mGoshopping.setTextSize( ThemeCenter.getInstance().getH2Size() );
        mEmptyTips.setTextSize( ThemeCenter.getInstance().getH2Size() );
        mEmptyTips.setTextColor( ThemeCenter.getInstance().getTextColor() );

        mNoOrderLayout.setVisibility( GONE );
        mListView.addHeaderView( mHeaderView );
        // Registers this view for the list's refresh and load-more callbacks.
        mListView.setXListViewListener( this, 0 );
        mGoshopping.setOnClickListener( this );
        mListView.setPullRefreshEnable( true );
        mReload.setOnClickListener( this );
        // The list has no adapter until the first response arrives.
        mListView.setAdapter( null );
        mGoshopping.setBackgroundColor( ThemeCenter.getInstance().getPrimaryColor() );
    }

    /**
     * With a network, this starts the list's header refresh, whose callback onRefresh loads the
     * first page. Without one, no request is made and only the no-network panel is shown.
     */
    public void bindData( int sortType, int tabType )
    {
        mSortType = sortType;
        this.tabType = tabType;
        if( NetUtil.checkNet( mContext ) )
        {
            mWorkOrderLayout.setVisibility( View.VISIBLE );
            mNonetLayout.setVisibility( View.GONE );
            mListView.startHeaderRefresh();
        }
        else
        {
            mWorkOrderLayout.setVisibility( View.GONE );
            mNonetLayout.setVisibility( View.VISIBLE );
        }
    }

    @Override
    public void OnHttpResponse( HttpApi api )
    {
        // Handles only responses whose class is exactly EcOrderListApi. Any other response, a
        // subclass included, is ignored.
        if( api.getClass() == EcOrderListApi.class )
        {
            // Both indicators are stopped because this one handler serves the replies to both
            // refresh and load-more.
            mListView.stopRefresh();
            mListView.stopLoadMore();
            EcOrderListApi ecorderListApi = (EcOrderListApi) api;
            // The empty state is decided from the model's orders list, not from fields of this
            // response.
            if( mOrderListModel.orders.size() == 0 )
            {
                // The adapter is still created, or pointed at the empty list, so that old rows
                // disappear.
                if( mOrdersListAdapter == null )
                {
                    mOrdersListAdapter = new OrdersListAdapter( mContext, mOrderListModel.orders, tabType );
                    mListView.setAdapter( mOrdersListAdapter );
                }
                else
                {
                    mOrdersListAdapter.list = mOrderListModel.orders;
                    mOrdersListAdapter.notifyDataSetChanged();
                }
                // With no orders, load-more is hidden and the empty panel in the header is shown.
                mListView.loadMoreHide();
                mNoOrderLayout.setVisibility( VISIBLE );
            }
            else
            {
                // With orders present, the empty panel is hidden again, in case an earlier empty
                // response showed it.
                mListView.setVisibility( VISIBLE );
                mNoOrderLayout.setVisibility( GONE );
                if( mOrdersListAdapter == null )
                {
                    mOrdersListAdapter = new OrdersListAdapter( mContext, mOrderListModel.orders, tabType );
                    mListView.setAdapter( mOrdersListAdapter );
                }
                else
                {
                    mOrdersListAdapter.list = mOrderListModel.orders;
                    mOrdersListAdapter.notifyDataSetChanged();
                }
                // Only a more flag of exactly 1 enables load-more. Any other value, 0 for example,
                // disables it and ends paging.
                if( ecorderListApi.response.paged.more == 1 )
                {
                    mListView.setPullLoadEnable( true );
                }
                else
                {
                    mListView.setPullLoadEnable( false );
                }
            }
        }
    }

    /**
     * 下拉刷新
     *
     * @param id 下拉刷新View id
     */
    @Override
    public void onRefresh( int id )
    {
        // Ignores id and asks for the first page with the current sort mode. The reply comes back
        // through OnHttpResponse.
        mOrderListModel.getOrders( this, mSortType );
    }

    /**
     * 上拉加载
     *
     * @param id 上拉加载View id
     */
    @Override
    public void onLoadMore( int id )
    {
        // Ignores id and asks for the next page with the same sort mode. The reply is handled by
        // the same OnHttpResponse path.
        mOrderListModel.getMoreOrders( this, mSortType );
    }

    @Override
    public void onClick( View v )
    {
        switch( v.getId() )
        {
            case R.id.go_shopping:
                // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing MainActivity
                // in the task. The cast that follows needs mContext to be an Activity; otherwise
                // it throws ClassCastException.
                Intent toHomeIntent = new Intent( mContext, MainActivity.class );
                toHomeIntent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
                mContext.startActivity( toHomeIntent );
                ( (Activity) mContext ).overridePendingTransition( R.anim.push_left_in, R.anim.push_left_out );

                // Posts a Message with what set to 10032 on the default EventBus after navigation
                // starts.
                Message event = new Message();
                event.what = 10032;
                EventBus.getDefault().post( event );
                break;

            case R.id.not_network_reload:
                // Retries like bindData, and also shows a toast when the network is still
                // unavailable.
                if( NetUtil.checkNet( mContext ) )
                {
                    mWorkOrderLayout.setVisibility( View.VISIBLE );
                    mNonetLayout.setVisibility( View.GONE );
                    mListView.startHeaderRefresh();
                }
                else
                {
                    ToastUtil.toastShow( mContext, R.string.netword_error );
                    mWorkOrderLayout.setVisibility( View.GONE );
                    mNonetLayout.setVisibility( View.VISIBLE );
                }
                break;
        }
    }

}
