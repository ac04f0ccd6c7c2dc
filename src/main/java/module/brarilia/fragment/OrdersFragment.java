/*
 * Shows the user's orders as five pager pages, each bound to one order status, under a row of five
 * tabs with underline bars. onCreateView reads the starting tab from the host activity's intent,
 * builds the pages in initView, shows page 0 and then moves the pager to the starting page. Tab
 * clicks and EventBus message code 10021 move the pager, and its page listener calls the matching
 * show method, which binds that page's OrderListView and restyles the tabs. mSelectOrderItem
 * remembers the chosen page so onResume can rebind it, while eventName names the LeanCloud timing
 * and events. The fragment registers with EventBus when its view is created and unregisters in
 * onDestroy.
 */
package module.brarilia.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import module.home.activity.MainActivity;
import module.tradecore.activity.OrdersActivity;
import module.brarilia.adapter.OrderPagerAdapter;
import module.brarilia.view.OrderListView;

import shared_service.leancloud.LeancloudUtil;

import brarilia.protocol.ENUM_ORDER_STATUS;

public class OrdersFragment extends Fragment implements View.OnClickListener {
    private View mView;
    private Context mContext;
    private ViewPager mViewPager;
    private TextView mTitle;
    private ImageView mBack;
    private TextView mTabone;
    private TextView mTabtwo;
    private TextView mTabthree;
    private TextView mTabfour;
    private TextView mTabfive;
    private OrderPagerAdapter mPagerAdapter;
    private OrderListView mOrderView;
    private View mOneline;
    private View mTwoline;
    private View mThreeline;
    private View mFourline;
    private View mFiveline;
    /**
     * Analytics name, set only by the switch in onCreateView from the starting order type;
     * onResume, onPause and message code 20005 all pass it to LeancloudUtil.
     */
    private String eventName;
    /**
     * Starting tab; setType can replace it, but an "order_type" intent extra is read later in
     * onCreateView and so takes precedence.
     */
    private int orderType = OrdersActivity.ORDER_TYPE_ALL;
    /**
     * The five inflated page views in tab order 0 to 4; the adapter and every show method index
     * into this list.
     */
    private List<View> mViewPagerList = new ArrayList<View>();
    /**
     * Read only in initView, so hasBack must be called before the view is created to hide the back
     * arrow.
     */
    private boolean mHasBack=true;
    /**
     * Index 0 to 4 of the page last chosen; onResume switches on it to rebind that page.
     */
    private int mSelectOrderItem=0;
    /**
     * When it equals OrdersActivity.ORDER_CONFIRM, the back arrow posts a message and reopens
     * MainActivity before finishing.
     */
    private int mSourceType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_orders, null);
        // Setting any click listener, even null, makes the root clickable, so touches on empty
        // areas are consumed here instead of reaching views behind the fragment.
        mView.setOnClickListener(null);
        mContext=getActivity();

        // The check prevents a second registration if the view is recreated while this instance
        // lives, since only onDestroy unregisters.
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
        // An intent extra overrides any value passed to setType.
        if(getActivity().getIntent().hasExtra("order_type")){
            orderType=getActivity().getIntent().getIntExtra("order_type",orderType);
        }
        if(getActivity().getIntent().hasExtra("source_type")){
            mSourceType = getActivity().getIntent().getIntExtra("source_type",0);
        }
        // initView must run first: the show methods and the switch below use the views, the pager
        // and mViewPagerList it fills.
        initView();
        // Binds page 0 and highlights the first tab directly; for other starting types the
        // setCurrentItem call below reaches the page listener, which binds that page.
        showAllOrders();
        //根据订单状态选择刷新哪个View
        switch (orderType){
            case OrdersActivity.ORDER_TYPE_ALL:
                eventName="/order/list/all";
                mSelectOrderItem=0;
                mViewPager.setCurrentItem(0);
                break;
            case OrdersActivity.ORDER_TYPE_PAYED:
                eventName="/order/list/created";
                mSelectOrderItem=1;
                mViewPager.setCurrentItem(1);
                break;
            case OrdersActivity.ORDER_TYPE_SEND:
                eventName="/order/list/paid";
                mSelectOrderItem=2;
                mViewPager.setCurrentItem(2);
                break;
            case OrdersActivity.ORDER_TYPE_SHIPPED:
                eventName="/order/list/delivering";
                mSelectOrderItem=3;
                mViewPager.setCurrentItem(3);
                break;
            case OrdersActivity.ORDER_TYPE_EVALUATE:
                eventName="/order/list/delivered";
                mSelectOrderItem=4;
                mViewPager.setCurrentItem(4);
                break;
        }
        return mView;
    }

    /**
     * 由Activity决定显示的初始页签
     */
    public void setType(int type){
        // Takes effect only when called before onCreateView and when the intent has no
        // "order_type" extra.
        orderType=type;
    }
    /**
     * 由Activity决定OrdersFragment是否有返回按钮
     * @param hasBack
     */
    public void hasBack(boolean hasBack){
        mHasBack=hasBack;
    }
    /**
     * Activity通知Fragment点击返回按钮后返回的Activity
     * @param type
     */
    public void setIsOrderList(int type){
        // Compared with OrdersActivity.ORDER_CONFIRM in onClick when the back arrow is pressed.
        mSourceType=type;
    }

    /**
     * Finds the header, tab and underline views, styles them from ThemeCenter, wires click
     * handling to this fragment and builds a fresh set of pages and adapter each time it runs.
     */
    private void initView() {
        mBack=(ImageView)mView.findViewById(R.id.user_top_view_back);
        mTitle=(TextView)mView.findViewById(R.id.user_top_view_title);
        mViewPager = (ViewPager) mView.findViewById(R.id.viewPager_show);
        mTabone=(TextView)mView.findViewById(R.id.oneTab);
        mTabtwo=(TextView)mView.findViewById(R.id.twoTab);
        mTabthree=(TextView)mView.findViewById(R.id.threeTab);
        mTabfour=(TextView)mView.findViewById(R.id.fourTab);
        mTabfive=(TextView)mView.findViewById(R.id.fiveTab);
        mOneline=mView.findViewById(R.id.oneLine);
        mTwoline=mView.findViewById(R.id.twoLine);
        mThreeline=mView.findViewById(R.id.threeLine);
        mFourline=mView.findViewById(R.id.fourLine);
        mFiveline=mView.findViewById(R.id.fiveLine);
        mTitle.setText(getActivity().getResources().getString(R.string.my_order));
        if(mHasBack==false){
            mBack.setVisibility(View.GONE);
        }
        mTabone.setTextSize(ThemeCenter.getInstance().getH4Size());
        mTabone.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabtwo.setTextSize(ThemeCenter.getInstance().getH4Size());
        mTabtwo.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mTabthree.setTextSize(ThemeCenter.getInstance().getH4Size());
        mTabthree.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabfour.setTextSize(ThemeCenter.getInstance().getH4Size());
        mTabfour.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabfive.setTextSize(ThemeCenter.getInstance().getH4Size());
        mTabfive.setTextColor(ThemeCenter.getInstance().getTextLightColor());

        // Every underline uses the primary color; the show methods mark the selected tab only by
        // switching underline visibility.
        mOneline.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mTwoline.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mThreeline.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mFourline.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mFiveline.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());

        mBack.setOnClickListener(this);
        mTabone.setOnClickListener(this);
        mTabtwo.setOnClickListener(this);
        mTabthree.setOnClickListener(this);
        mTabfour.setOnClickListener(this);
        mTabfive.setOnClickListener(this);
        // Clearing first keeps exactly five pages in the list if the view is rebuilt.
        mViewPagerList.clear();
        // Five pages match the five tabs and the five show methods, indexed 0 to 4.
        for (int i = 0; i < 5; i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_pager_orders, null);
            mViewPagerList.add(view);
        }
        mPagerAdapter = new OrderPagerAdapter(mContext, mViewPagerList);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Recorded on every selection, whether swiped or set in code, so onResume
                // refreshes the same page.
                mSelectOrderItem=i;
                switch (i) {
                    case 0:
                        showAllOrders();
                        break;
                    case 1:
                        showPaidOrders();
                        break;
                    case 2:
                        showSendOrders();
                        break;
                    case 3:
                        showShippedOrders();
                        break;
                    case 4:
                        showEvaluateOrders();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Tab ids select pages through the pager, which then rebinds through its page listener; the
     * back arrow finishes the host activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.oneTab:
                mSelectOrderItem=0;
                mViewPager.setCurrentItem(0);
                break;
            case R.id.twoTab:
                mSelectOrderItem=1;
                mViewPager.setCurrentItem(1);
                break;
            case R.id.threeTab:
                mSelectOrderItem=2;
                mViewPager.setCurrentItem(2);
                break;
            case R.id.fourTab:
                mSelectOrderItem=3;
                mViewPager.setCurrentItem(3);
                break;
            case R.id.fiveTab:
                mSelectOrderItem=4;
                mViewPager.setCurrentItem(4);
                break;
            case R.id.user_top_view_back:
                //从结算页面进入时，返回前先发送消息
                if(mSourceType== OrdersActivity.ORDER_CONFIRM) {
                    Message message = new Message();
                    message.what = 10030;
                    EventBus.getDefault().post(message);
                    //回到主界面
                    Intent intent0 = new Intent(mContext, MainActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity instance forward and
                    // closes the activities above it in the task.
                    intent0.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    mContext.startActivity(intent0);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                // Runs for every source type, so the host activity always closes on back.
                getActivity().finish();
                break;
        }
    }

    /**
     * Each show method follows one pattern: set the title, find the OrderListView in its page,
     * bind it with a status value and order type, give its tab the primary color and the others
     * the light color, and show only its underline. Changing a tab means editing all five in step.
     */
    private void showAllOrders() {
        mTitle.setText(R.string.my_order);
        mOrderView = (OrderListView) mViewPagerList.get(0).findViewById(R.id.orderlist_view);
        mOrderView.bindData(ENUM_ORDER_STATUS.ALL.value(), OrdersActivity.ORDER_TYPE_ALL);
        mTabone.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mTabtwo.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabthree.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabfour.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabfive.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mOneline.setVisibility(View.VISIBLE);
        mTwoline.setVisibility(View.INVISIBLE);
        mThreeline.setVisibility(View.INVISIBLE);
        mFourline.setVisibility(View.INVISIBLE);
        mFiveline.setVisibility(View.INVISIBLE);
    }

    /**
     * Page 1 binds status CREATED under ORDER_TYPE_PAYED.
     */
    private void showPaidOrders() {
        mTitle.setText(R.string.to_be_paid);
        mOrderView = (OrderListView) mViewPagerList.get(1).findViewById(R.id.orderlist_view);
        mOrderView.bindData(ENUM_ORDER_STATUS.CREATED.value(), OrdersActivity.ORDER_TYPE_PAYED);
        mTabone.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabtwo.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mTabthree.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabfour.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabfive.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mOneline.setVisibility(View.INVISIBLE);
        mTwoline.setVisibility(View.VISIBLE);
        mThreeline.setVisibility(View.INVISIBLE);
        mFourline.setVisibility(View.INVISIBLE);
        mFiveline.setVisibility(View.INVISIBLE);
    }

    /**
     * Page 2 binds status PAID under ORDER_TYPE_SEND.
     */
    private void showSendOrders() {
        mTitle.setText(R.string.to_send);
        mOrderView = (OrderListView) mViewPagerList.get(2).findViewById(R.id.orderlist_view);
        mOrderView.bindData(ENUM_ORDER_STATUS.PAID.value(), OrdersActivity.ORDER_TYPE_SEND);
        mTabone.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabtwo.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabthree.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mTabfour.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabfive.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mOneline.setVisibility(View.INVISIBLE);
        mTwoline.setVisibility(View.INVISIBLE);
        mThreeline.setVisibility(View.VISIBLE);
        mFourline.setVisibility(View.INVISIBLE);
        mFiveline.setVisibility(View.INVISIBLE);
    }

    /**
     * Page 3 binds status DELIVERING under ORDER_TYPE_SHIPPED.
     */
    private void showShippedOrders() {
        mTitle.setText(R.string.to_shipped);
        mOrderView = (OrderListView) mViewPagerList.get(3).findViewById(R.id.orderlist_view);
        mOrderView.bindData(ENUM_ORDER_STATUS.DELIVERING.value(), OrdersActivity.ORDER_TYPE_SHIPPED);
        mTabone.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabtwo.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabthree.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabfour.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mTabfive.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mOneline.setVisibility(View.INVISIBLE);
        mTwoline.setVisibility(View.INVISIBLE);
        mThreeline.setVisibility(View.INVISIBLE);
        mFourline.setVisibility(View.VISIBLE);
        mFiveline.setVisibility(View.INVISIBLE);
    }

    /**
     * Page 4 binds status DELIVERIED under ORDER_TYPE_EVALUATE.
     */
    private void showEvaluateOrders() {
        mTitle.setText(R.string.to_evaluated);
        mOrderView = (OrderListView) mViewPagerList.get(4).findViewById(R.id.orderlist_view);
        mOrderView.bindData(ENUM_ORDER_STATUS.DELIVERIED.value(), OrdersActivity.ORDER_TYPE_EVALUATE);
        mTabone.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabtwo.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabthree.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabfour.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTabfive.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mOneline.setVisibility(View.INVISIBLE);
        mTwoline.setVisibility(View.INVISIBLE);
        mThreeline.setVisibility(View.INVISIBLE);
        mFourline.setVisibility(View.INVISIBLE);
        mFiveline.setVisibility(View.VISIBLE);
    }

    /**
     * Receives every EventBus post and casts it to Message. For code 10021 the page is arg1 plus
     * one: arg1 0 gives page 1 and 3 gives page 4, while any other value, such as -1 or 7, gives
     * page 0. Code 20005 sends msg.obj as a string to LeanCloud under eventName, and other codes
     * are ignored.
     */
    public void onEvent(Object obj) {
        Message msg = (Message) obj;
        if (msg.what == 10021) {
            switch (msg.arg1) {
                case 0:
                    mSelectOrderItem=1;
                    mViewPager.setCurrentItem(1);
                    break;
                case 1:
                    mSelectOrderItem=2;
                    mViewPager.setCurrentItem(2);
                    break;
                case 2:
                    mSelectOrderItem=3;
                    mViewPager.setCurrentItem(3);
                    break;
                case 3:
                    mSelectOrderItem=4;
                    mViewPager.setCurrentItem(4);
                    break;
                default:
                    mSelectOrderItem=0;
                    mViewPager.setCurrentItem(0);
                    break;
            }
        }else if (msg.what == 20005){
            //上报LeanCloud事件
            LeancloudUtil.onEvent(mContext, eventName, (String)msg.obj);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreateView; the check skips unregistering when this
        // instance is not registered.
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Rebinds the selected page each time the fragment resumes, so its list is loaded again, then
     * starts LeanCloud timing under eventName.
     */
    @Override
    public void onResume() {
        super.onResume();
        //刷新当前选中的页签
        switch (mSelectOrderItem){
            case 0:
                showAllOrders();
                break;
            case 1:
                showPaidOrders();
                break;
            case 2:
                showSendOrders();
                break;
            case 3:
                showShippedOrders();
                break;
            case 4:
                showEvaluateOrders();
                break;
        }
        LeancloudUtil.onFragmentStart(eventName);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the timing opened in onResume under the same eventName.
        LeancloudUtil.onFragmentEnd(eventName);
    }


}
