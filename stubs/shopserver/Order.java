/*
 * Stand-in for the shop API server (ECAPI), see ShopServer. An order of the stand-in's state
 * (ORDER on the wire), made by cart.checkout or product.purchase (CheckoutApi) and kept in
 * Shop.orders. Amounts are BigDecimal with two places; status follows ENUM_ORDER_STATUS.
 */
package shopserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Order {
    /** ENUM_ORDER_STATUS */
    public static final int CREATED = 0, PAID = 1, DELIVERING = 2, DELIVERIED = 3, FINISHED = 4,
            CANCELLED = 5, ALL = 10;

    /** Numeric id. */
    public String id;
    /** Order number shown to the user. */
    public String sn;
    public String userId;
    public String storeId;
    public int status = CREATED;
    public final List<Line> goods = new ArrayList<Line>();
    /** A copy of the delivery address as it was at checkout. */
    public Consignee consignee;
    /** The shipping vendor {id, code, name, ...} of Shop.shippingVendors. */
    public Map<String, Object> shipping;
    public BigDecimal shippingPrice = BigDecimal.ZERO;
    /** Points spent and the money they took off. */
    public int score;
    public BigDecimal scorePrice = BigDecimal.ZERO;
    public String couponId;
    public String cashgiftId;
    /** ORDER_PROMO {promo, price}: the coupon, cash gift and points taken off. */
    public final List<Map<String, Object>> promos = new ArrayList<Map<String, Object>>();
    public BigDecimal productPrice = BigDecimal.ZERO;
    public BigDecimal discountPrice = BigDecimal.ZERO;
    public BigDecimal total = BigDecimal.ZERO;
    public String invoiceType;
    public String invoiceContent;
    public String invoiceTitle;
    public String comment;
    /** Code of the payment chosen with payment.pay (alipay.app, cod.app ...), or null. */
    public String payment;
    public String createdAt;
    public String paidAt;
    public String shippingAt;
    public String finishAt;
    /** Set by order.cancel (OrderApi): the ORDER_CANCEL_REASON id and when. */
    public String cancelReason;
    public String cancelledAt;

    /** One product of the order (ORDER_GOODS). */
    public static class Line {
        public String id;
        public String productId;
        public final List<String> attrs = new ArrayList<String>();
        /** The attributes as text, e.g. "装帧:平装\n版本:第一版". */
        public String property;
        public int amount;
        /** Unit price with the attributes. */
        public BigDecimal price;
        public boolean reviewed;
    }
}
