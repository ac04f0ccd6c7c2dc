/*
 * Shows the user's favorites in a CollectListView, whose favorite type comes from the activity's
 * "favorite_type" extra or, when that is absent, from setType. initView hooks the list to the
 * event bus and binds it. Each onResume posts a refresh message on the default EventBus, and
 * onDestroy unhooks the list again.
 */
package module.user.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;

import module.user.view.CollectListView;

import shared_service.leancloud.LeancloudUtil;

public class CollectedFragment extends Fragment implements View.OnClickListener{

    private ImageView mBack;
    private TextView mTitle;
    private View mView;
    private CollectListView mCollectListView;

    private int favorite_type;

    private boolean mHasBack = true;

    public void hasBack(boolean hasBack){
        mHasBack = hasBack;
    }

    public void setType(int type){
        favorite_type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView =  inflater.inflate(R.layout.fragment_collected, null);
        // A null listener still makes the root clickable, so taps on empty areas do not fall
        // through to views behind the fragment.
        mView.setOnClickListener(null);
        initView();

        return mView;
    }

    private void initView(){
        // The extra wins when present; otherwise the value from setType, default 0, is kept.
        favorite_type = getActivity().getIntent().getIntExtra("favorite_type", favorite_type);
        mBack = (ImageView) mView.findViewById(R.id.user_top_view_back);
        mTitle = (TextView) mView.findViewById(R.id.user_top_view_title);
        // A list view left from an earlier view creation is unregistered before the field is
        // replaced, so the old view stops receiving bus events.
        if (mCollectListView != null) {
            mCollectListView.unregisterEventBus();
        }
        mCollectListView = (CollectListView) mView.findViewById(R.id.collectlist_view);

        if(!mHasBack) {
            mBack.setVisibility(View.GONE);
        }

        mTitle.setText(getActivity().getResources().getString(R.string.my_collect));
        mBack.setOnClickListener(this);

        // Registration happens here, before the message posted in onResume, so the list is already
        // listening when that refresh arrives.
        mCollectListView.registerEventBus();
        mCollectListView.bindData(favorite_type);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.user_top_view_back:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCollectListView.unregisterEventBus();
    }

    @Override
    public void onPause() {
        super.onPause();
        LeancloudUtil.onFragmentEnd("/favorite/list");
    }

    @Override
    public void onResume() {
        super.onResume();
        LeancloudUtil.onFragmentStart("/favorite/list");
        // Ask the collect list to refresh
        Message message = new Message();
        message.what = 10050;
        EventBus.getDefault().post(message);
    }
}
