/*
 * Shows a form that creates a new consignee address, or edits the one passed in the host
 * activity's intent under "consignee", and then sends an add or update request. onCreateView reads
 * the "isUse" extra, builds and themes the views in initView, prefills the fields in edit mode,
 * and registers with EventBus so onEvent can receive the region picked in RegionActivity.
 * verifyContent validates the input and calls ConsigneeAddModel or ConsigneeUpdateModel, depending
 * on whether a consignee was passed. OnHttpResponse then posts EventBus messages that the address
 * list reacts to, and finishes the activity. eventName, set in initView, is the page name reported
 * to LeancloudUtil in onResume and onPause.
 */
package module.brarilia.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.brarilia.activity.RegionActivity;

import shared_service.leancloud.LeancloudUtil;

import brarilia.model.ConsigneeAddModel;
import brarilia.model.ConsigneeUpdateModel;
import brarilia.model.RegionModel;
import brarilia.protocol.CONSIGNEE;
import brarilia.protocol.EcConsigneeAddApi;
import brarilia.protocol.EcConsigneeUpdateApi;
import brarilia.protocol.REGION;

import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

/**
 * The fragment is both the click listener for its three clickable views and the HttpApiResponse
 * callback handed to every model call. A response whose class is neither the add API nor the
 * update API is ignored in OnHttpResponse.
 */
public class AddAddressFragment extends Fragment implements View.OnClickListener, HttpApiResponse {
    private View mView;
    private ImageView mBack;
    private Button mSave;

    private TextView mRegion_title;
    private TextView mRegion;
    private TextView mName_title;
    private EditText mName;
    private TextView mPhone_title;
    private EditText mPhone;
    private TextView mAddress_title;
    private EditText mAddress;
    private TextView mCode_title;
    private EditText mCode;

    private RegionModel mRegionModel;

    private TextView mTitle;

    private ConsigneeAddModel mConsigneeAddModel;

    /**
     * Consignee being edited, taken from the intent. Null means add mode, and that choice decides
     * the title, the prefill, the analytics page name and which model verifyContent calls.
     */
    private CONSIGNEE mConsignee;

    private ConsigneeUpdateModel mConsigneeModifyModel;
    private MyProgressDialog mProDialog;

    /**
     * Read from the "isUse" extra. When true, the save button shows the save-and-use text, and a
     * successful add or update also posts a 10018 message carrying the saved consignee.
     */
    private boolean mIsUse;
    /**
     * Read only once, inside initView, so hasBack must be called before onCreateView to hide the
     * back arrow.
     */
    private boolean mHasBack = true;
    public void hasBack(boolean has) {
        this.mHasBack = has;
    }

    private String mNameStr;
    private String mPhoneStr;
    private String mAddressStr;
    private String mCodeStr;
    private String mRegionStr;
    private String mContent;
    /**
     * Id of the picked region as a string, set by onEvent from msg.arg1. In edit mode with no new
     * pick, verifyContent falls back to the id of the consignee's last region.
     */
    private String mRegionNum;

