/*
 * Shows the profile header with the user's name, rank and photo, and routes taps to settings,
 * back, login or profile screens. The child views are looked up in init once inflation finishes,
 * and bindData then fills them from a USER object and the session's login flag. The photo comes
 * from a file path stored in shared preferences under the username, and is shown rounded only when
 * storage write permission is granted. The user saved by the last bindData call decides later in
 * onClick whether a tap on the header opens login or user information.
 */
package module.user.view;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;
import appcore.utility.UserAppConst;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hnbyshop.and.R;

import foundation.helper.ImageUtil;

import java.io.File;

import module.ImageLoaderUtils;
import module.home.activity.ProfileActivity;
import module.user.activity.SettingActivity;
import module.user.activity.UserInformationActivity;
import module.user.activity.UserLoginActivity;

import brarilia.SESSION;
import brarilia.protocol.USER;

import uikit.component.ToastUtil;

/**
 * 用户头像view
 */

public class UserPhotoView extends LinearLayout implements View.OnClickListener {

    private TextView mName;
    private TextView mRank;
    private TextView mRankTitle;
    private View mUserLayout;
    private View mBackground;
    private ImageView mSetting;
    private ImageView mBack;
    private SimpleDraweeView mPhoto;

    private Context mContext;
    /**
     * Last user passed to bindData; onClick reads it, so it stays null until bindData has been
     * called.
     */
    private USER user;
    private String imagePath;
    /**
     * Preferences that map a username to a local photo file path, read in bindData.
     */
    private SharedPreferences mShared;
    /**
     * Back-button visibility flag, applied by init and by setBackVisiable.
     */
    private boolean hasBack;

    public UserPhotoView(Context context) {
        super(context);
        mContext = context;
        // Mode 0 is Context.MODE_PRIVATE; all three constructors open the same preference file.
        mShared = mContext.getSharedPreferences(UserAppConst.USER_DATA, 0);
    }

    public UserPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mShared = mContext.getSharedPreferences(UserAppConst.USER_DATA, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public UserPhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mShared = mContext.getSharedPreferences(UserAppConst.USER_DATA, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child views exist only once inflation finishes, so bindData or setBackVisiable
        // called before this point would find the view fields still null.
        init();
    }

    /**
     * 传入user对象并刷新view
     */
    public void bindData(USER mUser) {
        user = mUser;

        // A null user and a logged-out session are handled alike, with the sign-in prompt and the
        // default avatar.
        if (mUser == null || !SESSION.getInstance().getIsLogin()) {
            mRank.setVisibility(View.GONE);
            mRankTitle.setVisibility(View.GONE);
            mName.setText(mContext.getResources().getString(R.string.plase_signIn));
            mPhoto.setImageResource(R.drawable.wode_yonghu);
        } else {
            // An empty or null nickname falls back to the username, so a user with nickname "" is
            // shown by username.
            if (mUser.nickname == null || mUser.nickname.length() == 0 || mUser.nickname.equals("")) {
                mName.setText(mUser.username);
            } else {
                mName.setText(mUser.nickname);
            }

            // The rank views are made visible only when a rank with a name is present; otherwise
            // they are hidden.
            if (mUser.rank != null && !mUser.rank.equals("null") &&
                    mUser.rank.name != null) {
                mRank.setVisibility(View.VISIBLE);
                mRankTitle.setVisibility(View.VISIBLE);
                mRank.setText(mUser.rank.name);
            } else {
                mRank.setVisibility(View.GONE);
                mRankTitle.setVisibility(View.GONE);
            }

            // The photo path is looked up by username; with no entry, or a path whose file is
            // gone, the default avatar is shown.
            imagePath = mShared.getString(mUser.username, null);
            if (imagePath != null) {
                if (new File(imagePath).exists()) {
                    // imagePath is replaced by whatever zoomImage returns, and that returned path
                    // is the one decoded.
                    imagePath = ImageUtil.zoomImage(imagePath, 400);
                    Bitmap bm = BitmapFactory.decodeFile(imagePath);
                    // Without write permission the decoded bitmap is dropped, and a toast plus the
                    // default avatar are shown instead.
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        bm = ImageLoaderUtils.getInstance().toRoundBitmap(bm);
                        mPhoto.setImageBitmap(bm);
                    } else {
                        ToastUtil.toastShow(mContext, mContext.getString(R.string.not_get_head_information));
                        mPhoto.setImageResource(R.drawable.wode_yonghu);
                    }
                } else {
                    mPhoto.setImageResource(R.drawable.wode_yonghu);
                }
            } else {
                mPhoto.setImageResource(R.drawable.wode_yonghu);
            }

        }
    }

    private void init() {
        mName = (TextView) findViewById(R.id.user_name);
        mRank = (TextView) findViewById(R.id.user_rank);
        mRankTitle = (TextView) findViewById(R.id.user_rank_title);
        mUserLayout = findViewById(R.id.user_info_title_layout);
        mBackground = findViewById(R.id.user_photo_big);
        mSetting = (ImageView) findViewById(R.id.user_photo_setting);
        mBack = (ImageView) findViewById(R.id.user_photo_back);
        mPhoto = (SimpleDraweeView) findViewById(R.id.user_photo);

        mBack.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());
        mSetting.setVisibility(View.VISIBLE);

        mSetting.setOnClickListener(this);
        mPhoto.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mUserLayout.setOnClickListener(this);

        // hasBack is false unless setBackVisiable ran earlier, so by default the back button
        // starts hidden.
        if (hasBack) {
            mBack.setVisibility(View.VISIBLE);
        } else {
            mBack.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.user_photo_setting://点击设置
                intent = new Intent(mContext, SettingActivity.class);
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.user_photo_back://点击返回
                // The exact-class comparison means a subclass of ProfileActivity does not match,
                // and the tap then does nothing.
                if (mContext.getClass().equals(ProfileActivity.class)) {
                    ((ProfileActivity) mContext).finish();
                }
                break;
            case R.id.user_info_title_layout://点击用户信息区域
            case R.id.user_photo://用户头像点击事件
                // The login or profile choice depends on the user from the last bindData call and
                // on the session flag.
                if (user == null || !SESSION.getInstance().getIsLogin()) {
                    intent = new Intent(mContext, UserLoginActivity.class);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                } else {
                    intent = new Intent(mContext, UserInformationActivity.class);
                    mContext.startActivity(intent);
                    ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
                break;
        }
    }

    /**
     * Stores the flag and applies it at once; mBack is assigned in init, so this relies on
     * inflation having finished.
     */
    public void setBackVisiable(boolean visiable) {
        hasBack = visiable;
        if (hasBack) {
            mBack.setVisibility(View.VISIBLE);
        } else {
            mBack.setVisibility(View.GONE);
        }
    }

}
