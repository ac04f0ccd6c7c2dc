/*
 * Stand-in for the shop API server (ECAPI), see ShopServer. A delivery address of a user
 * (CONSIGNEE on the wire); kept in User.consignees.
 */
package shopserver;

public class Consignee {
    public String id;
    public String name;
    public String mobile;
    public String tel;
    public String zipCode;
    /** Street and house number. */
    public String address;
    public String identity;
    /** Id of the deepest region chosen (a leaf of Shop.regions). */
    public String regionId;
    public boolean isDefault;
}
