/*
 * Robolectric tests of the product detail screen and the screens it leads to, against the local
 * shop server. openProduct starts GoodsDetailActivity with a product_id extra. prepare runs the
 * config and an optional sign-in through the app's models on a throwaway detail, so the session
 * and the share setup exist before the screen under test opens. Checks read the shown texts, the
 * last toast, the Intent extras of the next screen, and the server's cart, likes and reviews.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import appcore.utility.UserAppConst;

import brarilia.SESSION;
import brarilia.model.ConfigInfoModel;
import brarilia.model.UserSigninModel;
import brarilia.protocol.CART_GOODS;
import brarilia.protocol.PRODUCT_ATTRIBUTE;

import com.hnbyshop.and.R;
import com.hnbyshop.and.wxapi.WXEntryActivity;

import foundation.helper.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import module.brarilia.activity.GoodsDetailActivity;
import module.brarilia.activity.OrderConfirmActivty;
import module.brarilia.activity.ProductPropertiesActivity;
import module.brarilia.activity.RecommendGoodsActivity;
import module.brarilia.activity.ShopHomeActivity;
import module.preferential.activity.PreferentialInfoActivity;
import module.preferential.activity.PreferentialListActivity;
import module.tradecore.activity.ImagesDetailActivity;
import module.user.activity.UserLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import shopserver.CartApi;
import shopserver.CartLine;
import shopserver.Review;
import shopserver.User;
import testsupport.AppRunner;
import testsupport.Host;

/** Product detail, photos, reviews, favourite, share, spec / cart / buy now, related goods, promotions. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProductDetailTest {

    /**
     * Sets isFirstRunLead1 to false in the APP_DATA preferences with commit, so it is written
     * before any screen starts.
     */
    private static void seenGuide() {
        Host.app().getSharedPreferences(UserAppConst.APP_DATA, Context.MODE_PRIVATE).edit()
                .putBoolean("isFirstRunLead1", false).commit();
    }

    /** The product's detail, opened with the intent the product lists send. */
    private static Activity openProduct(String id) {
        Activity detail = Host.start(new Intent(Host.app(), GoodsDetailActivity.class).putExtra("product_id", id));
        // String.valueOf(detail) is the failure message; it names whatever activity started
        // instead, or null.
        assertTrue(String.valueOf(detail), detail instanceof GoodsDetailActivity);
        return detail;
    }

    /**
     * What the start leaves behind, through the app's own models: the config (its share
     * channels) as MainActivity loads it, and with signIn the seeded user "test" signed in.
     */
    private static User prepare(boolean signIn) {
        seenGuide();
        // Product 3's detail only hosts the models. It is finished and settled afterwards, so the
        // test's own openProduct ends up on top.
        Activity any = openProduct("3");
        new ConfigInfoModel(any).getConfigInfo(api -> { });
        if (signIn) {
            new UserSigninModel(any).signin(api -> { }, "test", "test123", null);
        }
        Host.settle();
        any.finish();
        Host.settle();
        // The login state must match signIn, so a session left signed in would fail the guest
        // case.
        assertEquals(signIn, SESSION.getInstance().getIsLogin());
        return Host.server.shop().findUser("test");
    }

    private static void click(int id) {
        Host.click(Host.top().findViewById(id));
    }

    private static boolean shows(String text) {
        // Host.find returns null when no view shows the text.
        return Host.find(text) != null;
    }

    private static String toast() {
        // Scans all texts and keeps the last one with the "toast: " prefix, cutting those 7
        // characters. It returns null when no toast is shown; for example, "toast: 分享成功" gives
        // 分享成功.
        String last = null;
        for (String t : Host.texts()) {
            if (t.startsWith("toast: ")) {
                last = t.substring(7);
            }
        }
        return last;
    }

    @Test
    public void theDetailShowsTheProductAndItsReviewsByGrade() {
        Activity detail = openProduct("1");
        assertTrue(shows("长河落日"));
        assertTrue(shows("45.80"));
        // The original price is prefixed by the RMB_one string resource, so the expected text
        // reads the resource from the activity.
        assertTrue(shows("原价：" + detail.getString(R.string.RMB_one) + "59.00"));
        assertTrue(shows("林远山"));
        assertTrue(shows("青山文艺出版社"));
        assertTrue(shows("请选择版本，包装，赠品，数量"));
        List<Review> reviews = Host.server.shop().reviewsOf("1");
        assertTrue(shows("商品评价（" + reviews.size() + "）"));

        click(R.id.goods_detail_head_tab_evaluate_ll);
        // Counts the reviews of grade 2 or lower. The 暂无评价 check below depends on that count.
        int bad = 0;
        for (Review r : reviews) {
            if (r.grade <= 2) {
                bad++;
            }
        }
        Host.click("差评");
        for (Review r : reviews) {
            // 差评 holds the reviews of one or two stars
            boolean isBad = r.grade <= 2;
            // The review content is the failure message. Each review must be shown exactly when it
            // is bad.
            assertEquals(r.content, isBad, shows(r.content));
        }
        // The empty text must appear only when no review is bad.
        assertEquals(bad == 0, shows("暂无评价"));
    }

    @Test
    public void aProductLinkOpensItsDetail() {
        seenGuide();
        assertTrue(Host.openLink("deeplink://goto/product/2") instanceof GoodsDetailActivity);
        assertTrue(shows("南方来信"));
    }

    @Test
    public void aPhotoOpensFullScreenAndALongPressSavesIt() {
        openProduct("1");
        // Taps the banner image inside the header pager, which opens the photo viewer.
        Host.click(Host.top().findViewById(R.id.product_detail_header_viewpager).findViewById(R.id.banner_image));
        Activity photos = Host.top();
        assertTrue(photos instanceof ImagesDetailActivity);
        // The -1 default stands for a missing POSITION extra and would fail the text check below.
        int position = photos.getIntent().getIntExtra(ImagesDetailActivity.POSITION, -1);
        ViewGroup pager = (ViewGroup) photos.findViewById(R.id.image_pager);
        View photo = pager.getChildAt(0);
        Host.click(photo);
        // A tap shows position + 1 over the photo count; with position 0 it reads "1 / 2".
        assertTrue(shows((position + 1) + " / 2"));
        assertTrue(photo.performLongClick());
        Host.settle();
        Host.click("保存图片");
        // Each file name is the photo path without img/, inside the cache directory. Either of the
        // two files may be the one saved, so both are checked.
        File saved = new File(StorageUtils.getCacheDirectory(Host.app()), Host.server.shop().product("1").photos.get(0).replace("img/", ""));
        File other = new File(StorageUtils.getCacheDirectory(Host.app()), Host.server.shop().product("1").photos.get(1).replace("img/", ""));
        assertTrue(saved.length() > 0 || other.length() > 0);
        assertTrue(toast().startsWith("图片已保存至"));
    }

    @Test
    public void theHeartLikesAndUnlikesForASignedInUserOnly() {
        seenGuide();
        openProduct("2");
        click(R.id.product_detail_header_collect_img);
        // A guest's tap on the heart opens the login screen instead of liking.
        assertTrue(Host.top() instanceof UserLoginActivity);

        User user = prepare(true);
        openProduct("2");
        // user.liked is the server's record, so each tap is read back there: the first tap adds,
        // the second removes.
        assertFalse(user.liked.contains("2"));
        click(R.id.product_detail_header_collect_img);
        assertTrue(user.liked.contains("2"));
        click(R.id.product_detail_header_collect_img);
        assertFalse(user.liked.contains("2"));
    }

    @Test
    public void shareGoesOutThroughWeChatAndQQ() {
        prepare(false);
        openProduct("1");
        click(R.id.goods_detail_head_tab_share_img);
        // The share tap opens WXEntryActivity, with the product name in SHARE_TITLE.
        assertTrue(Host.top() instanceof WXEntryActivity);
        assertEquals("长河落日", Host.top().getIntent().getStringExtra("SHARE_TITLE"));
        Host.click("微信好友");
        // Each channel reports 分享成功 and returns to the detail, which lets the second share start
        // from it.
        assertEquals("分享成功", toast());
        assertTrue(Host.top() instanceof GoodsDetailActivity);
        click(R.id.goods_detail_head_tab_share_img);
        Host.click("QQ");
        assertEquals("分享成功", toast());
        assertTrue(Host.top() instanceof GoodsDetailActivity);
    }

    @Test
    public void chooseASpecThenAddItToTheCartAndBuyItNow() {
        User user = prepare(true);
        Activity detail = openProduct("1");
        String rmb = detail.getString(R.string.RMB_one);
        Host.click("加入购物车");
        assertTrue(Host.top() instanceof ProductPropertiesActivity);
        Host.click("加入购物车");
        // Adding with no spec chosen is refused with 请选择版本, and the spec screen stays.
        assertEquals("请选择版本", toast());
        Host.click("精装");
        Host.click("普通");
        // the price and the stock of the spec come from its stock entry "102|103"
        assertTrue(shows(rmb + "65.80"));
        assertTrue(shows("库存5件"));
        // ＋ raises the amount from 1 to 2.
        Host.click("＋");
        Host.click("加入购物车");
        assertTrue(Host.top() instanceof GoodsDetailActivity);
        assertEquals("已加入购物车", toast());
        List<CartLine> cart = CartApi.cartOf(Host.server.shop(), user);
        assertEquals(1, cart.size());
        assertEquals("1", cart.get(0).productId);
        assertEquals(2, cart.get(0).amount);
        // The cart line keeps both chosen attribute ids, in order.
        assertEquals("[102, 103]", cart.get(0).attrs.toString());
        assertTrue(shows("已选：精装，普通，数量：2"));

        Host.click("立即购买");
        // 立即购买 opens the spec screen again, and product_properties_buy is clicked by id.
        Host.click(Host.top().findViewById(R.id.product_properties_buy));
        Activity confirm = Host.top();
        assertTrue(String.valueOf(confirm), confirm instanceof OrderConfirmActivty);
        Intent intent = confirm.getIntent();
        assertEquals(OrderConfirmActivty.TYPE_FROM_GOODS, intent.getIntExtra(OrderConfirmActivty.TYPE, 0));
        assertEquals("1", intent.getStringExtra(OrderConfirmActivty.SHOP_ID));
        CART_GOODS goods = ((List<CART_GOODS>) intent.getSerializableExtra(OrderConfirmActivty.CART)).get(0);
        assertEquals("1", goods.product.id);
        assertEquals(2, goods.amount);
        // The goods line carries attrs 103 and the spec price, while the ATTACHMENT extra below
        // lists both chosen ids.
        assertEquals("103", goods.attrs);
        assertEquals("65.80", goods.price);
        List<String> ids = new ArrayList<String>();
        for (PRODUCT_ATTRIBUTE a : (List<PRODUCT_ATTRIBUTE>) intent.getSerializableExtra(OrderConfirmActivty.ATTACHMENT)) {
            ids.add(a.id);
        }
        assertEquals("[102, 103]", ids.toString());
    }

    @Test
    public void addingNeedsASignedInUserAndStock() {
        seenGuide();
        openProduct("1");
        Host.click("加入购物车");
        assertTrue(Host.top() instanceof UserLoginActivity);
        // a shop's home opened over the detail and closed again leaves the login to the detail
        openProduct("1");
        // Opens a shop home with shop_id 1 over the detail, then finishes it.
        Host.start(new Intent(Host.app(), ShopHomeActivity.class).putExtra("shop_id", "1"));
        Host.top().finish();
        Host.settle();
        Host.click("加入购物车");
        assertTrue(Host.top() instanceof UserLoginActivity);

        User user = prepare(true);
        // Product 12 shows 该商品暂时无货, and adding it leaves the detail on top with no spec screen.
        openProduct("12");
        assertTrue(shows("该商品暂时无货"));
        Host.click("加入购物车");
        assertTrue(Host.top() instanceof GoodsDetailActivity);

        openProduct("1");
        Host.click("加入购物车");
        Host.click("精装");
        Host.click("礼盒");
        // The 精装 and 礼盒 spec has stock 0, so adding it is refused with 该规格暂时无货, and the cart stays
        // empty.
        assertTrue(shows("库存0件"));
        Host.click("加入购物车");
        assertEquals("该规格暂时无货", toast());
        assertTrue(CartApi.cartOf(Host.server.shop(), user).isEmpty());
    }

    @Test
    public void relatedAndMatchingGoodsListInFull() {
        openProduct("1");
        // The related list shows 南方来信 but not the product being viewed.
        Host.click("相关商品");
        assertTrue(Host.top() instanceof RecommendGoodsActivity);
        assertTrue(shows("南方来信"));
        assertFalse(shows("长河落日"));
        Host.top().finish();
        Host.settle();
        // 相关搭配 is tapped back on the detail after the related list is finished.
        Host.click("相关搭配");
        assertTrue(shows("南方来信"));
        assertTrue(shows("山居笔记集"));
        assertFalse(shows("古城旧事"));
    }

    @Test
    public void promotionsListTheRunningOnesWithTheirProducts() {
        // Opens the promotion list with no extras. 开学季 is not listed.
        Host.start(new Intent(Host.app(), PreferentialListActivity.class));
        assertTrue(shows("小说满百减十"));
        assertTrue(shows("科技图书九折"));
        assertFalse(shows("开学季"));
        Host.click("小说满百减十");
        assertTrue(Host.top() instanceof PreferentialInfoActivity);
        assertTrue(shows("满100减10"));
        // The rules line shows where the promotion applies and which member ranks may use it.
        assertTrue(shows("部分分类/注册会员、银牌会员、金牌会员可用"));
        assertTrue(shows("长河落日"));
        assertTrue(shows("南方来信"));
        assertFalse(shows("古城旧事"));
        Host.top().finish();
        Host.settle();
        Host.click("科技图书九折");
        // A listed promotion can still show 活动尚未开始 on its own page, together with its products.
        assertTrue(shows("活动尚未开始"));
        assertTrue(shows("写给新手的程序设计"));
    }
}
