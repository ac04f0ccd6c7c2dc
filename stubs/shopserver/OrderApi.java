/*
 * Stand-in for the shop API server (ECAPI), see ShopServer. The user's orders after checkout
 * (ecapi.md §2.4 and §4): order.list, order.subtotal, order.reason.list, order.cancel,
 * order.confirm, order.review and shipping.status.get. Orders are made by CheckoutApi (which also
 * answers order.get); this area lists them and moves them on.
 *
 * Status rules (ENUM_ORDER_STATUS): only a CREATED (unpaid) order can be cancelled; cancelling
 * gives back the stock, the points, the coupon and the cash gift it took. Only a DELIVERING order
 * can be confirmed as received (→ DELIVERIED). Only a DELIVERIED order can be reviewed, once, with
 * one review of 1..5 stars per product of the order (→ FINISHED; the reviews join the products'
 * reviews). The seller's side has no endpoint: ship() sends a PAID order on its way (DELIVERING);
 * tests and the start command call it on the state. The tracking of an order is worked out from
 * its own times: nothing before it is shipped, then shipped and picked up by its vendor, then
 * signed for once it was received.
 */
package shopserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class OrderApi {

    private OrderApi() {
    }

    static void register(Map<String, ApiHandler> routes) {
        routes.put("ecapi.order.list", OrderApi::list);
        routes.put("ecapi.order.subtotal", OrderApi::subtotal);
        routes.put("ecapi.order.reason.list", OrderApi::reasonList);
        routes.put("ecapi.order.cancel", OrderApi::cancel);
        routes.put("ecapi.order.confirm", OrderApi::confirm);
        routes.put("ecapi.order.review", OrderApi::review);
        routes.put("ecapi.shipping.status.get", OrderApi::shippingStatus);
    }

    /** The user's orders of one status (ALL = every status), newest first. */
    public static List<Order> ordersOf(Shop shop, User user, int status) {
        List<Order> list = new ArrayList<Order>();
        for (Order o : shop.orders) {
            if (o.userId.equals(user.id) && (status == Order.ALL || o.status == status)) {
                list.add(o);
            }
        }
        Collections.reverse(list);
        return list;
    }

    static Map<String, Object> list(ApiRequest r) {
        User user = r.user();
        int status = r.num("status", Order.ALL);
        Map<String, Object> answer = Json.obj();
        Wire wire = r.wire();
        List<Object> orders = new ArrayList<Object>();
        for (Order o : r.page(ordersOf(r.shop, user, status), answer)) {
            orders.add(CheckoutApi.order(r.shop, wire, o));
        }
        answer.put("orders", orders);
        return answer;
    }

    /** ORDER_SUBTOTAL: how many of the user's orders are in each status. */
    static Map<String, Object> subtotal(ApiRequest r) {
        User user = r.user();
        return Json.obj("subtotal", Json.obj(
                "created", ordersOf(r.shop, user, Order.CREATED).size(),
                "paid", ordersOf(r.shop, user, Order.PAID).size(),
                "delivering", ordersOf(r.shop, user, Order.DELIVERING).size(),
                "deliveried", ordersOf(r.shop, user, Order.DELIVERIED).size(),
                "finished", ordersOf(r.shop, user, Order.FINISHED).size()));
    }

    static Map<String, Object> reasonList(ApiRequest r) {
        return Json.obj("reasons", Json.copy(Json.list(r.shop.seed.get("order_cancel_reasons"))));
    }

    static Map<String, Object> cancel(ApiRequest r) {
        User user = r.user();
        Order o = CheckoutApi.orderOf(r.shop, user, r.need("order"));
        String reason = r.opt("reason") == null ? "1" : r.opt("reason");
        boolean known = false;
        for (Object m : Json.list(r.shop.seed.get("order_cancel_reasons"))) {
            known |= reason.equals(Json.str(Json.map(m), "id"));
        }
        if (!known) {
            throw ApiError.badParam("请选择取消原因");
        }
        if (o.status != Order.CREATED) {
            throw ApiError.badParam("订单已付款，无法取消");
        }
        for (Order.Line line : o.goods) {
            Product p = r.shop.product(line.productId);
            Product.Sku sku = p.skuFor(line.attrs);
            if (sku != null) {
                sku.number += line.amount;
            } else {
                p.stock += line.amount;
            }
            p.salesCount -= line.amount;
        }
        user.score += o.score;
        giveBack(r.shop.coupons, o.couponId);
        giveBack(r.shop.cashgifts, o.cashgiftId);
        o.status = Order.CANCELLED;
        o.cancelReason = reason;
        o.cancelledAt = Shop.now();
        MessageApi.orderChanged(r.shop, o);
        return null;
    }

    private static void giveBack(List<Map<String, Object>> list, String id) {
        for (Map<String, Object> m : list) {
            if (id != null && id.equals(Json.str(m, "id"))) {
                m.put("status", 0);
            }
        }
    }

    /** Confirm receipt: the order is delivered. */
    static Map<String, Object> confirm(ApiRequest r) {
        Order o = CheckoutApi.orderOf(r.shop, r.user(), r.need("order"));
        if (o.status != Order.DELIVERING) {
            throw ApiError.badParam("订单不在待收货状态");
        }
        o.status = Order.DELIVERIED;
        o.finishAt = Shop.now();
        MessageApi.orderChanged(r.shop, o);
        return Json.obj("order", CheckoutApi.order(r.shop, r.wire(), o));
    }

    static Map<String, Object> review(ApiRequest r) {
        User user = r.user();
        Order o = CheckoutApi.orderOf(r.shop, user, r.need("order"));
        if (o.status != Order.DELIVERIED) {
            throw ApiError.badParam("订单不在待评价状态");
        }
        List<Object> given = r.jsonList("review");
        if (given.isEmpty()) {
            throw ApiError.badParam("缺少参数 review");
        }
        List<Review> made = new ArrayList<Review>();
        List<Order.Line> lines = new ArrayList<Order.Line>();
        for (Object item : given) {
            Map<String, Object> m = Json.map(item);
            Order.Line line = null;
            for (Order.Line l : o.goods) {
                if (l.productId.equals(Json.str(m, "goods")) && !lines.contains(l)) {
                    line = l;
                }
            }
            if (line == null) {
                throw ApiError.badParam("订单中没有这件商品");
            }
            int grade = (int) Json.num(m, "grade", 0);
            if (grade < 1 || grade > 5) {
                throw ApiError.badParam("评分须为1到5星");
            }
            Review review = new Review();
            review.id = r.shop.nextId();
            review.productId = line.productId;
            review.userId = user.id;
            review.grade = grade;
            review.content = Json.str(m, "content", "");
            review.anonymous = r.num("is_anonymous", 0) == 1;
            review.createdAt = Shop.now();
            review.orderId = o.id;
            made.add(review);
            lines.add(line);
        }
        if (lines.size() != o.goods.size()) {
            throw ApiError.badParam("请评价订单中的每件商品");
        }
        r.shop.reviews.addAll(made);
        for (Order.Line line : lines) {
            line.reviewed = true;
        }
        o.status = Order.FINISHED;
        MessageApi.orderChanged(r.shop, o);
        return null;
    }

    /** The tracking of the order, newest first; empty while it has not been shipped. */
    static Map<String, Object> shippingStatus(ApiRequest r) {
        Order o = CheckoutApi.orderOf(r.shop, r.user(), r.need("order_id"));
        List<Object> status = new ArrayList<Object>();
        String vendor = o.shipping == null ? "" : Json.str(o.shipping, "name");
        if (o.shippingAt != null && (o.status == Order.DELIVERING || o.status == Order.DELIVERIED
                || o.status == Order.FINISHED)) {
            if (o.finishAt != null && o.status != Order.DELIVERING) {
                status.add(Json.obj("datetime", o.finishAt, "content", "已签收，签收人：" + o.consignee.name));
            }
            status.add(Json.obj("datetime", o.shippingAt, "content", "【" + vendor + "】已揽收，运单号 " + waybill(o)));
            status.add(Json.obj("datetime", o.shippingAt, "content", "卖家已发货"));
        }
        return Json.obj("status", status, "vendor_name", vendor, "code", status.isEmpty() ? "" : waybill(o));
    }

    /** The waybill number: the vendor's code and the order number. */
    static String waybill(Order o) {
        String code = o.shipping == null ? "" : Json.str(o.shipping, "code");
        return (code == null ? "" : code.toUpperCase()) + o.sn;
    }

    /** The seller ships a paid order (or one paid on delivery): it is now to be received. */
    public static void ship(Shop shop, Order o) {
        if (o.status != Order.PAID) {
            throw new IllegalStateException("order " + o.id + " is not waiting to be shipped");
        }
        o.status = Order.DELIVERING;
        o.shippingAt = Shop.now();
        MessageApi.orderChanged(shop, o);
    }
}
