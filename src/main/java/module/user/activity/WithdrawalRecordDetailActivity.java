/*
 * Shows the detail of one withdrawal record and lets the user cancel it while it is still waiting.
 * `init` binds the views and applies theme colours and sizes. It then requests the record through
 * `WithdrawInfoModel`, using the int id taken from the intent. Both models report back to this
 * activity, so `OnHttpResponse` tells the info reply from the cancel reply by the exact class of
 * the API object. The info reply stores the `WITHDRAW` and fills or hides each row. Cancelling
 * goes through a yes/no dialog, sends the stored record's id, and closes the screen when the
 * cancel reply arrives.
 */
package module.user.activity;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import foundation.helper.TimeUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import brarilia.model.WithdrawCancelModel;
import brarilia.model.WithdrawInfoModel;
import brarilia.protocol.ENUM_WITHDRAW_STATUS;
import brarilia.protocol.EcWithdrawCancelApi;
import brarilia.protocol.EcWithdrawInfoApi;
import brarilia.protocol.WITHDRAW;

import uikit.component.BaseActivity;
import uikit.component.MyDialog;
import uikit.component.MyProgressDialog;

public class WithdrawalRecordDetailActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {
    private WithdrawInfoModel mWithdrawInfoModel;
    private WithdrawCancelModel mWithdrawCancelModel;
    /**
     * Taken from the `WITHDRAW_ID` extra; if the caller did not set it, `getIntExtra` yields 0,
     * and that 0 is still sent in the info request.
     */
    private int mWithdrawId;
    /**
     * Set only when the info response arrives; the cancel request reads its `id` from here rather
     * than from `mWithdrawId`.
     */
    private WITHDRAW mWithdraw;

    private ImageView mBack;
    private TextView mTitle;//标题
    private TextView mState;//状态
    private TextView mBusinessNots;//商家备注
    private LinearLayout mApplicationTimeView;
    private TextView mApplicationTimeTitle;
    private TextView mApplicationTimeText;//申请时间
    private LinearLayout mProessTiemView;
    private TextView mProessTiemTitle;
    private TextView mProessTiemText;//处理时间
    private LinearLayout mMembersNotesView;
    private TextView mMembersNotesTitle;
    private TextView mMembersNotesText;//会员备注
    private TextView mCancel;//取消提现申请

