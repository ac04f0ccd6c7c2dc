/*
 * Shows the notice list by placing a NoticeListFragment in R.id.contentFrame. A fragment already
 * in that frame, such as one restored after recreation, is reused, so a new one is added only when
 * the frame is empty.
 */
package module.home.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.hnbyshop.and.R;

import module.home.fragment.NoticeListFragment;

import uikit.component.ActivityUtils;

public class NoticeListActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NoticeListFragment orderListFragment =
                (NoticeListFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (orderListFragment == null) {
            orderListFragment = new NoticeListFragment();
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), orderListFragment, R.id.contentFrame);
        }
    }
}
