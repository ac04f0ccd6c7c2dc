/*
 * Stand-in for the shop API server (ECAPI), see ShopServer. Checkout and payment (ecapi.md §2.4
 * and §4 "Cart → order → payment"): order.price, cart.checkout, product.purchase,
 * shipping.vendor.list, coupon.available, cashgift.available, score.get, invoice.status.get,
 * invoice.type.list, invoice.content.list, payment.types.list, payment.pay and order.get.
 *
 * Prices: product price = Σ unit price (current price + attribute extras) × amount; shipping =
 * the vendor's first + step × (units − 1); the coupon, the cash gift and the points (score ×
 * score_rule of shop.json) are taken off as promos; total = product + shipping − promos, never
 * below 0. A checkout makes an Order (Shop.orders) with status CREATED, or PAID when nothing is
 * left to pay, takes the units off the stock, spends the points, coupon and cash gift, and
 * removes the lines from the cart. Paying cash on delivery marks the order PAID (to be shipped);
 * the other payment codes hand out the data their payment SDK needs and leave it CREATED.
 */
package shopserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Prices and places orders against the in-memory shop state. orderPrice only quotes, while place
 * runs the same quote checks and then changes the state: it lowers stock, marks the coupon and
 * cash gift used, deducts points and stores the order. Payment works only on an order that is
 * still CREATED. It returns data for the app's payment SDK that is built locally rather than
 * obtained from the payment provider.
 */
public final class CheckoutApi {
    /** Money one point is worth when shop.json has no score_rule. */
    public static final String DEFAULT_SCORE_RULE = "0.01";

    private CheckoutApi() {
    }

    static void register(Map<String, ApiHandler> routes) {
        routes.put("ecapi.order.price", CheckoutApi::orderPrice);
        routes.put("ecapi.cart.checkout", CheckoutApi::cartCheckout);
        routes.put("ecapi.product.purchase", CheckoutApi::productPurchase);
        routes.put("ecapi.shipping.vendor.list", CheckoutApi::shippingVendorList);
        routes.put("ecapi.coupon.available", CheckoutApi::couponAvailable);
        routes.put("ecapi.cashgift.available", CheckoutApi::cashgiftAvailable);
        routes.put("ecapi.score.get", CheckoutApi::scoreGet);
        routes.put("ecapi.invoice.status.get", CheckoutApi::invoiceStatus);
        routes.put("ecapi.invoice.type.list", CheckoutApi::invoiceTypeList);
        routes.put("ecapi.invoice.content.list", CheckoutApi::invoiceContentList);
        routes.put("ecapi.payment.types.list", CheckoutApi::paymentTypesList);
        routes.put("ecapi.payment.pay", CheckoutApi::paymentPay);
        routes.put("ecapi.order.get", CheckoutApi::orderGet);
    }

    /** A product, its chosen attributes and the amount, as priced and ordered. */
    static final class Item {
        Product product;
        List<String> attrs;
        int amount;
        CartLine line;
    }

    /** The outcome of pricing an order. */
    static final class Quote {
        BigDecimal productPrice = BigDecimal.ZERO;
        BigDecimal shippingPrice = BigDecimal.ZERO;
        BigDecimal discountPrice = BigDecimal.ZERO;
        BigDecimal total = BigDecimal.ZERO;
        int score;
        BigDecimal scorePrice = BigDecimal.ZERO;
        Map<String, Object> shipping;
        Map<String, Object> coupon;
        Map<String, Object> cashgift;
        Consignee consignee;
        final List<Map<String, Object>> promos = new ArrayList<Map<String, Object>>();
    }

    // ---- pricing ------------------------------------------------------------------------------

