/*
 * Builds the password-recovery screen. onCreate binds the header views, colours both tab
 * underlines with the theme's primary colour, and calls initViewPager. initViewPager inflates a
 * phone page and an e-mail page but puts into the pager only those the shop's settings enable,
 * phone first. The header tabs and the pager keep each other in step: a tap on a tab moves the
 * pager, and each swipe runs onHeadTabSelected to recolour the titles and show one underline. Back
 * simply finishes the screen.
 */
package module.user.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;

import com.hnbyshop.and.R;

import java.util.ArrayList;

import module.user.adapter.UserRegisterAdapter;
import module.user.view.UserFindPasswordByEmailView;
import module.user.view.UserFindPasswordByPhoneView;

import uikit.component.BaseActivity;

/**
 * 找回密码: a phone page and/or an e-mail page in a ViewPager, as the shop enables finding the
 * password by mobile or by e-mail. The pages finish this screen and open UserFindPwdSuccess.
 */
public class UserFindPasswordActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mTypeLayout;
    private ImageView mBack;
    private TextView mTitle;
    private TextView mPhoneTitle;
    private TextView mEmailTitle;
    private View mPhoneLine;
    private View mEmailLine;
    private LinearLayout mPhoneLayout;
    private LinearLayout mEmailLayout;
    private ViewPager mViewPager;

    private ArrayList<View> mPages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_find_password);

        mTypeLayout = (LinearLayout) findViewById(R.id.user_find_password_type_layout);
        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mPhoneTitle = (TextView) findViewById(R.id.user_find_password_phone_title);
        mEmailTitle = (TextView) findViewById(R.id.user_find_password_email_title);
        mPhoneLine = findViewById(R.id.user_find_password_phone_line);
        mEmailLine = findViewById(R.id.user_find_password_email_line);
        mPhoneLayout = (LinearLayout) findViewById(R.id.user_find_password_phone_layout);
        mEmailLayout = (LinearLayout) findViewById(R.id.user_find_password_email_layout);
        mViewPager = (ViewPager) findViewById(R.id.user_find_password_view_pager);

        mTitle.setText(R.string.user_find_password_title);
        mPhoneLine.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mEmailLine.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());

        mBack.setOnClickListener(this);
        mPhoneLayout.setOnClickListener(this);
        mEmailLayout.setOnClickListener(this);

        initViewPager();
        // The pager listener is set after the first page is chosen, so the starting tab is styled
        // by this direct call.
        onHeadTabSelected(0);
    }

    private void initViewPager() {
        LayoutInflater inflater = LayoutInflater.from(this);
        UserFindPasswordByPhoneView phoneView = (UserFindPasswordByPhoneView) inflater.inflate(R.layout.user_find_password_phone, null);
        UserFindPasswordByEmailView emailView = (UserFindPasswordByEmailView) inflater.inflate(R.layout.user_find_password_email, null);
        // Both pages are inflated and bound to this activity even when one of them is left out of
        // the pager below.
        phoneView.bindData(this);
        emailView.bindData(this);
        // The phone page handles its own two buttons.
        phoneView.findViewById(R.id.user_find_password_get_verifica_code).setOnClickListener(phoneView);
        phoneView.findViewById(R.id.user_find_password_ok).setOnClickListener(phoneView);

        mPages = new ArrayList<View>();
        // Phone goes in first, so when both modes are on it sits at index 0 and e-mail at 1. With
        // only one mode on, that page is index 0. With neither, the pager gets an empty list.
        boolean byPhone = AppDataCenter.getInstance().isMobileFindpassEnable();
        boolean byEmail = AppDataCenter.getInstance().isDefaultFindpassEnable();
        if (byPhone) {
            mPages.add(phoneView);
        }
        if (byEmail) {
            mPages.add(emailView);
        }
        // The tab bar is shown only when there is a choice.
        mTypeLayout.setVisibility(byPhone && byEmail ? View.VISIBLE : View.GONE);

        mViewPager.setAdapter(new UserRegisterAdapter(mPages, this));
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onHeadTabSelected(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The fixed indices 0 and 1 match the pages only when both are present, which is the only
        // case in which the tab bar is visible.
        switch (v.getId()) {
            case R.id.user_find_password_phone_layout:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.user_find_password_email_layout:
                mViewPager.setCurrentItem(1);
                break;
            case R.id.user_top_view_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Index 0 marks the phone tab and 1 the e-mail tab. The chosen title takes the theme's text
     * colour and its underline is shown; the other goes grey and its underline is removed. Any
     * other index greys both and hides both lines.
     */
    private void onHeadTabSelected(int index) {
        mPhoneTitle.setTextColor(index == 0 ? ThemeCenter.getInstance().getTextColor() : ThemeCenter.getInstance().getTextGrayColor());
        mEmailTitle.setTextColor(index == 1 ? ThemeCenter.getInstance().getTextColor() : ThemeCenter.getInstance().getTextGrayColor());
        mPhoneLine.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        mEmailLine.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
    }
}
