/*
 * Stand-in for the shop API server (ECAPI), see ShopServer. A review of a product (REVIEW on the
 * wire); grade is 1..5 stars.
 */
package shopserver;

public class Review {
    public String id;
    public String productId;
    public String userId;
    public int grade;
    public String content;
    public boolean anonymous;
    public String createdAt;
    /** Set when the review came from an order (order.review). */
    public String orderId;
}
