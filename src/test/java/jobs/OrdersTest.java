/*
 * Robolectric tests of the order screens against the local shop server. signIn launches the app
 * past the first-run flag and signs in the seeded user. order builds a one-product order straight
 * into Shop and moves it to the wanted status through the server's ship step, so a test can start
 * with orders in any state. Tests then open the Me tab or an order deep link and read the current
 * order tab through page. They check the badge counts, the buttons each status offers, cancelling
 * with a reason picked on a wheel, confirming receipt, logistics, a confirm the server refuses,
 * and the review that finishes an order.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import appcore.utility.UserAppConst;

import brarilia.SESSION;
import brarilia.model.FastbuyProductPurchaseModel;
import brarilia.model.UserSigninModel;

import com.hnbyshop.and.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import module.brarilia.activity.EvaluateOrderActivity;
import module.brarilia.activity.EvaluateOrderSuccessActivity;
import module.brarilia.adapter.OrderPagerAdapter;
import module.tradecore.activity.LogisticsDetailActivity;
import module.tradecore.activity.OrderCancelActivity;
import module.tradecore.activity.OrderDetailActivity;
import module.tradecore.activity.OrderTradeSuccessActivity;
import module.tradecore.activity.OrdersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import shopserver.Order;
import shopserver.OrderApi;
import shopserver.Product;
import shopserver.Review;
import shopserver.Shop;
import shopserver.User;
import testsupport.AppRunner;
import testsupport.Host;

/** Jobs 16–21: the order list and its badges, detail, cancel, confirm receipt, logistics, review. */
@RunWith(AppRunner.class)
public class OrdersTest {

    private static User signIn() {
        Host.app().getSharedPreferences(UserAppConst.APP_DATA, Context.MODE_PRIVATE).edit()
                .putBoolean("isFirstRunLead1", false).commit();
        // The launch comes first, so Host.top() exists to be passed to the model as its context.
        Host.launch();
        new UserSigninModel(Host.top()).signin(api -> { }, "test", "test123", null);
        Host.settle();
        assertTrue(SESSION.getInstance().getIsLogin());
        return Host.server.shop().findUser("test");
    }

    /** An order of one product as checkout leaves it, moved on to the status by the seller's side. */
    private static Order order(User user, String productId, int status) {
        Shop shop = Host.server.shop();
        // The Shop object is shared with the server that answers the app, so the order is built
        // under its monitor.
        synchronized (shop) {
            Product p = shop.product(productId);
            Order o = new Order();
            o.id = shop.nextId();
            o.sn = "20240101" + o.id;
            o.userId = user.id;
            o.storeId = p.storeId;
            Order.Line line = new Order.Line();
            line.id = shop.nextId();
            line.productId = p.id;
            line.property = "";
            line.amount = 1;
            // The line price is the product's current price parsed from its string. BigDecimal
            // keeps the two decimals exact.
            line.price = new BigDecimal(p.currentPrice);
            o.goods.add(line);
            o.consignee = user.consignees.get(0);
            o.shipping = shop.shippingVendors.get(0);
            // Shipping is fixed at 12.00, and total is price plus shipping. For example, 45.80 +
            // 12.00 gives 57.80.
            o.shippingPrice = new BigDecimal("12.00");
            o.productPrice = line.price;
            o.total = line.price.add(o.shippingPrice);
            o.createdAt = Shop.now();
            // Only CREATED and CANCELLED are set directly. Every other requested status starts as
            // PAID and is moved on below, so DELIVERING and DELIVERIED orders pass through the
            // paid state first.
            o.status = status == Order.CREATED || status == Order.CANCELLED ? status : Order.PAID;
            shop.orders.add(o);
            // DELIVERING and DELIVERIED orders are shipped through OrderApi.ship, as the server's
            // own flow ships them.
            if (status == Order.DELIVERING || status == Order.DELIVERIED) {
                OrderApi.ship(shop, o);
            }
            // DELIVERIED is set by hand after ship, overwriting the status ship left, and finishAt
            // is stamped with it.
            if (status == Order.DELIVERIED) {
                o.status = status;
                o.finishAt = Shop.now();
            }
            return o;
        }
    }

    /** The texts of the order tab now shown. */
    private static List<String> page() {
        ViewPager pager = (ViewPager) Host.top().findViewById(R.id.viewPager_show);
        // The pager adapter's list holds one view per tab. Texts are read only from the view of
        // the current item, so orders on the other tabs don't mix in.
        return Host.texts(((OrderPagerAdapter) pager.getAdapter()).list.get(pager.getCurrentItem()));
    }