    static Map<String, Object> orderPrice(ApiRequest r) {
        User user = r.user();
        String storeId = r.need("shop");
        List<Item> items = new ArrayList<Item>();
        for (Object o : r.jsonList("order_product")) {
            Map<String, Object> m = Json.map(o);
            Item item = new Item();
            item.product = r.shop.product(Json.str(m, "goods_id"));
            item.attrs = CartApi.attrs(item.product, Json.list(m.get("property")));
            item.amount = (int) Json.num(m, "num", 0);
            items.add(item);
        }
        Quote q = quote(r, user, storeId, items, r.opt("consignee"), r.opt("shipping"), r.opt("coupon"),
                r.opt("cashgift"), r.num("score", 0));
        List<Object> promos = new ArrayList<Object>(q.promos);
        return Json.obj("order_price", Json.obj("product_price", Product.money(q.productPrice),
                "shipping_price", Product.money(q.shippingPrice), "discount_price", Product.money(q.discountPrice),
                "total_price", Product.money(q.total), "promos", promos), "order_split", new ArrayList<Object>());
    }

    /** Prices the items for the user; a choice that can't be used is a 400 with the reason. */
    static Quote quote(ApiRequest r, User user, String storeId, List<Item> items, String consigneeId,
                       String shippingId, String couponId, String cashgiftId, int score) {
        Quote q = new Quote();
        if (items.isEmpty()) {
            throw ApiError.badParam("请选择商品");
        }
        int units = 0;
        int scoreAllowed = 0;
        for (Item item : items) {
            if (!storeId.equals(item.product.storeId)) {
                throw ApiError.badParam("商品不属于该店铺");
            }
            if (item.amount < 1) {
                throw ApiError.badParam("商品数量错误");
            }
            q.productPrice = q.productPrice.add(item.product.unitPrice(item.attrs).multiply(new BigDecimal(item.amount)));
            units += item.amount;
            scoreAllowed += item.product.score * item.amount;
        }
        if (consigneeId != null) {
            q.consignee = consignee(user, consigneeId);
        }
        if (shippingId != null) {
            q.shipping = vendor(r.shop, shippingId);
            q.shippingPrice = fee(q.shipping, units);
        }
        if (couponId != null) {
            q.coupon = usable(r.shop.coupons, user, couponId, q.productPrice, "end_at");
            if (q.coupon == null || !storeId.equals(Json.str(q.coupon, "shop"))) {
                throw ApiError.badParam("该优惠券不可用");
            }
            q.promos.add(Json.obj("promo", "coupon_reduction", "price", Product.money(Shop.money(q.coupon, "value"))));
        }
        if (cashgiftId != null) {
            q.cashgift = usable(r.shop.cashgifts, user, cashgiftId, q.productPrice, "expires");
            if (q.cashgift == null) {
                throw ApiError.badParam("该红包不可用");
            }
            q.promos.add(Json.obj("promo", "cashgift", "price", Product.money(Shop.money(q.cashgift, "value"))));
        }
        if (score < 0 || score > Math.min(user.score, scoreAllowed)) {
            throw ApiError.badParam("积分不足");
        }
        if (score > 0) {
            q.score = score;
            q.scorePrice = scoreRule(r.shop).multiply(new BigDecimal(score));
            q.promos.add(Json.obj("promo", "score", "price", Product.money(q.scorePrice)));
        }
        BigDecimal total = q.productPrice.add(q.shippingPrice).subtract(q.discountPrice);
        for (Map<String, Object> promo : q.promos) {
            total = total.subtract(new BigDecimal(String.valueOf(promo.get("price"))));
        }
        q.total = total.signum() < 0 ? BigDecimal.ZERO : total;
        return q;
    }

    /** The shipping fee of a vendor for a number of units: first + step for each further unit. */
    static BigDecimal fee(Map<String, Object> vendor, int units) {
        long first = Json.num(vendor, "first", 0);
        long step = Json.num(vendor, "step", 0);
        return new BigDecimal(units < 1 ? 0 : first + step * (units - 1));
    }

    public static BigDecimal scoreRule(Shop shop) {
        return Product.money(Json.str(shop.seed, "score_rule", DEFAULT_SCORE_RULE));
    }

    static Consignee consignee(User user, String id) {
        for (Consignee c : user.consignees) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        throw ApiError.badParam("请选择收货地址");
    }

