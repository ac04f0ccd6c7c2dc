/*
 * Activity that returns a scanned or typed code to whoever started it for a result. The camera
 * view previews only between onResume and onPause, and its decode callback ends the screen as soon
 * as a non-empty text arrives. The confirm button offers the same exit for typed text, while back
 * ends with RESULT_CANCELED and no data. Both successful paths go through finishWithResult, so the
 * extra name and RESULT_OK stay the same whichever source produced the code.
 */
package module.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import camera.QrCameraView;

import com.hnbyshop.and.R;

import uikit.component.BaseActivity;
import uikit.component.ToastUtil;

/**
 * QR scanner (action com.google.zxing.client.android.SCAN, asked for by
 * DeepLinkingUtils.gotoScanner). The code comes from the camera, or is typed when it can't be
 * read; it is handed back to the caller as the "scanResult" extra with RESULT_OK.
 */
public class ScannerActivity extends BaseActivity implements View.OnClickListener, QrCameraView.OnDecodedListener {

    /**
     * Callers read the code from the result Intent under this key.
     */
    public static final String SCAN_RESULT = "scanResult";

    private QrCameraView mCameraView;
    private EditText mInput;
    private Button mConfirm;
    private ImageView mBack;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);

        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mCameraView = (QrCameraView) findViewById(R.id.scanner_camera);
        mInput = (EditText) findViewById(R.id.scanner_input);
        mConfirm = (Button) findViewById(R.id.scanner_confirm);

        mTitle.setText(R.string.scanner_title);
        mBack.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        mCameraView.setOnDecodedListener(this);
    }

    /**
     * Preview starts in onResume and stops in onPause so the camera is released whenever the
     * screen is not in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mCameraView.startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCameraView.stopPreview();
    }

    @Override
    public void onDecoded(String text) {
        // Empty decodes are ignored and scanning continues.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Stopped before finishing so no further decode can call finishWithResult a second time.
        mCameraView.stopPreview();
        finishWithResult(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                // Cancelling sets no data Intent, so the caller gets no scanResult extra.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.scanner_confirm:
                String code = mInput.getText().toString().trim();
                // Typed input is trimmed first, so only spaces counts as empty and keeps the
                // screen open with a toast.
                if (code.length() == 0) {
                    ToastUtil.toastShow(this, R.string.scanner_input_empty);
                    return;
                }
                finishWithResult(code);
                break;
            default:
                break;
        }
    }

    private void finishWithResult(String code) {
        Intent data = new Intent();
        data.putExtra(SCAN_RESULT, code);
        setResult(RESULT_OK, data);
        finish();
    }
}
