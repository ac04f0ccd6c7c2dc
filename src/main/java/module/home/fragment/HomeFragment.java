package module.home.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import appcore.model.ThemeCenter;
import appcore.utility.AppStoragePath;
import appcore.utility.EnviromentConfig;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.hnbyshop.and.R;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import foundation.eventbus.EventBus;
import foundation.helper.MD5Tools;
import foundation.helper.StorageUtils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import io.reactivex.functions.Consumer;

import module.home.view.TabCardIndexView;

import org.simple.eventbus.Subscriber;

import shared_service.leancloud.LeancloudUtil;

import brarilia.SESSION;
import brarilia.model.MessageModel;
import brarilia.protocol.EcMessageCountApi;

import uikit.component.ToastUtil;

public class HomeFragment extends Fragment implements HttpApiResponse
{
    private View mView;
    /**
     * Starts true so onResume skips the theme check until onHiddenChanged reports the fragment
     * visible.
     */
    private boolean mIsHidden = true;
    private MessageModel mMessageModel;
    public static final int REQUEST_SCAN = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Only the foundation bus is checked, but both buses are registered and unregistered
        // together, so their states stay in step.
        if (!EventBus.getDefault().isregister(this))
        {
            EventBus.getDefault().register(this);
            org.simple.eventbus.EventBus.getDefault().register(this);
        }

        mMessageModel = new MessageModel(getActivity());

        // The root of the index layout must be a TabCardIndexView; bindData and initUnread cast
        // it.
        mView = inflater.inflate(R.layout.index, null);
        // A null listener still makes the root clickable, so touches do not pass through to views
        // underneath.
        mView.setOnClickListener(null);

        ((TabCardIndexView) mView).bindData();

        return mView;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if (!mIsHidden)
        {
            checkTheme();
        }

        // Logistics messages are requested only when logged in; otherwise the unread sum uses
        // whatever logisticsCount the model already holds.
        mMessageModel.systemMessageUnread(this);
        if (SESSION.getInstance().getIsLogin()) {
            mMessageModel.logisticsMessagesUnread(this);
        }

        LeancloudUtil.onFragmentStart("/index");
    }

    @Override
    public void onPause()
    {
        super.onPause();
        LeancloudUtil.onFragmentEnd("/index");
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        mIsHidden = hidden;

        if (!mIsHidden)
        {
            checkTheme();
        }
    }

    private void checkTheme()
    {
        // 检查是否有新主题
        if (ThemeCenter.hasNewTheme(getActivity()) && !ThemeCenter.getInstance().getIsPreviewTheme())
        {
            ThemeCenter.getInstance().refreshNewTheme(getActivity());
            Message msg = new Message();
            // MainCustomTabFragment handles 10046 by rebuilding its tabs for the new theme.
            msg.what = 10046; // 通知所有界面更新主题
            EventBus.getDefault().post(msg);
        }
    }

    public void onEvent(Object event)
    {

    }

    @Override
    public void OnHttpResponse(HttpApi api)
    {
        if (api.getClass() == EcMessageCountApi.class) {
            // Both counts are added, e.g. 3 system plus 2 logistics shows 5; this runs for every
            // message count response.
            int unRead = mMessageModel.systemCount + mMessageModel.logisticsCount;
            ((TabCardIndexView) mView).initUnread(unRead);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (EventBus.getDefault().isregister(this))
        {
            EventBus.getDefault().unregister(this);
            org.simple.eventbus.EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered by tag on the simple event bus; the int argument is not used.
     */
    @Subscriber(tag ="HOME_SCAN")
    public void homeScan(int type)
    {
        // Permission is requested only when missing; if already granted the scanner opens
        // directly.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
        {
            RxPermissions rxPermissions = new RxPermissions(getActivity());

            rxPermissions.requestEach(Manifest.permission.CAMERA)
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(Permission permission) throws Exception {
                            if (permission.granted) {
                                DeepLinkingUtils.gotoScanner(getActivity(), null, false);
                            } else if (!permission.shouldShowRequestPermissionRationale) {
                                ToastUtil.toastShow(getActivity(), getString(R.string.please_open_camera));
                            }
                        }
                    });
        }
        else
        {
            DeepLinkingUtils.gotoScanner(getActivity(), null, false);
        }
    }

    @Subscriber(tag ="SETCACHEPATH")
    public void setCachePath(int type)
    {
        RxPermissions rxPermissions = new RxPermissions(getActivity());

        rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // Cache path is the app cache directory plus a disk key hashed from
                            // the service URL, so each server gets its own folder.
                            AppStoragePath.setCachePath(StorageUtils.getCacheDirectory(getActivity()) + "/" + MD5Tools.hashKeyForDisk(EnviromentConfig.serviceUrl()));
                        } else if (!permission.shouldShowRequestPermissionRationale) {
                            ToastUtil.toastShow(getActivity(), getString(R.string.not_get_file_information));
                        }
                    }
                });
    }
}