    static Map<String, Object> vendor(Shop shop, String id) {
        for (Map<String, Object> v : shop.shippingVendors) {
            if (id.equals(Json.str(v, "id"))) {
                return v;
            }
        }
        throw ApiError.badParam("请选择配送方式");
    }

    /**
     * The user's coupon or cash gift with that id when it is available (status 0), not past its
     * end (endKey, epoch seconds) and its condition is met by the goods price; else null.
     */
    static Map<String, Object> usable(List<Map<String, Object>> list, User user, String id, BigDecimal goods,
                                      String endKey) {
        long now = System.currentTimeMillis() / 1000;
        for (Map<String, Object> m : list) {
            if ((id == null || id.equals(Json.str(m, "id"))) && user.id.equals(Json.str(m, "user"))
                    && Json.num(m, "status", 0) == 0 && Json.num(m, endKey, 0) >= now
                    && goods.compareTo(Shop.money(m, "condition")) >= 0) {
                return m;
            }
        }
        return null;
    }

    // ---- ordering -----------------------------------------------------------------------------

    static Map<String, Object> cartCheckout(ApiRequest r) {
        User user = r.user();
        List<Item> items = new ArrayList<Item>();
        for (Object id : r.jsonList("cart_good_id")) {
            CartLine line = CartApi.line(r.shop, user, String.valueOf(id));
            Item item = new Item();
            item.product = r.shop.product(line.productId);
            item.attrs = line.attrs;
            item.amount = line.amount;
            item.line = line;
            items.add(item);
        }
        Order order = place(r, user, items);
        for (Item item : items) {
            CartApi.cartOf(r.shop, user).remove(item.line);
        }
        return Json.obj("order", order(r.shop, r.wire(), order));
    }

    static Map<String, Object> productPurchase(ApiRequest r) {
        User user = r.user();
        Item item = new Item();
        item.product = r.shop.product(r.need("product"));
        item.attrs = CartApi.attrs(item.product, r.jsonList("property"));
        item.amount = r.num("amount", 1);
        List<Item> items = new ArrayList<Item>();
        items.add(item);
        return Json.obj("order", order(r.shop, r.wire(), place(r, user, items)));
    }

    /** Makes the order from the request's choices; address and shipping are required. */
    static Order place(ApiRequest r, User user, List<Item> items) {
        String storeId = r.need("shop");
        if (r.opt("consignee") == null) {
            throw ApiError.badParam("请选择收货地址");
        }
        if (r.opt("shipping") == null) {
            throw ApiError.badParam("请选择配送方式");
        }
        Quote q = quote(r, user, storeId, items, r.opt("consignee"), r.opt("shipping"), r.opt("coupon"),
                r.opt("cashgift"), r.num("score", 0));
        for (Item item : items) {
            if (item.amount > item.product.stockFor(item.attrs)) {
                throw ApiError.badParam(item.product.name + " 库存不足");
            }
        }
        Order o = new Order();
        o.id = r.shop.nextId();
        o.sn = Shop.now().substring(0, 10).replace("-", "") + o.id;
        o.userId = user.id;
        o.storeId = storeId;
        for (Item item : items) {
            Order.Line line = new Order.Line();
            line.id = r.shop.nextId();
            line.productId = item.product.id;
            line.attrs.addAll(item.attrs);
            line.property = CartApi.propertyText(item.product, item.attrs);
            line.amount = item.amount;
            line.price = item.product.unitPrice(item.attrs);
            o.goods.add(line);
            take(item.product, item.attrs, item.amount);
        }
        o.consignee = copy(q.consignee);
        o.shipping = q.shipping;
        o.shippingPrice = q.shippingPrice;
        o.score = q.score;
        o.scorePrice = q.scorePrice;
        o.promos.addAll(q.promos);
        o.productPrice = q.productPrice;
        o.discountPrice = q.discountPrice;
        o.total = q.total;
        if (q.coupon != null) {
            o.couponId = Json.str(q.coupon, "id");
            q.coupon.put("status", 1);
        }
        if (q.cashgift != null) {
            o.cashgiftId = Json.str(q.cashgift, "id");
            q.cashgift.put("status", 1);
        }
        user.score -= q.score;
        // An invoice is wanted only when its title is sent.
        if (r.opt("invoice_title") != null) {
            o.invoiceTitle = r.opt("invoice_title");
            o.invoiceType = r.opt("invoice_type");
            o.invoiceContent = r.opt("invoice_content");
        }
        o.comment = r.str("comment") == null ? "" : r.str("comment");
        o.createdAt = Shop.now();
        if (o.total.signum() == 0) {
            o.status = Order.PAID;
            o.paidAt = o.createdAt;
        }
        r.shop.orders.add(o);
        MessageApi.orderChanged(r.shop, o);
        return o;
    }

