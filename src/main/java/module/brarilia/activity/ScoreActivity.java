package module.brarilia.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.hnbyshop.and.R;

import module.brarilia.fragment.ScoreFragment;

import uikit.component.ActivityUtils;

/**
 * 我的--> 积分: hosts ScoreFragment, which reads the optional int extra "type" (0 all, 1 income,
 * 2 expenditure) for its first page.
 */
public class ScoreActivity extends BaseFragmentActivity {
    public static final String TYPE = "type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment restored after recreation is kept; a new one is added only when none exists.
        ScoreFragment fragment =
                (ScoreFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (fragment == null) {
            fragment = new ScoreFragment();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
    }
}
