package module.message.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;
import appcore.utility.UserAppConst;

import com.hnbyshop.and.R;

import foundation.helper.NetUtil;
import foundation.helper.TimeUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.user.activity.UserLoginActivity;

import brarilia.SESSION;
import brarilia.model.MessageModel;
import brarilia.protocol.ENUM_MESSAGE_TYPE;
import brarilia.protocol.EcMessageCountApi;
import brarilia.protocol.EcMessageOrderListApi;
import brarilia.protocol.EcMessageSystemListApi;
import brarilia.protocol.ORDER_MESSAGE;
import brarilia.protocol.SYSTEM_MESSAGE;

import uikit.component.BaseActivity;

/**
 * Message centre overview with rows for system messages, logistics messages and a store row. Each
 * row shows the first listed message and an unread dot; data is fetched again on every resume.
 */
public class MessageCenterActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {
    private ImageView mBack;
    private TextView mTitle;

    private ImageView mOrderUnread;
    private TextView mOrderText;
    private TextView mOrderTime;
    private TextView mOrderDesc;
    private LinearLayout mOrderView;

    private ImageView mMessageUnread;
    private TextView mMessageText;
    private TextView mMessageTime;
    private TextView mMessageDesc;
    private LinearLayout mMessageView;


    private ImageView mStoreUnread;
    private TextView mStoreText;
    private TextView mStoreTime;
    private TextView mStoreDesc;
    private LinearLayout mStoreView;

    private ImageView mMessageImg;
    private ImageView mOrderImg;
    private ImageView mStoreImg;

    private View mWorkLayout;
    private View mNonetLayout;
    private TextView mReload;


