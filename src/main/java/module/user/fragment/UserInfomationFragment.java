/*
 * Shows the signed-in user's profile (nickname, gender and avatar) and lets the user change it,
 * with a link to change the password. On creation it fills the views from the user JSON cached in
 * SESSION, then asks UserProfileModel for a fresh copy; both paths end in initUserInfo, and server
 * replies arrive through OnHttpResponse. A gender change goes straight to the server through
 * UserUpdateProfileModel from a bottom dialog. An avatar change runs as a chain of activity
 * results: album pick or camera capture, then a crop activity, then scaling to 400, with the final
 * local path stored in SharedPreferences under the username. Intermediate paths are also written
 * to preferences and read back when each result arrives, so a recreated fragment whose fields were
 * reset still finds them.
 */
package module.user.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.AppConst;

import appcore.model.ThemeCenter;
import appcore.utility.AppStoragePath;
import appcore.utility.UserAppConst;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hnbyshop.and.R;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import foundation.eventbus.EventBus;
import foundation.helper.ImageUtil;
import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import io.reactivex.functions.Consumer;

import java.io.File;

import module.ImageLoaderUtils;
import module.user.activity.ModifyNickNameActivity;
import module.user.activity.ModifyPasswordActivity;

import org.json.JSONException;
import org.json.JSONObject;

import shared_service.leancloud.LeancloudUtil;

import brarilia.SESSION;
import brarilia.model.UserProfileModel;
import brarilia.model.UserUpdateProfileModel;
import brarilia.protocol.ENUM_PROFILE_GENDER;
import brarilia.protocol.EcUserProfileGetApi;
import brarilia.protocol.EcUserProfileUpdateApi;
import brarilia.protocol.USER;

import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

/**
 * Acts as the click listener for its own rows and as the HttpApiResponse callback for both profile
 * models, so every click and every server reply is routed through this one object. Many steps call
 * getActivity(), so they assume the fragment is attached.
 */
public class UserInfomationFragment extends Fragment implements View.OnClickListener, HttpApiResponse {
    private ImageView mBack,
            mPhoto_more, mNickName_more, mSex_more, mPassword_more;
    private SimpleDraweeView mPhoto;
    private TextView mSex, mNickName, mTitle, mPhoto_title, mNickName_title, mRadioSex_title,
            mPassword_title;
    private View mView;
    /**
     * Mirrors the gender shown in mSex and is rewritten each time initUserInfo or an update
     * response repaints that label.
     */
    private int mGender = ENUM_PROFILE_GENDER.UNKNOWN.value();
    /**
     * Created once in onCreateView from mShared. Every write below is followed by commit(), which
     * writes synchronously, so each value is on disk before the next activity is started.
     */
    public SharedPreferences.Editor mEditor;
    private SharedPreferences mShared;
    private UserProfileModel mUserProfileModel;
    private UserUpdateProfileModel mUserUpdateProfileModel;
    private MyProgressDialog mProDialog;
    private Button mSave;
    private USER mUser;
    private View mTakePhoto;
    /**
     * Request codes that onActivityResult dispatches on: album and camera both feed the crop step,
     * which feeds the final avatar handling.
     */
    private static final int AVATAR_ALBUM = 1;// 相册
    private static final int AVATAR_PHOTOGRAPH = 2;// 拍照
    private static final int AVATAR_ZOOM = 3;// 剪切图片
    /**
     * Request code for ModifyNickNameActivity; the branch for it reads the edited USER back from
     * the result intent.
     */
    private static final int NICKNAME_REQUEST = 0;
    /**
     * mPhotographPath is the file the camera writes to. mImagePath follows the current avatar file
     * through the chain: camera file, then crop output, then the scaled copy.
     */
    private String mPhotographPath,mImagePath;
    /**
     * Both point at the same cache "img" directory and are created lazily on first use.
     */
    private File mPhotographFile, mAlbumFile;
    private View mModifyPw, mModifyName, mSexLayout;

