/*
 * Stand-in for the shop API server (ECAPI), see ShopServer. Area of the message centre:
 * ecapi.message.system.list, ecapi.message.order.list (paged, newest first) and the unread
 * counts of ecapi.message.count (HomeApi hands those to count below).
 * System messages are the "system_messages" section of the data (Shop.seed; an entry with a
 * "user" is that user's only, "days_ago" becomes created_at when loaded); order messages are
 * Shop.orderMessages, one added by orderChanged whenever an order is made or changes status.
 */
package shopserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class MessageApi {
    /** ENUM_MESSAGE_TYPE */
    public static final int SYSTEM = 1, ORDER = 2;

    private MessageApi() {
    }

    static void register(Map<String, ApiHandler> routes) {
        routes.put("ecapi.message.system.list", MessageApi::systemList);
        routes.put("ecapi.message.order.list", MessageApi::orderList);
    }

    /** Dates the seeded system messages and numbers those without an id. */
    static void seed(Shop shop) {
        int n = 0;
        for (Object o : Json.list(shop.seed.get("system_messages"))) {
            Map<String, Object> m = Json.map(o);
            n++;
            if (m.get("id") == null) {
                m.put("id", (long) n);
            }
            if (m.get("created_at") == null) {
                m.put("created_at", Shop.time(System.currentTimeMillis() - Json.num(m, "days_ago", 0) * Shop.DAY_MS));
            }
        }
    }

    /** An order was made or changed its status: its owner gets an order message. */
    public static void orderChanged(Shop shop, Order o) {
        String activity;
        String text;
        switch (o.status) {
            case Order.CREATED: activity = "订单已提交"; text = "等待付款"; break;
            case Order.PAID: activity = "订单已付款"; text = "商家正在备货"; break;
            case Order.DELIVERING: activity = "订单已发货"; text = "运单号 " + OrderApi.waybill(o); break;
            case Order.DELIVERIED: activity = "订单已签收"; text = "欢迎评价本次购物"; break;
            case Order.FINISHED: activity = "订单已完成"; text = "感谢您的评价"; break;
            default: activity = "订单已取消"; text = "已退回优惠和积分"; break;
        }
        shop.orderMessages.add(Json.obj("id", shop.nextId(), "user", o.userId,
                "order", o.id, "activity", activity, "content", activity + "：订单" + o.sn + "，" + text,
                "link", "deeplink://goto/order/" + o.id, "created_at", Shop.now()));
    }

    /** The messages of a type the user (null = signed out) may read, newest first. */
    public static List<Map<String, Object>> of(Shop shop, int type, User user) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        List<Object> all = type == SYSTEM ? Json.list(shop.seed.get("system_messages"))
                : new ArrayList<Object>(shop.orderMessages);
        for (Object o : all) {
            Map<String, Object> m = Json.map(o);
            String owner = Json.str(m, "user", "");
            if ((type == SYSTEM && owner.isEmpty()) || (user != null && owner.equals(user.id))) {
                list.add(0, m);
            }
        }
        list.sort((a, b) -> Json.str(b, "created_at", "").compareTo(Json.str(a, "created_at", "")));
        return list;
    }

    /** message.count: the messages newer than `after` (the created_at the app read last, "" = none). */
    static Map<String, Object> count(ApiRequest r) {
        int type = r.num("type", 0);
        if (type != SYSTEM && type != ORDER) {
            throw ApiError.badParam("参数错误 type");
        }
        String after = r.str("after") == null ? "" : r.str("after").trim();
        int count = 0;
        for (Map<String, Object> m : of(r.shop, type, type == ORDER ? r.user() : r.userOrNull())) {
            if (Json.str(m, "created_at", "").compareTo(after) > 0) {
                count++;
            }
        }
        return Json.obj("count", count);
    }

    static Map<String, Object> systemList(ApiRequest r) {
        Map<String, Object> answer = Json.obj();
        Wire wire = r.wire();
        List<Object> messages = new ArrayList<Object>();
        for (Map<String, Object> m : r.page(of(r.shop, SYSTEM, r.userOrNull()), answer)) {
            String photo = Json.str(m, "photo", "");
            messages.add(Json.obj("id", Json.num(m, "id", 0), "title", Json.str(m, "title", ""),
                    "content", Json.str(m, "content", ""), "link", Json.str(m, "link", ""),
                    "photo", photo.isEmpty() ? null : wire.photo(photo), "created_at", Json.str(m, "created_at")));
        }
        answer.put("messages", messages);
        return answer;
    }

    static Map<String, Object> orderList(ApiRequest r) {
        Map<String, Object> answer = Json.obj();
        List<Object> messages = new ArrayList<Object>();
        for (Map<String, Object> m : r.page(of(r.shop, ORDER, r.user()), answer)) {
            messages.add(Json.obj("id", Json.str(m, "id"), "order", Json.str(m, "order"),
                    "content", Json.str(m, "content"), "activity", Json.str(m, "activity"),
                    "link", Json.str(m, "link"), "created_at", Json.str(m, "created_at")));
        }
        answer.put("messages", messages);
        return answer;
    }
}
