/*
 * Shows one saved consignee as a list row and lets the user set it as default, edit it or delete
 * it. bindData must run first: it calls init to find the child views, apply theme sizes, colors
 * and icons, and create the two request models. It then fills the texts and attaches the click
 * handlers. Set-default and delete requests report back to this view through OnHttpResponse, which
 * posts an EventBus Message so other code can react; edit instead opens AddAddressActivity.
 */
package module.brarilia.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.brarilia.activity.AddAddressActivity;

import shared_service.leancloud.LeancloudUtil;

import brarilia.model.ConsigneeDeleteModel;
import brarilia.model.ConsigneeSetDefaultModel;
import brarilia.protocol.CONSIGNEE;
import brarilia.protocol.EcConsigneeDeleteApi;
import brarilia.protocol.EcConsigneeSetdefaultApi;
import brarilia.protocol.REGION;

import uikit.component.MyDialog;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

public class AddressView extends LinearLayout implements HttpApiResponse {

    private TextView mName;
    private TextView mAddress;
    private TextView mPhone;
    private TextView mDefault;
    private ImageView mSetDefault;//设置默认
    private TextView mEdit;
    private TextView mDelete;
    private ImageView mEditIcon;
    private ImageView mDeleteIcon;
    private ImageView mUse;//使用
    private Context mContext;
    public ArrayList<CONSIGNEE> list;
    private CONSIGNEE selectedConsignee;
    private ConsigneeDeleteModel mConsigneeRemoveModel;
    private ConsigneeSetDefaultModel mConsigneeSetDefaultModel;
    private MyProgressDialog mProDialog;
    private View mEditLayout;
    private View mDeleteLayout;
    private View mDefaultLayout;

    /**
     * State from the latest bindData call; the edit handler reads mIsUsed and the delete flow
     * reads mConsignee.id when clicked.
     */
    private CONSIGNEE mConsignee;
    private boolean mIsUsed;

    /**
     * Constructors only keep the context; no child view is looked up until bindData calls init.
     */
    public AddressView(Context context) {
        super(context);
        mContext = context;
    }

