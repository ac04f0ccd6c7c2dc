/*
 * Stand-in for the shop API server (ECAPI), see ShopServer. What the product detail and the
 * promotions call besides the catalogue and the cart (ecapi.md §2.1, §2.3): product.like and
 * product.unlike (the signed-in user's favourites, User.liked), activity.list and activity.get
 * (the promotions of shop.json's "activities": ACTIVITY with start_at / end_at in epoch seconds,
 * range ENUM_FAR over range_ext, the user ranks it is for), and product.list with `activity`: the
 * products the promotion covers (without `activity` product.list stays CatalogApi's).
 */
package shopserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class DetailApi {
    /** ENUM_FAR: what a promotion covers. */
    public static final int FAR_ALL = 0, FAR_CATEGORY = 1, FAR_BRAND = 2, FAR_GOODS = 3;

    private DetailApi() {
    }

    /** Registers after CatalogApi: product.list is wrapped, not replaced. */
    static void register(Map<String, ApiHandler> routes) {
        routes.put("ecapi.product.like", DetailApi::like);
        routes.put("ecapi.product.unlike", DetailApi::unlike);
        routes.put("ecapi.activity.list", DetailApi::activityList);
        routes.put("ecapi.activity.get", DetailApi::activityGet);
        final ApiHandler productList = routes.get("ecapi.product.list");
        routes.put("ecapi.product.list", new ApiHandler() {
            @Override
            public Map<String, Object> handle(ApiRequest r) {
                return r.opt("activity") == null ? productList.handle(r) : activityProducts(r);
            }
        });
    }

    static Map<String, Object> like(ApiRequest r) {
        User user = r.user();
        Product p = r.shop.product(r.need("product"));
        user.liked.add(p.id);
        return Json.obj("is_liked", true);
    }

    static Map<String, Object> unlike(ApiRequest r) {
        User user = r.user();
        Product p = r.shop.product(r.need("product"));
        user.liked.remove(p.id);
        return Json.obj("is_liked", false);
    }

    /** The promotions that have not ended yet, in the data file's order. */
    static Map<String, Object> activityList(ApiRequest r) {
        long now = System.currentTimeMillis() / 1000;
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> a : activities(r.shop)) {
            if (Json.num(a, "end_at", 0) > now) {
                list.add(wire(r.shop, a));
            }
        }
        return Json.obj("activities", list);
    }

    static Map<String, Object> activityGet(ApiRequest r) {
        return Json.obj("activity", wire(r.shop, activity(r.shop, r.need("activity"))));
    }

    /** product.list narrowed to a promotion's products (and by category, shop, brand as usual). */
    static Map<String, Object> activityProducts(ApiRequest r) {
        Map<String, Object> a = activity(r.shop, r.need("activity"));
        String ext = String.valueOf(Json.num(a, "range_ext", 0));
        List<Product> covered;
        switch ((int) Json.num(a, "range", FAR_ALL)) {
            case FAR_CATEGORY:
                covered = CatalogApi.filter(r.shop, r.shop.products.values(), ext, null, null, null);
                break;
            case FAR_BRAND:
                covered = CatalogApi.filter(r.shop, r.shop.products.values(), null, null, ext, null);
                break;
            case FAR_GOODS:
                covered = new ArrayList<Product>();
                if (r.shop.products.containsKey(ext)) {
                    covered.add(r.shop.products.get(ext));
                }
                break;
            default:
                covered = new ArrayList<Product>(r.shop.products.values());
                break;
        }
        List<Product> all = CatalogApi.filter(r.shop, covered, r.opt("category"), r.opt("shop"), r.opt("brand"), null);
        CatalogApi.sort(r.shop, all, r.num("sort_key", CatalogApi.SORT_DEFAULT), r.num("sort_value", 0));
        Map<String, Object> answer = Json.obj();
        answer.put("products", r.wire().products(r.page(all, answer)));
        return answer;
    }

    /**
     * The data file's promotions; their times ("began_days_ago", "ends_in_days") become start_at
     * and end_at the first time they are read, so they stay put while the server runs.
     */
    static List<Map<String, Object>> activities(Shop shop) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        long now = System.currentTimeMillis() / 1000;
        for (Object o : Json.list(shop.seed.get("activities"))) {
            Map<String, Object> a = Json.map(o);
            if (!a.containsKey("start_at")) {
                a.put("start_at", now - Json.num(a, "began_days_ago", 0) * 24 * 3600);
                a.put("end_at", now + Json.num(a, "ends_in_days", 0) * 24 * 3600);
            }
            list.add(a);
        }
        return list;
    }

    static Map<String, Object> activity(Shop shop, String id) {
        for (Map<String, Object> a : activities(shop)) {
            if (id.equals(Json.str(a, "id"))) {
                return a;
            }
        }
        throw ApiError.notFound();
    }

    /** ACTIVITY on the wire; user_rank holds the ranks named in "ranks". */
    static Map<String, Object> wire(Shop shop, Map<String, Object> a) {
        List<Object> ranks = new ArrayList<Object>();
        for (Object name : Json.list(a.get("ranks"))) {
            for (Map<String, Object> rank : shop.ranks) {
                if (String.valueOf(name).equals(Json.str(rank, "name"))) {
                    ranks.add(Json.obj("name", rank.get("name"), "desc", rank.get("desc"),
                            "score_min", rank.get("score_min"), "score_max", rank.get("score_max")));
                }
            }
        }
        return Json.obj("id", Json.str(a, "id"), "name", Json.str(a, "name"),
                "start_at", String.valueOf(Json.num(a, "start_at", 0)), "end_at", String.valueOf(Json.num(a, "end_at", 0)),
                "promo", Json.str(a, "promo"), "min_amount", Json.num(a, "min_amount", 0),
                "max_amount", Json.num(a, "max_amount", 0), "range", Json.num(a, "range", FAR_ALL),
                "range_ext", Json.num(a, "range_ext", 0), "type", Json.num(a, "type", 0),
                "type_ext", Json.num(a, "type_ext", 0), "user_rank", ranks);
    }
}
