package app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.hnbyshop.and.R;

/**
 * Activity that hosts one fragment. Its layout is a single container, R.id.contentFrame, which
 * the subclass fills through ActivityUtils.addFragmentToActivity.
 */
public class BaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_fragment_activity);
    }
}
