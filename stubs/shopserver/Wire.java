/*
 * Stand-in for the shop API server (ECAPI), see ShopServer. Renders the state objects as the
 * app's parsers read them (brarilia/protocol/*.fromJson, ecapi.md §3), for one caller: image
 * paths become absolute URLs of this server, and per-user fields (is_liked, is_watching) are the
 * caller's.
 */
package shopserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Wire {
    private static final Map<String, int[]> sSizes = new HashMap<String, int[]>();

    private final Shop mShop;
    private final String mRoot;
    private final User mUser;

    public Wire(Shop shop, String rootUrl, User user) {
        mShop = shop;
        mRoot = rootUrl;
        mUser = user;
    }

    /** A path of this server (img/x.png, page/...) as an absolute URL; URLs stay as they are. */
    public String url(String path) {
        if (path == null || path.isEmpty()) {
            return "";
        }
        if (path.contains("://")) {
            return path;
        }
        return mRoot + (path.startsWith("/") ? path.substring(1) : path);
    }

    /** PHOTO {width, height, thumb, large}; the size is read from the PNG the server serves. */
    public Map<String, Object> photo(String path) {
        int[] size = size(path);
        String url = url(path);
        return Json.obj("width", size[0], "height", size[1], "thumb", url, "large", url);
    }

    public Map<String, Object> brand(Brand b) {
        if (b == null) {
            return Json.obj("id", "", "name", "", "logo", photo(null));
        }
        return Json.obj("id", b.id, "name", b.name, "logo", photo(b.logo));
    }

    /** CATEGORY with its children (all levels). */
    public Map<String, Object> category(Category c) {
        List<Object> children = new ArrayList<Object>();
        for (Category child : c.children) {
            children.add(category(child));
        }
        return Json.obj("id", c.id, "name", c.name, "photo", photo(c.photo),
                "more", !c.children.isEmpty(), "categories", children);
    }

    public Map<String, Object> user(User u) {
        Map<String, Object> rank = mShop.rankOf(u.score);
        return Json.obj("id", u.id, "username", u.username, "nickname", u.nickname == null ? u.username : u.nickname,
                "email", u.email, "mobile", u.mobile, "age", u.age, "gender", u.gender,
                "rank", rank == null ? null : Json.obj("name", rank.get("name"), "desc", rank.get("desc"),
                        "score_min", rank.get("score_min"), "score_max", rank.get("score_max")),
                "avatar", photo(u.avatar), "mobile_binded", u.mobile != null && !u.mobile.isEmpty(),
                "joined_at", u.joinedAt, "is_auth", u.auth, "is_completed", u.completed);
    }

    public Map<String, Object> store(Store s) {
        List<Product> goods = mShop.productsOf(s);
        long monthAgo = System.currentTimeMillis() - 30 * Shop.DAY_MS;
        String recent = Shop.time(monthAgo);
        int latest = 0;
        int bestSellers = 0;
        for (Product p : goods) {
            if (p.createdAt.compareTo(recent) >= 0) {
                latest++;
            }
            if (p.salesCount >= CatalogApi.BEST_SELLER_SALES) {
                bestSellers++;
            }
        }
        User keeper = s.keeperId == null ? null : mShop.users.get(s.keeperId);
        return Json.obj("id", s.id, "name", s.name, "category", s.category, "logo", photo(s.logo),
                "banner", photo(s.banner), "credit", s.credit, "keeper", keeper == null ? null : user(keeper),
                "tel", s.tel, "address", s.address, "desc", s.desc,
                "is_watching", mUser != null && s.watchers.contains(mUser.id) ? 1 : 0,
                "watcher_count", s.watchers.size(), "product_num", goods.size(),
                "latest_product_num", latest, "best_sellers_num", bestSellers,
                "created_at", s.createdAt, "updated_at", s.createdAt);
    }

    public Map<String, Object> product(Product p) {
        List<Object> photos = new ArrayList<Object>();
        for (String path : p.photos) {
            photos.add(photo(path));
        }
        List<Object> properties = new ArrayList<Object>();
        for (Product.Property prop : p.properties) {
            List<Object> attrs = new ArrayList<Object>();
            for (Product.Attr a : prop.attrs) {
                attrs.add(Json.obj("id", a.id, "attr_name", a.name, "attr_price", a.price,
                        "is_multiselect", prop.multiselect));
            }
            properties.add(Json.obj("id", prop.id, "name", prop.name, "is_multiselect", prop.multiselect,
                    "attrs", attrs));
        }
        List<Object> stock = new ArrayList<Object>();
        for (Product.Sku s : p.skus) {
            stock.add(Json.obj("id", s.id, "goods_attr", s.attrs,
                    "goods_attr_price", Product.money(p.unitPrice(Product.split(s.attrs))),
                    "stock_number", s.number));
        }
        List<Object> info = new ArrayList<Object>();
        info.add(Json.obj("name", "作者", "attrs", listOf(Json.obj("attr_name", p.author))));
        info.add(Json.obj("name", "出版社", "attrs", listOf(Json.obj("attr_name", p.publisher))));
        String page = url("page/product/" + p.id);
        return Json.obj("id", p.id, "name", p.name, "category", p.categoryId, "shop", p.storeId,
                "brand", brand(p.brandId == null ? null : mShop.brands.get(p.brandId)), "sku", p.sku,
                "price", p.price, "current_price", p.currentPrice, "good_stock", p.goodStock(),
                "score", p.score, "is_liked", mUser != null && mUser.liked.contains(p.id) ? 1 : 0,
                "sales_count", p.salesCount, "comment_count", mShop.reviewsOf(p.id).size(),
                "review_rate", mShop.goodRate(p.id) + "%", "goods_desc", p.desc,
                "propertie_info", Json.write(info), "intro_url", page, "share_url", page,
                "created_at", p.createdAt, "updated_at", p.updatedAt, "tags", p.tags, "promos", p.promos,
                "photos", photos, "properties", properties, "stock", stock);
    }

    public List<Object> products(List<Product> list) {
        List<Object> out = new ArrayList<Object>();
        for (Product p : list) {
            out.add(product(p));
        }
        return out;
    }

    public Map<String, Object> review(Review r) {
        User author = mShop.users.get(r.userId);
        String name = author == null ? "" : (author.nickname == null ? author.username : author.nickname);
        if (r.anonymous) {
            name = name.isEmpty() ? "匿名用户" : name.charAt(0) + "***";
        }
        return Json.obj("id", r.id, "author", author == null || r.anonymous ? null : user(author),
                "grade", r.grade, "content", r.content, "username", name, "is_anonymous", r.anonymous ? 1 : 0,
                "created_at", r.createdAt, "updated_at", r.createdAt);
    }

    public Map<String, Object> banner(Map<String, Object> b) {
        return Json.obj("id", Json.str(b, "id"), "photo", photo(Json.str(b, "photo")), "title", Json.str(b, "title"),
                "link", url(Json.str(b, "link")), "created_at", b.get("created_at"), "updated_at", b.get("created_at"));
    }

    public Map<String, Object> notice(Map<String, Object> n) {
        return Json.obj("id", Json.str(n, "id"), "title", Json.str(n, "title"),
                "url", url("page/notice/" + Json.str(n, "id")),
                "created_at", n.get("created_at"), "updated_at", n.get("created_at"));
    }

    /** ARTICLE: url is the article's own link (a deep link) or its page; more = has children. */
    public Map<String, Object> article(Map<String, Object> a) {
        String id = Json.str(a, "id");
        boolean more = false;
        for (Map<String, Object> other : mShop.articles) {
            if (id.equals(Json.str(other, "parent"))) {
                more = true;
            }
        }
        String link = Json.str(a, "link");
        return Json.obj("id", id, "title", Json.str(a, "title"),
                "url", link != null ? url(link) : url("page/article/" + id), "more", more,
                "created_at", a.get("created_at"), "updated_at", a.get("created_at"));
    }

    public Map<String, Object> theme(Map<String, Object> t) {
        String id = Json.str(t, "id");
        return Json.obj("id", id, "hash", Integer.toHexString(Json.write(t).hashCode()), "name", Json.str(t, "name"),
                "begin_at", Json.str(t, "begin_at"), "finish_at", Json.str(t, "finish_at"),
                "download_url", url("theme/" + id + ".zip"));
    }

    public Map<String, Object> site() {
        Map<String, Object> s = mShop.site;
        return Json.obj("name", Json.str(s, "name"), "desc", Json.str(s, "desc"), "logo", photo(Json.str(s, "logo")),
                "opening", Json.bool(s, "opening"), "telephone", Json.str(s, "telephone"),
                "share_url", url("page/site/share"), "terms_url", url("page/site/terms"),
                "about_url", url("page/site/about"));
    }

    private static List<Object> listOf(Object item) {
        List<Object> list = new ArrayList<Object>();
        list.add(item);
        return list;
    }

    /** Width and height from a PNG's IHDR chunk; 0x0 when the image is not found. */
    private static int[] size(String path) {
        if (path == null || path.isEmpty() || path.contains("://")) {
            return new int[]{0, 0};
        }
        synchronized (sSizes) {
            int[] size = sSizes.get(path);
            if (size == null) {
                size = new int[]{0, 0};
                byte[] png = Shop.resource(path);
                if (png != null && png.length >= 24) {
                    size[0] = readInt(png, 16);
                    size[1] = readInt(png, 20);
                }
                sSizes.put(path, size);
            }
            return size;
        }
    }

    private static int readInt(byte[] b, int at) {
        return ((b[at] & 0xff) << 24) | ((b[at + 1] & 0xff) << 16) | ((b[at + 2] & 0xff) << 8) | (b[at + 3] & 0xff);
    }
}