    @Test
    public void theMeTabCountsOrdersByStatusAndEachTabShowsTheButtonsOfItsStatus() {
        User user = signIn();
        // Six orders, two of them unpaid, give the badges below: paid_num 2, send_num 1,
        // shipped_num 1 and evaluated_num 1. The cancelled order counts in none of them.
        order(user, "3", Order.CREATED);
        order(user, "7", Order.CREATED);
        // The returned order is the one held in shop.orders, so raising its line amount to 3 shows
        // up as 共3件商品.
        order(user, "8", Order.PAID).goods.get(0).amount = 3;
        order(user, "11", Order.DELIVERING);
        order(user, "2", Order.DELIVERIED);
        order(user, "6", Order.CANCELLED);
        // Leaving for 首页 and coming back to 我的 shows the Me tab after the orders exist.
        Host.click("首页");
        Host.click("我的");
        assertEquals("2", Host.text(R.id.paid_num));
        assertEquals("1", Host.text(R.id.send_num));
        assertEquals("1", Host.text(R.id.shipped_num));
        assertEquals("1", Host.text(R.id.evaluated_num));

        Host.click(Host.top().findViewById(R.id.to_be_paid));
        assertTrue(Host.top() instanceof OrdersActivity);
        List<String> unpaid = page();
        // The list's toString is the failure message, so a failing check prints every text on the
        // tab.
        assertTrue(unpaid.toString(), unpaid.contains("恐龙去哪儿了"));
        assertTrue(unpaid.contains("等待买家付款") && unpaid.contains("取消订单") && unpaid.contains("付款"));
        assertFalse(unpaid.contains("确认收货") || unpaid.contains("身边的物理学"));

        Host.click("待发货");
        List<String> paid = page();
        assertTrue(paid.toString(), paid.contains("星星的秘密") && paid.contains("等待卖家发货") && paid.contains("共3件商品 合计：￥"));
        assertFalse(paid.contains("付款") || paid.contains("取消订单") || paid.contains("查看物流"));

        Host.click("待收货");
        List<String> delivering = page();
        assertTrue(delivering.toString(), delivering.contains("身边的物理学") && delivering.contains("卖家已发货"));
        assertTrue(delivering.contains("查看物流") && delivering.contains("确认收货"));
        assertFalse(delivering.contains("评价") || delivering.contains("取消订单"));

        Host.click("待评价");
        List<String> delivered = page();
        assertTrue(delivered.toString(), delivered.contains("南方来信") && delivered.contains("交易完成"));
        assertTrue(delivered.contains("查看物流") && delivered.contains("评价"));
        assertFalse(delivered.contains("确认收货") || delivered.contains("取消订单"));
    }