    /** Takes units off the stock of the chosen attributes and counts them as sold. */
    static void take(Product p, List<String> attrs, int amount) {
        Product.Sku sku = p.skuFor(attrs);
        if (sku != null) {
            sku.number -= amount;
        } else {
            p.stock -= amount;
        }
        p.salesCount += amount;
    }

    static Consignee copy(Consignee c) {
        Consignee copy = new Consignee();
        copy.id = c.id;
        copy.name = c.name;
        copy.mobile = c.mobile;
        copy.tel = c.tel;
        copy.zipCode = c.zipCode;
        copy.address = c.address;
        copy.identity = c.identity;
        copy.regionId = c.regionId;
        copy.isDefault = c.isDefault;
        return copy;
    }

    /** The user's order with that id; 404 otherwise. */
    public static Order orderOf(Shop shop, User user, String id) {
        for (Order o : shop.orders) {
            if (o.id.equals(id) && o.userId.equals(user.id)) {
                return o;
            }
        }
        throw ApiError.notFound();
    }

    /** ORDER as the app reads it. */
    public static Map<String, Object> order(Shop shop, Wire wire, Order o) {
        List<Object> goods = new ArrayList<Object>();
        for (Order.Line line : o.goods) {
            Product p = shop.product(line.productId);
            goods.add(Json.obj("id", line.id, "product", wire.product(p), "property", line.property,
                    "attachment", CartApi.join(line.attrs, ","), "total_amount", line.amount,
                    "product_price", Product.money(line.price),
                    "total_price", Product.money(line.price.multiply(new BigDecimal(line.amount))),
                    "is_reviewed", line.reviewed));
        }
        Map<String, Object> v = o.shipping;
        return Json.obj("id", o.id, "sn", o.sn, "status", o.status, "total", Product.money(o.total),
                "discount_price", Product.money(o.discountPrice), "shop", wire.store(shop.store(o.storeId)),
                "consignee", o.consignee == null ? null : ConsigneeApi.wire(shop, o.consignee),
                "shipping", Json.obj("id", v == null ? "" : Json.str(v, "id"), "code", v == null ? "" : Json.str(v, "code"),
                        "name", v == null ? "" : Json.str(v, "name"), "price", Product.money(o.shippingPrice)),
                "score", Json.obj("score", o.score, "price", Product.money(o.scorePrice)),
                "promos", new ArrayList<Object>(o.promos), "goods", goods,
                "invoice", o.invoiceTitle == null ? null : Json.obj("type", o.invoiceType, "content", o.invoiceContent,
                        "title", o.invoiceTitle),
                "comment", o.comment, "created_at", o.createdAt, "paid_at", o.paidAt,
                "shipping_at", o.shippingAt, "finish_at", o.finishAt);
    }

    static Map<String, Object> orderGet(ApiRequest r) {
        return Json.obj("order", order(r.shop, r.wire(), orderOf(r.shop, r.user(), r.need("order"))));
    }

    // ---- choices on the confirm page ----------------------------------------------------------

