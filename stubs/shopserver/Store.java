/*
 * Stand-in for the shop API server (ECAPI), see ShopServer. A shop of the stand-in's state
 * (SHOP on the wire; the class is not called Shop because Shop is the whole state).
 */
package shopserver;

import java.util.LinkedHashSet;
import java.util.Set;

public class Store {
    public String id;
    public String name;
    /** Category text shown with the shop. */
    public String category;
    public String logo;
    public String banner;
    /** 0..5 */
    public int credit;
    /** User id of the shop keeper, may be null. */
    public String keeperId;
    public String tel;
    public String address;
    public String desc;
    public String createdAt;
    /** Ids of the users who watch (follow) this shop. */
    public final Set<String> watchers = new LinkedHashSet<String>();
}
