/*
 * Robolectric tests that drive the app from launch through the testsupport Host and its test
 * server. First run shows the guide until its privacy prompt is accepted and the last page is
 * dragged past. Later starts open the main screen with four tabs. A push becomes one notification
 * that opens a product over the single main screen, a closed site leads to its own screen, and the
 * config fetched at start is cached encrypted. Tests that skip the guide clear the first-run flag
 * before launch.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import appcore.model.AppDataCenter;
import appcore.utility.FileCacheImpl;
import appcore.utility.UserAppConst;

import com.avos.avoscloud.AVOSCloud;

import com.hnbyshop.and.R;

import java.util.List;
import java.util.Map;

import module.brarilia.activity.GoodsCaregoryActivity;
import module.brarilia.activity.GoodsDetailActivity;
import module.home.activity.AppOutActivity;
import module.home.activity.LeadActivity;
import module.home.activity.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.junit.runner.RunWith;

import testsupport.AppRunner;
import testsupport.Host;
import xxtea.XXTEA;

/** The start: launcher, first-run guide, main screen and its tabs, pushes, site check, config cache. */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /**
     * Uses the same preferences file and key the app reads; commit writes synchronously, so the
     * flag is in place before Host.launch.
     */
    private static void seenGuide() {
        Host.app().getSharedPreferences(UserAppConst.APP_DATA, Context.MODE_PRIVATE).edit()
                .putBoolean("isFirstRunLead1", false).commit();
    }

    @Test
    public void firstRunShowsTheGuideAndADragPastItsLastPageLeavesIt() {
        Activity lead = Host.launch();
        assertTrue(lead instanceof LeadActivity);
        // Declining must show the privacy toast; the test then agrees before it uses the pager.
        Host.click("不同意");
        assertTrue(Host.texts().contains("toast: " + lead.getString(R.string.yinsizhengce_toast)));
        Host.click("同意");
        ViewPager pager = (ViewPager) lead.findViewById(R.id.lead_viewPager);
        // Jumps without animation to index 4, which the test treats as the last page.
        pager.setCurrentItem(4, false);
        Host.settle();
        // a finger drags the last page to the left and lets go
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        // Down at width − 10, ten moves of 30 px every 10 ms, then up at width − 310 after 120 ms:
        // a 300 px leftward drag on the last page, after which the main screen must be open and
        // the flag stored as false.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pager.getWidth() - 10, y, 0));
        for (int i = 1; i <= 10; i++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, pager.getWidth() - 10 - i * 30, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, pager.getWidth() - 310, y, 0));
        Host.settle();
        assertTrue(Host.top() instanceof MainActivity);
        assertFalse(Host.app().getSharedPreferences(UserAppConst.APP_DATA, 0).getBoolean("isFirstRunLead1", true));
    }

    @Test
    public void laterStartsGoStraightToTheMainScreenWhoseTabsShowTheirScreens() {
        seenGuide();
        Activity main = Host.launch();
        assertTrue(main instanceof MainActivity);
        assertEquals(4, ((LinearLayout) main.findViewById(R.id.main_tool_bg)).getChildCount());
        Host.click("分类");
        assertTrue(Host.top() instanceof GoodsCaregoryActivity);
        assertNotNull(Host.find("散文诗歌"));
        Host.top().onBackPressed();
        Host.settle();
        Host.click("购物车");
        assertNotNull(Host.find("登录后可查看购物车中的商品"));
        Host.click("我的");
        assertNotNull(Host.find("请登录"));
        Host.click("首页");
        assertNotNull(Host.find("猜你喜欢"));
    }

    @Test
    public void aPushBecomesANotificationThatOpensItsLinkOverTheOneMainScreen() throws Exception {
        seenGuide();
        Activity main = Host.launch();
        // The broadcast's action is the package name, and it carries a JSON payload with the alert
        // text and a deep link to a product.
        Intent push = new Intent(Host.app().getPackageName())
                .putExtra("com.avos.avoscloud.Data", "{\"alert\":\"新书到货\",\"link\":\"deeplink://goto/product/1\"}");
        Host.app().sendBroadcast(push);
        Host.settle();
        List<Notification> shown = shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        shown.get(0).contentIntent.send();
        Host.settle();
        assertTrue(Host.top() instanceof GoodsDetailActivity);
        Host.top().onBackPressed();
        Host.settle();
        // Going back from the product must return to this same main activity with one activity on
        // the stack, so the notification did not start a second main screen.
        assertTrue(Host.top() == main);
        assertEquals(1, Host.activities().size());
    }

    @Test
    public void aClosedSiteBringsUpTheSiteClosedScreen() {
        seenGuide();
        Map<String, Object> site = Host.server.shop().site;
        // The server's site map is changed before launch, so the start-up check sees a closed
        // site; the closed screen must show the site name.
        site.put("opening", false);
        Activity top = Host.launch();
        assertTrue(top instanceof AppOutActivity);
        assertTrue(Host.texts().contains(String.valueOf(site.get("name"))));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theConfigFetchedAtStartIsCachedAndReadOnTheNextStart() throws Exception {
        seenGuide();
        Map<String, Object> leancloud = (Map<String, Object>) Host.server.shop().config.get("leancloud");
        leancloud.put("app_id", "lc-id");
        leancloud.put("app_key", "lc-key");
        Host.launch();
        assertEquals("lc-id", AVOSCloud.applicationId);
        String cached = FileCacheImpl.getInstance().get(AppDataCenter.CONFIG_DATA);
        // The cached config must not hold the plain id, yet decrypting it with the app's data key
        // must reveal it; calling init again then reads the id back from that cache.
        assertFalse(cached.contains("lc-id"));
        assertTrue(XXTEA.decryptBase64StringToString(Host.app(), cached, AppDataCenter.AppDataKey).contains("lc-id"));
        AppDataCenter.init(Host.app());
        assertEquals("lc-id", AppDataCenter.getInstance().getLeanCloudId());
    }
}
