/*
 * Stand-in for the shop API server (ECAPI), see ShopServer. One line of a user's cart
 * (CART_GOODS on the wire): a product with its chosen attributes and an amount; kept in
 * Shop.carts under the user's id.
 */
package shopserver;

import java.util.ArrayList;
import java.util.List;

public class CartLine {
    /** Numeric id, unique in the state. */
    public String id;
    public String productId;
    /** The chosen attribute ids, in the order of the product's properties. */
    public final List<String> attrs = new ArrayList<String>();
    public int amount;
    public String addedAt;
}
