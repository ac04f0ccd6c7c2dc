/*
 * Confirmation screen shown after a withdrawal is submitted. It reads a serialized `WITHDRAW` from
 * the intent, styles the labels and the finish button from `ThemeCenter`, and hides the back
 * arrow. It then shows the amount and the member's memo, and the button closes the screen.
 */
package module.user.activity;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.helper.Utils;

import brarilia.protocol.WITHDRAW;

import uikit.component.BaseActivity;

public class WithdrawalSuccessActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTitle;
    private TextView mSubmittend;
    private TextView mWaitReview;

    private TextView mAmountTitle;
    private TextView mAmount;
    private TextView mNotesTitle;
    private TextView mNotes;
    private TextView mComplete;
    private WITHDRAW mWithdraw;

    /**
     * Intent extra key; the caller must put a `Serializable` `WITHDRAW` here, since `onCreate`
     * reads `cash` and `member_memo` from it.
     */
    public static final String WITHDRAW_INFO="withdraw_info";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_withdrawal_success);
        // Cast back to `WITHDRAW`; the object must be present for the amount and memo lines below.
        mWithdraw= (WITHDRAW) getIntent().getSerializableExtra(WITHDRAW_INFO);
        ImageView mBack= (ImageView) this.findViewById(R.id.user_top_view_back);
        mTitle= (TextView) this.findViewById(R.id.user_top_view_title);
        mSubmittend= (TextView) this.findViewById(R.id.withdrawable_success_submittend);
        mWaitReview= (TextView) this.findViewById(R.id.withdrawable_success_wait_review);
        mAmountTitle= (TextView) this.findViewById(R.id.withdrawable_success_amount_title);
        mAmount= (TextView) this.findViewById(R.id.withdrawable_success_amount);
        mNotesTitle= (TextView) this.findViewById(R.id.withdrawable_success_notes_title);
        mNotes= (TextView) this.findViewById(R.id.withdrawable_success_notes);
        mComplete= (TextView) this.findViewById(R.id.withdrawable_success_complete);
        //设置字体的颜色大小
        mSubmittend.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mSubmittend.setTextSize(ThemeCenter.getInstance().getH1Size());
        mWaitReview.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mWaitReview.setTextSize(ThemeCenter.getInstance().getH4Size());

        mAmountTitle.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mAmountTitle.setTextSize(ThemeCenter.getInstance().getH4Size());

        mAmount.setTextColor(ThemeCenter.getInstance().getTextColor());
        mAmount.setTextSize(ThemeCenter.getInstance().getH4Size());

        mNotesTitle.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mNotesTitle.setTextSize(ThemeCenter.getInstance().getH4Size());

        mNotes.setTextColor(ThemeCenter.getInstance().getTextColor());
        mNotes.setTextSize(ThemeCenter.getInstance().getH4Size());

        //美化按钮
        GradientDrawable d=new GradientDrawable();
        d.setColor(ThemeCenter.getInstance().getPrimaryColor());
        d.setCornerRadius(8);
        mComplete.setBackgroundDrawable(d);
        mComplete.setTextColor(ThemeCenter.getInstance().getWhiteColor());
        mComplete.setTextSize(ThemeCenter.getInstance().getH2Size());

        // With the back arrow hidden, the complete button is the only control on this screen that
        // calls `finish`.
        mBack.setVisibility(View.GONE);
        mTitle.setText(R.string.cash_withdrawals);
        mComplete.setOnClickListener(this);
        // The amount text is the `RMB_one` string followed by `cash` formatted through
        // `Utils.formatBalance`.
        mAmount.setText(getResources().getString(R.string.RMB_one)+ Utils.formatBalance(mWithdraw.cash));
        // The memo is shown as received, with no check for empty or "null" text as the detail
        // screen does.
        mNotes.setText(mWithdraw.member_memo);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Only the complete button is registered with this listener, so this is the single
            // case handled.
            case R.id.withdrawable_success_complete:
                finish();
                break;
        }
    }

}
