/*
 * Stand-in for the shop API server (ECAPI), see ShopServer. The start and the home page:
 * config.get, site.get, theme.list, theme.preview, push.update, banner.list, home.product.list,
 * notice.list and article.list (ecapi.md §2.1).
 */
package shopserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class StartApi {
    /** Products per list of home.product.list. */
    public static final int HOME_LIST_SIZE = 6;

    private StartApi() {
    }

    static void register(Map<String, ApiHandler> routes) {
        routes.put("ecapi.config.get", StartApi::configGet);
        routes.put("ecapi.site.get", StartApi::siteGet);
        routes.put("ecapi.theme.list", StartApi::themeList);
        routes.put("ecapi.theme.preview", StartApi::themePreview);
        routes.put("ecapi.push.update", StartApi::pushUpdate);
        routes.put("ecapi.banner.list", StartApi::bannerList);
        routes.put("ecapi.home.product.list", StartApi::homeProductList);
        routes.put("ecapi.notice.list", StartApi::noticeList);
        routes.put("ecapi.article.list", StartApi::articleList);
    }

    static Map<String, Object> configGet(ApiRequest r) {
        return Json.obj("config", Json.copy(r.shop.config), "feature", Json.copy(r.shop.feature),
                "platform", Json.copy(r.shop.platform));
    }

    static Map<String, Object> siteGet(ApiRequest r) {
        return Json.obj("site_info", r.wire().site());
    }

    static Map<String, Object> themeList(ApiRequest r) {
        List<Object> themes = new ArrayList<Object>();
        Wire wire = r.wire();
        for (Map<String, Object> t : r.shop.themes) {
            themes.add(wire.theme(t));
        }
        return Json.obj("themes", themes);
    }

    static Map<String, Object> themePreview(ApiRequest r) {
        String id = r.need("theme");
        for (Map<String, Object> t : r.shop.themes) {
            if (id.equals(Json.str(t, "id"))) {
                return Json.obj("theme", r.wire().theme(t));
            }
        }
        throw ApiError.notFound();
    }

    /** Records the push installation for the caller (signed out: ""). */
    static Map<String, Object> pushUpdate(ApiRequest r) {
        String device = r.need("device_id");
        User user = r.userOrNull();
        r.shop.pushDevices.put(device, user == null ? "" : user.id);
        return Json.obj();
    }

    static Map<String, Object> bannerList(ApiRequest r) {
        Map<String, Object> answer = Json.obj();
        List<Object> banners = new ArrayList<Object>();
        Wire wire = r.wire();
        for (Map<String, Object> b : r.page(r.shop.banners, answer)) {
            banners.add(wire.banner(b));
        }
        answer.put("banners", banners);
        return answer;
    }

    /** Hot = most sold, recently = newest, good = best reviewed; HOME_LIST_SIZE each. */
    static Map<String, Object> homeProductList(ApiRequest r) {
        final Shop shop = r.shop;
        List<Product> all = new ArrayList<Product>(shop.products.values());
        Wire wire = r.wire();
        List<Product> hot = new ArrayList<Product>(all);
        CatalogApi.sort(shop, hot, CatalogApi.SORT_SALE, CatalogApi.SORT_DESC);
        List<Product> recent = new ArrayList<Product>(all);
        CatalogApi.sort(shop, recent, CatalogApi.SORT_DATE, CatalogApi.SORT_DESC);
        List<Product> good = new ArrayList<Product>(all);
        CatalogApi.sort(shop, good, CatalogApi.SORT_CREDIT, CatalogApi.SORT_DESC);
        return Json.obj("hot_products", wire.products(head(hot)),
                "recently_products", wire.products(head(recent)),
                "good_products", wire.products(head(good)));
    }

    /** Newest first. */
    static Map<String, Object> noticeList(ApiRequest r) {
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(r.shop.notices);
        Collections.sort(all, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Json.str(b, "created_at").compareTo(Json.str(a, "created_at"));
            }
        });
        Map<String, Object> answer = Json.obj();
        List<Object> notices = new ArrayList<Object>();
        Wire wire = r.wire();
        for (Map<String, Object> n : r.page(all, answer)) {
            notices.add(wire.notice(n));
        }
        answer.put("notices", notices);
        return answer;
    }

    /** The articles below the article `id` (without id, or "0": the top level). */
    static Map<String, Object> articleList(ApiRequest r) {
        String parent = r.opt("id");
        if ("0".equals(parent)) {
            parent = null;
        }
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> a : r.shop.articles) {
            String p = Json.str(a, "parent");
            if (parent == null ? p == null : parent.equals(p)) {
                all.add(a);
            }
        }
        Map<String, Object> answer = Json.obj();
        List<Object> articles = new ArrayList<Object>();
        Wire wire = r.wire();
        for (Map<String, Object> a : r.page(all, answer)) {
            articles.add(wire.article(a));
        }
        answer.put("articles", articles);
        return answer;
    }

    private static List<Product> head(List<Product> list) {
        return list.subList(0, Math.min(HOME_LIST_SIZE, list.size()));
    }
}
