/*
 * Dialog-style screen asking whether to apply the pending next preview theme held by ThemeCenter,
 * with text sizes and colors also taken from ThemeCenter. Confirming promotes the pending theme,
 * announces it over EventBus and returns to MainActivity. Declining discards it. Either way the
 * screen closes with a push-up animation.
 */
package module.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;

public class ChangeThemeDialogActivity extends Activity {
    private TextView title;
    private TextView message;
    private TextView positive;
    private TextView negative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_layout);
        title = (TextView) findViewById(R.id.dialog_title);
        message = (TextView) findViewById(R.id.dialog_message);
        title.setVisibility(View.GONE);
        message.setText(R.string.is_use_theme);
        positive = (TextView) findViewById(R.id.yes);
        negative = (TextView) findViewById(R.id.no);

        message.setTextSize(ThemeCenter.getInstance().getH2Size());
        message.setTextColor(ThemeCenter.getInstance().getTextColor());
        negative.setTextSize(ThemeCenter.getInstance().getH2Size());
        negative.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        positive.setTextSize(ThemeCenter.getInstance().getH2Size());
        positive.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pending theme is read and set as the preview before it is cleared, so
                // swapping these calls would pass null. With no pending theme, the click only
                // closes the dialog.
                if (ThemeCenter.getInstance().getNextPreviewTheme() != null) {
                    ThemeCenter.getInstance().setPreviewTheme(ThemeCenter.getInstance().getNextPreviewTheme());
                    ThemeCenter.getInstance().clearNextPreviewTheme();
                    // Posted with what set to 10046, the code subscribers match on.
                    Message msg = new Message();
                    msg.what = 10046;
                    EventBus.getDefault().post(msg);

                    Intent intent = new Intent(ChangeThemeDialogActivity.this, MainActivity.class);
                    // CLEAR_TOP brings an existing MainActivity in the task forward and finishes
                    // the activities above it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                ChangeThemeDialogActivity.this.finish();
            }
        });
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemeCenter.getInstance().clearNextPreviewTheme();
                ChangeThemeDialogActivity.this.finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so every close that goes through finish uses the push-up
        // animation pair.
        overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }
}
