/*
 * Stand-in for the shop API server (ECAPI), see ShopServer. A brand (a publisher) of the
 * stand-in's state.
 */
package shopserver;

public class Brand {
    public String id;
    public String name;
    public String logo;
    /** Listed by recommend.brand.list. */
    public boolean recommended;
}
