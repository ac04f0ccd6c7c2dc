package module.brarilia.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.brarilia.CustomMessageConstant;
import module.brarilia.adapter.RegionsAdapter;

import brarilia.model.RegionModel;
import brarilia.protocol.EcRegionListApi;
import brarilia.protocol.REGION;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;

/**
 * 选择地区. Walks the region tree level by level; tapping a region without children ends the
 * pick: the names of the chosen path (space separated) and the id of the last region are posted
 * as ADDCONSIGNEEACTIVITY (obj = text, arg1 = id), which AddAddressFragment listens for.
 */
public class RegionActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse, AdapterView.OnItemClickListener {
    private ImageView mBack;
    private TextView mTitle;
    private ListView mListView;

    private RegionsAdapter mRegionsAdapter;
    private RegionModel mRegionModel;
    private MyProgressDialog mProDialog;

    /**
     * Regions chosen so far, from the top level down.
     */
    private ArrayList<REGION> mPath = new ArrayList<REGION>();
    /**
     * How many entries of mPath were taken without a tap (a single country on top, which is not
     * shown); back never goes above them.
     */
    private int mHidden;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_region);
        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mListView = (ListView) findViewById(R.id.region_list);
        mTitle.setText(R.string.region_title);
        mBack.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
        mProDialog = new MyProgressDialog(this);

        mRegionModel = new RegionModel(this);
        // The add-address form fetches the tree when it opens, so it is usually cached already.
        mRegionModel.loadCache();
        if (mRegionModel.regions.size() > 0) {
            showTop();
        } else {
            mRegionModel.getRegionLists(this, true, mProDialog.mDialog);
        }
    }

    /**
     * The top level; a single region with children there (the country) is skipped.
     */
    private void showTop() {
        mPath.clear();
        ArrayList<REGION> level = mRegionModel.regions;
        while (level.size() == 1 && level.get(0).regions.size() > 0) {
            mPath.add(level.get(0));
            level = level.get(0).regions;
        }
        mHidden = mPath.size();
        showLevel(level);
    }

    private void showLevel(ArrayList<REGION> level) {
        if (mRegionsAdapter == null) {
            mRegionsAdapter = new RegionsAdapter(this, level);
            mListView.setAdapter(mRegionsAdapter);
        } else {
            mRegionsAdapter.list = level;
            mRegionsAdapter.notifyDataSetChanged();
        }
        mListView.setSelection(0);
        if (mPath.size() > mHidden) {
            mTitle.setText(mPath.get(mPath.size() - 1).name);
        } else {
            mTitle.setText(R.string.region_title);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        REGION region = mRegionsAdapter.list.get(position);
        mPath.add(region);
        if (region.regions.size() > 0) {
            showLevel(region.regions);
            return;
        }
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < mPath.size(); i++) {
            if (i > 0) {
                text.append(" ");
            }
            text.append(mPath.get(i).name);
        }
        Message msg = new Message();
        msg.what = CustomMessageConstant.ADDCONSIGNEEACTIVITY;
        msg.obj = text.toString();
        msg.arg1 = Integer.parseInt(region.id);
        EventBus.getDefault().post(msg);
        finish();
        overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
    }

    /**
     * Back goes up one level, and leaves the picker from the top level.
     */
    private void back() {
        if (mPath.size() > mHidden) {
            mPath.remove(mPath.size() - 1);
            showLevel(mPath.size() > 0 ? mPath.get(mPath.size() - 1).regions : mRegionModel.regions);
        } else {
            finish();
            overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.user_top_view_back) {
            back();
        }
    }

    @Override
    public void OnHttpResponse(HttpApi httpApi) {
        if (httpApi.getClass() == EcRegionListApi.class) {
            showTop();
        }
    }
}
