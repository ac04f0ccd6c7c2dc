/*
 * Exercises the app's catalogue screens inside Robolectric: the category tree, category chips,
 * keyword and shop search, search history and the sorted, paged product list. Tests launch the
 * app, click by shown text and compare the product names on screen with lists the test server
 * returns in a known order. Tests that call record() start a Wire relay that notes the fields of
 * the app's calls to the named paths; last() reads the newest of those calls, and the @After
 * method stops the relay. record() must run before Host.launch() so the first requests already
 * pass through the relay.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;

import appcore.model.AppDataCenter;
import appcore.utility.UserAppConst;

import brarilia.protocol.SEARCH_RECORD;

import com.hnbyshop.and.R;

import foundation.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import module.brarilia.activity.SearchActivity;
import module.brarilia.activity.SearchResultActivity;
import module.tradecore.activity.GoodsListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import shopserver.Json;
import shopserver.Product;
import testsupport.AppRunner;
import testsupport.Host;
import testsupport.Wire;

/** Categories, search, product lists with sorting and filtering. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class CatalogTest {

    /** The catalogue calls of the app, on their way to the stand-in. */
    private Wire mWire;
    /**
     * The request paths last() looks at; set together with mWire in record().
     */
    private List<String> mPaths;

    @Before
    public void seenGuide() {
        // Stores isFirstRunLead1 as false in the APP_DATA preferences before every test, so each
        // launch starts as if that first run were already over.
        Host.app().getSharedPreferences(UserAppConst.APP_DATA, 0).edit().putBoolean("isFirstRunLead1", false).commit();
    }

    @Test
    public void theCategoryTabShowsTheTreeAndASubCategoryOpensItsProducts() {
        Host.launch();
        Host.click("分类");
        List<String> texts = Host.texts();
        // The first category's children are shown at once, with "全部" before the named
        // subcategories.
        assertTrue(texts.containsAll(List.of("文学", "历史", "少儿", "科技", "全部", "小说", "散文诗歌")));
        assertTrue(texts.indexOf("全部") < texts.indexOf("小说"));
        // Choosing another top category replaces the children: those of "科技" appear and those of
        // "文学" go away.
        clickItem("科技");
        assertNotNull(Host.find("计算机"));
        assertNull(Host.find("散文诗歌"));
        clickItem("计算机");
        assertTrue(Host.top() instanceof GoodsListActivity);
        assertEquals(List.of("写给新手的程序设计", "算法的乐趣"), shownProducts());
        assertTrue(Host.texts().contains("计算机>"));
        // The app's data center also keeps the category list, including entries not opened on
        // screen.
        assertTrue(AppDataCenter.getInstance().getProductCategory().contains("自然科学"));
    }

    @Test
    public void theCategoryChipsNarrowTheList() throws Exception {
        record("ecapi.product.list");
        Host.launch();
        Host.click("分类");
        // "全部" asks the server for the parent category id 1, and a chip then narrows the list to
        // category 11 and adds it to the breadcrumb.
        clickItem("全部");
        assertEquals(List.of("长河落日", "南方来信", "山居笔记集"), shownProducts());
        assertEquals("1", last().get("category"));
        Host.click("小说");
        assertEquals(List.of("长河落日", "南方来信"), shownProducts());
        assertEquals("11", last().get("category"));
        assertTrue(Host.texts().containsAll(List.of("商城>", "文学>", "小说>")));
    }

    @Test
    public void searchShowsHotWordsFindsGoodsAndShopsAndCountsTheWords() throws Exception {
        record("ecapi.search.product.list", "ecapi.shop.list");
        Host.launch();
        Host.click("分类");
        Host.click(Host.top().findViewById(R.id.category_search));
        assertTrue(Host.top() instanceof SearchActivity);
        List<String> texts = Host.texts();
        // Hot words appear in the order the server ranks them.
        assertTrue(texts.indexOf("小说") < texts.indexOf("绘本") && texts.indexOf("绘本") < texts.indexOf("算法"));

        // A keyword made only of spaces counts as empty, so the search screen stays open with a
        // toast.
        search("  ");
        assertTrue(Host.texts().contains("toast: 请输入搜索关键字"));
        assertTrue(Host.top() instanceof SearchActivity);

        search("算法");
        assertTrue(Host.top() instanceof SearchResultActivity);
        assertEquals(List.of("算法的乐趣"), shownProducts());
        assertEquals("算法", last().get("keyword"));
        // Each search is counted on the server, whose record for the word then reads 19 hits.
        assertEquals(19, hits("算法"));

        Host.click(Host.top().findViewById(R.id.search_back));
        Host.click(Host.top().findViewById(R.id.search_type));
        // The type switch opens a popup; picking shops sends the next search to the shop list
        // path.
        PopupWindow types = shadowOf(Host.app()).getLatestPopupWindow();
        Host.click(types.getContentView().findViewById(R.id.pop_shops_layout));
        search("童趣");
        assertEquals("ecapi.shop.list", last().get("path"));
        assertTrue(Host.texts().contains("童趣绘本馆"));
        assertEquals(7, hits("童趣"));
        Host.click("信用");
        // The credit sort sends sort key 3 with sort value 2.
        assertEquals("3", last().get("sort_key"));
        assertEquals("2", last().get("sort_value"));
    }

    @Test
    public void searchHistoryKeepsTheNewestFiveAndClears() {
        // Five older records get increasing times, so the new search below is the newest and
        // "旧词1", the oldest, drops out of the five shown.
        for (int i = 1; i <= 5; i++) {
            SEARCH_RECORD old = new SEARCH_RECORD();
            old.keyword = "旧词" + i;
            old.time = 20200101000000L + i;
            old.isgoods = true;
            old.save();
        }
        Host.launch();
        Host.click("分类");
        Host.click(Host.top().findViewById(R.id.category_search));
        search("绘本");
        Host.click(Host.top().findViewById(R.id.search_back));
        List<String> texts = Host.texts();
        assertTrue(texts.containsAll(List.of("旧词5", "旧词4", "旧词3", "旧词2")));
        assertFalse(texts.contains("旧词1"));
        // lastIndexOf is used because "绘本" also appears among the hot words above; the history
        // copy must still come before the older words.
        assertTrue(texts.lastIndexOf("绘本") < texts.indexOf("旧词5"));

        Host.click(Host.top().findViewById(R.id.clear_record));
        assertNull(Host.find("旧词5"));
        // Clearing empties the stored table as well as the screen.
        assertTrue(new Select().from(SEARCH_RECORD.class).execute().isEmpty());
    }

    @Test
    public void eachSortSendsItsKeyAndOrderPageOneReplacesAndLaterPagesAppend() throws Exception {
        record("ecapi.product.list", "ecapi.search.product.list");
        Host.launch();
        Host.openLink("deeplink://goto/product/all");
        assertTrue(Host.top() instanceof GoodsListActivity);
        // The first page shows 10 of the 12 products; "查看更多" asks for page 2 and appends it, and
        // tapping trans_view leaves the list as it was.
        assertEquals(expected(0, 0).subList(0, 10), shownProducts());
        Host.click("查看更多");
        assertEquals("2", last().get("page"));
        assertEquals(expected(0, 0), shownProducts());

        Host.click(Host.top().findViewById(R.id.trans_view));
        assertEquals(expected(0, 0), shownProducts());

        // Each row is {view to tap, optional second view or 0, expected sort key, expected sort
        // value}; every choice must ask again from page 1 and replace the list with the first 10
        // of that order.
        int[][] choices = {
                {R.id.tabtwo_content, 0, 4, 2}, {R.id.tabthree_content, 0, 5, 2}, {R.id.tabone_layout, 0, 0, 2},
                {R.id.tabone_layout, R.id.downup_sort_layout, 1, 1}, {R.id.tabone_layout, R.id.updown_sort_layout, 1, 2},
                {R.id.tabone_layout, R.id.create_sort_layout, 3, 2}};
        for (int[] choice : choices) {
            Host.click(Host.top().findViewById(choice[0]));
            if (choice[1] != 0) {
                Host.click(Host.top().findViewById(choice[1]));
            }
            Map<String, String> sent = last();
            assertEquals(choice[2] + "/" + choice[3] + "/1", sent.get("sort_key") + "/" + sent.get("sort_value") + "/" + sent.get("page"));
            assertEquals(expected(choice[2], choice[3]).subList(0, 10), shownProducts());
        }

        Host.openLink("deeplink://search/product");
        // The search link sends an empty keyword and lists the products in the 0,2 order.
        assertEquals("ecapi.search.product.list", last().get("path"));
        assertEquals("", last().get("keyword"));
        assertEquals(expected(0, 2).subList(0, 10), shownProducts());
    }

    // ---- helpers --------------------------------------------------------------------------

    /** Taps the row of a list (an AdapterView) that shows the text. */
    private static void clickItem(String text) {
        View view = Host.find(text);
        assertNotNull(text, view);
        // Climbs from the text to the direct child of the nearest AdapterView, since only that
        // child has a position in the list.
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) view.getParent();
        int position = list.getPositionForView(view);
        list.performItemClick(view, position, list.getItemIdAtPosition(position));
        Host.settle();
    }

    /** Types the word into the search bar and presses the keyboard's search key. */
    private static void search(String word) {
        EditText keyword = (EditText) Host.top().findViewById(R.id.search_keyword);
        keyword.setText(word);
        // Fires the keyboard's search action as the app's listener would receive it, then settles
        // so the request and screen change complete.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.settle();
    }

    private static Map<String, Product> products() {
        return Host.server.shop().products;
    }

    /** The product names shown on the screen, in screen order. */
    private static List<String> shownProducts() {
        // Keeps screen order and drops every text that is not a product name; a name shown twice
        // stays twice.
        List<String> names = new ArrayList<String>();
        for (Product p : products().values()) {
            names.add(p.name);
        }
        List<String> shown = new ArrayList<String>(Host.texts());
        shown.retainAll(names);
        return shown;
    }

    /** All products in the order the stand-in lists them for the sort key and order. */
    private static List<String> expected(int key, int value) {
        // Keyed by "key,value"; a pair not in the map returns null.
        Map<String, List<String>> orders = Map.of(
                "0,0", List.of("长河落日", "南方来信", "山居笔记集", "古城旧事", "丝路千年", "小熊找月亮", "恐龙去哪儿了", "星星的秘密", "写给新手的程序设计", "算法的乐趣", "身边的物理学", "海洋生物图鉴"),
                "0,2", List.of("长河落日", "南方来信", "山居笔记集", "古城旧事", "丝路千年", "小熊找月亮", "恐龙去哪儿了", "星星的秘密", "写给新手的程序设计", "算法的乐趣", "身边的物理学", "海洋生物图鉴"),
                // by sales, most first
                "4,2", List.of("小熊找月亮", "长河落日", "恐龙去哪儿了", "古城旧事", "南方来信", "写给新手的程序设计", "丝路千年", "算法的乐趣", "山居笔记集", "海洋生物图鉴", "星星的秘密", "身边的物理学"),
                // by date, newest first
                "5,2", List.of("星星的秘密", "身边的物理学", "小熊找月亮", "南方来信", "算法的乐趣", "古城旧事", "恐龙去哪儿了", "长河落日", "写给新手的程序设计", "海洋生物图鉴", "山居笔记集", "丝路千年"),
                // by price, 25.60 up to 99.00, and down
                "1,1", List.of("小熊找月亮", "山居笔记集", "星星的秘密", "南方来信", "恐龙去哪儿了", "身边的物理学", "长河落日", "古城旧事", "丝路千年", "写给新手的程序设计", "算法的乐趣", "海洋生物图鉴"),
                "1,2", List.of("海洋生物图鉴", "算法的乐趣", "写给新手的程序设计", "丝路千年", "古城旧事", "长河落日", "身边的物理学", "恐龙去哪儿了", "南方来信", "星星的秘密", "山居笔记集", "小熊找月亮"),
                // by the share of good reviews, best first
                "3,2", List.of("古城旧事", "写给新手的程序设计", "南方来信", "山居笔记集", "丝路千年", "恐龙去哪儿了", "星星的秘密", "算法的乐趣", "身边的物理学", "海洋生物图鉴", "长河落日", "小熊找月亮"));
        return orders.get(key + "," + value);
    }

    private static long hits(String word) {
        // Looks the word up in the server's keyword records and gives 0 when it has none.
        for (Map<String, Object> k : Host.server.shop().keywords) {
            if (word.equals(Json.str(k, "content"))) {
                return Json.num(k, "hits", 0);
            }
        }
        return 0;
    }

    /** Lets the app's calls to these paths go through a relay that notes their fields. */
    private void record(String... paths) throws Exception {
        mWire = Wire.start();
        mPaths = List.of(paths);
    }

    @After
    public void unwatch() {
        if (mWire != null) {
            mWire.stop();
        }
    }

    private Map<String, String> last() {
        // The newest call to any of the recorded paths, as a map of its fields; record() must have
        // run first or mWire is null.
        return mWire.last(mPaths).fields();
    }
}
