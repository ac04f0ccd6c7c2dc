/*
 * Confirmation screen shown after reviews are submitted. Its button opens MainActivity with
 * FLAG_ACTIVITY_CLEAR_TOP. Back posts an order-list refresh message before closing, and the top
 * bar's right-hand view is hidden.
 */
package module.brarilia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.eventbus.EventBus;

import module.home.activity.MainActivity;

import brarilia.protocol.ENUM_ORDER_STATUS;

import uikit.component.BaseActivity;

public class EvaluateOrderSuccessActivity extends BaseActivity implements View.OnClickListener {
    private ImageView mBack;
    private TextView mTitle;
    private TextView mSure;
    private Button mGotoHomePage;
    private TextView mEmptyTips;
    private ImageView mEmptyImg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_success);
        initView();
    }

    private void initView() {
        mBack = (ImageView) this.findViewById(R.id.user_top_view_back);
        mTitle = (TextView) this.findViewById(R.id.user_top_view_title);
        mSure = (TextView) this.findViewById(R.id.user_top_view_right);

        mGotoHomePage = (Button) this.findViewById(R.id.goto_page_rate);
        mEmptyTips = (TextView)findViewById(R.id.evaluate_success_tips);
        mEmptyImg = (ImageView) findViewById(R.id.evaluate_success_img);
        mGotoHomePage.setOnClickListener(this);
        mBack.setOnClickListener(this);
        // The shared top bar's right-hand action has no use on this screen.
        mSure.setVisibility(View.GONE);
        mTitle.setText(R.string.evaluate_success);

        mEmptyImg.setImageBitmap(ThemeCenter.getInstance().getEvaluationSuccessIcon());
        mGotoHomePage.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mGotoHomePage.setTextSize(ThemeCenter.getInstance().getH2Size());
        mEmptyTips.setTextSize(ThemeCenter.getInstance().getH2Size());
        mEmptyTips.setTextColor(ThemeCenter.getInstance().getTextColor());
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.goto_page_rate:
                Intent intent = new Intent(this,MainActivity.class);
                // CLEAR_TOP removes the activities above an existing MainActivity in the task;
                // this path does not call finish itself.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.user_top_view_back:
                Message msg = new Message();
                // order list refresh event
                msg.what = 10021;
                // arg1 carries the DELIVERIED status value, while EvaluateOrderActivity sends 1
                // with the same what.
                msg.arg1 = ENUM_ORDER_STATUS.DELIVERIED.value();
                EventBus.getDefault().post(msg);
                finish();
                break;
        }
    }
}
