/*
 * Shows the user profile tab as a list whose three header views hold the photo, order and
 * information sections, with no adapter rows. Inflation builds the headers and shows the cached
 * profile at once, then asks for a fresh profile when a session is logged in. The network reply
 * arrives through OnHttpResponse and rebinds the photo header from the model. Event bus messages
 * either trigger a profile reload or bind a user carried in the message. Registration is dropped
 * on detach and restored on attach.
 */
package module.home.view;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import appcore.model.AppDataCenter;

import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;
import foundation.helper.NoScrollListView;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.user.view.UserInformationView;
import module.user.view.UserOrderView;
import module.user.view.UserPhotoView;

import org.json.JSONException;
import org.json.JSONObject;

import brarilia.SESSION;
import brarilia.model.UserProfileModel;
import brarilia.protocol.EcUserProfileGetApi;
import brarilia.protocol.EcUserProfileGetResponse;
import brarilia.protocol.USER;

import uikit.component.view.IXListViewListener;

public class TabProfileView extends BackgroundLinearLayout implements IXListViewListener, HttpApiResponse {
    private Context mContext;
    private NoScrollListView mListView;
    private UserPhotoView mPhotoView;
    private UserOrderView mOrderView;
    private UserInformationView mInformationView;

    private UserProfileModel mProfileModel;

    public TabProfileView(Context context) {
        super(context);

        mContext = context;
    }

    public TabProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
    }

    public TabProfileView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        initView();
    }

    @Override
    public void onRefresh(int id) {

    }

    @Override
    public void onLoadMore(int id) {

    }

    private void initView() {
        mProfileModel = new UserProfileModel(mContext);
        mListView = (NoScrollListView) findViewById(R.id.profile_list);
        //设置头部视图
        mPhotoView = (UserPhotoView) View.inflate(mContext, R.layout.user_photo_layout, null);
        mOrderView = (UserOrderView) View.inflate(mContext, R.layout.user_order_layout, null);
        mInformationView = (UserInformationView) View.inflate(mContext, R.layout.user_information_layout, null);
        mListView.addHeaderView(mPhotoView);
        mListView.addHeaderView(mOrderView);
        mListView.addHeaderView(mInformationView);

        // With a null adapter the list holds only the three header views.
        mListView.setAdapter(null);
        // The cached profile is bound before the network request, so the photo header shows stored
        // data until the reply arrives.
        readCache();
        updateUserInfo();
        mOrderView.bindData();
        // Guarded because onAttachedToWindow also registers; the check keeps the view from being
        // registered twice.
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void setBackVisiable(boolean isVisiable) {
        mPhotoView.setBackVisiable(isVisiable);
    }

    /**
     * When logged in, this starts a profile fetch with this view as the callback, answered in
     * OnHttpResponse. When logged out, it binds null to the photo header.
     */
    public void updateUserInfo() {
        if (SESSION.getInstance().getIsLogin()) {
            mProfileModel.getUserProfile(this);
        } else {
            mPhotoView.bindData(null);
        }
    }

    public void orderBindData() {
        mOrderView.bindData();
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Compares exact classes, so only a reply to the profile request rebinds the header; a
        // subclass of that request would not match.
        if (api.getClass() == EcUserProfileGetApi.class) {
            mPhotoView.bindData(mProfileModel.user);
        }
    }

    /**
     * Message code 10009 reloads the profile through updateUserInfo. Code 10051 carries a USER in
     * obj, which is bound directly without a request.
     */
    public void onEvent(Object event) {
        final Message msg = (Message) event;
        if (msg.what == 10009) {
            updateUserInfo();
        } else if (msg.what == 10051) {
            USER user = (USER) msg.obj;
            mPhotoView.bindData(user);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach refreshes the profile and the order header, so returning to the tab shows
        // current data.
        updateUserInfo();
        mOrderView.bindData();
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Registration is restored in onAttachedToWindow when the view is attached again.
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Reads the stored profile JSON. Null or empty data leaves the header untouched, and JSON that
     * cannot be parsed is logged and ignored.
     */
    private void readCache() {
        String data = AppDataCenter.getInstance().getProfileData();
        if (data != null && data.length() > 0) {
            try {
                JSONObject obj = new JSONObject(data);
                EcUserProfileGetResponse response = new EcUserProfileGetResponse();
                response.fromJson(obj);
                mPhotoView.bindData(response.user);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
