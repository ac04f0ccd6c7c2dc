/*
 * Stand-in for the shop API server (ECAPI), see ShopServer. Addresses and regions:
 * consignee.list/add/update/delete/setdefault for the signed-in user, and region.list, the
 * region tree of shop.json (ecapi.md §2.4). A user's first address becomes the default; when the
 * default is deleted, the first address left takes its place.
 */
package shopserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class ConsigneeApi {
    private ConsigneeApi() {
    }

    static void register(Map<String, ApiHandler> routes) {
        routes.put("ecapi.consignee.list", ConsigneeApi::list);
        routes.put("ecapi.consignee.add", ConsigneeApi::add);
        routes.put("ecapi.consignee.update", ConsigneeApi::update);
        routes.put("ecapi.consignee.delete", ConsigneeApi::delete);
        routes.put("ecapi.consignee.setdefault", ConsigneeApi::setDefault);
        routes.put("ecapi.region.list", ConsigneeApi::regionList);
    }

    /** The "consignees" section of shop.json {user, name, mobile, region, address, zip_code, is_default}. */
    static void seed(Shop shop) {
        for (Object o : Json.list(shop.seed.get("consignees"))) {
            Map<String, Object> m = Json.map(o);
            User user = shop.users.get(Json.str(m, "user"));
            if (user == null) {
                continue;
            }
            Consignee c = new Consignee();
            c.id = shop.nextId();
            c.name = Json.str(m, "name");
            c.mobile = Json.str(m, "mobile");
            c.regionId = Json.str(m, "region");
            c.address = Json.str(m, "address");
            c.zipCode = Json.str(m, "zip_code", "");
            c.isDefault = Json.bool(m, "is_default");
            user.consignees.add(c);
        }
    }

    /** All of the user's addresses (the app asks for page 1 of 100; no "paged"). */
    static Map<String, Object> list(ApiRequest r) {
        User user = r.user();
        List<Object> list = new ArrayList<Object>();
        for (Consignee c : user.consignees) {
            list.add(wire(r.shop, c));
        }
        return Json.obj("consignees", list);
    }

    static Map<String, Object> add(ApiRequest r) {
        User user = r.user();
        Consignee c = new Consignee();
        fill(r, c);
        c.id = r.shop.nextId();
        c.isDefault = user.consignees.isEmpty();
        user.consignees.add(c);
        return Json.obj("consignee", wire(r.shop, c));
    }

    static Map<String, Object> update(ApiRequest r) {
        User user = r.user();
        Consignee c = find(user, r.need("consignee"));
        fill(r, c);
        return Json.obj("consignee", wire(r.shop, c));
    }

    static Map<String, Object> delete(ApiRequest r) {
        User user = r.user();
        Consignee c = find(user, r.need("consignee"));
        user.consignees.remove(c);
        if (c.isDefault && !user.consignees.isEmpty()) {
            user.consignees.get(0).isDefault = true;
        }
        return Json.obj();
    }

    static Map<String, Object> setDefault(ApiRequest r) {
        User user = r.user();
        Consignee chosen = find(user, r.need("consignee"));
        for (Consignee c : user.consignees) {
            c.isDefault = c == chosen;
        }
        return Json.obj();
    }

    /** The whole tree: {id, name, more, regions}. */
    static Map<String, Object> regionList(ApiRequest r) {
        List<Object> list = new ArrayList<Object>();
        for (Map<String, Object> region : r.shop.regions) {
            list.add(region(region));
        }
        return Json.obj("regions", list);
    }

    /** The user's address with that id; 404 for an unknown id or another user's address. */
    public static Consignee find(User user, String id) {
        for (Consignee c : user.consignees) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        throw ApiError.notFound();
    }

    /** CONSIGNEE: regions runs from the top of the tree down to the chosen region. */
    public static Map<String, Object> wire(Shop shop, Consignee c) {
        List<Object> regions = new ArrayList<Object>();
        for (Map<String, Object> region : path(shop.regions, c.regionId)) {
            regions.add(Json.obj("id", Json.str(region, "id"), "name", Json.str(region, "name")));
        }
        return Json.obj("id", c.id, "name", c.name, "mobile", c.mobile, "tel", c.tel,
                "zip_code", c.zipCode == null ? "" : c.zipCode, "address", c.address,
                "identity", c.identity, "regions", regions, "is_default", c.isDefault);
    }

    /** The fields of add and update; the region must be a region of the tree without children. */
    private static void fill(ApiRequest r, Consignee c) {
        String name = r.need("name");
        String mobile = r.need("mobile");
        String regionId = r.need("region");
        String address = r.need("address");
        List<Map<String, Object>> path = path(r.shop.regions, regionId);
        if (path.isEmpty()) {
            throw ApiError.badParam("地区不存在");
        }
        if (!Json.list(path.get(path.size() - 1).get("regions")).isEmpty()) {
            throw ApiError.badParam("请选择完整的地区");
        }
        c.name = name;
        c.mobile = mobile;
        c.regionId = regionId;
        c.address = address;
        c.zipCode = r.opt("zip_code");
        if (r.opt("tel") != null) {
            c.tel = r.opt("tel");
        }
        if (r.opt("identity") != null) {
            c.identity = r.opt("identity");
        }
    }

    /** The regions from the top of the tree down to the one with the id; empty when not found. */
    private static List<Map<String, Object>> path(List<Map<String, Object>> level, String id) {
        for (Map<String, Object> region : level) {
            if (String.valueOf(id).equals(Json.str(region, "id"))) {
                List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
                found.add(region);
                return found;
            }
            List<Map<String, Object>> children = new ArrayList<Map<String, Object>>();
            for (Object o : Json.list(region.get("regions"))) {
                children.add(Json.map(o));
            }
            List<Map<String, Object>> found = path(children, id);
            if (!found.isEmpty()) {
                found.add(0, region);
                return found;
            }
        }
        return new ArrayList<Map<String, Object>>();
    }

    private static Map<String, Object> region(Map<String, Object> m) {
        List<Object> children = new ArrayList<Object>();
        for (Object o : Json.list(m.get("regions"))) {
            children.add(region(Json.map(o)));
        }
        return Json.obj("id", Json.str(m, "id"), "name", Json.str(m, "name"),
                "more", !children.isEmpty(), "regions", children);
    }
}
