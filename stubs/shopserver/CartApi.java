/*
 * Stand-in for the shop API server (ECAPI), see ShopServer. The signed-in user's cart:
 * cart.get, cart.add, cart.update, cart.delete and cart.clear (ecapi.md §2.4). Lines live in
 * Shop.carts. An amount is always between 1 and the stock of the chosen attributes; the same
 * product with the same attributes is one line. cart.get groups the lines by shop.
 */
package shopserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CartApi {
    private CartApi() {
    }

    static void register(Map<String, ApiHandler> routes) {
        routes.put("ecapi.cart.get", CartApi::get);
        routes.put("ecapi.cart.add", CartApi::add);
        routes.put("ecapi.cart.update", CartApi::update);
        routes.put("ecapi.cart.delete", CartApi::delete);
        routes.put("ecapi.cart.clear", CartApi::clear);
    }

    /** The user's lines (created empty on first use). */
    public static List<CartLine> cartOf(Shop shop, User user) {
        List<CartLine> lines = shop.carts.get(user.id);
        if (lines == null) {
            lines = new ArrayList<CartLine>();
            shop.carts.put(user.id, lines);
        }
        return lines;
    }

    /** goods_groups: one CART_GOODS_GROUP per shop, in the order the shops' first lines came. */
    static Map<String, Object> get(ApiRequest r) {
        User user = r.user();
        Wire wire = r.wire();
        Map<String, List<CartLine>> byStore = new LinkedHashMap<String, List<CartLine>>();
        for (CartLine line : cartOf(r.shop, user)) {
            String storeId = r.shop.product(line.productId).storeId;
            if (!byStore.containsKey(storeId)) {
                byStore.put(storeId, new ArrayList<CartLine>());
            }
            byStore.get(storeId).add(line);
        }
        List<Object> groups = new ArrayList<Object>();
        for (Map.Entry<String, List<CartLine>> e : byStore.entrySet()) {
            List<Object> goods = new ArrayList<Object>();
            BigDecimal total = BigDecimal.ZERO;
            int amount = 0;
            for (CartLine line : e.getValue()) {
                Product p = r.shop.product(line.productId);
                total = total.add(p.unitPrice(line.attrs).multiply(new BigDecimal(line.amount)));
                amount += line.amount;
                goods.add(cartGoods(r.shop, wire, line));
            }
            // total_price is an int on the wire: the fraction is cut off.
            groups.add(Json.obj("shop", wire.store(r.shop.store(e.getKey())), "goods", goods,
                    "total_price", total.intValue(), "total_amount", amount));
        }
        return Json.obj("goods_groups", groups);
    }

    /** Adds amount of the product with the chosen attributes (property: ids as JSON text). */
    static Map<String, Object> add(ApiRequest r) {
        User user = r.user();
        Product p = r.shop.product(r.need("product"));
        List<String> attrs = attrs(p, r.jsonList("property"));
        int amount = r.num("amount", 1);
        if (amount < 1) {
            throw ApiError.badParam("商品数量错误");
        }
        List<CartLine> lines = cartOf(r.shop, user);
        CartLine line = null;
        for (CartLine l : lines) {
            if (l.productId.equals(p.id) && l.attrs.equals(attrs)) {
                line = l;
            }
        }
        int wanted = amount + (line == null ? 0 : line.amount);
        if (wanted > p.stockFor(attrs)) {
            throw ApiError.badParam("库存不足");
        }
        if (line == null) {
            line = new CartLine();
            line.id = r.shop.nextId();
            line.productId = p.id;
            line.attrs.addAll(attrs);
            line.addedAt = Shop.now();
            lines.add(line);
        }
        line.amount = wanted;
        return Json.obj("cart_goods", cartGoods(r.shop, r.wire(), line));
    }

    /** Sets a line's amount; it must stay between 1 and the stock. */
    static Map<String, Object> update(ApiRequest r) {
        User user = r.user();
        CartLine line = line(r.shop, user, r.need("good"));
        int amount = r.num("amount", 0);
        if (amount < 1) {
            throw ApiError.badParam("商品数量不能少于1");
        }
        if (amount > r.shop.product(line.productId).stockFor(line.attrs)) {
            throw ApiError.badParam("库存不足");
        }
        line.amount = amount;
        return Json.obj("cart_goods", cartGoods(r.shop, r.wire(), line));
    }

    static Map<String, Object> delete(ApiRequest r) {
        User user = r.user();
        CartLine line = line(r.shop, user, r.need("good"));
        Map<String, Object> gone = cartGoods(r.shop, r.wire(), line);
        cartOf(r.shop, user).remove(line);
        return Json.obj("cart_goods", gone);
    }

    static Map<String, Object> clear(ApiRequest r) {
        cartOf(r.shop, r.user()).clear();
        return Json.obj();
    }

    /** The user's line with that id; 404 otherwise. */
    public static CartLine line(Shop shop, User user, String id) {
        for (CartLine l : cartOf(shop, user)) {
            if (l.id.equals(id)) {
                return l;
            }
        }
        throw ApiError.notFound();
    }

    /**
     * Checks chosen attribute ids against the product: each must be one of its attributes, one
     * per single-select property, and every single-select property of a product with SKUs must
     * be chosen. Returns them in property order.
     */
    public static List<String> attrs(Product p, List<Object> chosen) {
        List<String> ids = new ArrayList<String>();
        for (Object o : chosen) {
            String id = String.valueOf(o).trim();
            if (id.isEmpty()) {
                continue;
            }
            if (p.attr(id) == null) {
                throw ApiError.badParam("商品属性错误");
            }
            ids.add(id);
        }
        List<String> ordered = new ArrayList<String>();
        for (Product.Property prop : p.properties) {
            int picked = 0;
            for (Product.Attr a : prop.attrs) {
                if (ids.contains(a.id) && !ordered.contains(a.id)) {
                    ordered.add(a.id);
                    picked++;
                }
            }
            if (!prop.multiselect && (picked > 1 || (picked == 0 && !p.skus.isEmpty()))) {
                throw ApiError.badParam("请选择" + prop.name);
            }
        }
        return ordered;
    }

    /** The attributes as the cart and orders show them: "name:value" lines. */
    public static String propertyText(Product p, List<String> attrs) {
        StringBuilder sb = new StringBuilder();
        for (String id : attrs) {
            Product.Property prop = p.propertyOf(id);
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(prop.name).append(':').append(p.attr(id).name);
        }
        return sb.toString();
    }

    /** CART_GOODS: attrs as comma-separated ids, attr_stock the stock of that choice. */
    static Map<String, Object> cartGoods(Shop shop, Wire wire, CartLine line) {
        Product p = shop.product(line.productId);
        return Json.obj("id", line.id, "product", wire.product(p), "property", propertyText(p, line.attrs),
                "attrs", join(line.attrs, ","), "amount", line.amount, "attr_stock", p.stockFor(line.attrs),
                "price", Product.money(p.unitPrice(line.attrs)));
    }

    static String join(List<String> ids, String separator) {
        StringBuilder sb = new StringBuilder();
        for (String id : ids) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(id);
        }
        return sb.toString();
    }
}
