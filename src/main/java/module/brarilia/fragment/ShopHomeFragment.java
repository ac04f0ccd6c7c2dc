/*
 * Shows a shop's home page: a list whose header is a ShopInfoView bound to the SHOP that
 * ShopInfoModel loads, plus a keyword box that opens a goods search limited to this shop. The shop
 * id comes from setShopId or, failing that, the intent extra "shop_id", and eventName is built
 * from it for analytics. Loading runs from onResume or pull-to-refresh through getShopInfo, and
 * OnHttpResponse copies the model's shop into the field and binds the header. While resumed, the
 * fragment installs a login handler on the BrariLia singleton. It stays registered on the EventBus
 * from view creation until destroy, so events still reach it while paused.
 */
package module.brarilia.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;
import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.brarilia.BrariLia;
import module.tradecore.activity.GoodsListActivity;
import module.brarilia.activity.ShopCategoryActivity;
import module.brarilia.view.ShopDialog;
import module.brarilia.view.ShopInfoView;
import module.user.activity.UserLoginActivity;

import shared_service.leancloud.LeancloudUtil;

import brarilia.model.ShopInfoModel;
import brarilia.protocol.EcShopGetApi;
import brarilia.protocol.SHOP;

import uikit.component.ToastUtil;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * 店铺的首页
 */
public class ShopHomeFragment extends Fragment implements View.OnClickListener, IXListViewListener, HttpApiResponse {
    /** Held by BrariLia while this screen is resumed, so login opens from the screen on top. */
    private BrariLia.UserLoginListener mUserLoginListener;
    private View mView;
    private XListView mListView;
    private View mFooterView;
    private String mShopId;//店铺id
    private ImageView mShopBack;//返回按钮
    private ImageView mSearch;//搜索按钮
    private RelativeLayout mShopTopView;//顶部搜索布局
    private EditText mKeyword;//店铺商品搜索框
    private ImageView mProductCategory;//产品分类按钮
    private ShopInfoView mShopInfoView;
    /**
     * Null until the first EcShopGetApi response arrives. It decides the refresh path in onResume
     * and blocks the category screen until loaded.
     */
    private SHOP shop;
    private ShopInfoModel mShopInfoModel;
    /**
     * Checked only in initView, so hasBack must be called before onCreateView.
     */
    private boolean mHasBack = true;
    private String eventName;

    public void hasBack(boolean isHasBack){
        mHasBack = isHasBack ;
    }

    public void setShopId(String id){
        // Must precede onCreateView to take effect; otherwise initView falls back to the intent
        // extra.
        mShopId = id ;
        eventName = "/shop/" + mShopId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.activity_shop_home, null);
        mView.setOnClickListener(null);
        // Registered here and removed only in onDestroy, unlike the pause and resume pairing in
        // the other screens, so messages such as 10080 are handled even while another screen
        // covers this one.
        if (!EventBus.getDefault().isregister(this)){
            EventBus.getDefault().register(this);
        }
        initView();
        return mView;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initView() {
        if (mShopId == null) {
            mShopId = getActivity().getIntent().getStringExtra("shop_id");
        }
        // Rebuilt here because mShopId may have just come from the intent; for example id "12"
        // gives "/shop/12".
        eventName = "/shop/" + mShopId;

        mShopInfoModel = new ShopInfoModel(getActivity());

        mListView = (XListView) mView.findViewById(R.id.shop_listview);
        mShopInfoView = (ShopInfoView) View.inflate(getActivity(), R.layout.shop_info_view, null);
        mShopBack = (ImageView) mView.findViewById(R.id.shop_back);
        mSearch = (ImageView) mView.findViewById(R.id.imageView_search);
        mShopTopView = (RelativeLayout) mView.findViewById(R.id.shop_top_view);
        mKeyword = (EditText) mView.findViewById(R.id.shop_search_goods);
        mFooterView = View.inflate(getActivity(), R.layout.listview_footer_view, null);
        mProductCategory = (ImageView) mView.findViewById(R.id.shop_product_category);

        mShopBack.setOnClickListener(this);
        mProductCategory.setOnClickListener(this);

        mListView.setPullRefreshEnable(true);
        mListView.addHeaderView(mShopInfoView);
        mListView.addFooterView(mFooterView);
        mListView.setXListViewListener(this, 0);
        // No adapter rows: the list shows only the shop info header and the footer, and exists to
        // provide pull-to-refresh.
        mListView.setAdapter(null);

        if (!mHasBack){
            mShopBack.setVisibility(View.GONE);
        }

        // The handler that the BrariLia singleton holds while this screen is resumed: it opens the
        // login screen with a bottom slide animation.
        mUserLoginListener = new BrariLia.UserLoginListener() {
            @Override
            public void userLogin() {
                Intent intent = new Intent(getActivity(),UserLoginActivity.class) ;
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_buttom_in,R.anim.push_buttom_out);
            }
        };

