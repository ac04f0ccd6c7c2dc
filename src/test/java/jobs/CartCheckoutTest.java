/*
 * Drives the app's cart, order confirmation, invoice and payment screens inside Robolectric
 * against the in-process shop server reached through Host, and checks both what the screens show
 * and what the server stores. signInWithCart is the common start: it signs the user in through the
 * app's own models, writes cart lines straight into the server's cart map under the shop lock, and
 * opens the cart screen. The row, tap, clickListRow and confirmWithShipping helpers then find
 * views by their shown text and click them. Assertions read the server's orders, carts, stock and
 * user score after each step. Payment outcomes are switched through static sTestPaid flags on the
 * payment SDK classes, which each test resets in a finally block.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import brarilia.SESSION;
import brarilia.model.ConfigInfoModel;
import brarilia.model.UserSigninModel;
import brarilia.protocol.CART_GOODS;

import com.alipay.sdk.app.PayTask;
import com.hnbyshop.and.R;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.unionpay.UPPayAssistEx;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import module.brarilia.activity.AvaliableCashgiftActivity;
import module.brarilia.activity.AvaliableCouponActivity;
import module.brarilia.activity.OrderConfirmActivty;
import module.brarilia.activity.PayListActivity;
import module.brarilia.activity.ShippingActivity;
import module.brarilia.activity.ShoppingCardActivity;
import module.brarilia.model.CartDataCenter;
import module.brarilia.view.ShopCartCellView;
import module.brarilia.view.ShopCartGoodsView;
import module.tradecore.activity.InvoiceActivity;
import module.tradecore.activity.OrderPaySuccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.CartLine;
import shopserver.Order;
import shopserver.Shop;
import shopserver.User;
import testsupport.AppRunner;
import testsupport.Host;

/** Jobs 12-15: the cart, confirming the order, the invoice and paying. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CartCheckoutTest {

    /**
     * Signs the seeded user in through the app's sign-in model, puts lines {product id, amount,
     * attribute ids...} into the stand-in's cart and opens the cart as BrariLia.toShopCartActivity does.
     */
    private static User signInWithCart(String[]... lines) {
        // The selection is held by a singleton that outlives a test, so it is emptied first;
        // otherwise goods picked in an earlier test would change the checkout counts.
        CartDataCenter.getInstance().clearSelect();
        // Both callbacks are empty: Host.settle() below is what lets the requests finish, and the
        // session check afterwards confirms the sign-in worked.
        new ConfigInfoModel(Host.app()).getConfigInfo(api -> { });
        new UserSigninModel(Host.app()).signin(api -> { }, "test", "test123", null);
        Host.settle();
        assertTrue(SESSION.getInstance().getIsLogin());
        Shop shop = Host.server.shop();
        User user = shop.findUser("test");
        // The server answers the app from other threads, so the cart is changed under the same
        // lock the shop object guards.
        synchronized (shop) {
            for (String[] l : lines) {
                CartLine line = new CartLine();
                line.id = shop.nextId();
                line.productId = l[0];
                line.amount = Integer.parseInt(l[1]);
                // Each line is {product id, amount, attribute ids...}, so every element from index
                // 2 on becomes an attribute id; {"1", "2", "101", "103"} gives amount 2 with
                // attributes 101 and 103.
                line.attrs.addAll(Arrays.asList(l).subList(2, l.length));
                line.addedAt = Shop.now();
                cart(user).add(line);
            }
        }
        // The cart is opened only after the lines are stored, so the screen's first load already
        // lists them.
        assertTrue(Host.start(new Intent(Host.app(), ShoppingCardActivity.class)) instanceof ShoppingCardActivity);
        return user;
    }

    /**
     * Creates an empty list for a user who has no cart yet, so callers can add to the list or take
     * its size without a null check.
     */
    private static List<CartLine> cart(User user) {
        Shop shop = Host.server.shop();
        if (!shop.carts.containsKey(user.id)) {
            shop.carts.put(user.id, new java.util.ArrayList<CartLine>());
        }
        return shop.carts.get(user.id);
    }

    /** The row (a view of the given type) around the text shown. */
    private static View row(String text, Class<?> type) {
        // Precondition: the text must lie inside a view of the given type, because the loop below
        // climbs parents until it reaches one.
        View view = Host.find(text);
        assertNotNull("not shown: " + text + " in " + Host.texts(), view);
        while (!type.isInstance(view)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** A tap that ClickUtil takes as a new one: the clock moves on first. */
    private static void tap(View view) {
        // Moving the main looper's clock on by one second makes two taps in a row count as
        // separate taps rather than one repeated tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Host.click(view);
    }

    /** Whether a cart line shows the text (the recommendations under the cart don't count). */
    private static boolean inCart(String text) {
        // Searching only inside the cart's goods list keeps the same title in the recommendations
        // below from giving a false match.
        return shows(Host.top().findViewById(R.id.shop_cart_goods_listview), text);
    }

    /**
     * Depth-first search that returns true as soon as any TextView at or below the view contains
     * the text, so a partial match such as "结算（" against "结算（2）" also counts.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Taps the row of a ListView that shows the text, as the list's item click does. */
    private static void clickListRow(int listId, String text) {
        // Only rows that are attached right now are checked, so the text must be on screen; a null
        // target or a text outside every row ends in the AssertionError below.
        ListView list = (ListView) Host.top().findViewById(listId);
        View target = Host.find(text);
        for (int i = 0; target != null && i < list.getChildCount(); i++) {
            if (isIn(target, list.getChildAt(i))) {
                // The adapter position is the first visible position plus the child index, so the
                // row is found correctly even after the list has scrolled.
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, i);
                Host.settle();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + Host.texts());
    }

    private static boolean isIn(View view, View parent) {
        // Climbs the parent chain until the parent is no longer a View (the root of the window),
        // so a view counts as inside its own parent and inside every ancestor.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == parent) {
                return true;
            }
        }
        return false;
    }

    /** From the cart tab: selects the shop, settles, picks the first shipping vendor. */
    private static void confirmWithShipping(String shopName, String vendor) {
        // Selects the whole shop, then checks out by the button text prefix, since the count in
        // the brackets depends on the cart.
        Host.click(row(shopName, ShopCartCellView.class).findViewById(R.id.shop_cart_item_choice));
        Host.click("结算（");
        assertTrue(Host.top() instanceof OrderConfirmActivty);
        Host.click(Host.top().findViewById(R.id.order_confirm_shipping_view));
        assertTrue(Host.top() instanceof ShippingActivity);
        // The shipping screen returns to the confirm screen as soon as a vendor is tapped, which
        // the last assertion checks.
        Host.click(vendor);
        assertTrue(Host.top() instanceof OrderConfirmActivty);
    }

    @Test
    public void theCartKeepsOneShopsSelectionAndQuantitiesBetweenOneAndTheStock() {
        // Product 3 (amount 1) belongs to one shop; products 8 (amount 9, which is all its stock,
        // hence "仅剩9") and 7 (amount 2) belong to the other.
        User user = signInWithCart(new String[]{"3", "1"}, new String[]{"8", "9"}, new String[]{"7", "2"});
        assertNotNull(Host.find("书香旗舰店"));
        assertNotNull(Host.find("童趣绘本馆"));
        assertNotNull(Host.find("仅剩9"));

        Host.click(row("书香旗舰店", ShopCartCellView.class).findViewById(R.id.shop_cart_item_choice));
        // Selecting a shop selects every line in it, and selecting the second shop drops the
        // first: the count becomes 9 + 2 = 11, not 12, and every selected item reports shop "2".
        assertNotNull(Host.find("结算（1）"));
        Host.click(row("童趣绘本馆", ShopCartCellView.class).findViewById(R.id.shop_cart_item_choice));
        assertNotNull(Host.find("结算（11）"));
        for (CART_GOODS goods : CartDataCenter.getInstance().getSelectGoodsList()) {
            assertEquals("2", goods.product.shop);
        }

        View atStock = row("星星的秘密", ShopCartGoodsView.class);
        // Adding to a line already at its stock shows a toast and does not change the amount;
        // removing from a line at 1 is refused the same way.
        tap(atStock.findViewById(R.id.shop_cart_goods_item_add));
        assertTrue(Host.texts().contains("toast: 库存不足"));
        View single = row("山居笔记集", ShopCartGoodsView.class);
        tap(single.findViewById(R.id.shop_cart_goods_item_subtract));
        assertTrue(Host.texts().contains("toast: 商品数量不能再少了"));
        // Cart indexes follow insertion order: index 0 is product 3 and index 1 is product 8, so
        // both amounts are checked as unchanged on the server.
        assertEquals(9, cart(user).get(1).amount);
        assertEquals(1, cart(user).get(0).amount);
        tap(single.findViewById(R.id.shop_cart_goods_item_add));
        assertEquals(2, cart(user).get(0).amount);
        // The row is looked up again because the list rebuilds after the change, and the old view
        // may no longer be the one shown.
        assertEquals("2", ((TextView) row("山居笔记集", ShopCartGoodsView.class).findViewById(R.id.shop_cart_goods_item_num)).getText().toString());

        // Deleting needs the confirm dialog's positive button; the server cart then drops from
        // three lines to two.
        tap(row("恐龙去哪儿了", ShopCartGoodsView.class).findViewById(R.id.shop_cart_goods_item_delete));
        Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_positive));
        assertEquals(2, cart(user).size());
        assertTrue(inCart("星星的秘密") && !inCart("恐龙去哪儿了"));

        // Clearing also asks for confirmation, and the empty-cart text replaces the list.
        Host.click("清空");
        Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_positive));
        assertTrue(cart(user).isEmpty());
        assertNotNull(Host.find("购物车还是空的"));
    }

    @Test
    public void checkoutNeedsShippingThenMakesTheOrderWhichCashOnDeliveryPays() {
        // Two copies of product 3 give a goods total of 57.60 (28.80 each); adding the 14.00
        // shipping fee shows 71.60.
        User user = signInWithCart(new String[]{"3", "2"});
        Host.click(row("书香旗舰店", ShopCartCellView.class).findViewById(R.id.shop_cart_item_choice));
        Host.click("结算（2）");
        assertTrue(Host.top() instanceof OrderConfirmActivty);
        assertNotNull(Host.find("麓山南路1号"));
        assertEquals("57.60", Host.text(R.id.order_confirm_goods_total));
        Host.click("提交订单");
        // Without a shipping method the order is refused before any request, so the server still
        // has no orders.
        assertTrue(Host.texts().contains("toast: 请选择配送方式"));
        assertTrue(Host.server.shop().orders.isEmpty());

        Host.click(Host.top().findViewById(R.id.order_confirm_shipping_view));
        Host.click("顺丰速运");
        assertEquals("顺丰速运", Host.text(R.id.order_confirm_shipping_type));
        assertEquals("14.00", Host.text(R.id.order_confirm_shipping_fee));
        assertEquals("71.60", Host.text(R.id.order_confirm_total));
        Host.click("提交订单");

        assertTrue(Host.top() instanceof PayListActivity);
        assertNotNull(Host.find("￥71.60"));
        // Submitting creates the order as CREATED with the full total, empties the cart and takes
        // the two copies out of stock, which then reads 48.
        Order order = Host.server.shop().orders.get(0);
        assertEquals(Order.CREATED, order.status);
        assertEquals(new BigDecimal("71.60"), order.total);
        assertTrue(cart(user).isEmpty());
        assertEquals(48, Host.server.shop().product("3").stock);

        // Cash on delivery marks the order PAID at once and opens the success screen with the
        // chosen method.
        clickListRow(R.id.pay_list, "货到付款");
        assertTrue(Host.top() instanceof OrderPaySuccessActivity);
        assertNotNull(Host.find("支付方式：货到付款"));
        assertEquals(Order.PAID, order.status);
    }

    @Test
    public void checkoutWithoutAnAddressAsksForOneFirst() {
        User user = signInWithCart(new String[]{"3", "1"});
        // Removing the saved addresses under the shop lock makes the confirm screen load with no
        // consignee.
        synchronized (Host.server.shop()) {
            user.consignees.clear();
        }
        Host.click(row("书香旗舰店", ShopCartCellView.class).findViewById(R.id.shop_cart_item_choice));
        Host.click("结算（1）");
        assertNotNull(Host.find("请添加收货地址"));
        // With no address, tapping shipping stays on the confirm screen and shows a toast instead
        // of opening the vendor list, and submitting is refused with the same toast.
        Host.click(Host.top().findViewById(R.id.order_confirm_shipping_view));
        assertTrue(Host.top() instanceof OrderConfirmActivty);
        assertTrue(Host.texts().contains("toast: 请填写收货地址"));
        Host.click("提交订单");
        assertTrue(Host.texts().contains("toast: 请填写收货地址"));
        assertTrue(Host.server.shop().orders.isEmpty());
    }

    @Test
    public void theOrderPriceFollowsTheCouponTheCashGiftAndThePoints() {
        User user = signInWithCart(new String[]{"1", "2", "101", "103"});
        // The expected goods total is derived from the server's own price for the two attributes
        // times 2, so the test does not hard-code that product's price.
        BigDecimal goods = Host.server.shop().product("1").unitPrice(Arrays.asList("101", "103")).multiply(new BigDecimal(2));
        Host.click(row("书香旗舰店", ShopCartCellView.class).findViewById(R.id.shop_cart_item_choice));
        Host.click("结算（2）");
        assertEquals(goods.toPlainString(), Host.text(R.id.order_confirm_total));

        // The coupon, cash gift and points rows are hidden by the first commit; their taps still work.
        Host.click(Host.top().findViewById(R.id.order_confirm_coupon_view));
        assertTrue(Host.top() instanceof AvaliableCouponActivity);
        // Only coupons whose threshold the order meets are listed; picking "满50减10" lowers the
        // total by 10.
        assertNull(Host.find("满100减20"));
        Host.click("满50减10");
        assertEquals(goods.subtract(new BigDecimal("10")).toPlainString(), Host.text(R.id.order_confirm_total));

        Host.click(Host.top().findViewById(R.id.order_confirm_cashgift_view));
        assertTrue(Host.top() instanceof AvaliableCashgiftActivity);
        assertNull(Host.find("年终大红包"));
        // The cash gift adds 5 more, so the discount grows from 10 to 15.
        Host.click("新人红包");
        assertEquals(goods.subtract(new BigDecimal("15")).toPlainString(), Host.text(R.id.order_confirm_total));

        EditText points = (EditText) Host.top().findViewById(R.id.order_confirm_point_num);
        // 999 points exceed what may be used, so the field is cut back to 20 with a toast; 20
        // points take 0.20 off, giving a discount of 10 + 5 + 0.20 = 15.20.
        points.setText("999");
        Host.settle();
        assertTrue(Host.texts().contains("toast: 积分不足"));
        assertEquals("20", points.getText().toString());
        assertEquals(goods.subtract(new BigDecimal("15.20")).toPlainString(), Host.text(R.id.order_confirm_total));
        assertEquals("15.20", Host.text(R.id.order_confirm_discount));

        // Store pickup meets the shipping rule, so the order can go through.
        Host.click(Host.top().findViewById(R.id.order_confirm_shipping_view));
        Host.click("门店自提");
        Host.click("提交订单");
        Order order = Host.server.shop().orders.get(0);
        // The server keeps the same total, takes the 20 points off the user's score, which ends at
        // 480, and stores coupon 1 and cash gift 1 on the order.
        assertEquals(goods.subtract(new BigDecimal("15.20")), order.total);
        assertEquals(480, user.score);
        assertEquals("1", order.couponId);
        assertEquals("1", order.cashgiftId);
    }

    @Test
    public void theInvoiceNeedsATitleAndAContentAndGoesIntoTheOrder() {
        signInWithCart(new String[]{"3", "1"});
        Host.click(row("书香旗舰店", ShopCartCellView.class).findViewById(R.id.shop_cart_item_choice));
        Host.click("结算（1）");
        Host.click(Host.top().findViewById(R.id.order_confirm_invoice_view));
        assertTrue(Host.top() instanceof InvoiceActivity);
        // Confirming an empty invoice is refused; a type, a title and a content must all be set.
        Host.click("确定");
        assertTrue(Host.texts().contains("toast: 请填写完整的发票信息"));
        Host.click("普通发票");
        ((EditText) Host.top().findViewById(R.id.invoice_header_edit)).setText("长沙某书店");
        Host.click("图书");
        Host.click("确定");

        assertTrue(Host.texts().toString(), Host.top() instanceof OrderConfirmActivty);
        assertEquals("图书", Host.text(R.id.order_confirm_invoice_type));
        Host.click(Host.top().findViewById(R.id.order_confirm_shipping_view));
        Host.click("门店自提");
        Host.click("提交订单");
        Order order = Host.server.shop().orders.get(0);
        assertEquals("长沙某书店", order.invoiceTitle);
        // The server stores the title as typed and the chosen type and content as the ids "1" and
        // "1".
        assertEquals("1", order.invoiceType);
        assertEquals("1", order.invoiceContent);
    }

    @Test
    public void onlyAPaidAnswerOfThePaymentStandInReachesTheSuccessScreen() {
        signInWithCart(new String[]{"3", "1"});
        confirmWithShipping("书香旗舰店", "圆通快递");
        Host.click("提交订单");
        assertTrue(Host.top() instanceof PayListActivity);
        // The payment SDK flags are static and shared across tests, so the finally block puts them
        // back whatever the outcome.
        try {
            // With sTestPaid false, Alipay and UnionPay both come back cancelled and the pay list
            // stays open, each with its own toast text.
            clickListRow(R.id.pay_list, "支付宝");
            assertTrue(Host.top() instanceof PayListActivity);
            assertTrue(Host.texts().contains("toast: 支付已取消"));
            clickListRow(R.id.pay_list, "银联支付");
            assertTrue(Host.top() instanceof PayListActivity);
            assertTrue(Host.texts().contains("toast: 已取消支付"));
            // UnionPay already showed "已取消支付", so the toasts are cleared first; otherwise the
            // WeChat check would pass on the older toast.
            ShadowToast.reset();
            clickListRow(R.id.pay_list, "微信支付");
            assertTrue(Host.top() instanceof PayListActivity);
            assertTrue(Host.texts().contains("toast: 已取消支付"));

            // Once the Alipay flag is set, the same row leads to the success screen.
            PayTask.sTestPaid = true;
            clickListRow(R.id.pay_list, "支付宝");
            assertTrue(Host.top() instanceof OrderPaySuccessActivity);
            assertNotNull(Host.find("支付成功"));
        } finally {
            PayTask.sTestPaid = false;
            UPPayAssistEx.sTestPaid = false;
        }
    }

    @Test
    public void aPaidWeChatAnswerReachesTheSuccessScreen() {
        signInWithCart(new String[]{"3", "1"});
        confirmWithShipping("书香旗舰店", "圆通快递");
        Host.click("提交订单");
        try {
            // WeChat's paid outcome is switched by PayReq's own flag, separate from the Alipay and
            // UnionPay ones.
            PayReq.sTestPaid = true;
            clickListRow(R.id.pay_list, "微信支付");
            assertTrue(Host.top() instanceof OrderPaySuccessActivity);
        } finally {
            PayReq.sTestPaid = false;
        }
    }
}
