/*
 * Shows a swipeable guide built from drawable pages, with a dot indicator and an overlay frame for
 * accepting terms. The terms link opens XieYIUrl in BridgeWebViewActivity. The accept view hides
 * the frame, and the decline view only shows a toast. In onCreate the ViewPager's private
 * right-edge EdgeEffect is grabbed by reflection. The page listener later checks it to detect an
 * overscroll past the last page, then stores isFirstRunLead1 as false and moves on to
 * MainActivity.
 */
package module.home.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.EdgeEffect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import appcore.model.ThemeCenter;
import appcore.utility.UserAppConst;

import bootstrap.webContainer.jsbridge.activity.BridgeWebViewActivity;

import com.geek_zoo.xx.R;

import java.lang.reflect.Field;

import module.home.adapter.LeadAdapter;

import uikit.component.BaseActivity;
import uikit.component.viewpagerindicator.CirclePageIndicator;

/**
 * 引导界面
 */
public class LeadActivity extends BaseActivity {


    private ViewPager leadViewPager;

    private CirclePageIndicator mCirclePageIndicator;
    private SharedPreferences mShared;
    private SharedPreferences.Editor mEditor;
    /**
     * The ViewPager's own right overscroll effect, read by reflection. It stays null if the lookup
     * fails, and then the exit to MainActivity never fires.
     */
    private EdgeEffect rightEdge;
    private TextView yinsi_no;
    private TextView yinsi_yes;
    private TextView yinsi_tiaokuanurl;
    private FrameLayout yinsi_fram;
    /**
     * Passed unchanged as the weburl extra by goToXieYiWeb.
     */
    public String XieYIUrl = "https://api.shop.example/v2/article.6?token=";
    private int[] imageBg = new int[]{R.drawable.guide1, R.drawable.guide2, R.drawable.guide3, R.drawable.guide4, R.drawable.guide5};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.hnbyshop.and.R.layout.activity_lead);

        mCirclePageIndicator = (CirclePageIndicator)findViewById(com.hnbyshop.and.R.id.viewpager_indicator);

        // The same APP_DATA preferences file receives the isFirstRunLead1 flag when the guide is
        // left.
        mShared = getSharedPreferences(UserAppConst.APP_DATA,
                Context.MODE_PRIVATE);
        mEditor = mShared.edit();

        leadViewPager = (ViewPager) findViewById(com.hnbyshop.and.R.id.lead_viewPager);
        yinsi_fram = (FrameLayout) findViewById(com.hnbyshop.and.R.id.yinsi_fram);
        yinsi_tiaokuanurl  = (TextView) findViewById(com.hnbyshop.and.R.id.yinsi_tiaokuanurl);
        yinsi_no  = (TextView) findViewById(com.hnbyshop.and.R.id.yinsi_no);
        yinsi_yes  = (TextView) findViewById(com.hnbyshop.and.R.id.yinsi_yes);
        yinsi_tiaokuanurl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToXieYiWeb();
            }
        });
        yinsi_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Accepting only hides the overlay; no preference is written for it here.
                yinsi_fram.setVisibility(View.GONE);
            }
        });

        yinsi_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining leaves the overlay visible and just shows a toast.
                Toast.makeText(LeadActivity.this,getResources().getString(com.hnbyshop.and.R.string.yinsizhengce_toast), Toast.LENGTH_SHORT).show();
            }
        });


        leadViewPager.setAdapter(new LeadAdapter(LeadActivity.this,imageBg));
        Field mLeftEdge;
        Field mRightEdge;
        try {
            // getDeclaredField looks only at the runtime class's own fields. A missing name throws
            // NoSuchFieldException, which is caught below and leaves rightEdge null.
            mLeftEdge = leadViewPager.getClass().getDeclaredField("mLeftEdge");
            mRightEdge = leadViewPager.getClass().getDeclaredField("mRightEdge");
            if (mLeftEdge != null && mRightEdge != null) {
                // Both fields are private, so without setAccessible the get calls would throw
                // IllegalAccessException.
                mLeftEdge.setAccessible(true);
                mRightEdge.setAccessible(true);
                EdgeEffect leftEdge = (EdgeEffect) mLeftEdge.get(leadViewPager);
                rightEdge = (EdgeEffect) mRightEdge.get(leadViewPager);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        mCirclePageIndicator.setSpac(6);
        // Binds the indicator with page 0 as the starting position.
        mCirclePageIndicator.setViewPager(leadViewPager,0);
        mCirclePageIndicator.setFillColor(ThemeCenter.getInstance().getPrimaryColor());
        mCirclePageIndicator.requestLayout();
        // Forwards scroll offsets and page selection to the indicator so its dots follow the
        // pager.
        leadViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mCirclePageIndicator.onPageScrolled(position,positionOffset,positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                mCirclePageIndicator.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // This is checked on every scroll state change. An unfinished right EdgeEffect
                // means the user pulled past the last page. For example, dragging left on the
                // final page starts the glow, and the next state change leaves the guide.
                if (rightEdge != null && !rightEdge.isFinished() ) {

                    mEditor.putBoolean("isFirstRunLead1",false);
                    // commit writes synchronously, so the flag is stored before MainActivity
                    // starts and this activity finishes.
                    mEditor.commit();
                    Intent intent1 = new Intent(LeadActivity.this, MainActivity.class);
                    startActivity(intent1);
                    finish();
                    // Called right after finish so the slide animation applies to this transition.
                    overridePendingTransition(com.hnbyshop.and.R.anim.push_right_in,com.hnbyshop.and.R.anim.push_right_out);
                }
            }
        });

    }


    //查看用户协议
    public void goToXieYiWeb(){
        // Opens the terms page in BridgeWebViewActivity, with the user_protocol string as the
        // title.
        Intent intent_xieyi = new Intent(LeadActivity.this, BridgeWebViewActivity.class);
        intent_xieyi.putExtra("webtitle", getResources().getString(com.hnbyshop.and.R.string.user_protocol));
        intent_xieyi.putExtra("weburl", XieYIUrl);
        startActivity(intent_xieyi);
    }

}
