/*
 * Hosts ShoppingCardFragment in R.id.contentFrame, adding it only if that container holds no
 * fragment yet.
 */
package module.brarilia.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import app.BaseFragmentActivity;

import com.hnbyshop.and.R;

import module.brarilia.fragment.ShoppingCardFragment;

import uikit.component.ActivityUtils;

public class ShoppingCardActivity extends BaseFragmentActivity {

    @Nullable
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // Only delegates to the superclass; view creation is unchanged.
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses a fragment already in the container, for example one restored by the system,
        // instead of adding a second.
        ShoppingCardFragment shoppingCardFragment = (ShoppingCardFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (shoppingCardFragment == null) {
            shoppingCardFragment = new ShoppingCardFragment();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), shoppingCardFragment, R.id.contentFrame);
        }
    }
}