    /**
     * Intent extra key under which the caller must put the record's id as an int.
     */
    public static final String WITHDRAW_ID="withdraw_id";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_withdrawable_record_detail);
        init();
    }

    private void init(){
        // Both models take this activity, which is how their replies come back through
        // `OnHttpResponse`.
        mWithdrawInfoModel=new WithdrawInfoModel(this);//提现详情
        mWithdrawCancelModel=new WithdrawCancelModel(this);//取消提现申请
        mWithdrawId=getIntent().getIntExtra(WITHDRAW_ID,0);
        mBack= (ImageView) this.findViewById(R.id.user_top_view_back);
        mTitle= (TextView) this.findViewById(R.id.user_top_view_title);

        mState= (TextView) this.findViewById(R.id.withdrawable_record_detail_state);
        mBusinessNots= (TextView) this.findViewById(R.id.withdrawable_record_detail_business_notes);
        mApplicationTimeView= (LinearLayout) this.findViewById(R.id.withdrawable_record_detail_application_time_view);
        mApplicationTimeTitle= (TextView) this.findViewById(R.id.withdrawable_record_detail_application_time_title);
        mApplicationTimeText= (TextView) this.findViewById(R.id.withdrawable_record_detail_application_time_text);

        mProessTiemView= (LinearLayout) this.findViewById(R.id.withdrawable_record_detail_proess_time_view);
        mProessTiemTitle= (TextView) this.findViewById(R.id.withdrawable_record_detail_proess_time_title);
        mProessTiemText= (TextView) this.findViewById(R.id.withdrawable_record_detail_proess_time_text);

        mMembersNotesView= (LinearLayout) this.findViewById(R.id.withdrawable_record_detail_members_notes_view);
        mMembersNotesTitle= (TextView) this.findViewById(R.id.withdrawable_record_detail_members_notes_title);
        mMembersNotesText= (TextView) this.findViewById(R.id.withdrawable_record_detail_members_notes_text);

        mCancel= (TextView) this.findViewById(R.id.withdrawable_record_detail_cancel_withdrawal);
        //设置字体的颜色大小
        mBusinessNots.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mBusinessNots.setTextSize(ThemeCenter.getInstance().getH2Size());

        mApplicationTimeTitle.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mApplicationTimeTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
        mApplicationTimeText.setTextSize(ThemeCenter.getInstance().getH4Size());
        mApplicationTimeText.setTextColor(ThemeCenter.getInstance().getTextColor());

        mProessTiemTitle.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mProessTiemTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
        mProessTiemText.setTextSize(ThemeCenter.getInstance().getH4Size());
        mProessTiemText.setTextColor(ThemeCenter.getInstance().getTextColor());

        mMembersNotesTitle.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
        mMembersNotesTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
        mMembersNotesText.setTextSize(ThemeCenter.getInstance().getH4Size());
        mMembersNotesText.setTextColor(ThemeCenter.getInstance().getTextColor());
        //美化按钮
        GradientDrawable d = new GradientDrawable();
        d.setColor(ThemeCenter.getInstance().getPrimaryColor());
        d.setCornerRadius(8);
        mCancel.setBackgroundDrawable(d);
        //显示其他信息
        mTitle.setText(R.string.withdrawal_record);
        // Each row title is the resource string with a colon appended, for example "Application
        // time" becomes "Application time:".
        mApplicationTimeTitle.setText(getResources().getString(R.string.application_time)+":");
        mProessTiemTitle.setText(getResources().getString(R.string.proess_time)+":");
        mMembersNotesTitle.setText(getResources().getString(R.string.members_notes)+":");

        mBack.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        // The request is sent last, after every view is bound and both listeners are set, so the
        // reply can fill the views.
        mWithdrawInfoModel.getWithdrawInfo(this, mWithdrawId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.user_top_view_back:
                finish();
                break;
            case R.id.withdrawable_record_detail_cancel_withdrawal:
                //弹出对话框
                final MyDialog mDialog = new MyDialog(this,getResources().getString(R.string.is_cancel_withdrawal),null,getResources().getString(R.string.yes),getResources().getString(R.string.no));
                mDialog.positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                        //执行取消
                        mWithdrawCancelModel.withdrawCancel(WithdrawalRecordDetailActivity.this,mWithdraw.id,MyProgressDialog.getProgressDialog((WithdrawalRecordDetailActivity.this)));
                    }

                });
                mDialog.negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                    }
                });
                mDialog.show();

                break;
        }
    }

    @Override
    public void OnHttpResponse(HttpApi httpApi) {
        // `getClass()` with `==` matches only these exact API classes; a subclass instance would
        // fall through both branches and be ignored.
        if(httpApi.getClass()== EcWithdrawInfoApi.class){
            mWithdraw=mWithdrawInfoModel.withdraw;
            //判断状态
            if(mWithdraw.status==ENUM_WITHDRAW_STATUS.WAIT.value()){
                mState.setText(R.string.withdrawal_wait);
                mState.setTextColor(Color.parseColor("#5296DB"));
                mCancel.setVisibility(View.VISIBLE);
            }else if(mWithdraw.status==ENUM_WITHDRAW_STATUS.CANCEL.value()){
                mState.setText(R.string.cancel_withdrawal);
                mState.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
                mCancel.setVisibility(View.GONE);
            }else if(mWithdraw.status==ENUM_WITHDRAW_STATUS.FINISH.value()){
                mState.setText(R.string.withdrawal_sucess);
                mState.setTextColor(Color.parseColor("#42B62F"));
                mCancel.setVisibility(View.GONE);
            }
            // An empty memo, or the literal text "null", counts as absent. In that case the whole
            // business-notes `TextView` is hidden instead of showing an empty label.
            if(TextUtils.isEmpty(mWithdraw.admin_memo)||mWithdraw.admin_memo.equals("null")){
                mBusinessNots.setVisibility(View.GONE);
            }else{
                mBusinessNots.setText(getResources().getString(R.string.business_notes)+":"+mWithdraw.admin_memo);
            }
            // Unlike the other rows, a missing creation time does not hide the application-time
            // row; only its text is left unset.
            if(!TextUtils.isEmpty(mWithdraw.create_at)&&!mWithdraw.create_at.equals("null")){
                mApplicationTimeText.setText(TimeUtil.formatTime2(mWithdraw.create_at));
            }
            // A missing or "null" update time hides the whole processing-time row, title included.
            if(TextUtils.isEmpty(mWithdraw.update_at)||mWithdraw.update_at.equals("null")){
                mProessTiemView.setVisibility(View.GONE);
            }else{
                mProessTiemText.setText(TimeUtil.formatTime2(mWithdraw.update_at));
            }
            // Without a usable member memo the whole member-notes row is hidden.
            if(TextUtils.isEmpty(mWithdraw.member_memo)||mWithdraw.member_memo.equals("null")){
                mMembersNotesView.setVisibility(View.GONE);
            }else{
                mMembersNotesText.setText(mWithdraw.member_memo);
            }
        }else if(httpApi.getClass()== EcWithdrawCancelApi.class){
           // Any reply from the cancel API closes the screen, because this branch checks only the
           // class and not the reply's content.
           finish();
        }
    }
}
