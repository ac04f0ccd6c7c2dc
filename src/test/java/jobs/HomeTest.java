/*
 * Robolectric tests that drive the app's home screen against the local shop server. Each test
 * edits the server's Shop data where it needs to, opens MainActivity through openHome, taps views
 * through Host, and checks which activity is on top and which texts it shows. Data changes are
 * made before openHome, so the first load already sees them. Covered paths are the home sections
 * and the category grid, paged guess-you-like loading with pull-to-refresh, banner deep links, the
 * QR scanner fed by the camera or by typed text, the paged notice list, and the nested article
 * list.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import appcore.utility.UserAppConst;

import bootstrap.webContainer.jsbridge.activity.BridgeWebViewActivity;

import camera.QrCameraView;

import com.hnbyshop.and.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;
import java.util.Map;

import module.home.activity.ArticleActivity;
import module.home.activity.MainActivity;
import module.home.activity.NoticeListActivity;
import module.home.activity.ScannerActivity;
import module.tradecore.activity.GoodsListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import shopserver.Json;
import shopserver.Shop;
import testsupport.AppRunner;
import testsupport.Host;

/** The home tab, the QR scan, notices and articles. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {

    /**
     * Sets isFirstRunLead1 to false in the APP_DATA preferences before launching. commit writes at
     * once, unlike apply, so the flag is in place when Host.launch reads it. The assertion then
     * requires the launched screen to be MainActivity.
     */
    private static Activity openHome() {
        Host.app().getSharedPreferences(UserAppConst.APP_DATA, Context.MODE_PRIVATE).edit()
                .putBoolean("isFirstRunLead1", false).commit();
        Activity main = Host.launch();
        assertTrue(main instanceof MainActivity);
        return main;
    }

    /**
     * Returns the adapter of the home recycler. Its item count is compared with the guess-you-like
     * list plus three rows that are not items.
     */
    private static RecyclerView.Adapter likeGrid(Activity main) {
        return ((RecyclerView) main.findViewById(R.id.newmain_xrecycler)).getAdapter();
    }

    @Test
    public void theHomeTabShowsCategoriesSectionsNoticesAndGuessYouLike() {
        Activity main = openHome();
        // Takes every visible text on screen once, after the home screen has loaded.
        List<String> texts = Host.texts();
        Shop shop = Host.server.shop();
        // The first category name in the server data must reach the screen.
        assertTrue(texts.contains(shop.categories.get(0).name));
        assertTrue(texts.contains("热销排行"));
        assertTrue(texts.contains("新书上架"));
        assertTrue(texts.contains("猜你喜欢"));
        // The ticker shows the stand-in's notices, the ranking its best seller first.
        boolean notice = false;
        // notice ORs the matches together, so a single notice title shown in the ticker is enough
        // to pass.
        for (Map<String, Object> n : shop.notices) {
            notice |= texts.contains(Json.str(n, "title"));
        }
        assertTrue(notice);
        assertTrue(texts.contains("热销排行第1名"));
        // The grid holds the whole "guess you like" list (12 < one page of 30), after the pull
        // row and the card, before the footer.
        assertEquals(shop.guessYouLike.size() + 3, likeGrid(main).getItemCount());
        // the sections show the selling price, as the detail does
        assertEquals("￥79.20", texts.get(texts.indexOf("算法的乐趣") + 1));

        // a main category of the grid opens the list of its books
        GridView grid = (GridView) main.findViewById(R.id.product_category_home_gridview);
        // Walks the grid cells that are laid out and taps the first one whose name is 历史. If no
        // cell matches, nothing is clicked and the next assertion fails.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (((TextView) cell.findViewById(R.id.product_category_home_item_name)).getText().toString().equals("历史")) {
                Host.click(cell);
                break;
            }
        }
        assertTrue(Host.top() instanceof GoodsListActivity);
        // The opened list must show the two 历史 books and must leave out 长河落日.
        assertTrue(Host.texts().containsAll(List.of("古城旧事", "丝路千年")));
        assertFalse(Host.texts().contains("长河落日"));
    }

    @Test
    public void guessYouLikeComesInPagesOf30AndAPullStartsAgain() {
        Shop shop = Host.server.shop();
        // ids is the server's own list, not a copy, so adding to it changes what the server
        // returns.
        List<String> ids = shop.guessYouLike;
        // Grows the list to 45 ids by cycling through its first 12 entries. i % 12 repeats entries
        // 0 to 11, so the list holds duplicates.
        for (int i = 0; ids.size() < 45; i++) {
            ids.add(ids.get(i % 12));
        }
        Activity main = openHome();
        XRecyclerView list = (XRecyclerView) main.findViewById(R.id.newmain_xrecycler);
        // The first page holds 30 of the 45 ids, plus the three extra rows.
        assertEquals(30 + 3, list.getAdapter().getItemCount());

        // Scrolling to the last row and then reporting an idle scroll state asks for the next
        // page. The first settle lets the layout finish and the second lets the request finish.
        // The remaining 45 - 30 = 15 ids arrive, giving 48 rows.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Host.settle();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        Host.settle();
        assertEquals(45 + 3, list.getAdapter().getItemCount());

        // 15 < 30: the last page; pulling down asks page 1 again and replaces the list.
        ids.subList(20, ids.size()).clear();
        // The server list is first cut to 20 ids. refresh then reloads from page 1 and replaces
        // the 45 rows instead of adding to them, so 20 + 3 = 23 rows remain.
        list.scrollToPosition(0);
        list.refresh();
        Host.settle();
        assertEquals(20 + 3, list.getAdapter().getItemCount());
    }

    @Test
    public void aBannerTapOpensItsDeepLink() {
        // Points every banner at the notice-list deep link, so whichever banner image findViewById
        // returns opens the notices.
        for (Map<String, Object> banner : Host.server.shop().banners) {
            banner.put("link", "deeplink://goto/notice/all");
        }
        openHome();
        Host.click(Host.top().findViewById(R.id.banner_image));
        assertTrue(Host.top() instanceof NoticeListActivity);
    }

    @Test
    public void aScannedCodeOpensTheScreenItNames() {
        // Grants CAMERA through the Robolectric shadow application before the scanner screen
        // starts.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.CAMERA);
        openHome();
        Host.click("扫一扫");
        Activity scanner = Host.top();
        assertTrue(scanner instanceof ScannerActivity);

        // Nothing typed: the scanner says so and stays.
        Host.click("确定");
        // Host.texts reports toasts as texts with a "toast: " prefix.
        assertTrue(Host.texts().contains("toast: 请输入二维码内容"));
        assertTrue(Host.top() == scanner);

        // The camera reads a code: the main screen opens what it links to.
        ((QrCameraView) scanner.findViewById(R.id.scanner_camera)).handOver("deeplink://goto/article");
        // handOver passes a read code to the camera view. settle lets the result reach the main
        // screen, which opens the article deep link.
        Host.settle();
        assertTrue(Host.top() instanceof ArticleActivity);
        assertTrue(Host.texts().contains("新手指南"));
    }

    @Test
    public void aTypedCodeThatIsAWebAddressOpensTheWebPage() {
        shadowOf(Host.app()).grantPermissions(Manifest.permission.CAMERA);
        openHome();
        Host.click("扫一扫");
        // A typed address under the server's root URL is not a deep link. It opens
        // BridgeWebViewActivity, and the WEBURL extra carries the address unchanged.
        String url = Host.server.rootUrl() + "page/notice/1";
        ((EditText) Host.top().findViewById(R.id.scanner_input)).setText(url);
        Host.click("确定");
        assertTrue(Host.top() instanceof BridgeWebViewActivity);
        assertEquals(url, Host.top().getIntent().getStringExtra(BridgeWebViewActivity.WEBURL));
    }

    @Test
    public void theTickerOpensTheNoticesWhichComeInPagesOf10AndTheFooterLoadsMore() {
        Shop shop = Host.server.shop();
        // Adds 9 notices to those already seeded. The assertions below expect 12 in total, so page
        // one shows 10 and the footer loads the last 2.
        for (int i = 0; i < 9; i++) {
            // Each title embeds its index i, so the added notices differ from one another.
            shop.notices.add(Json.obj("id", "n" + i, "title", "公告第" + i + "条", "created_at", "2000-01-0" + (i + 1) + " 08:00:00"));
        }
        openHome();
        Host.click(Host.top().findViewById(R.id.home_notice_view));
        Activity notices = Host.top();
        assertTrue(notices instanceof NoticeListActivity);
        ListView list = (ListView) notices.findViewById(R.id.notice_list);
        // Counts only data rows: the ListView's header and footer views are subtracted from the
        // adapter count.
        assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // Newest first: the stand-in's newest notice heads the list; the footer brings the rest.
        assertTrue(Host.texts().contains(Json.str(shop.notices.get(2), "title")));
        Host.click("查看更多");
        // After the footer tap all 12 rows are present, and the footer then reads 没有更多了.
        assertEquals(12, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertTrue(Host.texts().contains("没有更多了"));
    }

    @Test
    public void anArticleWithChildrenOpensItsSubListAndALeafOpensItsPage() {
        Activity main = openHome();
        // Opens the article deep link directly through DeepLinkingUtils instead of by a tap. The
        // settle lets ArticleActivity come on top.
        bootstrap.router.deepLinking.DeepLinkingUtils.showDeepLinking(main, "deeplink://goto/article");
        Host.settle();
        assertTrue(Host.top() instanceof ArticleActivity);
        assertTrue(Host.texts().contains("使用帮助"));
        // Tapping a parent article stays in the article list and shows its children, such as 运费说明,
        // while the parent's title stays on screen.
        Host.click("配送与售后");
        assertTrue(Host.texts().contains("运费说明"));
        assertTrue(Host.texts().contains("配送与售后"));
        // A leaf article opens the web view at the server's page/article/6 path.
        Host.click("退换货政策");
        assertTrue(Host.top() instanceof BridgeWebViewActivity);
        assertEquals(Host.server.rootUrl() + "page/article/6", Host.top().getIntent().getStringExtra(BridgeWebViewActivity.WEBURL));
    }
}
