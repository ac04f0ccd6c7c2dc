/*
 * Lets the user pick a delivery address from the consignee list and hands it back to the caller.
 * Each onResume reloads the list through ConsigneeListModel. OnHttpResponse then refreshes the
 * adapter, selects the address passed in under CONSIGNEE (or the first one if it is gone) and
 * posts ADDRESS_CHANGE. An ADDRESS_USE message on the EventBus returns its CONSIGNEE with
 * RESULT_OK and finishes the activity.
 */
package module.brarilia.activity;

import static module.brarilia.CustomMessageConstant.ADDRESS_CHANGE;
import static module.brarilia.CustomMessageConstant.ADDRESS_USE;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.brarilia.adapter.AddressSelectAdapter;

import brarilia.model.ConsigneeListModel;
import brarilia.protocol.CONSIGNEE;
import brarilia.protocol.EcConsigneeListApi;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;

public class AddressSelectActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {
    public static final String CONSIGNEE = "consignee";

    private ImageView mBack;
    private TextView mTitle, mRight;

    private AddressSelectAdapter mAddressAdapter;
    private ListView mListView;
    private ConsigneeListModel mConsigneeListModel;
    private MyProgressDialog mProDialog;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_select);
        mProDialog = new MyProgressDialog(this);
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so edits made in the management screen appear. It
        // needs mConsigneeListModel, which initView creates during onCreate.
        mConsigneeListModel.getConsigneeLists(this, mProDialog.mDialog, true);
    }

    private void initView() {
        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mRight = (TextView) findViewById(R.id.user_top_view_right);
        mListView = (ListView) findViewById(R.id.address_select_list);

        mTitle.setText(R.string.address_title);
        mRight.setText(R.string.manager);
        mRight.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(this);
        mRight.setOnClickListener(this);

        // May be null when the caller passes no address; then the selection step in OnHttpResponse
        // is skipped.
        mConsignee = (CONSIGNEE) getIntent().getSerializableExtra(CONSIGNEE);

        mConsigneeListModel = new ConsigneeListModel(this);

        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                finish();
                break;
            case R.id.user_top_view_right:
                Intent intent = new Intent(this, AddressActivity.class);
                intent.putExtra(AddressActivity.CONSIGNEE, mConsignee);
                // Nothing is returned from the manager here; when the user comes back, onResume
                // reloads the list.
                intent.putExtra(AddressActivity.IS_USE, true);
                startActivity(intent);
                break;

        }
    }

    private CONSIGNEE mConsignee;

    @Override
    public void OnHttpResponse(HttpApi httpApi) {
        // Only consignee list responses are handled; any other API reply is ignored.
        if (httpApi.getClass() == EcConsigneeListApi.class) {
            if (mAddressAdapter == null) {
                mAddressAdapter = new AddressSelectAdapter(this, mConsigneeListModel.consignees);
                mListView.setAdapter(mAddressAdapter);
            } else {
                // Clears the previous selection before the new list is matched, so a stale index
                // cannot survive a reload.
                mAddressAdapter.setSelectItem(-1);
                mAddressAdapter.list = mConsigneeListModel.consignees;
                mAddressAdapter.notifyDataSetChanged();
            }

            if (mConsignee != null) {

                // An empty list drops the remembered address, so ADDRESS_CHANGE is posted with
                // null.
                if (mConsigneeListModel.consignees.size() == 0) {
                    mConsignee =null;
                }else {
                    // Selects the row whose id equals the remembered address id; with ids A, B, C
                    // and a remembered B, row 1 is selected.
                    for (int index = 0; index < mConsigneeListModel.consignees.size(); index++) {
                        CONSIGNEE address = mConsigneeListModel.consignees.get(index);
                        if (mConsignee.id.equals(address.id)) {
                            mAddressAdapter.setSelectItem(index);
                        }
                    }

                    // When no row is selected after the first loop, index 0 is taken and
                    // mConsignee becomes that address; later rows then fail the -1 check. E.g. a
                    // remembered id Z missing from A, B, C becomes A.
                    for (int index = 0; index < mConsigneeListModel.consignees.size(); index++) {
                        CONSIGNEE address = mConsigneeListModel.consignees.get(index);
                        if (mAddressAdapter.getSelectItem() == -1 ) {
                            mConsignee = address;
                            mAddressAdapter.setSelectItem(index);
                        }
                    }
                }
            }
            // Posted after every list load, even when mConsignee is null. This activity is itself
            // registered but reacts only to ADDRESS_USE.
            Message message = new Message();
            message.what = ADDRESS_CHANGE;
            message.obj = mConsignee;
            EventBus.getDefault().post(message);
        }
    }

    public void onEvent(Object obj) {
        Message message = (Message) obj;
        if (message.what == ADDRESS_USE) {
            Intent intent = new Intent();
            intent.putExtra(CONSIGNEE, (CONSIGNEE) message.obj);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in initView, so the bus stops delivering to this activity
        // once it is destroyed.
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