    /** The vendors with their fee for the products' units; the address must be the user's. */
    static Map<String, Object> shippingVendorList(ApiRequest r) {
        User user = r.user();
        r.shop.store(r.need("shop"));
        consignee(user, r.need("address"));
        int units = 0;
        for (Object o : r.jsonList("products")) {
            units += (int) Json.num(Json.map(o), "num", 0);
        }
        List<Object> vendors = new ArrayList<Object>();
        for (Map<String, Object> v : r.shop.shippingVendors) {
            vendors.add(Json.obj("id", Json.str(v, "id"), "code", Json.str(v, "code"), "name", Json.str(v, "name"),
                    "desc", Json.str(v, "desc"), "price", Json.obj("first", Json.num(v, "first", 0), "step", Json.num(v, "step", 0)),
                    "fee", Product.money(fee(v, units)), "is_additional", Json.bool(v, "is_additional")));
        }
        return Json.obj("vendors", vendors);
    }

    /** The user's coupons of the shop usable for total_price. */
    static Map<String, Object> couponAvailable(ApiRequest r) {
        User user = r.user();
        String storeId = r.need("shop");
        BigDecimal goods = Product.money(r.need("total_price"));
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> c : r.shop.coupons) {
            if (storeId.equals(Json.str(c, "shop")) && usable(r.shop.coupons, user, Json.str(c, "id"), goods, "end_at") == c) {
                found.add(c);
            }
        }
        Map<String, Object> answer = Json.obj();
        List<Object> coupons = new ArrayList<Object>();
        for (Map<String, Object> c : r.page(found, answer)) {
            coupons.add(coupon(c));
        }
        answer.put("coupons", coupons);
        return answer;
    }

    /** The user's cash gifts usable for total_price. */
    static Map<String, Object> cashgiftAvailable(ApiRequest r) {
        User user = r.user();
        r.shop.store(r.need("shop"));
        BigDecimal goods = Product.money(r.need("total_price"));
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> c : r.shop.cashgifts) {
            if (usable(r.shop.cashgifts, user, Json.str(c, "id"), goods, "expires") == c) {
                found.add(c);
            }
        }
        Map<String, Object> answer = Json.obj();
        List<Object> cashgifts = new ArrayList<Object>();
        for (Map<String, Object> c : r.page(found, answer)) {
            cashgifts.add(cashgift(c));
        }
        answer.put("cashgifts", cashgifts);
        return answer;
    }

    /** COUPON: start_at and end_at as epoch seconds (numbers). */
    public static Map<String, Object> coupon(Map<String, Object> c) {
        return Json.obj("id", Json.str(c, "id"), "name", Json.str(c, "name"), "value", Json.str(c, "value"),
                "status", Json.num(c, "status", 0), "start_at", Json.num(c, "start_at", 0),
                "end_at", Json.num(c, "end_at", 0), "condition", Json.str(c, "condition"),
                "infos", Json.copy(Json.list(c.get("infos"))));
    }

    /** CASHGIFT: value a number, effective and expires epoch seconds as text. */
    public static Map<String, Object> cashgift(Map<String, Object> c) {
        return Json.obj("id", Json.str(c, "id"), "name", Json.str(c, "name"), "value", Json.num(c, "value", 0),
                "status", Json.num(c, "status", 0), "effective", Json.str(c, "effective"),
                "expires", Json.str(c, "expires"), "condition", Json.str(c, "condition"));
    }

    static Map<String, Object> scoreGet(ApiRequest r) {
        return Json.obj("score", r.user().score, "rule", Product.money(scoreRule(r.shop)));
    }

    /** is_provided 1 while the shop has the invoice feature on. */
    static Map<String, Object> invoiceStatus(ApiRequest r) {
        return Json.obj("is_provided", Json.bool(r.shop.feature, "invoice") ? 1 : 0);
    }

    static Map<String, Object> invoiceTypeList(ApiRequest r) {
        return Json.obj("types", Json.copy(Json.list(r.shop.seed.get("invoice_types"))));
    }

    static Map<String, Object> invoiceContentList(ApiRequest r) {
        return Json.obj("contents", Json.copy(Json.list(r.shop.seed.get("invoice_contents"))));
    }

    // ---- payment ------------------------------------------------------------------------------

    /** The payment methods for an order that still waits for payment. */
    static Map<String, Object> paymentTypesList(ApiRequest r) {
        Order o = orderOf(r.shop, r.user(), r.need("order"));
        if (o.status != Order.CREATED) {
            throw ApiError.badParam("订单无需支付");
        }
        List<Object> types = new ArrayList<Object>();
        for (Map<String, Object> t : r.shop.paymentTypes) {
            types.add(Json.obj("code", Json.str(t, "code"), "name", Json.str(t, "name"), "desc", Json.str(t, "desc")));
        }
        return Json.obj("payment_types", types);
    }

    /**
     * Starts paying an order with a method: the data its SDK needs (an Alipay order string, a
     * WeChat prepay, a UnionPay trade number); cash on delivery needs none and the order is then
     * to be shipped.
     */
    static Map<String, Object> paymentPay(ApiRequest r) {
        User user = r.user();
        Order o = orderOf(r.shop, user, r.need("order"));
        String code = r.need("code");
        boolean known = false;
        for (Map<String, Object> t : r.shop.paymentTypes) {
            known |= code.equals(Json.str(t, "code"));
        }
        if (!known) {
            throw ApiError.badParam("不支持的支付方式");
        }
        if (o.status != Order.CREATED) {
            throw ApiError.badParam("订单无需支付");
        }
        o.payment = code;
        Map<String, Object> answer = Json.obj();
        String total = Product.money(o.total);
        String subject = r.shop.store(o.storeId).name;
        if (code.startsWith("alipay")) {
            Map<String, Object> alipay = Json.map(r.shop.config.get("alipay.app"));
            String orderString = "partner=\"" + Json.str(alipay, "partner") + "\"&seller_id=\""
                    + Json.str(alipay, "seller_id") + "\"&out_trade_no=\"" + o.sn + "\"&subject=\"" + subject
                    + "\"&total_fee=\"" + total + "\"&notify_url=\"" + r.server.rootUrl() + "v2/notify/alipay\"";
            // The sign here is an HMAC-SHA256 of the order string, keyed with the configured
            // private_key, even though sign_type says RSA. Alipay's SDK expects an RSA signature
            // made with the merchant's private key, so this string only works with code that
            // accepts this stub's scheme.
            answer.put("alipay", Json.obj("order_string", orderString + "&sign_type=\"RSA\"&sign=\""
                    + ShopServer.hmacSha256(orderString, Json.str(alipay, "private_key")) + "\"", "sdk", "alipay"));
        } else if (code.startsWith("wxpay")) {
            Map<String, Object> wechat = Json.map(r.shop.config.get("wechat.app"));
            String nonce = Integer.toHexString(o.sn.hashCode());
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            // Unlike WeChat Pay, whose prepay_id comes back from its unified-order call, this stub
            // builds the id from the order number, so it is the same every time the same order is
            // paid.
            String prepay = "wx" + o.sn;
            // WeChat Pay's app sign covers appid, partnerid, prepayid, package, noncestr and
            // timestamp. This stub signs only prepay id, nonce and timestamp with HMAC-SHA256
            // keyed by app_secret, so the SDK would reject it.
            answer.put("wxpay", Json.obj("appid", Json.str(wechat, "app_id"), "mch_id", Json.str(wechat, "mch_id"),
                    "prepay_id", prepay, "nonce_str", nonce, "timestamp", timestamp, "packages", "Sign=WXPay",
                    "sign", ShopServer.hmacSha256(prepay + nonce + timestamp, Json.str(wechat, "app_secret"))));
        } else if (code.startsWith("unionpay")) {
            // The UnionPay trade number is made from the order number here rather than issued by
            // UnionPay's backend. No amount or merchant data goes with it.
            answer.put("unionpay", Json.obj("tn", "tn" + o.sn));
        } else if (code.startsWith("cod")) {
            o.status = Order.PAID;
            MessageApi.orderChanged(r.shop, o);
        }
        answer.put("order", order(r.shop, r.wire(), o));
        return answer;
    }
}
