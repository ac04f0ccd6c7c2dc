/*
 * Stand-in for the shop API server (ECAPI), see ShopServer. Favourites and followed shops of the
 * signed-in user (ecapi.md §2.3): product.liked.list (the products in User.liked, the latest
 * liked first), shop.watching.list (the shops whose Store.watchers hold the user, in the data
 * file's order), shop.watch and shop.unwatch (add or drop the user among the shop's watchers).
 * product.like / product.unlike are DetailApi's; shop.get is CatalogApi's.
 */
package shopserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ShopsApi {

    private ShopsApi() {
    }

    static void register(Map<String, ApiHandler> routes) {
        routes.put("ecapi.product.liked.list", ShopsApi::productLikedList);
        routes.put("ecapi.shop.watching.list", ShopsApi::shopWatchingList);
        routes.put("ecapi.shop.watch", ShopsApi::shopWatch);
        routes.put("ecapi.shop.unwatch", ShopsApi::shopUnwatch);
    }

    /** The user's liked products, the one liked last first; ids no longer sold are skipped. */
    static Map<String, Object> productLikedList(ApiRequest r) {
        User user = r.user();
        List<Product> all = new ArrayList<Product>();
        for (String id : user.liked) {
            Product p = r.shop.products.get(id);
            if (p != null) {
                all.add(p);
            }
        }
        Collections.reverse(all);
        Map<String, Object> answer = Json.obj();
        answer.put("products", r.wire().products(r.page(all, answer)));
        return answer;
    }

    /** The shops the user follows. */
    static Map<String, Object> shopWatchingList(ApiRequest r) {
        User user = r.user();
        List<Store> all = new ArrayList<Store>();
        for (Store s : r.shop.stores.values()) {
            if (s.watchers.contains(user.id)) {
                all.add(s);
            }
        }
        Map<String, Object> answer = Json.obj();
        List<Object> shops = new ArrayList<Object>();
        Wire wire = r.wire();
        for (Store s : r.page(all, answer)) {
            shops.add(wire.store(s));
        }
        answer.put("shops", shops);
        return answer;
    }

    static Map<String, Object> shopWatch(ApiRequest r) {
        User user = r.user();
        r.shop.store(r.need("shop")).watchers.add(user.id);
        return Json.obj("is_watching", true);
    }

    static Map<String, Object> shopUnwatch(ApiRequest r) {
        User user = r.user();
        r.shop.store(r.need("shop")).watchers.remove(user.id);
        return Json.obj("is_watching", false);
    }
}
