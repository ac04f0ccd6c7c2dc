/*
 * Acts as the landing screen for deep links. On creation it applies the theme, then, unless the
 * intent came from a deep-link route, hands it to the DeepLinkDispatch delegate and finishes when
 * a route matches. When the activity is started again with IS_DEEP_LINK set, an intent carrying
 * the method action is forwarded to MainActivity as a push-click intent holding the matched URI,
 * and this activity closes. The static @DeepLink methods map the goto, search and preview patterns
 * to the method action and the dld pattern to the complex action, which leads to no work here. The
 * IS_DEEP_LINK check has to come before dispatching, or a routed relaunch would be dispatched
 * again.
 */
package bootstrap.router.deepLinking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import appcore.model.ThemeCenter;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.airbnb.deeplinkdispatch.DeepLinkHandler;

import module.home.activity.MainActivity;

import uikit.component.BaseActivity;

@DeepLinkHandler(AppDeepLinkModule.class)
public class LinkFactoryActivity extends BaseActivity {

    private static final String ACTION_DEEP_LINK_METHOD  = "deep_link_method";
    private static final String ACTION_DEEP_LINK_COMPLEX = "deep_link_complex";
    private static final String TAG = "LinkFactoryActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set up before any branch, so it applies even when the activity finishes at
        // once.
        ThemeCenter.init(this);
        // A VIEW intent of a @DeepLink pattern goes to the generated delegate, which starts this
        // activity again with the intent the matching method builds (IS_DEEP_LINK set).
        if (!getIntent().getBooleanExtra(DeepLink.IS_DEEP_LINK, false)
                && new DeepLinkDelegate(new AppDeepLinkModuleLoader()).dispatchFrom(this).isSuccessful()) {
            // The activity finishes only after a successful dispatch. An unmatched link falls
            // through, fails the IS_DEEP_LINK test below, and leaves the activity open with
            // nothing done.
            finish();
            return;
        }
        if (getIntent().getBooleanExtra(DeepLink.IS_DEEP_LINK, false)) {
            Bundle bundle = getIntent().getExtras();
            String deepLinkAction = getIntent().getAction();

            if (ACTION_DEEP_LINK_METHOD.equals(deepLinkAction)) {
                String uri = bundle.getString(DeepLink.URI);
                Intent mainIntent = new Intent(this, MainActivity.class);
                mainIntent.setAction("bccsclient.action.PUSHCLICK");
                // NEW_TASK lets MainActivity start in its own task, separate from wherever the
                // link was opened.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mainIntent.putExtra("CustomContent", uri);
                startActivity(mainIntent);
                // Finishing after the hand-off keeps this short-lived screen out of the back
                // stack.
                finish();
            } else if (ACTION_DEEP_LINK_COMPLEX.equals(deepLinkAction)) {
                // complex links are not handled here
            } else if (bundle.containsKey("arg")) {
                // links carrying an "arg" extra are not handled here
            }
        }
    }

    @DeepLink("deeplink://goto/{param1}")
    public static Intent intentForDeepLinkMethod(Context context) {
        return new Intent(context, LinkFactoryActivity.class).setAction(ACTION_DEEP_LINK_METHOD);
    }

    @DeepLink("deeplink://goto/{param1}/{param2}")
    public static Intent intentForDeepLinkMethodDetail(Context context) {
        return new Intent(context, LinkFactoryActivity.class).setAction(ACTION_DEEP_LINK_METHOD);
    }
    @DeepLink("deeplink://search/{param1}")
    public static Intent intentForDeepLinkMethodSearch(Context context) {
        return new Intent(context, LinkFactoryActivity.class).setAction(ACTION_DEEP_LINK_METHOD);
    }
    @DeepLink("deeplink://preview/{param1}")
    public static Intent intentForDeepLinkMethodPreview(Context context) {
        return new Intent(context, LinkFactoryActivity.class).setAction(ACTION_DEEP_LINK_METHOD);
    }

    /**
     * The complex action matches an empty branch in onCreate, so a link of this form opens this
     * activity without forwarding anywhere.
     */
    @DeepLink("dld://host/somePath/{arbitraryNumber}")
    public static Intent intentForComplexMethod(Context context) {
        return new Intent(context, LinkFactoryActivity.class).setAction(ACTION_DEEP_LINK_COMPLEX);
    }
}
