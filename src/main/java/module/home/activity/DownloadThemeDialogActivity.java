/*
 * Confirmation dialog for fetching a theme, styled from ThemeCenter. The intent says whether
 * URL_OR_ID holds a download URL or a theme id. Confirming with a URL queues a download through
 * ThemeModel; otherwise it previews the theme by id. Both paths post message code 10052 over
 * EventBus and close the dialog, while declining just closes it.
 */
package module.home.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;

import brarilia.model.ThemeModel;

public class DownloadThemeDialogActivity extends Activity {
    /**
     * Intent extra keys that callers set: a boolean flag and the string it qualifies.
     */
    public final static String IS_URL = "is_url";
    public final static String URL_OR_ID = "url_or_id";
    private TextView title;
    private TextView message;
    private TextView positive;
    private TextView negative;

    private boolean isUrl;
    private String url_or_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_layout);
        title = (TextView) findViewById(R.id.dialog_title);
        message = (TextView) findViewById(R.id.dialog_message);
        title.setVisibility(View.GONE);
        message.setText(getResources().getString(R.string.is_download_theme));
        positive = (TextView) findViewById(R.id.yes);
        negative = (TextView) findViewById(R.id.no);


        positive.setText(getResources().getString(R.string.download_now));
        negative.setText(getResources().getString(R.string.later_on));

        // A missing IS_URL extra defaults to false, so the value is treated as a theme id.
        isUrl = getIntent().getBooleanExtra(IS_URL, false);
        url_or_id = getIntent().getStringExtra(URL_OR_ID);

        message.setTextSize(ThemeCenter.getInstance().getH2Size());
        message.setTextColor(ThemeCenter.getInstance().getTextColor());
        negative.setTextSize(ThemeCenter.getInstance().getH2Size());
        negative.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        positive.setTextSize(ThemeCenter.getInstance().getH2Size());
        positive.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(isUrl){
                    // A new ThemeModel bound to this activity is created on each click. The 10052
                    // message is posted right after the call on both branches.
                    new ThemeModel(DownloadThemeDialogActivity.this).addDownload(url_or_id);

                    Message msg = new Message();
                    msg.what = 10052;
                    EventBus.getDefault().post(msg);
                } else {
                    new ThemeModel(DownloadThemeDialogActivity.this).preview(null,url_or_id);

                    Message msg = new Message();
                    msg.what = 10052;
                    EventBus.getDefault().post(msg);
                }
                // The dialog closes on either branch, after the event is posted.
                DownloadThemeDialogActivity.this.finish();
            }
        });
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadThemeDialogActivity.this.finish();
            }
        });
    }
}