        mShopBack.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());
        mKeyword.setTextSize(ThemeCenter.getInstance().getH3Size());
        mKeyword.setTextColor(ThemeCenter.getInstance().getTextColor());
        mProductCategory.setImageBitmap(ThemeCenter.getInstance().getStoreSortIcon());
        mKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Logged on every editor action, before the action type is checked, so non-search
                // actions are counted too.
                LeancloudUtil.onEvent(getActivity(), eventName, "click/search");
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Only whitespace counts as empty: "  " shows the toast, while " tea " is sent
                    // untrimmed together with this shop's id.
                    if (mKeyword.getText().toString().trim().equals("")) {
                        ToastUtil.toastShow(getActivity(), getResources().getString(R.string.please_input_search_content));
                    } else {
                        Intent intent = new Intent(getActivity(), GoodsListActivity.class);
                        intent.putExtra("keyword", mKeyword.getText().toString());
                        intent.putExtra("shop_id",mShopId);
                        startActivity(intent);
                    }
                    // Returning false leaves the action unconsumed in both branches, so the
                    // default IME handling still runs.
                    return false;
                }
                return false;
            }
        });
    }

    public void onEvent(Object object){
        Message message = (Message) object ;
        if (message.what == 20006){
            // Code 20006 logs obj as the event label under this shop's page name.
            LeancloudUtil.onEvent(getActivity(), eventName, (String) message.obj);
        }else if (message.what == 10080){
            // Code 10080 reloads using the shop id carried in obj, not mShopId; the reply still
            // lands in the same OnHttpResponse and replaces shop.
            mShopInfoModel.getShopInfo(this, (String) message.obj);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BrariLia.getInstance().setUserLoginListener(mUserLoginListener);
        LeancloudUtil.onFragmentStart(eventName);
        if (NetUtil.checkNet(getActivity())) {
            // On the first resume the list's header refresh is started, which routes to onRefresh;
            // later resumes request the shop info directly without showing the header animation.
            if (shop == null) {
                mListView.startHeaderRefresh();
            } else {
                mShopInfoModel.getShopInfo(this, mShopId);
            }
        } else {
            // Offline, only the shop already held in memory can be shown; before the first load
            // nothing is bound.
            readCache();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared so BrariLia does not hold a handler that would start activities from a paused
        // screen.
        BrariLia.getInstance().setUserLoginListener(null);
        LeancloudUtil.onFragmentEnd(eventName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isregister(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onLoadMore(int loadType) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shop_back:/* 返回 */
                closeKeyBoard();
                getActivity().finish();
                break;
            case R.id.shop_product_category:/* 产品分类 */
                LeancloudUtil.onEvent(getActivity(), eventName, "click/category");
                // The category screen needs the loaded shop; its id is taken from shop.id rather
                // than mShopId.
                if (shop == null) {
                    ToastUtil.toastShow(getActivity(), getResources().getString(R.string.this_shop_information_is_null));
                } else {
                    Intent intent = new Intent(getActivity(), ShopCategoryActivity.class);
                    intent.putExtra("shop_id", shop.id);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
                break;
        }
    }

    /**
     * 输入法键盘关闭方法
     */
    public void closeKeyBoard() {
        mKeyword.clearFocus();
        // Focus is cleared first, then the keyboard is hidden using the search box's window token.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mKeyword.getWindowToken(), 0);
    }

    @Override
    public void onRefresh(int refreshType) {
        // Pull-to-refresh and the first-resume header refresh both reload through here, and the
        // result arrives in OnHttpResponse.
        mShopInfoModel.getShopInfo(this, mShopId);
    }

    /**
     * 打电话的对话框
     */
    private void showMyDialog() {
        // Reads shop.tel, so the dialog requires a loaded shop.
        final String tel = shop.tel;
        final ShopDialog mDialog = new ShopDialog(getActivity(), getResources().getString(R.string.make_a_phone_call), tel + "", getResources().getString(R.string.cancel), getResources().getString(R.string.confirm));
        mDialog.dialog_title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mDialog.dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        mDialog.dialog_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                // ACTION_CALL places the call without a dialer confirmation step, and Android
                // requires the CALL_PHONE permission for it.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + shop.tel));
                startActivity(intent);
            }
        });
        mDialog.show();
    }

    @Override
    public void OnHttpResponse(HttpApi httpApi) {
        // Matches the exact response class, so responses from other request types, including
        // subclasses, are ignored.
        if (httpApi.getClass() == EcShopGetApi.class) {
            shop = mShopInfoModel.shop;
            mShopInfoView.bindData(mListView, shop);
        }
    }

    private void readCache() {
        // Rebinds the last loaded shop to the header, if one has been loaded.
        if (shop != null) {
            mShopInfoView.bindData(mListView, shop);
        }
    }
}