    @Test
    public void cancellingAnUnpaidOrderWithAChosenReasonGivesBackWhatItTookAndMovesIt() {
        User user = signIn();
        Shop shop = Host.server.shop();
        int stock = shop.product("7").stock;
        int score = user.score;
        // Buys product 7 through the real checkout model. The assertions below show it takes 2
        // from stock and 10 from the user's score.
        new FastbuyProductPurchaseModel(Host.top()).fastBuy(api -> { }, "2", user.consignees.get(0).id, "2",
                null, null, null, null, null, "", "10", "7", new ArrayList<String>(), 2, null);
        Host.settle();
        // The new order is the last one in shop.orders.
        Order order = shop.orders.get(shop.orders.size() - 1);
        assertEquals(Order.CREATED, order.status);
        assertEquals(stock - 2, shop.product("7").stock);
        assertEquals(score - 10, user.score);

        Host.openLink("deeplink://goto/order/created");
        assertTrue(page().contains("恐龙去哪儿了"));
        Host.click("取消订单");
        assertTrue(Host.top() instanceof OrderCancelActivity);
        // The wheel is the first child of cancle_parent. Its content description reports the
        // reason now selected.
        View wheel = ((ViewGroup) Host.top().findViewById(R.id.cancle_parent)).getChildAt(0);
        assertEquals("不想买了", wheel.getContentDescription());
        // drag the wheel up by one item, slowly (no fling), and let go
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        float step = wheel.getHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y - step / 2, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, x, y - step, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_MOVE, x, y - step, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 910, MotionEvent.ACTION_UP, x, y - step, 0));
        Host.settle();
        assertEquals("信息填写错误，重新下单", wheel.getContentDescription());
        Host.click("确定");

        // Cancelling stores the reason as "2" and gives back both the 2 items of stock and the 10
        // points.
        assertEquals(Order.CANCELLED, order.status);
        assertEquals("2", order.cancelReason);
        assertEquals(stock, shop.product("7").stock);
        assertEquals(score, user.score);
        assertTrue(Host.top() instanceof OrdersActivity);
        // Back on the list, the unpaid tab is empty. 全部 still shows the order as 交易已取消, without a
        // cancel button.
        assertTrue(page().toString(), page().contains("您还没有相关的订单"));
        Host.click("全部");
        assertTrue(page().contains("交易已取消"));
        assertFalse(page().contains("取消订单"));
    }

    @Test
    public void theDetailConfirmsReceiptAndTheReviewFinishesTheOrder() {
        User user = signIn();
        Order order = order(user, "11", Order.DELIVERING);
        Host.openLink("deeplink://goto/order/delivering");
        Host.click("身边的物理学");
        assertTrue(Host.top() instanceof OrderDetailActivity);
        List<String> detail = Host.texts();
        assertTrue(detail.toString(), detail.contains("卖家已发货") && detail.contains("订单编号：" + order.sn));
        assertTrue(detail.contains("收货人：测试用户") && detail.contains("共1件商品 合计："));
        assertFalse(detail.contains("取消订单") || detail.contains("付款"));

        Host.click("确认收货");
        assertNotNull(Host.find("确认已经收到货物了吗？"));
        // Clicks the positive button of the latest dialog directly.
        Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_positive));
        assertEquals(Order.DELIVERIED, order.status);
        assertTrue(Host.top() instanceof OrderTradeSuccessActivity);

        Host.click("去评价");
        assertTrue(Host.top() instanceof EvaluateOrderActivity);
        assertNotNull(Host.find("身边的物理学"));
        // left empty: the code sends its "no evaluation" text instead
        Host.click("提交");
        // With nothing entered, the review is sent with grade 4, the fallback text and anonymous
        // on, and the order becomes FINISHED.
        assertTrue(Host.top() instanceof EvaluateOrderSuccessActivity);
        assertEquals(Order.FINISHED, order.status);
        // The new review is the last one in the server's list.
        Review review = Host.server.shop().reviews.get(Host.server.shop().reviews.size() - 1);
        assertEquals(order.id, review.orderId);
        assertEquals("11", review.productId);
        assertEquals(4, review.grade);
        assertEquals("此用户没有填写评价", review.content);
        assertTrue(review.anonymous);

        // The back button returns to the order list. The delivered tab is now empty, and 全部 shows
        // the order without a 评价 button.
        Host.click(Host.top().findViewById(R.id.user_top_view_back));
        assertTrue(Host.top() instanceof OrdersActivity);
        assertTrue(page().toString(), page().contains("您还没有相关的订单"));
        Host.click("全部");
        assertTrue(page().contains("交易完成") && page().contains("查看物流"));
        assertFalse(page().contains("评价"));
    }

    @Test
    public void logisticsShowTheTrackingOnceShippedAndAConfirmTooLateIsRefused() {
        User user = signIn();
        // Two orders are built: the shipped one has tracking, and the paid one is used below to
        // show the case with none.
        Order shipped = order(user, "7", Order.DELIVERING);
        Order paid = order(user, "8", Order.PAID);
        Host.openLink("deeplink://goto/order/delivering");
        Host.click("查看物流");
        assertTrue(Host.top() instanceof LogisticsDetailActivity);
        List<String> tracking = Host.texts();
        assertTrue(tracking.toString(), tracking.contains("顺丰速运") && tracking.contains("SF" + shipped.sn));
        // The tracking lines embed the serial after SF, so they must match the order that ship
        // handled.
        assertTrue(tracking.contains("卖家已发货") && tracking.contains("【顺丰速运】已揽收，运单号 SF" + shipped.sn));

        // The paid order has never shipped, so its shipping page shows 暂无物流信息 and no shipped line.
        Host.openLink("deeplink://goto/shipping/" + paid.id);
        assertTrue(Host.texts().contains("暂无物流信息"));
        assertNull(Host.find("卖家已发货"));

        // received meanwhile on another device: the server refuses a second confirm
        Host.openLink("deeplink://goto/order/" + shipped.id);
        assertTrue(Host.top() instanceof OrderDetailActivity);
        // Flips the status under the Shop lock after the detail has loaded. The app's confirm then
        // reaches a server that refuses it; the app toasts the reason and stays on the detail.
        synchronized (Host.server.shop()) {
            shipped.status = Order.DELIVERIED;
        }
        Host.click("确认收货");
        Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_positive));
        assertTrue(Host.texts().contains("toast: 订单不在待收货状态"));
        assertTrue(Host.top() instanceof OrderDetailActivity);
    }
}
