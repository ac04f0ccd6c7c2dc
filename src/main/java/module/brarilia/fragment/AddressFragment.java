/*
 * Lists the user's consignee addresses and opens the add screen. onCreateView reads the
 * "consignee", "is_use" and "is_deeplink" extras and builds a list with an empty-state header. It
 * loads addresses through ConsigneeListModel when NetUtil reports a connection, and otherwise
 * shows a no-network layout with a reload button. OnHttpResponse binds the model's consignees to
 * an AddressAdapter and reselects the passed consignee when its id appears in the list. EventBus
 * messages from other screens, such as AddAddressFragment after a save, trigger reloads or close
 * the activity.
 */
package module.brarilia.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;
import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.brarilia.activity.AddAddressActivity;
import module.brarilia.adapter.AddressAdapter;

import shared_service.leancloud.LeancloudUtil;

import brarilia.model.ConsigneeListModel;
import brarilia.protocol.CONSIGNEE;
import brarilia.protocol.EcConsigneeListApi;

import uikit.component.MyProgressDialog;

public class AddressFragment extends Fragment implements HttpApiResponse, View.OnClickListener {
    private View mView;
    private TextView mTitle;
    private ImageView mBack;

    private ConsigneeListModel mConsigneeListModel;
    private ListView mListView;
    private Button mAdd;

    private AddressAdapter mAddressAdapter;
    /**
     * Address passed in by the caller. When non-null, the add screen is opened with isUse true,
     * and the address is marked selected again after each list load.
     */
    private CONSIGNEE mConsignee;

    /**
     * Read from the "is_use" extra and handed to the adapter when it is first created.
     */
    private boolean mIsUse;

    /**
     * Read only in initView, so hasBack must be called before onCreateView.
     */
    private boolean mHasBack = true;
    public void hasBack(boolean has) {
        this.mHasBack = has;
    }
    /**
     * A value set through isDeepLink before onCreateView acts as the default when the intent has
     * no "is_deeplink" extra.
     */
    private boolean is_deeplink;
    public void isDeepLink(boolean is_deeplink) {
        this.is_deeplink = is_deeplink;
    }


    private View mWorkLayout;
    private View mNonetLayout;
    private TextView mReload;

    /**
     * The empty-state layout sits inside a list header. Its inner mNoLayout is shown or hidden,
     * while the header itself stays attached.
     */
    private View mHeaderView;
    private View mNoLayout;
    private ImageView mEmptyImg;
    private TextView mEmptyTips;

