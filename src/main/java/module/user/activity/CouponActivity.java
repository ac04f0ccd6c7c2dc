/*
 * Hosts CouponFragment in R.id.contentFrame. It looks the fragment up by container id first and
 * adds a new one only if none is attached, so recreation reuses the fragment the manager restored.
 */
package module.user.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.hnbyshop.and.R;

import module.user.fragment.CouponFragment;

import uikit.component.ActivityUtils;

/**
 * TYPE is the shared key, and the int codes below are values for it.
 */
public class CouponActivity extends BaseFragmentActivity {
  //共同传输数据
  public static final String TYPE = "type";

  //可使用
  public static final int TYPE_AVAIABLE = 0;
  /**
   * Codes run 0 to 2 in the same order as CashgiftActivity's codes.
   */
  public static final int TYPE_USED = 1;
  public static final int TYPE_EXPIRED = 2;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    CouponFragment fragment =
        (CouponFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
    if (fragment == null) {
      fragment = new CouponFragment();
      ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.contentFrame);
    }
  }
}
