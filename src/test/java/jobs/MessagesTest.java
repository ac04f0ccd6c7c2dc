/*
 * Robolectric tests of the message centre against the local shop server. They sign the user in
 * through UserSigninModel and add order messages, either by shipping an order or by writing them
 * straight into Shop. They then open MainActivity or MessageCenterActivity and read the unread
 * dots and the newest-message texts. Unread state rests on the ORDER_READ_AT and SYSTEM_READ_AT
 * values kept in the USER_DATA preferences: a dot shows when the server holds messages newer than
 * the stored value, and reading the order list stores the newest one. A push click with empty
 * custom content and a guest's order row are checked too.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import appcore.utility.UserAppConst;

import brarilia.SESSION;
import brarilia.model.MessageModel;
import brarilia.model.UserSigninModel;

import com.hnbyshop.and.R;

import module.home.activity.MainActivity;
import module.message.activity.LogisticsMessageListActivity;
import module.message.activity.MessageCenterActivity;
import module.message.activity.MessageListActivity;
import module.user.activity.UserLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import shopserver.Json;
import shopserver.MessageApi;
import shopserver.Order;
import shopserver.OrderApi;
import shopserver.Shop;
import shopserver.User;
import testsupport.AppRunner;
import testsupport.Host;

/** Job 36: the message centre, the system and order message lists, their unread dots, push clicks. */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessagesTest {

    /**
     * Signs in the seeded user test through the model with an empty callback. The settle lets the
     * request finish before the session is checked. Returns the matching server-side User, so
     * tests can build data for it.
     */
    private static User signIn() {
        new UserSigninModel(Host.app()).signin(api -> { }, "test", "test123", null);
        Host.settle();
        assertTrue(SESSION.getInstance().getIsLogin());
        return Host.server.shop().findUser("test");
    }

    /**
     * Returns the USER_DATA preferences, where MessageModel keeps its read-up-to values.
     */
    private static SharedPreferences prefs() {
        return Host.app().getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
    }

    /** A paid order of the user that the seller ships: the stand-in adds an order message. */
    private static Order shipAnOrder(User user) {
        Shop shop = Host.server.shop();
        // The Shop object is shared with the server that answers the app, so edits happen under
        // its monitor.
        synchronized (shop) {
            Order o = new Order();
            // Ids come from nextId, and the sn appends that id to a fixed prefix, so each call
            // makes a distinct serial.
            o.id = shop.nextId();
            o.sn = "20240501" + o.id;
            o.userId = user.id;
            o.shipping = shop.shippingVendors.get(0);
            o.createdAt = Shop.now();
            // The status is set to PAID before OrderApi.ship, which moves the order on from there.
            o.status = Order.PAID;
            shop.orders.add(o);
            OrderApi.ship(shop, o);
            return o;
        }
    }

    /**
     * Returns the visibility of a view in the top activity, for comparison with View.VISIBLE or
     * View.GONE.
     */
    private static int shown(int id) {
        return Host.top().findViewById(id).getVisibility();
    }

    @Test
    public void theCentreShowsTheNewestMessagesAndReadingAListClearsItsDot() {
        User user = signIn();
        Order order = shipAnOrder(user);
        Host.app().getSharedPreferences(UserAppConst.APP_DATA, Context.MODE_PRIVATE).edit()
                .putBoolean("isFirstRunLead1", false).commit();
        Activity main = Host.launch();
        assertTrue(main instanceof MainActivity);
        // The home unread marker shows because the shipped order added a message newer than any
        // stored read value.
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_message_unread).getVisibility());

        Host.click(main.findViewById(R.id.home_news_ll));
        Activity centre = Host.top();
        assertTrue(centre instanceof MessageCenterActivity);
        assertEquals("春季读书节开幕，全场图书满100减20。", Host.text(R.id.message_center_message_desc));
        // Uses startsWith because the description continues after the serial.
        assertTrue(Host.text(R.id.message_center_order_desc).startsWith("订单已发货：订单" + order.sn));
        assertEquals(View.VISIBLE, shown(R.id.message_center_message_unread));
        assertEquals(View.VISIBLE, shown(R.id.message_center_order_unread));

        Host.click(centre.findViewById(R.id.message_center_order_view));
        assertTrue(Host.top() instanceof LogisticsMessageListActivity);
        assertNotNull(Host.find("订单已发货：订单" + order.sn));
        // Finishing the list and settling returns to the same centre instance, so its dots are
        // read again after the return.
        Host.top().finish();
        Host.settle();
        assertSame(centre, Host.top());
        // Only the order dot goes; the system dot stays until its own list is read.
        assertEquals(View.GONE, shown(R.id.message_center_order_unread));
        assertEquals(View.VISIBLE, shown(R.id.message_center_message_unread));
        // The app keeps the newest order message the stand-in holds for the user as read.
        Shop shop = Host.server.shop();
        // The stored ORDER_READ_AT must equal created_at of the first entry MessageApi.of returns
        // for this user. The empty default would fail the match if nothing had been stored.
        assertEquals(Json.str(MessageApi.of(shop, MessageApi.ORDER, user).get(0), "created_at"),
                prefs().getString(MessageModel.ORDER_READ_AT, ""));

        Host.click(centre.findViewById(R.id.message_center_message_view));
        assertTrue(Host.top() instanceof MessageListActivity);
        assertNotNull(Host.find("欢迎来到书店"));
        assertNotNull(Host.find("新用户注册即送优惠券"));
        Host.top().finish();
        Host.settle();
        assertEquals(View.GONE, shown(R.id.message_center_message_unread));
    }

    @Test
    public void theDotsShowTheStandInsCountsOfMessagesNewerThanTheLastRead() {
        User user = signIn();
        Shop shop = Host.server.shop();
        // Adds three messages, two for the user and one for user 3. The count below shows that
        // only the user's own messages are counted.
        synchronized (shop) {
            shop.orderMessages.add(Json.obj("id", "1", "user", user.id, "content", "订单已付款", "created_at", "2024-05-01 10:00:00"));
            shop.orderMessages.add(Json.obj("id", "2", "user", user.id, "content", "订单已发货", "created_at", "2024-05-02 10:00:00"));
            shop.orderMessages.add(Json.obj("id", "3", "user", "3", "content", "别人的订单", "created_at", "2024-05-03 10:00:00"));
        }
        // The order marker is set exactly to the first message's time and the system marker far
        // ahead. That leaves exactly one newer order message, because the first one is equal and
        // not newer, and no newer system message.
        prefs().edit().putString(MessageModel.ORDER_READ_AT, "2024-05-01 10:00:00")
                .putString(MessageModel.SYSTEM_READ_AT, "2099-01-01 00:00:00").commit();
        // The unread calls run on a bare MessageModel. logisticsCount and systemCount are read
        // only after settle lets both answers arrive.
        MessageModel model = new MessageModel(Host.app());
        model.logisticsMessagesUnread(api -> { });
        model.systemMessageUnread(api -> { });
        Host.settle();
        assertEquals(1, model.logisticsCount);
        assertEquals(0, model.systemCount);

        Host.start(new Intent(Host.app(), MessageCenterActivity.class));
        assertEquals(View.VISIBLE, shown(R.id.message_center_order_unread));
        assertEquals(View.GONE, shown(R.id.message_center_message_unread));
        // The description is the user's newest own message, not the later message of user 3.
        assertEquals("订单已发货", Host.text(R.id.message_center_order_desc));

        // Moving the marker up to the second message's time leaves nothing newer, so a fresh
        // centre hides the order dot.
        prefs().edit().putString(MessageModel.ORDER_READ_AT, "2024-05-02 10:00:00").commit();
        Host.start(new Intent(Host.app(), MessageCenterActivity.class));
        assertEquals(View.GONE, shown(R.id.message_center_order_unread));
    }

    @Test
    public void aPushClickWithoutALinkOpensTheMessageList() {
        // The push intent has ACTION_PUSHCLICK and an empty CUSTOM_CONTENT, so it carries no link,
        // and MainActivity forwards to MessageListActivity.
        Intent push = new Intent(Host.app(), MainActivity.class);
        push.setAction(MainActivity.ACTION_PUSHCLICK);
        push.putExtra(MainActivity.CUSTOM_CONTENT, "");
        Host.start(push);
        assertTrue(Host.top() instanceof MessageListActivity);
        assertNotNull(Host.find("春季读书节开幕"));
    }

    @Test
    public void aGuestGetsNoOrderMessagesAndIsSentToSignInFromTheirRow() {
        // Nobody is signed in here. The order row shows 暂无消息 with no dot, while the system dot
        // still shows.
        Host.start(new Intent(Host.app(), MessageCenterActivity.class));
        assertEquals("暂无消息", Host.text(R.id.message_center_order_desc));
        assertEquals(View.GONE, shown(R.id.message_center_order_unread));
        assertEquals(View.VISIBLE, shown(R.id.message_center_message_unread));
        Host.click(Host.top().findViewById(R.id.message_center_order_view));
        assertTrue(Host.top() instanceof UserLoginActivity);
    }
}
