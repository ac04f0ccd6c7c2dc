/*
 * Dialog-styled activity that offers a retry after a theme download or preview fails. It reads an
 * IS_URL flag and a URL_OR_ID string from the launching intent and shows the string under a
 * network-error title. The retry button calls ThemeModel.addDownload when the flag is set,
 * otherwise preview(null, value). In both cases it then posts a Message with what 10052 on the
 * default EventBus and closes. The other button only closes.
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

public class DownloadThemeTryAgainDialogActivity extends Activity {

    private TextView title;
    private TextView message;
    private TextView positive;
    private TextView negative;
    /**
     * Stays false when the caller omits the IS_URL extra, so the retry falls back to the preview
     * path.
     */
    private boolean isUrl = false;
    private String url_or_id;
    /**
     * Intent extra keys that callers must use when starting this dialog.
     */
    public static final String IS_URL = "is_url";
    public static final String URL_OR_ID = "url_or_id";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_layout);
        isUrl = getIntent().getBooleanExtra(IS_URL,false);
        url_or_id = getIntent().getStringExtra(URL_OR_ID);
        title = (TextView)findViewById(R.id.dialog_title);
        message = (TextView)findViewById(R.id.dialog_message);
        title.setVisibility(View.VISIBLE);
        title.setText(getResources().getString(R.string.net_error_ref));

        // The message body is the raw URL or id itself, not a localized text.
        message.setText(url_or_id);
        positive = (TextView)findViewById(R.id.yes);
        negative = (TextView)findViewById(R.id.no);

        positive.setText(getResources().getString(R.string.try_again));
        // Labelled with the confirm string, but this button only dismisses the dialog and starts
        // nothing.
        negative.setText(getResources().getString(R.string.confirm));
        message.setTextSize(ThemeCenter.getInstance().getH2Size());
        message.setTextColor(ThemeCenter.getInstance().getTextColor());

        negative.setTextSize(ThemeCenter.getInstance().getH2Size());
        negative.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        positive.setTextSize(ThemeCenter.getInstance().getH2Size());
        positive.setTextColor(ThemeCenter.getInstance().getPrimaryColor());

        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The flag decides whether url_or_id is treated as a download URL or as a theme id
                // to preview again.
                if(isUrl) {
                    new ThemeModel(DownloadThemeTryAgainDialogActivity.this).addDownload(url_or_id);
                    // The same 10052 message is posted right after the request is started,
                    // whichever branch ran.
                    Message msg = new Message();
                    msg.what = 10052;
                    EventBus.getDefault().post(msg);
                }else{
                    new ThemeModel(DownloadThemeTryAgainDialogActivity.this).preview(null,url_or_id);
                    Message msg = new Message();
                    msg.what = 10052;
                    EventBus.getDefault().post(msg);
                }
                finish();
            }
        });
        negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
