/*
 * Drives the favourites, shop-home and brand screens under Robolectric against an in-process shop
 * server, and checks each UI action against that server's stored state: store watchers, the user's
 * liked goods and the product catalogue. Each test first runs the @Before step that turns the
 * first-run flag off. It then signs in if it needs a user, opens a screen by intent or deep link,
 * taps through it, and asserts on both the screen texts and the server records. Small helpers find
 * a list row from its text, read the follow icon, and reduce the screen texts to product names in
 * screen order.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import appcore.model.ThemeCenter;
import appcore.utility.UserAppConst;

import brarilia.SESSION;
import brarilia.model.UserSigninModel;

import com.hnbyshop.and.R;

import java.util.ArrayList;
import java.util.List;

import module.brarilia.activity.BrandListActivity;
import module.brarilia.activity.RecommendBrandListActivity;
import module.brarilia.activity.ShopHomeActivity;
import module.brarilia.activity.ShopInfoActivity;
import module.tradecore.activity.GoodsListActivity;
import module.user.activity.CollectedActivity;
import module.user.activity.UserLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import shopserver.Product;
import shopserver.Store;
import shopserver.User;
import testsupport.AppRunner;
import testsupport.Host;

/** Favourites, shops and brands. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopsBrandsTest {

    /**
     * Runs before every test; commit() writes synchronously, so the first-run flag is already
     * false when the first activity reads the app-data preferences.
     */
    @Before
    public void seenGuide() {
        Host.app().getSharedPreferences(UserAppConst.APP_DATA, 0).edit().putBoolean("isFirstRunLead1", false).commit();
    }

    /** The seeded test user, signed in through the app's own sign-in model (the session it keeps). */
    private static User signIn() {
        // The sign-in callback does nothing. settle() lets the request finish before the session
        // is checked, so a failed sign-in stops the test here rather than at a later screen.
        new UserSigninModel(Host.app()).signin(api -> { }, "test", "test123", null);
        Host.settle();
        assertTrue(SESSION.getInstance().getIsLogin());
        // Returns the server-side user record, whose id the tests look for in watcher sets and
        // whose liked list they inspect after removals.
        return Host.server.shop().findUser("test");
    }

    private static Store store(String id) {
        // Reads the server's live store map, so watcher changes the app makes through its API show
        // up here; an unknown id gives null.
        return Host.server.shop().stores.get(id);
    }

    /** A shop's home page, opened as BrariLia.toShopHome opens it from the cart, orders or favourites. */
    private static void openShop(String id) {
        Host.start(new Intent(Host.app(), ShopHomeActivity.class).putExtra("shop_id", id));
        // Fails at once if something other than the shop home ended up on top.
        assertTrue(Host.top() instanceof ShopHomeActivity);
    }

    /** The list row showing the text. */
    private static View row(String text) {
        // The text's view is first asserted present, with the text as the message. The loop then
        // climbs parents until the next parent is an AdapterView, so the returned view is the
        // whole row and its own delete button can be found by id.
        View view = Host.find(text);
        assertNotNull(text, view);
        while (!(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps a row's delete button and confirms the dialog. */
    private static void removeRow(String text, int deleteId) {
        Host.click(row(text).findViewById(deleteId));
        // The confirm button is looked up on the most recently shown dialog, so this step must
        // follow the delete tap that opens it.
        Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_positive));
    }

    private static boolean shows(Bitmap icon) {
        ImageView follow = (ImageView) Host.top().findViewById(R.id.shop_favorite_image);
        // Compares pixels with sameAs rather than object identity. The cast assumes the follow
        // image currently holds a BitmapDrawable.
        return ((BitmapDrawable) follow.getDrawable()).getBitmap().sameAs(icon);
    }

    /** The product names shown on the screen, in screen order. */
    private static List<String> shownProducts() {
        // Collects every product name the server knows. retainAll then keeps only those screen
        // texts, in screen order, dropping titles, prices and other labels; for example [title,
        // 古城旧事, ￥54.40] becomes [古城旧事].
        List<String> names = new ArrayList<String>();
        for (Product p : Host.server.shop().products.values()) {
            names.add(p.name);
        }
        List<String> shown = new ArrayList<String>(Host.texts());
        shown.retainAll(names);
        return shown;
    }

    @Test
    public void theFavouritesListGoodsAndShopsAndRemovingOneDropsIt() {
        Host.launch();
        User user = signIn();
        // a second followed shop: removing one then leaves a row (the adapter reloads an emptied
        // list at once, racing its own unwatch call)
        store("3").watchers.add(user.id);
        // The goods tab opens first, so no followed shop name is on screen until the shops tab is
        // tapped.
        Host.start(new Intent(Host.app(), CollectedActivity.class));
        assertTrue(Host.texts().toString(), Host.texts().containsAll(List.of("我的收藏", "商品", "店铺", "古城旧事", "￥54.40")));
        assertNull(Host.find("童趣绘本馆"));

        Host.click("店铺");
        assertNotNull(Host.find("童趣绘本馆"));
        assertNull(Host.find("古城旧事"));
        // Removes store 2; the server's watcher set loses the user, the row goes away, and store 3
        // (followed above) keeps the list non-empty.
        removeRow("童趣绘本馆", R.id.colllect_shops_item_delete);
        assertFalse(store("2").watchers.contains(user.id));
        assertTrue(Host.texts().contains("toast: 删除成功"));
        assertNull(Host.find("童趣绘本馆"));
        assertNotNull(Host.find("科技书城"));

        Host.click("商品");
        removeRow("古城旧事", R.id.collect_goods_item_delete);
        // The test user's only liked product was just removed, so the liked list is empty and the
        // goods tab shows its empty message.
        assertTrue(user.liked.isEmpty());
        assertNull(Host.find("古城旧事"));
        assertNotNull(Host.find("您还没有收藏任何商品"));
    }

    @Test
    public void followingAShopChangesItsButtonTheCountAndTheFavouritesList() {
        User user = signIn();
        Bitmap followed = ThemeCenter.getInstance().getStoreFavoriteSelIcon();
        Bitmap notFollowed = ThemeCenter.getInstance().getStoreFavoriteNorIcon();
        // Makes sure the two icons differ, otherwise the later shows() checks could not tell the
        // followed and not-followed states apart.
        assertFalse(followed.sameAs(notFollowed));
        openShop("1");
        // Store 1 starts with one watcher who is not the test user. Following takes the count from
        // 1 to 2, and unfollowing brings it back to 1.
        assertTrue(Host.texts().containsAll(List.of("书香旗舰店", "1人关注", "推荐商品", "长河落日")));
        assertTrue(shows(notFollowed));

        Host.click(Host.top().findViewById(R.id.shop_favorite));
        assertTrue(store("1").watchers.contains(user.id));
        assertTrue(shows(followed));
        assertNotNull(Host.find("2人关注"));

        // The type extra opens favourites straight on the shops tab, which lists both the newly
        // followed store 1 and a shop that was already followed.
        Host.start(new Intent(Host.app(), CollectedActivity.class).putExtra(CollectedActivity.FAVORITE_TYPE, CollectedActivity.SHOP_TYPE));
        assertNotNull(Host.find("书香旗舰店"));
        assertNotNull(Host.find("童趣绘本馆"));
        Host.click("书香旗舰店");
        assertTrue(Host.top() instanceof ShopHomeActivity);
        // The shop home reached from favourites reads the followed state back from the server.
        assertTrue(shows(followed));
        Host.click(Host.top().findViewById(R.id.shop_favorite));
        assertFalse(store("1").watchers.contains(user.id));
        assertTrue(shows(notFollowed));
        assertNotNull(Host.find("1人关注"));

        // On the shop home the shop name leads to the info screen.
        Host.click("书香旗舰店");
        assertTrue(Host.top() instanceof ShopInfoActivity);
        assertTrue(Host.texts().containsAll(List.of("店铺信息", "keeper", "0731-88880001")));
    }

    @Test
    public void theInShopSearchWarnsOnABlankWordAndFollowingAsksToSignIn() {
        // No sign-in here, so the session is anonymous for this whole test.
        openShop("1");
        EditText keyword = (EditText) Host.top().findViewById(R.id.shop_search_goods);
        // A keyword of spaces only counts as blank: the app shows a toast and the shop home stays
        // on top.
        keyword.setText("  ");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.settle();
        assertTrue(Host.texts().contains("toast: 请输入搜索内容"));
        assertTrue(Host.top() instanceof ShopHomeActivity);

        // Following while signed out opens the login screen and leaves store 1 with only its one
        // original watcher.
        Host.click(Host.top().findViewById(R.id.shop_favorite));
        assertTrue(Host.top() instanceof UserLoginActivity);
        assertEquals(1, store("1").watchers.size());
        // Closing the login screen returns to the shop home, so its search field is looked up
        // again.
        Host.top().finish();
        Host.settle();

        keyword = (EditText) Host.top().findViewById(R.id.shop_search_goods);
        keyword.setText("旧事");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.settle();
        assertTrue(Host.top() instanceof GoodsListActivity);
        // A partial keyword matches exactly one product.
        assertEquals(List.of("古城旧事"), shownProducts());
    }

    @Test
    public void aBrandTapListsThatBrandsProductsOnly() {
        Host.launch();
        // The full brand list is reached through the deep-link router.
        Host.openLink("deeplink://goto/brand/all");
        assertTrue(Host.top() instanceof BrandListActivity);
        assertTrue(Host.texts().containsAll(List.of("品牌列表", "青山文艺出版社", "古城书局", "小树苗少儿出版社", "星河科技出版社")));
        Host.click("小树苗少儿出版社");
        assertTrue(Host.top() instanceof GoodsListActivity);
        // Only the tapped brand's products are listed, compared in screen order.
        assertEquals(List.of("小熊找月亮", "恐龙去哪儿了", "星星的秘密", "海洋生物图鉴"), shownProducts());

        // the home page's brand section sends this intent
        Host.start(new Intent(Host.app(), RecommendBrandListActivity.class));
        assertTrue(Host.texts().containsAll(List.of("推荐品牌", "小树苗少儿出版社", "青山文艺出版社", "星河科技出版社")));
        // The recommended list is a subset of the full list: one brand from the full list is not
        // shown.
        assertNull(Host.find("古城书局"));
        Host.click("青山文艺出版社");
        assertEquals(List.of("长河落日", "南方来信", "山居笔记集"), shownProducts());
    }
}
