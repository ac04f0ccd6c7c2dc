package uikit.component;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import appcore.utility.UserAppConst;

/**
 * Base of the app's plain activities. It opens the user's preferences as {@code shared} for the
 * subclasses.
 */
public class BaseActivity extends Activity {

    protected SharedPreferences shared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shared = getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
    }
}