    public AddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public AddressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * isUse is stored for the edit screen only. Each call re-runs init, so views are looked up
     * again and fresh models and a fresh progress dialog replace the previous ones.
     */
    public void bindData(final CONSIGNEE consignee, boolean isUse) {
        init();
        mIsUsed = isUse;
        mConsignee = consignee;
        mName.setText(consignee.name);
        String add = "";
        // Region names are joined with a trailing space each, e.g. names A and B give "A B ",
        // shown as "A B  " followed by the street address.
        if (mConsignee.regions.size() > 0) {
            StringBuffer buffer = new StringBuffer();
            for (REGION s : mConsignee.regions) {
                buffer.append(s.name + " ");
            }
            add = buffer.toString();
        }
        // Every occurrence of 中国 is removed from the joined region text, e.g. "中国 湖南 " becomes "
        // 湖南 ".
        add = add.replace("中国", "");
        mAddress.setText(add + " " + mConsignee.address);
        mPhone.setText(consignee.mobile);
        // Hidden on every bind, whatever isUse is.
        mUse.setVisibility(View.GONE);//使用
        // The default indicator comes from the theme: the choice icon when is_default is true,
        // otherwise the unchoice icon.
        if (consignee.is_default) {
            mSetDefault.setImageBitmap(ThemeCenter.getInstance().getChoiceIcon());//默认
        } else {
            mSetDefault.setImageBitmap(ThemeCenter.getInstance().getUnChoiceIcon());//默认
        }
        mDefaultLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes this view as the response handler, so success arrives in OnHttpResponse;
                // a new progress dialog is built on each click.
                mConsigneeSetDefaultModel.setDefaultConsignee(AddressView.this, consignee.id, MyProgressDialog.getProgressDialog(mContext, mContext.getResources().getString(R.string.addressmanagepage_pending_default)));
            }
        });
        //编辑
        mEditLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LeancloudUtil.onEvent(mContext, "/address/list", "click/address");
                Intent intentEdit = new Intent(mContext, AddAddressActivity.class);
                // The edit screen gets the consignee captured at this bind plus the isUse flag
                // from the latest bind.
                intentEdit.putExtra("consignee", consignee);
                intentEdit.putExtra("isUse", mIsUsed);
                // Needs mContext to be an Activity: after starting, the next line casts it to set
                // the slide transition.
                mContext.startActivity(intentEdit);
                ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        //删除
        mDeleteLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LeancloudUtil.onEvent(mContext, "/address/list", "click/delete");
                // Nothing is deleted until the user confirms in the dialog.
                showMyDialog();
            }
        });

    }

    private void init() {
        mName = (TextView) findViewById(R.id.address_item_name);
        mAddress = (TextView) findViewById(R.id.address_item_address);
        mPhone = (TextView) findViewById(R.id.address_item_phone);
        mDefault = (TextView) findViewById(R.id.address_item_default);
        mEdit = (TextView) findViewById(R.id.address_item_edit);
        mDelete = (TextView) findViewById(R.id.address_item_delete);
        mPhone = (TextView) findViewById(R.id.address_item_phone);
        mPhone = (TextView) findViewById(R.id.address_item_phone);
        mUse = (ImageView) findViewById(R.id.img_default);
        mDeleteIcon = (ImageView) findViewById(R.id.address_item_delete_icon);
        mEditIcon = (ImageView) findViewById(R.id.address_item_edit_icon);
        mSetDefault = (ImageView) findViewById(R.id.address_item_set_default);//默认
        mDefaultLayout = findViewById(R.id.address_item_default_layout);
        mEditLayout = findViewById(R.id.address_item_edit_layout);
        mDeleteLayout = findViewById(R.id.address_item_delete_layout);
        // The set-default row appears only when the app data center enables default addresses.
        if (AppDataCenter.getInstance().isAddressDefaultEnable()) {
            mDefaultLayout.setVisibility(View.VISIBLE);
        } else {
            mDefaultLayout.setVisibility(View.GONE);
        }

        // Name and phone use the H3 size, the other texts H4; the default, edit and delete labels
        // use the light text color.
        mName.setTextSize(ThemeCenter.getInstance().getH3Size());
        mName.setTextColor(ThemeCenter.getInstance().getTextColor());
        mPhone.setTextSize(ThemeCenter.getInstance().getH3Size());
        mPhone.setTextColor(ThemeCenter.getInstance().getTextColor());
        mAddress.setTextSize(ThemeCenter.getInstance().getH4Size());
        mAddress.setTextColor(ThemeCenter.getInstance().getTextColor());
        mDefault.setTextSize(ThemeCenter.getInstance().getH4Size());
        mDefault.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mEdit.setTextSize(ThemeCenter.getInstance().getH4Size());
        mEdit.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mDelete.setTextSize(ThemeCenter.getInstance().getH4Size());
        mDelete.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mDeleteIcon.setImageBitmap(ThemeCenter.getInstance().getAddressDeleteIcon());//删除
        mEditIcon.setImageBitmap(ThemeCenter.getInstance().getAddressEditIcon());//编辑
        // Both models are built with this view's context; mProDialog is later handed to the delete
        // request.
        mConsigneeRemoveModel = new ConsigneeDeleteModel(mContext);
        mConsigneeSetDefaultModel = new ConsigneeSetDefaultModel(mContext);//设置默认
        mProDialog = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.pending_deletion));
    }

    @Override
    public void OnHttpResponse(HttpApi httpApi) {
        // Matches the exact runtime class, so a subclass of either API type would not match; any
        // other API is ignored.
        if (httpApi.getClass() == EcConsigneeDeleteApi.class) {
            Message message = new Message();
            // Posted on the default EventBus with what 10015; subscribers elsewhere decide what it
            // triggers. A toast then confirms the deletion.
            message.what = 10015;
            EventBus.getDefault().post(message);
            ToastUtil.toastShow(mContext, R.string.delete_success);
        } else if (httpApi.getClass() == EcConsigneeSetdefaultApi.class) {
            Message message = new Message();
            // Set-default success posts what 10068 with no toast.
            message.what = 10068;
            EventBus.getDefault().post(message);
        }
    }

    public void setSelectItem(CONSIGNEE consignee) {
        selectedConsignee = consignee;
    }


    /**
     * Does nothing without a context; otherwise shows a confirm dialog whose positive button
     * starts the removal.
     */
    private void showMyDialog() {
        if (mContext != null) {
            final MyDialog m = new MyDialog(mContext, mContext.getResources().getString(R.string.delete_this_receiving_address));
            m.positive.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is closed first, then removal runs for the consignee of the
                    // latest bindData, showing the progress dialog built in init.
                    m.dismiss();
                    mConsigneeRemoveModel.removeConsignee(AddressView.this, mConsignee.id, mProDialog.mDialog);
                }
            });
            m.negative.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    m.dismiss();
                }
            });
            m.show();
        }
    }


}
