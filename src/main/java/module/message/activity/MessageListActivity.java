/*
 * Hosts the message list fragment in contentFrame. A new fragment is added only when the fragment
 * manager has not already restored one, for example after a configuration change.
 */
package module.message.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.hnbyshop.and.R;

import module.message.fragment.MessageListFragment;

import uikit.component.ActivityUtils;

public class MessageListActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MessageListFragment fragment = (MessageListFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = new MessageListFragment();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
    }
}
