/*
 * Shows the splash layout for 2.5 seconds and then leaves it: to LeadActivity while the
 * isFirstRunLead1 flag in the APP_DATA preferences is true or missing, otherwise to MainActivity.
 * The wait ends with an animation's end callback.
 */
package module.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import appcore.utility.UserAppConst;

import com.hnbyshop.and.R;

public class SplashActivity extends Activity {
    private TextView mVersion;
    private SharedPreferences mShared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.splash, null);
        setContentView(view);
        mShared = getSharedPreferences(UserAppConst.APP_DATA, MODE_PRIVATE);
        mVersion = (TextView) view.findViewById(R.id.splash_version);
        // Alpha runs from 1 to 1, so nothing changes on screen; the 2500 ms animation only sets
        // the delay whose end calls redirecttoHome.
        AlphaAnimation anim = new AlphaAnimation(1f, 1f);
        anim.setDuration(2500);
        view.setAnimation(anim);
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                redirecttoHome();
            }
        });
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only stores the new intent; it neither restarts the splash nor redirects.
        setIntent(intent);
    }

    private void redirecttoHome() {
        mShared = getSharedPreferences(UserAppConst.APP_DATA, MODE_PRIVATE);
        // The flag defaults to true, so a fresh install goes to LeadActivity; this class only
        // reads it. Either branch finishes the splash, so Back does not return to it.
        if (mShared.getBoolean("isFirstRunLead1", true)) {
            Intent intent = new Intent(SplashActivity.this, LeadActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        } else {
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            finish();
        }
    }
}
