/*
 * Edits the review text for one goods row and hands it back to the caller. The row position and
 * any earlier text arrive as extras. Confirm trims the input, rejects an empty result with a
 * toast, and otherwise returns the text and position with result code RESPONSECODE1.
 */
package module.brarilia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hnbyshop.and.R;

import uikit.component.BaseActivity;
import uikit.component.ToastUtil;

public class EvaluateOrderWriteActivity extends BaseActivity implements View.OnClickListener {
    public static final String ORDER = "order";
    public static final String POSITION = "position";
    /**
     * Used as the result code instead of RESULT_OK, so callers must compare against 20.
     */
    public static final int RESPONSECODE1 = 20;
    public static final String CONTENT = "content";
    private ImageView mBack;
    private TextView mTitle;
    private TextView mSure;
    private EditText mContent;
    private int mPosition;
    private String evaluateContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_write);
        // Defaults to 0 when the caller passes no position.
        mPosition = getIntent().getIntExtra(POSITION, 0);
        evaluateContent = getIntent().getStringExtra(CONTENT);
        initView();
    }

    private void initView() {
        mBack = (ImageView) this.findViewById(R.id.user_top_view_back);
        mTitle = (TextView) this.findViewById(R.id.user_top_view_title);
        mSure = (TextView) this.findViewById(R.id.user_top_view_right);
        mContent = (EditText) this.findViewById(R.id.evaluate_content);
        mBack.setOnClickListener(this);
        mSure.setOnClickListener(this);
        mSure.setVisibility(View.VISIBLE);
        mSure.setText(R.string.confirm);
        // Earlier text, if there is any, is filled in so reopening the editor keeps what was
        // written.
        if(evaluateContent!=null){
            mContent.setText(evaluateContent);
        }

        mTitle.setText(R.string.evaluate_goods);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                // Back finishes without setting a result, so the caller gets the default canceled
                // outcome.
                finish();
                break;
            case R.id.user_top_view_right:
                String content = mContent.getText().toString().trim();
                // Trimming runs first, so input made only of spaces counts as empty and the screen
                // stays open.
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.toastShow(this, "写点什么吧");
                } else {
                    Intent intent_ = new Intent();
                    intent_.putExtra(CONTENT, content);
                    // The position goes back under the literal key "mPosition", not under
                    // POSITION, so the caller must read that key.
                    intent_.putExtra("mPosition", mPosition);
                    setResult(RESPONSECODE1, intent_);
                    finish();
                }
                break;
        }
    }
}
