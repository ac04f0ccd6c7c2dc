/*
 * Stand-in for the shop API server (ECAPI), see ShopServer. A product category of the stand-in's
 * state, with its children (CATEGORY on the wire).
 */
package shopserver;

import java.util.ArrayList;
import java.util.List;

public class Category {
    public String id;
    public String name;
    public String photo;
    public Category parent;
    public final List<Category> children = new ArrayList<Category>();

    /** This category's id and the ids of all categories below it. */
    public List<String> selfAndDescendants() {
        List<String> ids = new ArrayList<String>();
        ids.add(id);
        for (Category c : children) {
            ids.addAll(c.selfAndDescendants());
        }
        return ids;
    }
}