    private String eventName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_add_address,null);
        // setOnClickListener makes the root clickable even with a null listener, so taps on blank
        // areas are consumed here instead of reaching views underneath.
        mView.setOnClickListener(null);
        mIsUse = getActivity().getIntent().getBooleanExtra("isUse", false);
        initView();

        // The check keeps the same instance from registering twice, since onCreateView can run
        // again for a living fragment while unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
        return mView;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initView(){
        mRegionModel = new RegionModel(getActivity());
        mConsigneeAddModel = new ConsigneeAddModel(getActivity());
        mConsigneeModifyModel = new ConsigneeUpdateModel(getActivity());

        mBack = (ImageView)mView.findViewById(R.id.user_top_view_back);
        mTitle = (TextView)mView.findViewById(R.id.user_top_view_title);
        mSave = (Button)mView.findViewById(R.id.user_save_btn);
        mRegion_title = (TextView)mView.findViewById(R.id.add_address_region_title);
        mRegion = (TextView)mView.findViewById(R.id.add_address_region);
        mName_title = (TextView)mView.findViewById(R.id.add_address_name_title);
        mName = (EditText)mView.findViewById(R.id.add_address_name);
        mPhone_title = (TextView)mView.findViewById(R.id.add_address_phone_title);
        mPhone = (EditText)mView.findViewById(R.id.add_address_phone);
        mAddress_title = (TextView)mView.findViewById(R.id.add_address_address_title);
        mAddress = (EditText)mView.findViewById(R.id.add_address_address);
        mCode_title = (TextView)mView.findViewById(R.id.add_address_code_title);
        mCode = (EditText)mView.findViewById(R.id.add_address_code);

        if (!mHasBack) {
            mBack.setVisibility(View.GONE);
        }


        // The dialog's mDialog is passed into every model request below.
        mProDialog = new MyProgressDialog(getActivity());




        // Every field title uses the theme's H4 size and every input uses H5, all in the theme
        // text color.
        mName_title.setTextSize(ThemeCenter.getInstance().getH4Size());
        mName_title.setTextColor(ThemeCenter.getInstance().getTextColor());
        mName.setTextSize(ThemeCenter.getInstance().getH5Size());
        mName.setTextColor(ThemeCenter.getInstance().getTextColor());


        mPhone_title.setTextSize(ThemeCenter.getInstance().getH4Size());
        mPhone_title.setTextColor(ThemeCenter.getInstance().getTextColor());
        mPhone.setTextSize(ThemeCenter.getInstance().getH5Size());
        mPhone.setTextColor(ThemeCenter.getInstance().getTextColor());


        mRegion_title.setTextSize(ThemeCenter.getInstance().getH4Size());
        mRegion_title.setTextColor(ThemeCenter.getInstance().getTextColor());
        mRegion.setTextSize(ThemeCenter.getInstance().getH5Size());
        mRegion.setTextColor(ThemeCenter.getInstance().getTextColor());


        mAddress_title.setTextSize(ThemeCenter.getInstance().getH4Size());
        mAddress_title.setTextColor(ThemeCenter.getInstance().getTextColor());
        mAddress.setTextSize(ThemeCenter.getInstance().getH5Size());
        mAddress.setTextColor(ThemeCenter.getInstance().getTextColor());


        mCode_title.setTextSize(ThemeCenter.getInstance().getH4Size());
        mCode_title.setTextColor(ThemeCenter.getInstance().getTextColor());
        mCode.setTextSize(ThemeCenter.getInstance().getH5Size());
        mCode.setTextColor(ThemeCenter.getInstance().getTextColor());

        // One GradientDrawable filled with the primary color, with a corner radius of 8 pixels,
        // becomes the save button background. setBackground needs API 16, which is why the method
        // carries the TargetApi annotation.
        int color = ThemeCenter.getInstance().getPrimaryColor();
        GradientDrawable btn = new GradientDrawable();
        btn.setColor(color);
        btn.setCornerRadius(8);
        mSave.setBackground(btn);
        mSave.setTextSize(ThemeCenter.getInstance().getH2Size());
        mSave.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());

        mBack.setOnClickListener(this);
        mSave.setOnClickListener(this);
        mRegion.setOnClickListener(this);

        // The add title is the default; it is replaced by the update title just below when a
        // consignee was passed.
        mTitle.setText(R.string.add_address);
        if (mIsUse) {
            mSave.setText(R.string.sava_use);
        }

        mConsignee = (CONSIGNEE)getActivity().getIntent().getSerializableExtra("consignee");
        if (mConsignee != null) {
            mTitle.setText(R.string.update_address);
        }
        // Requested in both modes. The response comes back to OnHttpResponse, whose class checks
        // match only the add and update APIs.
        mRegionModel.getRegionLists(AddAddressFragment.this, false, mProDialog.mDialog);

        if (mConsignee != null) {
            eventName = "/address/edit";
            mName.setText(mConsignee.name);
            mPhone.setText(mConsignee.mobile);
            mAddress.setText(mConsignee.address);
            mCode.setText(mConsignee.zip_code);

            // Region names are joined in list order with a space after each, skipping any entry
            // named "中国". For example, regions [中国, A, B] display "A B ", and verifyContent later
            // trims the trailing space.
            if (mConsignee.regions.size() > 0) {
                StringBuffer address = new StringBuffer();
                for (REGION region : mConsignee.regions) {
                    if (!region.name.equals("中国")) {
                        address.append(region.name + " ");
                    }
                }
                mRegion.setText(address.toString());

            }
        }else {
            eventName="/address/new";
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                getActivity().finish();
                break;
            case R.id.user_save_btn:
                verifyContent();
                break;
            case R.id.add_address_region:
                // RegionActivity is started without requesting a result, so the picked region
                // arrives as EventBus message 10013 in onEvent.
                Intent intent = new Intent(getActivity(), RegionActivity.class);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                break;
        }
    }

    private void verifyContent() {

        // Trimming makes whitespace-only input count as empty in the checks below.
        mNameStr = mName.getText().toString().trim();
        mPhoneStr = mPhone.getText().toString().trim();
        mAddressStr = mAddress.getText().toString().trim();
        mCodeStr = mCode.getText().toString().trim();
        mRegionStr = mRegion.getText().toString().trim();

        // Checks run in order and stop at the first failure, toasting a message and focusing that
        // field. The name must be 2 to 25 characters after trimming, so "A" fails. Phone, region
        // and address must be non-empty, while the zip code is not checked and may be sent empty.
        if (mNameStr == null || mNameStr.length() == 0) {
            ToastUtil.toastShow(getActivity(), R.string.please_input_contact_person_name);
            mName.requestFocus();
            return;
        } else if (mNameStr.length() < 2) {
            ToastUtil.toastShow(getActivity(), R.string.please_input_2_15_contact_persopn_name);
            mName.requestFocus();
            return;
        } else if (mNameStr.length() > 25) {
            ToastUtil.toastShow(getActivity(), R.string.please_input_2_15_contact_persopn_name);
            mName.requestFocus();
            return;
        } else if (mPhoneStr == null || mPhoneStr.length() == 0) {
            ToastUtil.toastShow(getActivity(), R.string.please_input_phone_number);
            mPhone.requestFocus();
            return;
        } else if (mRegionStr == null || mRegionStr.length() == 0) {
            ToastUtil.toastShow(getActivity(), R.string.please_select_area);
            mRegion.requestFocus();
            return;
        } else if (mAddressStr == null || mAddressStr.length() == 0) {
            ToastUtil.toastShow(getActivity(), R.string.please_input_detailed_address);
            mAddress.requestFocus();
            return;
        }

        // Add mode sends mRegionNum as it stands. It holds a value only if a region message
        // arrived in onEvent.
        if (mConsignee == null) {
            mConsigneeAddModel.addConsignee(AddAddressFragment.this, mNameStr,
                    mPhoneStr, mRegionNum, mAddressStr, mCodeStr, mProDialog.mDialog);
        }else {
            // Falls back to the id of the consignee's last region, so an edit that keeps the old
            // region still sends one.
            if (mRegionNum == null && mConsignee.regions.size() > 0) {
                mRegionNum = mConsignee.regions.get(mConsignee.regions.size() - 1).id;
            }
            mConsigneeModifyModel.modifyConsignee(AddAddressFragment.this, mNameStr,
                    mPhoneStr, mRegionNum, mAddressStr, mCodeStr, mConsignee.id, mProDialog.mDialog);
        }
    }

    /**
     * EventBus delivers every posted object here, and each one is cast to Message. Only what ==
     * 10013 is acted on: msg.obj supplies the display text and msg.arg1 the region id.
     */
    public void onEvent(Object para) {
        Message msg = (Message)para;
        // region selected
        if (msg.what == 10013) {
            String od = (String)msg.obj;
            // Every occurrence of "中国" is removed from the text before it is shown.
            od = od.replace("中国", "");
            mRegion.setText(od);
            // Concatenating with an empty string turns the int into its decimal text, so 42
            // becomes "42".
            mRegionNum = msg.arg1 + "";
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreateView, so no events are delivered to a destroyed
        // fragment.
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void OnHttpResponse(HttpApi httpApi) {
        // The comparison is on the exact runtime class, so a subclass of either API would not
        // match.
        if (httpApi.getClass() == EcConsigneeAddApi.class) {
            EcConsigneeAddApi api = (EcConsigneeAddApi)httpApi;

            /**
             * 刷新地址列表
             */
            Message msgs = new Message();
            // AddressFragment's onEvent answers 10012 by reloading the consignee list.
            msgs.what = 10012;
            EventBus.getDefault().post(msgs);
            // AddressFragment answers 10018 by finishing its own activity.
            if (mIsUse) {
                Message send = new Message();
                send.what = 10018;
                send.obj = api.response.consignee;

                EventBus.getDefault().post(send);
            }
            // Only the add branch returns the new consignee as an activity result; the update
            // branch below finishes without calling setResult.
            Intent intent = new Intent();
            intent.putExtra("consignee", api.response.consignee);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }else if (httpApi.getClass() == EcConsigneeUpdateApi.class) {
            EcConsigneeUpdateApi api = (EcConsigneeUpdateApi)httpApi;
            Message msgs = new Message();
            // AddressFragment answers 10015 by refreshing its adapter and reloading the list.
            msgs.what = 10015;

            EventBus.getDefault().post(msgs);

            if (mIsUse) {
                Message send = new Message();
                send.what = 10018;
                send.obj = api.response.consignee;
                EventBus.getDefault().post(send);
            }
            getActivity().finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the same eventName that onPause ends, so each start has a matching end.
        LeancloudUtil.onFragmentStart(eventName);
    }

    @Override
    public void onPause() {
        super.onPause();
        LeancloudUtil.onFragmentEnd(eventName);
    }
}
