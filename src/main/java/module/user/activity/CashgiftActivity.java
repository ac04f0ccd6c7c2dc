/*
 * Hosts CashgiftFragment in R.id.contentFrame and adds a new one only when none is already
 * attached there, so a fragment the manager restores after recreation is not added twice.
 */
package module.user.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.hnbyshop.and.R;

import module.user.fragment.CashgiftFragment;

import uikit.component.ActivityUtils;

/**
 * TYPE is the shared key, and the three int codes are values sent under it.
 */
public class CashgiftActivity extends BaseFragmentActivity {

  //共同传输数据
  public static final String TYPE = "type";
  //可使用
  public static final int TYPE_AVAIABLE = 0;
  /**
   * Codes 0 to 2 are distinct, so each list kind maps to one value.
   */
  public static final int TYPE_USED = 1;
  public static final int TYPE_EXPIRED = 2;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    CashgiftFragment fragment =
        (CashgiftFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
    if (fragment == null) {
      fragment = new CashgiftFragment();
      ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.contentFrame);
    }
  }
}
