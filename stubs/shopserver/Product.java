/*
 * Stand-in for the shop API server (ECAPI), see ShopServer. A product (a book) of the stand-in's
 * state: its properties with attributes, and its stock per combination of the single-select
 * attributes (PRODUCT_STOCK, goods_attr "a|b" in property order).
 */
package shopserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Product {
    public String id;
    public String name;
    public String categoryId;
    public String storeId;
    public String brandId;
    public String sku;
    /** Market price, text such as "59.00". */
    public String price;
    /** Selling price without attribute extras. */
    public String currentPrice;
    /** Points usable per unit. */
    public int score;
    public int salesCount;
    public String author;
    public String publisher;
    /** HTML description. */
    public String desc;
    public String createdAt;
    public String updatedAt;
    /** Image paths relative to the server root (img/x.png). */
    public final List<String> photos = new ArrayList<String>();
    public final List<Property> properties = new ArrayList<Property>();
    public final List<Sku> skus = new ArrayList<Sku>();
    /** Stock of a product without single-select properties. */
    public int stock;
    /** Ids of the matching goods (product.accessory.list). */
    public final List<String> accessories = new ArrayList<String>();
    public final List<Map<String, Object>> tags = new ArrayList<Map<String, Object>>();
    public final List<Map<String, Object>> promos = new ArrayList<Map<String, Object>>();

    public static class Property {
        public String id;
        public String name;
        public boolean multiselect;
        public final List<Attr> attrs = new ArrayList<Attr>();
    }

    public static class Attr {
        public String id;
        public String name;
        /** Extra price of this attribute, text. */
        public String price;
    }

    public static class Sku {
        public String id;
        /** Attribute ids of the single-select properties, in property order, joined by "|". */
        public String attrs;
        public int number;
    }

    /** All units in stock: the sum over the SKUs, or the plain stock without SKUs. */
    public int goodStock() {
        if (skus.isEmpty()) {
            return stock;
        }
        int total = 0;
        for (Sku s : skus) {
            total += s.number;
        }
        return total;
    }

    public Attr attr(String attrId) {
        for (Property p : properties) {
            for (Attr a : p.attrs) {
                if (a.id.equals(attrId)) {
                    return a;
                }
            }
        }
        return null;
    }

    public Property propertyOf(String attrId) {
        for (Property p : properties) {
            for (Attr a : p.attrs) {
                if (a.id.equals(attrId)) {
                    return p;
                }
            }
        }
        return null;
    }

    /** Unit price with the chosen attributes: current price plus each attribute's extra. */
    public BigDecimal unitPrice(List<String> attrIds) {
        BigDecimal total = money(currentPrice);
        if (attrIds != null) {
            for (String id : attrIds) {
                Attr a = attr(id);
                if (a != null) {
                    total = total.add(money(a.price));
                }
            }
        }
        return total.setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    /** The SKU for the chosen attributes (only the single-select ones count), or null. */
    public Sku skuFor(List<String> attrIds) {
        if (skus.isEmpty()) {
            return null;
        }
        StringBuilder key = new StringBuilder();
        for (Property p : properties) {
            if (p.multiselect) {
                continue;
            }
            String chosen = null;
            for (Attr a : p.attrs) {
                if (attrIds != null && attrIds.contains(a.id)) {
                    chosen = a.id;
                }
            }
            if (chosen == null) {
                return null;
            }
            if (key.length() > 0) {
                key.append('|');
            }
            key.append(chosen);
        }
        for (Sku s : skus) {
            if (s.attrs.equals(key.toString())) {
                return s;
            }
        }
        return null;
    }

    /** Units available for the chosen attributes (the plain stock without SKUs). */
    public int stockFor(List<String> attrIds) {
        if (skus.isEmpty()) {
            return stock;
        }
        Sku s = skuFor(attrIds);
        return s == null ? 0 : s.number;
    }

    /** The SKU's ids as a list. */
    public static List<String> split(String attrs) {
        List<String> ids = new ArrayList<String>();
        for (String id : attrs.split("\\|")) {
            if (!id.isEmpty()) {
                ids.add(id);
            }
        }
        return ids;
    }

    public static BigDecimal money(String text) {
        if (text == null || text.trim().isEmpty()) {
            return BigDecimal.ZERO;
        }
        return new BigDecimal(text.trim());
    }

    /** Money as the wire sends it: "12.50". */
    public static String money(BigDecimal value) {
        return value.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
