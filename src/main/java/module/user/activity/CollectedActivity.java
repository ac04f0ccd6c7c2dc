/*
 * Hosts CollectedFragment in R.id.contentFrame and creates it only if the fragment manager has
 * none there. This avoids stacking a duplicate when the activity is recreated.
 */
package module.user.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.hnbyshop.and.R;

import module.user.fragment.CollectedFragment;

import uikit.component.ActivityUtils;

//收藏
public class CollectedActivity extends BaseFragmentActivity {
  //共同传输数据
  public static final String FAVORITE_TYPE = "favorite_type";
  /**
   * Values sent under FAVORITE_TYPE; shops are 1 and products are 2, and neither uses 0.
   */
  public static final int SHOP_TYPE = 1;
  public static final int PRODUCT_TYPE = 2;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    CollectedFragment fragment =
        (CollectedFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
    if (fragment == null) {
      fragment = new CollectedFragment();
      ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.contentFrame);
    }
  }
}
