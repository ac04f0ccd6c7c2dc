/*
 * Stand-in for the shop API server (ECAPI), see ShopServer. The whole in-memory state of the
 * stand-in shop, seeded from the readable data file shop.json next to this class. Tests reach it
 * through ShopServer.shop() to check what the stand-in now holds; the plain collections below
 * are public for that. Lock on this object when reading it while the server runs.
 *
 * Later areas add their state here (carts, orders ...) keyed by user id, and may read extra
 * sections they add to shop.json from seed.
 */
package shopserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Shop {
    public static final long DAY_MS = 24L * 3600 * 1000;

    /** The parsed data file, as read (areas may read their own sections from it). */
    public final Map<String, Object> seed;
    /** SITE_INFO fields of the data file (name, desc, logo, opening, telephone, terms, about). */
    public final Map<String, Object> site;
    /** CONFIG, FEATURE and PLATFORM as config.get sends them. */
    public final Map<String, Object> config;
    public final Map<String, Object> feature;
    public final Map<String, Object> platform;
    /** USER_RANK entries {name, desc, score_min, score_max}. */
    public final List<Map<String, Object>> ranks;
    /** USER_FIELD entries of the profile form. */
    public final List<Map<String, Object>> signupFields;

    public final List<Category> categories = new ArrayList<Category>();
    public final Map<String, Category> categoryById = new LinkedHashMap<String, Category>();
    public final Map<String, Brand> brands = new LinkedHashMap<String, Brand>();
    public final Map<String, Store> stores = new LinkedHashMap<String, Store>();
    public final Map<String, Product> products = new LinkedHashMap<String, Product>();
    public final Map<String, User> users = new LinkedHashMap<String, User>();
    /** Issued tokens: token → user id. */
    public final Map<String, String> tokens = new LinkedHashMap<String, String>();
    /** Accounts (UserApi): SMS codes sent, mobile → code; the last message sent to an address. */
    public final Map<String, String> smsCodes = new LinkedHashMap<String, String>();
    public final Map<String, String> outbox = new LinkedHashMap<String, String>();
    /** WeChat grants (UserApi): access token → unionid. */
    public final Map<String, String> wxGrants = new LinkedHashMap<String, String>();
    public final List<Review> reviews = new ArrayList<Review>();

    /** {id, title, photo, link, created_at} */
    public final List<Map<String, Object>> banners;
    /** {id, title, content, created_at} */
    public final List<Map<String, Object>> notices;
    /** {id, title, content, link?, parent?, created_at} */
    public final List<Map<String, Object>> articles;
    /** {type, content, hits}: hot search words, ranked by hits (searches count up). */
    public final List<Map<String, Object>> keywords;
    /** {id, name, begin_at, finish_at, files} */
    public final List<Map<String, Object>> themes;
    /** REGION tree {id, name, regions}. */
    public final List<Map<String, Object>> regions;
    /** {id, code, name, desc, first, step} */
    public final List<Map<String, Object>> shippingVendors;
    /** {code, name, desc} */
    public final List<Map<String, Object>> paymentTypes;
    /** A user's coupons {id, user, shop, name, value, condition, start_at, end_at, status, infos}. */
    public final List<Map<String, Object>> coupons;
    /** A user's cash gifts {id, user, name, value, condition, effective, expires, status}. */
    public final List<Map<String, Object>> cashgifts;
    /** Product ids of the "guess you like" list (likeMain). */
    public final List<String> guessYouLike = new ArrayList<String>();
    /** Push installations from push.update: device id → user id ("" when signed out). */
    public final Map<String, String> pushDevices = new LinkedHashMap<String, String>();
    /** Cart lines of each user: user id → lines in the order they were added (CartApi). */
    public final Map<String, List<CartLine>> carts = new LinkedHashMap<String, List<CartLine>>();
    /** All orders, oldest first (created by cart.checkout and product.purchase, CheckoutApi). */
    public final List<Order> orders = new ArrayList<Order>();
    /** Wallet (WalletApi), oldest first: balance changes {user, price, status, action, memo, create_at}. */
    public final List<Map<String, Object>> balanceLog = new ArrayList<Map<String, Object>>();
    /** Points changes {id, user, reason, change, created_at} (points spent on orders are in the orders). */
    public final List<Map<String, Object>> scoreLog = new ArrayList<Map<String, Object>>();
    /** Withdrawals {id, user, cash, member_memo, admin_memo, status, create_at, update_at}. */
    public final List<Map<String, Object>> withdraws = new ArrayList<Map<String, Object>>();
    /** Order messages (MessageApi), oldest first: {id, user, order, activity, content, link, created_at}. */
    public final List<Map<String, Object>> orderMessages = new ArrayList<Map<String, Object>>();

    private final long mLoadedAt = System.currentTimeMillis();
    private long mNextId = 10000;
    private final SecureRandom mRandom = new SecureRandom();

    /** The state seeded from shop.json (see resource()). */
    public static Shop load() {
        byte[] data = resource("shop.json");
        if (data == null) {
            throw new IllegalStateException("shopserver/shop.json not found");
        }
        return new Shop(new String(data, StandardCharsets.UTF_8));
    }

    public Shop(String dataJson) {
        seed = Json.map(Json.parse(dataJson));
        site = Json.map(seed.get("site"));
        config = Json.map(seed.get("config"));
        feature = Json.map(seed.get("feature"));
        platform = Json.map(seed.get("platform"));
        ranks = maps(seed.get("ranks"));
        signupFields = maps(seed.get("signup_fields"));
        banners = dated(maps(seed.get("banners")));
        notices = dated(maps(seed.get("notices")));
        articles = dated(maps(seed.get("articles")));
        keywords = maps(seed.get("keywords"));
        themes = maps(seed.get("themes"));
        regions = maps(seed.get("regions"));
        shippingVendors = maps(seed.get("shipping_vendors"));
        paymentTypes = maps(seed.get("payment_types"));
        coupons = maps(seed.get("coupons"));
        cashgifts = maps(seed.get("cashgifts"));
        long nowSec = mLoadedAt / 1000;
        for (Map<String, Object> c : coupons) {
            long days = Json.num(c, "valid_days", 30);
            c.put("start_at", nowSec - 24 * 3600);
            c.put("end_at", nowSec + days * 24 * 3600);
        }
        for (Map<String, Object> c : cashgifts) {
            long days = Json.num(c, "valid_days", 30);
            c.put("effective", String.valueOf(nowSec - 24 * 3600));
            c.put("expires", String.valueOf(nowSec + days * 24 * 3600));
        }
        for (Object o : Json.list(seed.get("users"))) {
            Map<String, Object> m = Json.map(o);
            User u = new User();
            u.id = Json.str(m, "id");
            u.username = Json.str(m, "username");
            u.password = Json.str(m, "password");
            u.email = Json.str(m, "email");
            u.mobile = Json.str(m, "mobile");
            u.nickname = Json.str(m, "nickname");
            u.gender = (int) Json.num(m, "gender", 0);
            u.age = Json.str(m, "age");
            u.avatar = Json.str(m, "avatar");
            u.joinedAt = daysAgo(m, "joined_days_ago");
            u.score = (int) Json.num(m, "score", 0);
            u.balance = Product.money(Json.str(m, "balance", "0"));
            for (Object id : Json.list(m.get("liked"))) {
                u.liked.add(String.valueOf(id));
            }
            users.put(u.id, u);
        }
        for (Object o : Json.list(seed.get("categories"))) {
            categories.add(category(Json.map(o), null));
        }
        for (Object o : Json.list(seed.get("brands"))) {
            Map<String, Object> m = Json.map(o);
            Brand b = new Brand();
            b.id = Json.str(m, "id");
            b.name = Json.str(m, "name");
            b.logo = Json.str(m, "logo");
            b.recommended = Json.bool(m, "recommended");
            brands.put(b.id, b);
        }
        for (Object o : Json.list(seed.get("shops"))) {
            Map<String, Object> m = Json.map(o);
            Store s = new Store();
            s.id = Json.str(m, "id");
            s.name = Json.str(m, "name");
            s.category = Json.str(m, "category");
            s.logo = Json.str(m, "logo");
            s.banner = Json.str(m, "banner");
            s.credit = (int) Json.num(m, "credit", 0);
            s.keeperId = Json.str(m, "keeper");
            s.tel = Json.str(m, "tel");
            s.address = Json.str(m, "address");
            s.desc = Json.str(m, "desc");
            s.createdAt = daysAgo(m, "opened_days_ago");
            for (Object id : Json.list(m.get("watchers"))) {
                s.watchers.add(String.valueOf(id));
            }
            stores.put(s.id, s);
        }
        for (Object o : Json.list(seed.get("products"))) {
            Product p = product(Json.map(o));
            products.put(p.id, p);
        }
        for (Object o : Json.list(seed.get("reviews"))) {
            Map<String, Object> m = Json.map(o);
            Review r = new Review();
            r.id = Json.str(m, "id");
            r.productId = Json.str(m, "product");
            r.userId = Json.str(m, "user");
            r.grade = (int) Json.num(m, "grade", 5);
            r.content = Json.str(m, "content", "");
            r.anonymous = Json.bool(m, "anonymous");
            r.createdAt = daysAgo(m, "days_ago");
            reviews.add(r);
        }
        for (Object id : Json.list(seed.get("guess_you_like"))) {
            guessYouLike.add(String.valueOf(id));
        }
        ConsigneeApi.seed(this);
        WalletApi.seed(this);
        MessageApi.seed(this);
    }

    // ---- queries and changes used by the areas --------------------------------------------

    /** A new numeric id, unique across the whole state. */
    public String nextId() {
        return String.valueOf(mNextId++);
    }

    /** Issues a new opaque token for the user. */
    public String issueToken(User user) {
        byte[] bytes = new byte[20];
        mRandom.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        String token = sb.toString();
        tokens.put(token, user.id);
        return token;
    }

    public User userForToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        String id = tokens.get(token);
        return id == null ? null : users.get(id);
    }

    /** The user whose username, email or mobile is login, or null. */
    public User findUser(String login) {
        if (login == null) {
            return null;
        }
        for (User u : users.values()) {
            if (login.equals(u.username) || login.equalsIgnoreCase(u.email == null ? "" : u.email)
                    || login.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    public Product product(String id) {
        Product p = id == null ? null : products.get(id);
        if (p == null) {
            throw ApiError.notFound();
        }
        return p;
    }

    public Store store(String id) {
        Store s = id == null ? null : stores.get(id);
        if (s == null) {
            throw ApiError.notFound();
        }
        return s;
    }

    public List<Product> productsOf(Store store) {
        List<Product> list = new ArrayList<Product>();
        for (Product p : products.values()) {
            if (store.id.equals(p.storeId)) {
                list.add(p);
            }
        }
        return list;
    }

    public List<Review> reviewsOf(String productId) {
        List<Review> list = new ArrayList<Review>();
        for (Review r : reviews) {
            if (r.productId.equals(productId)) {
                list.add(r);
            }
        }
        return list;
    }

    /** Users who like the product. */
    public int likeCount(String productId) {
        int n = 0;
        for (User u : users.values()) {
            if (u.liked.contains(productId)) {
                n++;
            }
        }
        return n;
    }

    /** Share of good reviews (4-5 stars) in percent; 100 without reviews. */
    public int goodRate(String productId) {
        List<Review> list = reviewsOf(productId);
        if (list.isEmpty()) {
            return 100;
        }
        int good = 0;
        for (Review r : list) {
            if (r.grade >= 4) {
                good++;
            }
        }
        return Math.round(good * 100f / list.size());
    }

    /** The rank {name, desc, score_min, score_max} whose range holds the score, or null. */
    public Map<String, Object> rankOf(int score) {
        for (Map<String, Object> r : ranks) {
            if (score >= Json.num(r, "score_min", 0) && score <= Json.num(r, "score_max", Long.MAX_VALUE)) {
                return r;
            }
        }
        return null;
    }

    /** Now as the wire writes times: yyyy-MM-dd HH:mm:ss. */
    public static String now() {
        return time(System.currentTimeMillis());
    }

    public static String time(long epochMs) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(epochMs));
    }

    /**
     * Bytes of a file that ships beside this class (shop.json, img/x.png): from the folder named
     * by the system property shopserver.dir, else from the class path (/shopserver/...), else
     * from stubs/shopserver/ under the working directory. Null when not found.
     */
    public static byte[] resource(String relative) {
        if (relative.contains("..")) {
            return null;
        }
        try {
            String dir = System.getProperty("shopserver.dir");
            if (dir != null && new File(dir, relative).isFile()) {
                return read(new FileInputStream(new File(dir, relative)));
            }
            InputStream in = Shop.class.getResourceAsStream("/shopserver/" + relative);
            if (in != null) {
                return read(in);
            }
            File file = new File("stubs/shopserver", relative);
            if (file.isFile()) {
                return read(new FileInputStream(file));
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    private static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    // ---- loading ----------------------------------------------------------------------------

    private List<Map<String, Object>> maps(Object value) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Object o : Json.list(value)) {
            list.add(Json.map(o));
        }
        return list;
    }

    /** Turns "days_ago" into "created_at". */
    private List<Map<String, Object>> dated(List<Map<String, Object>> list) {
        for (Map<String, Object> m : list) {
            m.put("created_at", daysAgo(m, "days_ago"));
        }
        return list;
    }

    private String daysAgo(Map<String, Object> m, String key) {
        return time(mLoadedAt - Json.num(m, key, 0) * DAY_MS);
    }

    private Category category(Map<String, Object> m, Category parent) {
        Category c = new Category();
        c.id = Json.str(m, "id");
        c.name = Json.str(m, "name");
        c.photo = Json.str(m, "photo");
        c.parent = parent;
        categoryById.put(c.id, c);
        for (Object o : Json.list(m.get("children"))) {
            c.children.add(category(Json.map(o), c));
        }
        return c;
    }

    private Product product(Map<String, Object> m) {
        Product p = new Product();
        p.id = Json.str(m, "id");
        p.name = Json.str(m, "name");
        p.categoryId = Json.str(m, "category");
        p.storeId = Json.str(m, "shop");
        p.brandId = Json.str(m, "brand");
        p.sku = Json.str(m, "sku", "");
        p.price = Json.str(m, "price");
        p.currentPrice = Json.str(m, "current_price", p.price);
        p.score = (int) Json.num(m, "score", 0);
        p.salesCount = (int) Json.num(m, "sales", 0);
        p.author = Json.str(m, "author", "");
        p.publisher = Json.str(m, "publisher", "");
        p.desc = Json.str(m, "desc", "");
        p.createdAt = daysAgo(m, "added_days_ago");
        p.updatedAt = p.createdAt;
        p.stock = (int) Json.num(m, "stock", 0);
        for (Object photo : Json.list(m.get("photos"))) {
            p.photos.add(String.valueOf(photo));
        }
        for (Object o : Json.list(m.get("properties"))) {
            Map<String, Object> pm = Json.map(o);
            Product.Property prop = new Product.Property();
            prop.id = Json.str(pm, "id");
            prop.name = Json.str(pm, "name");
            prop.multiselect = Json.bool(pm, "multiselect");
            for (Object a : Json.list(pm.get("attrs"))) {
                Map<String, Object> am = Json.map(a);
                Product.Attr attr = new Product.Attr();
                attr.id = Json.str(am, "id");
                attr.name = Json.str(am, "name");
                attr.price = Json.str(am, "price", "0.00");
                prop.attrs.add(attr);
            }
            p.properties.add(prop);
        }
        for (Object o : Json.list(m.get("skus"))) {
            Map<String, Object> sm = Json.map(o);
            Product.Sku sku = new Product.Sku();
            sku.id = Json.str(sm, "id");
            sku.attrs = Json.str(sm, "attrs", "");
            sku.number = (int) Json.num(sm, "number", 0);
            p.skus.add(sku);
        }
        for (Object id : Json.list(m.get("accessories"))) {
            p.accessories.add(String.valueOf(id));
        }
        for (Object o : Json.list(m.get("tags"))) {
            p.tags.add(Json.map(o));
        }
        for (Object o : Json.list(m.get("promos"))) {
            p.promos.add(Json.map(o));
        }
        return p;
    }

    /** Helper for areas: a money amount of the data file. */
    public static BigDecimal money(Map<String, Object> m, String key) {
        return Product.money(Json.str(m, key, "0"));
    }
}
