/*
 * Progress dialog that registers with DownloadEventbus in onCreate and unregisters in onDestroy.
 * onEvent shows the percent on message 2029 and closes on 2032, 2037 or 2038, adding a failure
 * toast for 2038.
 */
package module.home.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import appcore.utility.download.DownloadEventbus;
import appcore.utility.download.vender.majid.report.ReportStructure;

import com.hnbyshop.and.R;

import uikit.component.ToastUtil;

public class DownloadingThemeDialogActivity extends Activity {

  public TextView mProgressText;
  @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_progress_view);
        // Touches outside are ignored, so only download events or the back key close this dialog.
        setFinishOnTouchOutside(false);
        mProgressText = (TextView) findViewById(R.id.progress_text);
        // The isregister check avoids registering the same activity twice.
        if(!DownloadEventbus.getDownloadEvent().isregister(this)){
            DownloadEventbus.getDownloadEvent().register(this);
        }
    }
    @Override
    public void finish() {
        super.finish();
        // The slide-out animation is applied on every finish, including ones triggered by events.
        overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
    }

    public void onEvent(Object obj) {
      // Every posted object is cast to Message, so any other event type throws ClassCastException
      // here.
      Message msg = (Message) obj;
      if (msg.what == 2029) {
            // The percent is truncated, not rounded: 42.7 becomes "42%".
            String progress = String.valueOf((int) ((ReportStructure) msg.obj).getPercent()) + "%";
            mProgressText.setText(progress);

      } else if (msg.what == 2032) {
            finish();
      }else if (msg.what == 2037) {
            finish();
        }else if (msg.what == 2038) {
            finish();
	        ToastUtil.toastShow(this,getString(R.string.download_failed));
	 }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if(DownloadEventbus.getDownloadEvent().isregister(this)){
        DownloadEventbus.getDownloadEvent().unregister(this);}
    }
}
