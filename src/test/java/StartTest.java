import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import appcore.model.AppDataCenter;
import appcore.utility.FileCacheImpl;
import appcore.utility.UserAppConst;

import bootstrap.webContainer.jsbridge.activity.BridgeWebViewActivity;

import com.avos.avoscloud.AVOSCloud;

import com.hnbyshop.and.R;

import java.util.Map;

import module.home.activity.AppOutActivity;
import module.home.activity.LeadActivity;
import module.home.activity.MainActivity;
import module.home.view.CustomTabBarView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.junit.runner.RunWith;

import testsupport.AppRunner;
import testsupport.Host;
import xxtea.XXTEA;

/** The start: launcher, first-run guide, main screen and its tabs, push clicks, site check, config cache. */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    private static void seenGuide() {
        Host.app().getSharedPreferences(UserAppConst.APP_DATA, Context.MODE_PRIVATE).edit()
                .putBoolean("isFirstRunLead1", false).commit();
    }

    @Test
    public void firstRunShowsTheGuideThenTheMainScreen() {
        Activity lead = Host.launch();
        assertTrue(lead instanceof LeadActivity);
        Host.click("不同意");
        assertTrue(Host.texts().contains("toast: " + lead.getString(R.string.yinsizhengce_toast)));
        Host.click("同意");
        ViewPager pager = (ViewPager) lead.findViewById(R.id.lead_viewPager);
        pager.setCurrentItem(4, false);
        Host.settle();
        Host.click("立即体验");
        assertTrue(Host.top() instanceof MainActivity);
        assertFalse(Host.app().getSharedPreferences(UserAppConst.APP_DATA, 0).getBoolean("isFirstRunLead1", true));
    }

    @Test
    public void laterStartsGoStraightToTheMainScreenWithTheThemeTabs() {
        seenGuide();
        Activity main = Host.launch();
        assertTrue(main instanceof MainActivity);
        LinearLayout bar = (LinearLayout) main.findViewById(R.id.main_tool_bg);
        assertEquals(4, bar.getChildCount());
        String[] labels = {"首页", "分类", "购物车", "我的"};
        String[] links = {"deeplink://goto/index", "deeplink://goto/category/all", "deeplink://goto/cart", "deeplink://goto/profile"};
        for (int i = 0; i < 4; i++) {
            CustomTabBarView tab = (CustomTabBarView) bar.getChildAt(i);
            assertEquals(links[i], tab.getLink());
            assertNotNull(Host.find(labels[i]));
        }
    }

    @Test
    public void aPushClickWithALinkOpensThatLinksScreen() {
        seenGuide();
        String link = Host.server.baseUrl() + "article.6";
        Intent push = new Intent(Host.app(), MainActivity.class)
                .setAction(MainActivity.ACTION_PUSHCLICK).putExtra(MainActivity.CUSTOM_CONTENT, link);
        Activity top = Host.start(push);
        assertTrue(top instanceof BridgeWebViewActivity);
        assertEquals(link, top.getIntent().getStringExtra(BridgeWebViewActivity.WEBURL));
    }

    @Test
    public void aDeepLinkGoesThroughTheMainScreenToItsScreen() {
        seenGuide();
        Activity top = Host.openLink("deeplink://goto/message/all");
        assertEquals("module.message.activity.MessageListActivity", top.getClass().getName());
    }

    @Test
    public void aClosedSiteBringsUpTheSiteClosedScreen() {
        seenGuide();
        Map<String, Object> site = Host.server.shop().site;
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
        assertFalse(cached.contains("lc-id"));
        assertTrue(XXTEA.decryptBase64StringToString(Host.app(), cached, AppDataCenter.AppDataKey).contains("lc-id"));
        AppDataCenter.init(Host.app());
        assertEquals("lc-id", AppDataCenter.getInstance().getLeanCloudId());
    }
}