    /**
     * Read only once, in initView, so hasBack must be called before onCreateView for it to take
     * effect.
     */
    private boolean mHasBack = true;//决定是否显示返回键

    public void hasBack(boolean hasBack) {
        this.mHasBack = hasBack;
    }

    private boolean mChageImage = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the XML root's layout params are not resolved against a
        // container.
        mView = inflater.inflate(R.layout.fragment_user_information, null);
        // setOnClickListener makes the root clickable even with a null listener, so taps on empty
        // areas are consumed here and do not reach views underneath.
        mView.setOnClickListener(null);
        // The dialog's mDialog is handed to every profile update call, so it can be shown while a
        // request is pending.
        mProDialog = new MyProgressDialog(getActivity(), getActivity().getResources().getString(R.string.pending_modify));
        // Must run first: it creates mUserProfileModel, used at the end of this method, and looks
        // up the views that initUserInfo writes to.
        initView();
        // Must be set before initUserInfo, which reads the saved avatar path from these
        // preferences.
        mShared = getActivity().getSharedPreferences(UserAppConst.USER_DATA,
                Context.MODE_PRIVATE);
        mEditor = mShared.edit();
        try {
            // If the cached user info is not valid JSON, the exception is caught, and the views
            // keep their layout defaults until the server reply below arrives.
            JSONObject json = new JSONObject(SESSION.getInstance().getUserInfo());
            USER user = new USER();
            user.fromJson(json);
            mUser = user;
            if (mUser != null) {
                initUserInfo();
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        // Asynchronous; the reply replaces mUser in OnHttpResponse and the views are painted again
        // from it.
        mUserProfileModel.getUserProfile(this);
        return mView;
    }

    /**
     * View.setBackground, used on the save button below, exists only from API 16, which this
     * annotation covers.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initView() {
        mUserProfileModel = new UserProfileModel(getActivity());
        mUserUpdateProfileModel = new UserUpdateProfileModel(getActivity());
        mBack = (ImageView) mView.findViewById(R.id.user_top_view_back);
        mPhoto = (SimpleDraweeView) mView.findViewById(R.id.user_photo);
        mPhoto_title = (TextView) mView.findViewById(R.id.people_photo_title);
        mPhoto_more = (ImageView) mView.findViewById(R.id.user_photo_more);
        mTitle = (TextView) mView.findViewById(R.id.user_top_view_title);
        mTakePhoto = mView.findViewById(R.id.people_photo);
        mModifyPw = mView.findViewById(R.id.to_modify_password);
        mSexLayout = mView.findViewById(R.id.user_sex_layout);
        mModifyName = mView.findViewById(R.id.nick_name_layout);
        mRadioSex_title = (TextView) mView.findViewById(R.id.user_sex_title);
        mPassword_title = (TextView) mView.findViewById(R.id.modify_password_title);
        mSex = (TextView) mView.findViewById(R.id.user_sex);
        mSave = (Button) mView.findViewById(R.id.user_save);
        mNickName_title = (TextView) mView.findViewById(R.id.nick_name_title);
        mNickName = (TextView) mView.findViewById(R.id.nick_name);
        mNickName_more = (ImageView) mView.findViewById(R.id.info_nickname_more);
        mSex_more = (ImageView) mView.findViewById(R.id.user_sex_more);
        mPassword_more = (ImageView) mView.findViewById(R.id.password_more);
        // Hides the back arrow when the host called hasBack(false).
        if (!mHasBack) { //决定是否显示返回键
            mBack.setVisibility(View.GONE);
        }
        mBack.setOnClickListener(this);
        mSave.setOnClickListener(this);
        mTakePhoto.setOnClickListener(this);
        mModifyPw.setOnClickListener(this);
        mModifyName.setOnClickListener(this);
        mSexLayout.setOnClickListener(this);
        mTitle.setText(R.string.personal_profile);

        // 正常登录(false)，认证登录(true)根据标志隐藏

        if (SESSION.getInstance().getIsAuthLogin()) {
            // A first guess from the session flag; initUserInfo later sets the same visibility
            // from mUser.is_auth, and that value wins once the user data is loaded.
            mModifyPw.setVisibility(View.GONE);
        } else {
            mModifyPw.setVisibility(View.VISIBLE);
        }
        //主题色更新
        mPhoto_title.setTextSize(ThemeCenter.getInstance().getH3Size());
        mPhoto_title.setTextColor(ThemeCenter.getInstance().getTextColor());

        mNickName_title.setTextSize(ThemeCenter.getInstance().getH3Size());
        mNickName_title.setTextColor(ThemeCenter.getInstance().getTextColor());
        mNickName.setTextSize(ThemeCenter.getInstance().getH4Size());
        mNickName.setTextColor(ThemeCenter.getInstance().getTextLightColor());

        mRadioSex_title.setTextSize(ThemeCenter.getInstance().getH3Size());
        mRadioSex_title.setTextColor(ThemeCenter.getInstance().getTextColor());
        mSex.setTextSize(ThemeCenter.getInstance().getH4Size());
        mSex.setTextColor(ThemeCenter.getInstance().getTextLightColor());

        mPassword_title.setTextSize(ThemeCenter.getInstance().getH3Size());
        mPassword_title.setTextColor(ThemeCenter.getInstance().getTextColor());

        mPhoto_more.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
        mNickName_more.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
        mSex_more.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
        mPassword_more.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());


        // The save button gets a rounded background in the theme's primary color; setCornerRadius
        // takes pixels, so jiaoDu gives an 8 px radius whatever the screen density.
        int color = ThemeCenter.getInstance().getPrimaryColor();
        GradientDrawable usrGD = new GradientDrawable();
        usrGD.setColor(color);
        float jiaoDu = 8;
        usrGD.setCornerRadius(jiaoDu);
        mSave.setBackground(usrGD);
        mSave.setTextSize(ThemeCenter.getInstance().getH2Size());
        mSave.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.user_top_view_back:
                // The fragment is still attached right after finish(), so closeKeyBoard can still
                // reach the activity.
                getActivity().finish();
                closeKeyBoard();
                break;
            case R.id.people_photo:
                choosePicture();
                break;
            case R.id.nick_name_layout:
                Intent intent = new Intent(getActivity(), ModifyNickNameActivity.class);
                if (mUser != null) {
                    // Passed only when profile data has loaded; the child activity hands back a
                    // USER under the same "user" key.
                    intent.putExtra("user", mUser);
                }
                // Returns to the NICKNAME_REQUEST branch of onActivityResult, which updates only
                // the nickname label.
                startActivityForResult(intent, NICKNAME_REQUEST);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.user_sex_layout:
                chooseSex();
                break;
            case R.id.to_modify_password:
                Intent modifyPassword = new Intent(getActivity(), ModifyPasswordActivity.class);
                // Started without a request code, so nothing on this screen changes when it
                // returns.
                startActivity(modifyPassword);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            default:
                break;
        }
    }
    /**
     * Bottom dialog for gender. Each choice dismisses the dialog and sends an update with only the
     * gender set (the other three fields null). The label is not changed here: it is repainted
     * from the server reply in OnHttpResponse.
     */
    private void chooseSex(){
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        View v = getActivity().getLayoutInflater().inflate(R.layout.user_sex_dialog, null);
        dialog.setContentView(v);
        ViewGroup.LayoutParams params = v.getLayoutParams();
        // Set after setContentView so the dialog content spans the full screen width.
        params.width = getResources().getDisplayMetrics().widthPixels;
        v.setLayoutParams(params);
        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        dialog.show();
        TextView user_sex_man = (TextView) dialog.findViewById(R.id.user_sex_man);
        TextView user_sex_woman = (TextView) dialog.findViewById(R.id.user_sex_woman);
        TextView user_sex_cancel = (TextView) dialog.findViewById(R.id.user_sex_cancel);
        user_sex_man.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        user_sex_woman.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        user_sex_cancel.setTextColor(ThemeCenter.getInstance().getPrimaryColor());

        user_sex_man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mUserUpdateProfileModel.updateUserProfile(UserInfomationFragment.this, ENUM_PROFILE_GENDER.MALE.value(), null, null, null, mProDialog.mDialog);
            }
        });
        user_sex_woman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mUserUpdateProfileModel.updateUserProfile(UserInfomationFragment.this, ENUM_PROFILE_GENDER.FEMALE.value(), null, null, null, mProDialog.mDialog);
            }
        });
        user_sex_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    //选择图片
    private void choosePicture(){
        // Bottom dialog with album, camera and cancel rows, built the same way as the gender
        // dialog.
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        View v = getActivity().getLayoutInflater().inflate(R.layout.user_photo_dialog, null);
        dialog.setContentView(v);
        ViewGroup.LayoutParams params = v.getLayoutParams();
        params.width = getResources().getDisplayMetrics().widthPixels;
        v.setLayoutParams(params);
        dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        dialog.show();
        TextView avatar_album = (TextView) dialog.findViewById(R.id.avatar_album);
        TextView avatar_photograph = (TextView) dialog.findViewById(R.id.avatar_photograph);
        TextView avatar_cancel = (TextView) dialog
                .findViewById(R.id.avatar_cancel);
        //相册
        avatar_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is started only once WRITE_EXTERNAL_STORAGE is held. If the user
                // denies and ticks "don't ask again", a toast tells them to enable it; a plain
                // denial does nothing.
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    RxPermissions rxPermissions = new RxPermissions(getActivity());
                    rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Consumer<Permission>() {
                                @Override
                                public void accept(Permission permission) throws Exception {
                                    if (permission.granted) {// 用户已经同意该权限
                                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                        startActivityForResult(intent, AVATAR_ALBUM);
                                    } else if (!permission.shouldShowRequestPermissionRationale) {
                                        // 用户拒绝了该权限，并且选中『不再询问』
                                        ToastUtil.toastShow(getActivity(), getString(R.string.please_open_read_write_mobile_storage));
                                    }
                                }
                            });
                }else{
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, AVATAR_ALBUM);
                }
                // Runs at once, before any permission answer arrives, because the request is
                // asynchronous.
                dialog.dismiss();
            }
        });
        //拍照
        avatar_photograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only CAMERA is checked, but both CAMERA and storage are requested. requestEach
                // emits one Permission per name, so accept can run twice.
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    RxPermissions rxPermissions = new RxPermissions(getActivity());
                    rxPermissions.requestEach(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Consumer<Permission>() {
                                @Override
                                public void accept(Permission permission) throws Exception {
                                    // Granted non-camera events return early, so a granted storage
                                    // event does nothing here and the capture is started only from
                                    // the CAMERA event.
                                    if (permission.granted && !Manifest.permission.CAMERA.equals(permission.name)) {
                                        return;
                                    }
                                    if (permission.granted) {// 用户已经同意该权限
                                        if (mPhotographFile == null) {
                                            // With a cache path of "/c", the directory is
                                            // "/c/img/". File drops the trailing slash, so the
                                            // photo path becomes "/c/img/" plus the generated
                                            // name.
                                            mPhotographFile = new File(AppStoragePath.getCachePath() + "/img/");
                                            if (!mPhotographFile.exists()) {
                                                mPhotographFile.mkdirs();
                                            }
                                        }
                                        mPhotographPath = mPhotographFile + "/" + UserAppConst.imageName();
                                        // Saved before the camera starts, because onActivityResult
                                        // takes the path from preferences, not from the field.
                                        mEditor.putString("photo_path", mPhotographPath);
                                        mEditor.commit();
                                        File file = new File(mPhotographPath);
                                        Uri imageUri = null;
                                        // From API 24 a file URI given to another app throws
                                        // FileUriExposedException, so a content URI is issued
                                        // through FileProvider under the authority package name +
                                        // ".fileProvider".
                                        if (Build.VERSION.SDK_INT >= 24) {
                                            imageUri = FileProvider.getUriForFile(getActivity(), getContext().getPackageName() + ".fileProvider", file);
                                        } else {
                                            imageUri = Uri.fromFile(file);
                                        }
                                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        // The camera writes the full image to this URI, and
                                        // "return-data" false asks it not to return a bitmap in
                                        // the result.
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                        intent.putExtra("return-data", false);
                                        startActivityForResult(intent, AVATAR_PHOTOGRAPH);
                                    } else if (!permission.shouldShowRequestPermissionRationale) {
                                        // 用户拒绝了该权限，并且选中『不再询问』
                                        ToastUtil.toastShow(getActivity(), getString(R.string.please_open_camera));
                                    }
                                }
                            });
                }else{
                    // Same steps as the granted branch above, reached when CAMERA is already held;
                    // storage permission is not requested on this path.
                    if (mPhotographFile == null) {
                        mPhotographFile = new File(AppStoragePath.getCachePath() + "/img/");
                        if (!mPhotographFile.exists()) {
                            mPhotographFile.mkdirs();
                        }
                    }
                    mPhotographPath = mPhotographFile + "/" + UserAppConst.imageName();
                    mEditor.putString("photo_path", mPhotographPath);
                    mEditor.commit();
                    File file = new File(mPhotographPath);
                    Uri imageUri = null;
                    if (Build.VERSION.SDK_INT >= 24) {
                        imageUri = FileProvider.getUriForFile(getActivity(), getContext().getPackageName() + ".fileProvider", file);
                    } else {
                        imageUri = Uri.fromFile(file);
                    }
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    intent.putExtra("return-data", false);
                    startActivityForResult(intent, AVATAR_PHOTOGRAPH);
                }
                dialog.dismiss();
            }
        });
        avatar_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so leaving any step of the chain keeps the old
        // avatar.
        if(resultCode == Activity.RESULT_OK) {
            if (requestCode == AVATAR_PHOTOGRAPH) {
                // Read back from preferences; cropping starts only if the camera actually created
                // the file.
                mPhotographPath = mShared.getString("photo_path", null);
                if (mPhotographPath != null) {
                    File file = new File(mPhotographPath);
                    if (file.exists()) {
                        mImagePath = mPhotographPath;
                        Uri uri = null;
                        if (Build.VERSION.SDK_INT >= 24) {
                            // The URI is built the same way as when the camera was launched,
                            // because the crop app must be able to open it too.
                            uri=FileProvider.getUriForFile(getActivity(), getContext().getPackageName()+".fileProvider", new File(mImagePath));
                        }else{
                            uri=Uri.fromFile(new File(mImagePath));
                        }
                        // From here mImagePath holds the crop output path, not the camera file.
                        mImagePath=startPhotoZoom(uri);
                    }
                }
            } else if (requestCode == AVATAR_ALBUM) {
                // The picked image's URI goes straight to cropping; no copy is made first.
                Uri uri = data.getData();
                mImagePath = startPhotoZoom(uri);
            } else if (requestCode == AVATAR_ZOOM) {
                // Takes the crop output path saved by startPhotoZoom, falling back to mImagePath
                // if nothing was saved.
                mImagePath = mShared.getString("crop_path", mImagePath);
                if (mImagePath != null && mImagePath.length() > 0) {
                    // The path returned by zoomImage replaces mImagePath, so the decoded bitmap
                    // and the stored path both refer to the scaled file.
                    mImagePath = ImageUtil.zoomImage(mImagePath, 400);
                    Bitmap bitmap = BitmapFactory.decodeFile(mImagePath);
                    // The round bitmap is shown only while storage permission is held; otherwise a
                    // toast and the default drawable are shown.
                    if (ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {//有权限
                        mPhoto.setImageBitmap(ImageLoaderUtils.getInstance().toRoundBitmap(bitmap));
                    } else {//无权限
                        ToastUtil.toastShow(getActivity(), getString(R.string.not_get_head_information));
                        mPhoto.setImageResource(R.drawable.f0_personal_center_people);
                    }
                    // This success toast is shown whether or not the bitmap was displayed.
                    ToastUtil.toastShow(getActivity(), getString(R.string.modify_avatar_succeed));
                    // Keyed by username; initUserInfo reads this key to show the local avatar the
                    // next time the screen opens.
                    mEditor.putString(mUser.username, mImagePath);
                    mEditor.commit();
                    // 换头像了
                    Message msg = new Message();
                    // Posts a Message with what set to 10009 on the shared EventBus.
                    msg.what = 10009;
                    EventBus.getDefault().post(msg);
                }
            } else if (requestCode == NICKNAME_REQUEST) {
                // The child activity returns the whole USER, which replaces mUser, but only the
                // nickname label is repainted.
                mUser = (USER)data.getSerializableExtra("user");
                if(mUser != null){
                    mNickName.setText(mUser.nickname);
                }

            }
        }
    }

    /**
     * Chooses a new output file in the cache img directory, records it under "crop_path", starts
     * the crop activity with AVATAR_ZOOM and returns that same path. For example, with a cache
     * path of "/c" it returns "/c/img/" plus AppConst.imageName().
     */
    private String startPhotoZoom(Uri uri) {
        if (mAlbumFile == null) {
            mAlbumFile = new File(AppStoragePath.getCachePath() + "/img/");
            if (!mAlbumFile.exists()) {
                mAlbumFile.mkdirs();
            }
        }
        String imagePath = mAlbumFile + "/" + AppConst.imageName();
        Log.e("aa", imagePath);
        mEditor.putString("crop_path", imagePath);
        mEditor.commit();
        File output = new File(imagePath);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        if (Build.VERSION.SDK_INT >= 24) {
            // Lets the crop app read the FileProvider content URI that the camera branch passes
            // in.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra("crop", "true");
        // Equal aspect values (400:400) ask for a square crop.
        intent.putExtra("aspectX", 400);
        intent.putExtra("aspectY", 400);
        intent.putExtra("output", Uri.fromFile(output));
        intent.putExtra("outputFormat", "PNG");
        intent.putExtra("noFaceDetection", true);
        // The cropped image comes back only through the output file, which the AVATAR_ZOOM branch
        // reads from "crop_path".
        intent.putExtra("return-data", false);
        startActivityForResult(intent, AVATAR_ZOOM);
        return imagePath;
    }

    /**
     * Paints the views from mUser; it is called both with the cached session user and with the
     * server copy.
     */
    private void initUserInfo() {

        // An empty nickname falls back to the username.
        if (Utils.isEmpty(mUser.nickname)) {
            mNickName.setText(mUser.username);
            mNickName.requestFocus();
        } else {
            mNickName.setText(mUser.nickname);
            mNickName.requestFocus();
        }
        // Any gender value other than MALE or FEMALE is shown as secrecy and stored as UNKNOWN.
        if (mUser.gender == ENUM_PROFILE_GENDER.MALE.value()) {
            mSex.setText(R.string.man);
            mGender = ENUM_PROFILE_GENDER.MALE.value();
        } else if (mUser.gender == ENUM_PROFILE_GENDER.FEMALE.value()) {
            mSex.setText(R.string.woman);
            mGender = ENUM_PROFILE_GENDER.FEMALE.value();
        } else {
            mSex.setText(R.string.secrecy);
            mGender = ENUM_PROFILE_GENDER.UNKNOWN.value();
        }

        // Only a local file saved under the username key is used here; the default drawable is
        // shown when there is no username, no saved path or no file on disk. The server thumbnail
        // is loaded only in the update reply.
        if (mUser.username != null) {
            String imagePath = mShared.getString(mUser.username, null);
            if(imagePath != null){
                File file = new File(imagePath);
                //有本地头像
                if (file.exists()) {
                    // The same 400 scaling as after cropping is applied before decoding.
                    Bitmap bitmap = BitmapFactory.decodeFile(ImageUtil.zoomImage(imagePath, 400));
                    if (ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {//有权限
                        mPhoto.setImageBitmap(ImageLoaderUtils.getInstance().toRoundBitmap(bitmap));
                    } else {//无权限
                        ToastUtil.toastShow(getActivity(), getString(R.string.not_get_head_information));
                        mPhoto.setImageResource(R.drawable.f0_personal_center_people);
                    }
                } else {
                    mPhoto.setImageResource(R.drawable.f0_personal_center_people);
                }
            }else{
                mPhoto.setImageResource(R.drawable.f0_personal_center_people);
            }
        } else {
            mPhoto.setImageResource(R.drawable.f0_personal_center_people);
        }

        // Overrides the session-based visibility set in initView.
        if (mUser.is_auth) {
            mModifyPw.setVisibility(View.GONE);
        }else{
            mModifyPw.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Replies are told apart by exact class equality, so a subclass of either API would match
     * neither branch.
     */
    @Override
    public void OnHttpResponse(HttpApi api) {
        // Update reply: the gender label and mGender are repainted from the user the model
        // returned, which is how a choice in the gender dialog becomes visible.
        if (api.getClass() == EcUserProfileUpdateApi.class) {
            if (mUserUpdateProfileModel.user.gender == ENUM_PROFILE_GENDER.MALE.value()) {
                mSex.setText(R.string.man);
                mGender = ENUM_PROFILE_GENDER.MALE.value();
            } else if (mUserUpdateProfileModel.user.gender == ENUM_PROFILE_GENDER.FEMALE.value()) {
                mSex.setText(R.string.woman);
                mGender = ENUM_PROFILE_GENDER.FEMALE.value();
            } else {
                mSex.setText(R.string.secrecy);
                mGender = ENUM_PROFILE_GENDER.UNKNOWN.value();
            }

            USER user = mUserUpdateProfileModel.user;
            // The server thumbnail is loaded only when it is a non-empty string; otherwise the
            // current image stays.
            if (user.avatar != null && user.avatar.thumb != null && user.avatar.thumb.length() > 0) {
                ImageLoaderUtils.getInstance().setImage(mPhoto, user.avatar.thumb);
            }
            // The success toast is shown only while mChageImage is set, and the flag is cleared
            // after one toast.
            if(mChageImage){
                ToastUtil.toastShow(getActivity(), R.string.modify_avatar_succeed);
                mChageImage = false;
            }

        } else if(api.getClass() == EcUserProfileGetApi.class){
            // Profile reply: the server copy replaces mUser entirely. A null result leaves the
            // previous user and views as they were.
            mUser = mUserProfileModel.user;
            if (mUser != null){
                initUserInfo();
            }
        }
    }

    /**
     * Focus is cleared first, then the soft keyboard is hidden using the nickname view's window
     * token.
     */
    public void closeKeyBoard() {
        mNickName.clearFocus();
        ((InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                mNickName.getWindowToken(), 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume: the same "/profile" name marks the end and start of each visible
        // period through LeancloudUtil.
        LeancloudUtil.onFragmentEnd("/profile");
    }

    @Override
    public void onResume() {
        super.onResume();
        LeancloudUtil.onFragmentStart("/profile");
    }
}