    public SharedPreferences mShared;
    public SharedPreferences.Editor mEditor;
    private MessageModel mMessageModel;


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_center);

        // Mode 0 is MODE_PRIVATE.
        mShared = getSharedPreferences(UserAppConst.USER_DATA, 0);
        mEditor = mShared.edit();

        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);

        mOrderUnread = (ImageView) findViewById(R.id.message_center_order_unread);
        mOrderText = (TextView) findViewById(R.id.message_center_order_text);

        mOrderTime = (TextView) findViewById(R.id.message_center_order_time);
        mOrderDesc = (TextView) findViewById(R.id.message_center_order_desc);
        mOrderView = (LinearLayout) findViewById(R.id.message_center_order_view);

        mMessageUnread = (ImageView) findViewById(R.id.message_center_message_unread);
        mMessageText = (TextView) findViewById(R.id.message_center_message_text);
        mMessageTime = (TextView) findViewById(R.id.message_center_message_time);
        mMessageDesc = (TextView) findViewById(R.id.message_center_message_desc);

        mMessageView = (LinearLayout) findViewById(R.id.message_center_message_view);

        mStoreUnread = (ImageView) findViewById(R.id.message_center_store_unread);
        mStoreText = (TextView) findViewById(R.id.message_center_store_text);
        mStoreTime = (TextView) findViewById(R.id.message_center_store_time);
        mStoreDesc = (TextView) findViewById(R.id.message_center_store_desc);

        mStoreView = (LinearLayout) findViewById(R.id.message_center_store_view);

        mMessageImg = (ImageView) findViewById(R.id.message_center_message_img);
        mOrderImg = (ImageView) findViewById(R.id.message_center_order_img);
        mStoreImg = (ImageView) findViewById(R.id.message_center_store_img);


        mWorkLayout = findViewById(R.id.message_work_layout);
        mNonetLayout = findViewById(R.id.no_network);
        mReload = (TextView) findViewById(R.id.not_network_reload);


        mOrderText.setTextSize(ThemeCenter.getInstance().getH3Size());
        mOrderTime.setTextSize(ThemeCenter.getInstance().getH5Size());
        mOrderDesc.setTextSize(ThemeCenter.getInstance().getH5Size());

        mOrderText.setTextColor(ThemeCenter.getInstance().getTextColor());
        mOrderTime.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mOrderDesc.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

        mMessageText.setTextSize(ThemeCenter.getInstance().getH3Size());
        mMessageTime.setTextSize(ThemeCenter.getInstance().getH5Size());
        mMessageDesc.setTextSize(ThemeCenter.getInstance().getH5Size());

        mMessageText.setTextColor(ThemeCenter.getInstance().getTextColor());
        mMessageTime.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mMessageDesc.setTextColor(ThemeCenter.getInstance().getTextGrayColor());


        mStoreText.setTextSize(ThemeCenter.getInstance().getH3Size());
        mStoreTime.setTextSize(ThemeCenter.getInstance().getH5Size());
        mStoreDesc.setTextSize(ThemeCenter.getInstance().getH5Size());

        mStoreText.setTextColor(ThemeCenter.getInstance().getTextColor());
        mStoreTime.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mStoreDesc.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

        int color = ThemeCenter.getInstance().getPrimaryColor();
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // The corner radius is in pixels, not dp.
        drawable.setCornerRadius(8);
        // setBackground needs API 16, which is why onCreate carries the JELLY_BEAN target
        // annotation.
        mReload.setBackground(drawable);

        // Only the order and system rows get themed icons; the store image keeps whatever its
        // layout sets.
        mOrderImg.setImageBitmap(ThemeCenter.getInstance().getLogisticsIcon());
        mMessageImg.setImageBitmap(ThemeCenter.getInstance().getSysMessageIcon());

        mTitle.setText(getResources().getString(R.string.news_center));
        mBack.setOnClickListener(this);
        mOrderView.setOnClickListener(this);
        mMessageView.setOnClickListener(this);
        mStoreView.setOnClickListener(this);

        mReload.setOnClickListener(this);

        // This placeholder stays until a list reply arrives. The store row gets no placeholder.
        mMessageDesc.setText(getResources().getString(R.string.no_information));
        mOrderDesc.setText(getResources().getString(R.string.no_information));
        mMessageModel = new MessageModel(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The check runs on every resume, so coming back online after leaving the screen restores
        // the content without pressing reload.
        if (NetUtil.checkNet(this)) {
            mWorkLayout.setVisibility(View.VISIBLE);
            mNonetLayout.setVisibility(View.GONE);
            //系统消息
            mMessageModel.systemMessageList(this);
            mMessageModel.systemMessageUnread(this);

            // Logistics messages need a login. Guests only get the system row loaded, and the
            // order row keeps its placeholder.
            if (SESSION.getInstance().getIsLogin()) {
                //物流消息
                mMessageModel.logisticsMessageList(this);
                mMessageModel.logisticsMessagesUnread(this);
            }
        } else {
            mWorkLayout.setVisibility(View.GONE);
            mNonetLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                finish();
                break;
            case R.id.message_center_order_view:
                // Guests are sent to login instead of the logistics list, with the bottom push
                // animation.
                if (!SESSION.getInstance().getIsLogin()) {
                    startActivity(new Intent(this, UserLoginActivity.class));
                    overridePendingTransition(R.anim.push_buttom_in,
                            R.anim.push_buttom_out);
                } else {
                    startActivity(new Intent(this, LogisticsMessageListActivity.class));
                }
                break;
            case R.id.message_center_store_view:
                break;
            case R.id.message_center_message_view:
                startActivity(new Intent(this, MessageListActivity.class));
                break;
            case R.id.not_network_reload:
                // These are the same steps as in onResume; keep both in step when changing which
                // requests are made.
                if (NetUtil.checkNet(this)) {
                    mWorkLayout.setVisibility(View.VISIBLE);
                    mNonetLayout.setVisibility(View.GONE);

                    //系统消息
                    mMessageModel.systemMessageList(this);
                    mMessageModel.systemMessageUnread(this);

                    if (SESSION.getInstance().getIsLogin()) {
                        //物流消息
                        mMessageModel.logisticsMessageList(this);
                        mMessageModel.logisticsMessagesUnread(this);
                    }
                } else {
                    mWorkLayout.setVisibility(View.GONE);
                    mNonetLayout.setVisibility(View.VISIBLE);
                }
            // The reload case falls through to here, which only breaks.
            default:
                break;
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Replies are told apart by API class, and each branch reads the list or count the model
        // holds.
        if (api.getClass() == EcMessageSystemListApi.class) {
            //系统信息
            if (mMessageModel.systemMessages.size() > 0) {
                SYSTEM_MESSAGE message = mMessageModel.systemMessages.get(0);
                mMessageTime.setText(TimeUtil.getChatTime(message.created_at));
                mMessageDesc.setText(message.content);
            } else {
                mMessageDesc.setText(getResources().getString(R.string.no_information));
            }
        } else if (api.getClass() == EcMessageOrderListApi.class) {
            //订单信息
            if (mMessageModel.logisticsMessages.size() > 0) {
                ORDER_MESSAGE message = mMessageModel.logisticsMessages.get(0);
                mOrderTime.setText(TimeUtil.getChatTime(message.created_at));
                mOrderDesc.setText(message.content);
            } else {
                mOrderDesc.setText(getResources().getString(R.string.no_information));
            }


        } else if (api.getClass() == EcMessageCountApi.class) {
            // Both unread counts arrive through the same API class; the request type says which
            // row the reply is for. Other types are ignored.
            EcMessageCountApi countApi = (EcMessageCountApi) api;
            if (countApi.request.type == ENUM_MESSAGE_TYPE.SYSTEM.value()) {
                //系统信息
                if (mMessageModel.systemCount > 0) {
                    mMessageUnread.setVisibility(View.VISIBLE);
                } else {
                    mMessageUnread.setVisibility(View.GONE);
                }
            } else if (countApi.request.type == ENUM_MESSAGE_TYPE.ORDER.value()) {
                //订单信息
                if (mMessageModel.logisticsCount > 0) {
                    mOrderUnread.setVisibility(View.VISIBLE);
                } else {
                    mOrderUnread.setVisibility(View.GONE);
                }
            }

        }
    }
}
