/*
 * Exercises theme download and switching, the web container with its JavaScript bridge, and the
 * deep-link router. Theme downloads run off the main thread, so those tests poll with settleUntil,
 * which alternates sleeps with settling the main loop. The web test signs in, opens a page through
 * the main screen's push-click action, then calls bridge handlers directly on a PageInterface and
 * reads their answers from the last URL the web view's shadow loaded. The router test walks every
 * registered route, checks that each one starts an intent that resolves to an activity, and then
 * follows one route from the developer screen.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.api.theme.THEME;
import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;
import appcore.utility.UserAppConst;
import appcore.utility.download.protocol.DOWNLOAD;
import appcore.utility.download.service.DownloadService;

import bootstrap.router.deepLinking.RouterEntry;
import bootstrap.router.deepLinking.UIRouter;
import bootstrap.webContainer.jsbridge.activity.BridgeWebViewActivity;
import bootstrap.webContainer.jsbridge.base.BridgeWebView;

import brarilia.SESSION;
import brarilia.model.ThemeModel;
import brarilia.model.UserSigninModel;

import com.hnbyshop.and.R;

import foundation.activeandroid.query.Select;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import module.home.activity.ChangeThemeDialogActivity;
import module.home.activity.DeepLinkTestActivity;
import module.home.activity.DownloadThemeDialogActivity;
import module.home.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import testsupport.AppRunner;
import testsupport.Host;

/** Jobs 40–42: theme downloads, web pages with the JS bridge, deep links. */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeWebLinkTest {

    /**
     * The primary colour the downloaded theme is expected to apply; both the tab text colour and
     * ThemeCenter's primary colour are compared with it.
     */
    private static final int THEME_PRIMARY = Color.parseColor("#1E88E5");

    @Before
    public void seenGuide() {
        // Runs before every test; commit() writes synchronously so the flag is in place before any
        // launch.
        Host.app().getSharedPreferences(UserAppConst.APP_DATA, Context.MODE_PRIVATE).edit()
                .putBoolean("isFirstRunLead1", false).commit();
        // theme files live in the cache folder, which needs the storage permission
        shadowOf(Host.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Settles until the condition holds (downloads run on their own threads). */
    private static void settleUntil(Callable<Boolean> done) throws Exception {
        // The condition is checked before each wait, so nothing sleeps once it holds. Otherwise
        // there are up to 60 rounds of 100 ms plus a settle, about six seconds, and a final
        // failure message lists the open activities and texts to show where things stopped.
        for (int i = 0; i < 60 && !done.call(); i++) {
            Thread.sleep(100);
            Host.settle();
        }
        assertTrue(Host.activities() + " " + Host.texts(), done.call());
    }

    /** The tab of the main screen's tab bar at that position. */
    private static View tab(int position) {
        // Children of the tab bar in display order; tests treat position 0 as the home tab.
        return ((ViewGroup) Host.top().findViewById(R.id.main_tool_bg)).getChildAt(position);
    }

    private static int tabTextColor(int position) {
        return ((TextView) tab(position).findViewById(R.id.tab_item_text)).getCurrentTextColor();
    }

    @Test
    public void aThemePreviewLinkDownloadsTheThemeAndTheUserSwitchesToIt() throws Exception {
        // The preview link opens a confirm dialog; tapping yes starts the download of theme 1.
        Activity top = Host.openLink("deeplink://preview/theme?id=1");
        assertTrue(top instanceof DownloadThemeDialogActivity);
        assertTrue(Host.texts().contains(top.getString(R.string.is_download_theme)));
        Host.click(top.findViewById(R.id.yes));
        settleUntil(() -> Host.top() instanceof ChangeThemeDialogActivity);
        // one dialog of each kind, over the one main screen
        for (Class<?> kind : List.of(MainActivity.class, DownloadThemeDialogActivity.class, ChangeThemeDialogActivity.class)) {
            // At most one of each kind, so the download and change dialogs were each started no
            // more than once.
            assertTrue(Host.activities().stream().filter(kind::isInstance).count() <= 1);
        }
        // Reads the single row of the downloads table; its state and URL show the theme 1 archive
        // finished downloading.
        DOWNLOAD row = new Select().from(DOWNLOAD.class).executeSingle();
        assertEquals(DownloadService.DOWNLOAD_STATE_DOWNLOADED, row.downloadStatus);
        assertTrue(row.url.endsWith("theme/1.zip"));

        // Confirming the change dialog returns to the main screen with the theme applied in
        // preview mode.
        Host.click(Host.top().getString(R.string.dialog_yes));
        Activity main = Host.top();
        assertTrue(main instanceof MainActivity);
        assertTrue(ThemeCenter.getInstance().getIsPreviewTheme());
        // the tabs were rebuilt in the new theme's colours
        assertEquals(THEME_PRIMARY, tabTextColor(0));
    }

    @Test
    public void aThemeWhoseDatesCoverNowReplacesTheBuiltInOneAfterDownload() throws Exception {
        Host.launch();
        // Before any download, the built-in theme's primary colour is in force.
        assertEquals(Color.parseColor("#E8380D"), ThemeCenter.getInstance().getPrimaryColor());
        // the start asks for the theme list and downloads the theme in it
        settleUntil(() -> {
            DOWNLOAD row = new Select().from(DOWNLOAD.class).executeSingle();
            return row != null && row.downloadStatus == DownloadService.DOWNLOAD_STATE_DOWNLOADED;
        });
        // the home tab checks for a new theme when it is shown again
        Host.click(tab(1));
        Host.click(tab(0));
        // Unlike the preview path, a theme picked up this way is applied as the real theme, not a
        // preview.
        assertFalse(ThemeCenter.getInstance().getIsPreviewTheme());
        assertEquals(THEME_PRIMARY, ThemeCenter.getInstance().getPrimaryColor());
        assertEquals(THEME_PRIMARY, tabTextColor(0));
        // the theme written back keeps its tab bar
        int tabs = ((ViewGroup) Host.top().findViewById(R.id.main_tool_bg)).getChildCount();
        assertEquals(tabs, ThemeCenter.getInstance().getTheme().toJson().getJSONObject("tab-bar").getJSONArray("items").length());

        THEME over = AppDataCenter.getInstance().getThemeList().get(0);
        // With the finish time moved into the past, getShowTheme returns null for a list holding
        // only this theme.
        over.finish_at = "2001-01-01 00:00:00";
        assertNull(ThemeModel.getShowTheme(Arrays.asList(over)));
    }

    @Test
    public void aWebAddressOpensTheWebPageWithTheTokenAndThePageCallsTheAppsHandlers() {
        Host.launch();
        new UserSigninModel(Host.top()).signin(api -> { }, "test", "test123", null);
        Host.settle();
        String token = SESSION.getInstance().getToken();
        // A signed-in session holds a non-empty token, which is expected on same-host page
        // addresses below.
        assertTrue(token.length() > 0);

        String about = Host.server.rootUrl() + "page/site/about";
        // The push-click action with an address in the custom content opens the web container
        // instead of the main screen.
        Activity web = Host.start(new Intent(Host.app(), MainActivity.class)
                .setAction(MainActivity.ACTION_PUSHCLICK).putExtra(MainActivity.CUSTOM_CONTENT, about));
        assertTrue(web instanceof BridgeWebViewActivity);
        BridgeWebView view = (BridgeWebView) web.findViewById(R.id.webView);
        // The address is on the test server's host, so the token is appended as a query parameter.
        assertEquals(about + "?token=" + token, shadowOf(view).getLastLoadedUrl());

        // Calls the bridge entry points a page would call, directly from the test.
        BridgeWebView.PageInterface page = view.new PageInterface();
        page.callHandler("getToken", "", "cb_1");
        Host.settle();
        // The answer is delivered by loading a URL whose text contains the callback id followed by
        // the token, so it is read from the last loaded URL.
        assertTrue(shadowOf(view).getLastLoadedUrl().contains("\"cb_1\",\"" + token + "\""));
        // a page on another host gets no answer
        String other = "https://elsewhere.example/page";
        view.loadUrl(other);
        page.callHandler("getToken", "", "cb_3");
        page.callHandler("getProfile", "", "cb_4");
        Host.settle();
        // Neither call made the view load anything, so the last loaded URL is still the other
        // host's page.
        assertEquals(other, shadowOf(view).getLastLoadedUrl());
        page.callHandler("noSuchHandler", "", "cb_2");
        Host.settle();
        // An unknown handler name is answered by the default handler.
        assertTrue(shadowOf(view).getLastLoadedUrl().contains("DefaultHandler response data"));
        View menu = web.findViewById(R.id.user_top_view_right);
        page.callHandler("hideOptionMenu", "", "");
        Host.settle();
        // hideOptionMenu and showOptionMenu toggle the top-right view, and showing it also sets an
        // icon.
        assertEquals(View.GONE, menu.getVisibility());
        page.callHandler("showOptionMenu", "", "");
        Host.settle();
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertNotNull(((ImageView) menu).getDrawable());
        page.callHandler("openLink", "deeplink://goto/message/all", "");
        Host.settle();
        // openLink passes the link to the deep-link router, which opens the message list.
        assertEquals("module.message.activity.MessageListActivity", Host.top().getClass().getName());

        // an address on another host is opened without the token
        web = Host.start(new Intent(Host.app(), MainActivity.class)
                .setAction(MainActivity.ACTION_PUSHCLICK).putExtra(MainActivity.CUSTOM_CONTENT, other));
        // An address on another host is loaded unchanged, with no token.
        assertEquals(other, shadowOf((BridgeWebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void everyRouterEntryResolvesToAScreen() {
        // The developer link screen serves as the context each route is processed from.
        Activity tool = Host.start(new Intent(Host.app(), DeepLinkTestActivity.class));
        // Routes are registered before the registry is read.
        UIRouter.load();
        List<RouterEntry> routes = new UIRouter().getRegistrys();
        // A lower bound on the count keeps an empty registry from passing the loop without
        // checking anything.
        assertTrue(routes.size() >= 52);
        for (RouterEntry route : routes) {
            // Placeholders are filled with sample values, and id and url parameters are added for
            // routes that read them; url points at the test server.
            String link = route.getmUri().replace("{id}", "1").replace("{name}", "index")
                    + "?id=1&url=" + Host.server.baseUrl();
            UIRouter.process(tool, link, false);
            // Site-preview routes ask for confirmation first: nothing is started until the
            // positive button is pressed and the main looper is idled.
            if (link.contains("://preview/site")) {
                // the server is switched only once the user confirms
                assertNull(link, shadowOf(Host.app()).getNextStartedActivity());
                ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Each route must have started an intent that the package manager resolves to an
            // activity.
            Intent started = shadowOf(Host.app()).getNextStartedActivity();
            assertNotNull(link, started);
            assertNotNull(link, Host.app().getPackageManager().resolveActivity(started, 0));
            // the screens are not started here: drop Robolectric's records of the start
            while (shadowOf(Host.app()).getNextStartedActivity() != null
                    || shadowOf(tool).getNextStartedActivityForResult() != null) {
            }
        }
        // the developer screen lists the routes, each with a button that follows it
        View row = (View) Host.find("deeplink://goto/cart").getParent();
        // Each row holds the route text and a jump button; following the cart route opens the cart
        // screen.
        Host.click(row.findViewById(R.id.jump));
        assertEquals("module.brarilia.activity.ShoppingCardActivity", Host.top().getClass().getName());
    }
}