    private MyProgressDialog mProDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_address,null);
        mView.setOnClickListener(null);
        mConsignee = (CONSIGNEE)getActivity().getIntent().getSerializableExtra("consignee");
        mIsUse = getActivity().getIntent().getBooleanExtra("is_use", false);
        is_deeplink = getActivity().getIntent().getBooleanExtra("is_deeplink", is_deeplink);
        initView();
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
        // The add screen opens at once on top of the list. This fragment stays registered
        // underneath, so the refresh message posted after a save still reloads it.
        if (is_deeplink){
            Intent intent = new Intent(getActivity(), AddAddressActivity.class);
            if (mConsignee != null) {
                intent.putExtra("isUse", true);
            }
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

        }
        return mView;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initView(){
        mConsigneeListModel = new ConsigneeListModel(getActivity());
        mBack = (ImageView)mView.findViewById(R.id.user_top_view_back);
        mTitle = (TextView)mView.findViewById(R.id.user_top_view_title);
        mListView = (ListView)mView.findViewById(R.id.address_list);
        mAdd = (Button)mView.findViewById(R.id.user_add_btn);
        mWorkLayout = mView.findViewById(R.id.address_work_layout);
        mNonetLayout = mView.findViewById(R.id.no_network);
        mReload = (TextView)mView.findViewById(R.id.not_network_reload);

        mHeaderView = View.inflate(getActivity(), R.layout.no_addresss_layout, null);
        mNoLayout = mHeaderView.findViewById(R.id.no_addresses);
        mEmptyTips = (TextView)mHeaderView.findViewById(R.id.no_addresses_tips);
        mEmptyImg = (ImageView)mHeaderView.findViewById(R.id.no_addresses_img);

        mProDialog = new MyProgressDialog(getActivity());

        if (!mHasBack) {
            mBack.setVisibility(View.GONE);
        }

        // The same GradientDrawable instance also becomes the reload text's background.
        int color = ThemeCenter.getInstance().getPrimaryColor();
        GradientDrawable btn = new GradientDrawable();
        btn.setColor(color);
        btn.setCornerRadius(8);
        mAdd.setBackground(btn);
        mAdd.setTextSize(ThemeCenter.getInstance().getH2Size());
        mAdd.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());
        mReload.setBackground(btn);

        mEmptyImg.setImageBitmap(ThemeCenter.getInstance().getAddressEmptyIcon());
        mEmptyTips.setTextSize(ThemeCenter.getInstance().getH2Size());
        mEmptyTips.setTextColor(ThemeCenter.getInstance().getTextColor());
        // Hidden until the first list response shows that there are no addresses.
        mNoLayout.setVisibility(View.GONE);

        mBack.setOnClickListener(this);
        mAdd.setOnClickListener(this);
        mReload.setOnClickListener(this);

        mTitle.setText(R.string.address_manager);
        // The header is added before any adapter is set; the adapter is set only later, in
        // OnHttpResponse. Older ListView versions reject addHeaderView once an adapter is present.
        mListView.addHeaderView(mHeaderView);
        // Without a connection no request is made, and the list stays hidden until the reload
        // button finds a connection.
        if (NetUtil.checkNet(getActivity())) {
            mWorkLayout.setVisibility(View.VISIBLE);
            mNonetLayout.setVisibility(View.GONE);
            mConsigneeListModel.getConsigneeLists(AddressFragment.this,
                    mProDialog.mDialog, true);
        }else {
            mWorkLayout.setVisibility(View.GONE);
            mNonetLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.user_top_view_back:
                getActivity().finish();
                break;
            case R.id.user_add_btn:
                // Records the create click under the list page name before opening the add screen.
                LeancloudUtil.onEvent(getActivity(), "/address/list", "click/create");
                Intent intent = new Intent(getActivity(), AddAddressActivity.class);
                if (mConsignee != null) {
                    intent.putExtra("isUse", true);
                }
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.not_network_reload:
                // Repeats the initial load logic, so the reload button can switch either layout
                // back on.
                if (NetUtil.checkNet(getActivity())) {
                    mWorkLayout.setVisibility(View.VISIBLE);
                    mNonetLayout.setVisibility(View.GONE);
                    mConsigneeListModel.getConsigneeLists(AddressFragment.this,
                            mProDialog.mDialog, true);
                }else {
                    mWorkLayout.setVisibility(View.GONE);
                    mNonetLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcConsigneeListApi.class) {
            // Shows the empty-state content only when the loaded list has no consignees.
            if (mConsigneeListModel.consignees.size() == 0) {
                mNoLayout.setVisibility(View.VISIBLE);
            }else {
                mNoLayout.setVisibility(View.GONE);
            }
            // The first response creates the adapter. Later responses clear the selection, swap in
            // the model's new list and notify, so the ListView keeps the same adapter.
            if (mAddressAdapter == null) {
                mAddressAdapter = new AddressAdapter(getActivity(), mConsigneeListModel.consignees, mIsUse);
                mListView.setAdapter(mAddressAdapter);
            }else {
                mAddressAdapter.setSelectItem(null);
                mAddressAdapter.dataList = mConsigneeListModel.consignees;
                mAddressAdapter.notifyDataSetChanged();
            }
            if (mConsignee != null) {
                // Matches by id rather than by reference, since the loaded list holds separate
                // objects. The loop stops at the first match, and no selection is made if the
                // address is not in the list.
                for (int i = 0; i < mConsigneeListModel.consignees.size(); i++) {
                    if (mConsignee.id.equals(mConsigneeListModel.consignees.get(i).id)) {
                        mAddressAdapter.setSelectItem(mConsignee);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Each posted object is cast to Message. 10012 and 10015 come from AddAddressFragment after an
     * add or an update. 10018 closes this activity. 10031 and 10068 also trigger a reload. Every
     * reload passes false as the last argument, unlike the true used by the initial and manual
     * loads.
     */
    public void onEvent(Object para) {
        Message msg = (Message)para;
        if (msg.what == 10012) {
            mConsigneeListModel.getConsigneeLists(AddressFragment.this,
                    mProDialog.mDialog, false);
        }
        else if (msg.what == 10015) {
            // Redraws the current rows before the fresh list arrives in OnHttpResponse.
            if (mAddressAdapter != null) {
                mAddressAdapter.notifyDataSetChanged();
            }
            mConsigneeListModel.getConsigneeLists(AddressFragment.this,
                    mProDialog.mDialog, false);
        }else if (msg.what == 10018) {
            getActivity().finish();
        }else if (msg.what == 10031) {
            mConsigneeListModel.getConsigneeLists(AddressFragment.this,
                    mProDialog.mDialog, false);
        }else if (msg.what == 10068) {
            mConsigneeListModel.getConsigneeLists(AddressFragment.this,
                    mProDialog.mDialog, false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreateView, so events stop once the fragment is
        // destroyed.
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // The page name is fixed and matches the one started in onResume.
        LeancloudUtil.onFragmentEnd("/address/list");
    }

    @Override
    public void onResume() {
        super.onResume();
        LeancloudUtil.onFragmentStart("/address/list");
    }
}
