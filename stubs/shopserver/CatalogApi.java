/*
 * Stand-in for the shop API server (ECAPI), see ShopServer. The catalogue: category.list,
 * product.list, search.product.list, search.keyword.list, product.get, product.accessory.list,
 * recommend.product.list, review.product.list, brand.list, recommend.brand.list, shop.get,
 * shop.list (ecapi.md §2.3) and the "guess you like" list likeMain.
 */
package shopserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class CatalogApi {
    /** ENUM_SORT_KEY */
    public static final int SORT_DEFAULT = 0, SORT_PRICE = 1, SORT_POPULAR = 2, SORT_CREDIT = 3,
            SORT_SALE = 4, SORT_DATE = 5;
    /** ENUM_SORT_VALUE; 0 = the key's usual order (price ascending, the others descending). */
    public static final int SORT_ASC = 1, SORT_DESC = 2;
    /** ENUM_KEYWORD_TYPE */
    public static final int KEYWORD_PRODUCT = 0, KEYWORD_SHOP = 1;
    /** ENUM_REVIEW_GRADE filter */
    public static final int GRADE_ALL = 0, GRADE_BAD = 1, GRADE_MEDIUM = 2, GRADE_GOOD = 3;
    /** A product sold this often counts as a best seller of its shop. */
    public static final int BEST_SELLER_SALES = 100;
    /** Hot search words listed by search.keyword.list. */
    public static final int KEYWORD_LIST_SIZE = 10;

    private CatalogApi() {
    }

    static void register(Map<String, ApiHandler> routes) {
        routes.put("ecapi.category.list", CatalogApi::categoryList);
        routes.put("ecapi.product.list", CatalogApi::productList);
        routes.put("ecapi.search.product.list", CatalogApi::searchProductList);
        routes.put("ecapi.search.keyword.list", CatalogApi::searchKeywordList);
        routes.put("ecapi.product.get", CatalogApi::productGet);
        routes.put("ecapi.product.accessory.list", CatalogApi::productAccessoryList);
        routes.put("ecapi.recommend.product.list", CatalogApi::recommendProductList);
        routes.put("ecapi.review.product.list", CatalogApi::reviewProductList);
        routes.put("ecapi.brand.list", CatalogApi::brandList);
        routes.put("ecapi.recommend.brand.list", CatalogApi::recommendBrandList);
        routes.put("ecapi.shop.get", CatalogApi::shopGet);
        routes.put("ecapi.shop.list", CatalogApi::shopList);
        // NetUtils calls it directly, not through SecurityInterceptor, so it carries no signature.
        routes.put("likeMain", ApiHandler.unsigned(CatalogApi::likeMain));
    }

    /**
     * The top categories (or the children of `category`) with their trees; with `shop`, only
     * the categories that hold products of that shop.
     */
    static Map<String, Object> categoryList(ApiRequest r) {
        String shopId = r.opt("shop");
        String parentId = r.opt("category");
        List<Category> level;
        if (parentId != null && !"0".equals(parentId)) {
            Category parent = r.shop.categoryById.get(parentId);
            if (parent == null) {
                throw ApiError.notFound();
            }
            level = parent.children;
        } else {
            level = r.shop.categories;
        }
        List<Category> shown = new ArrayList<Category>();
        for (Category c : level) {
            if (shopId == null || holdsShop(r.shop, c, shopId)) {
                shown.add(c);
            }
        }
        Map<String, Object> answer = Json.obj();
        List<Object> categories = new ArrayList<Object>();
        Wire wire = r.wire();
        for (Category c : r.page(shown, answer, r.num("page", 1), r.num("per_page", 100))) {
            Map<String, Object> json = wire.category(c);
            if (shopId != null) {
                prune(r.shop, c, json, shopId);
            }
            categories.add(json);
        }
        answer.put("categories", categories);
        return answer;
    }

    static Map<String, Object> productList(ApiRequest r) {
        return products(r, null);
    }

    /** Like product.list, narrowed by `keyword`; a non-empty keyword counts as a hot search. */
    static Map<String, Object> searchProductList(ApiRequest r) {
        String keyword = r.opt("keyword");
        if (keyword != null) {
            countKeyword(r.shop, KEYWORD_PRODUCT, keyword);
        }
        return products(r, keyword);
    }

    /** The most searched words, most first. */
    static Map<String, Object> searchKeywordList(ApiRequest r) {
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>(r.shop.keywords);
        Collections.sort(all, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                return Long.compare(Json.num(b, "hits", 0), Json.num(a, "hits", 0));
            }
        });
        List<Object> keywords = new ArrayList<Object>();
        for (Map<String, Object> k : all.subList(0, Math.min(KEYWORD_LIST_SIZE, all.size()))) {
            keywords.add(Json.obj("type", Json.num(k, "type", 0), "content", Json.str(k, "content")));
        }
        return Json.obj("keywords", keywords);
    }

    static Map<String, Object> productGet(ApiRequest r) {
        return Json.obj("product", r.wire().product(r.shop.product(r.need("product"))));
    }

    static Map<String, Object> productAccessoryList(ApiRequest r) {
        Product product = r.shop.product(r.need("product"));
        List<Product> all = new ArrayList<Product>();
        for (String id : product.accessories) {
            Product p = r.shop.products.get(id);
            if (p != null) {
                all.add(p);
            }
        }
        return productPage(r, all);
    }

    /**
     * With `product`: the others of its category, then of its shop, then the rest, each part
     * by sales; with `shop` (`brand`, `category`): the products there by sales; else all by
     * sales.
     */
    static Map<String, Object> recommendProductList(ApiRequest r) {
        Shop shop = r.shop;
        String productId = r.opt("product");
        List<Product> all = filter(shop, shop.products.values(), r.opt("category"), r.opt("shop"),
                r.opt("brand"), null);
        sort(shop, all, SORT_SALE, SORT_DESC);
        if (productId != null) {
            final Product product = shop.product(productId);
            all.remove(product);
            Collections.sort(all, new Comparator<Product>() {
                @Override
                public int compare(Product a, Product b) {
                    return closeness(product, b) - closeness(product, a);
                }
            });
        }
        return productPage(r, all);
    }

    /** Reviews of `product`, newest first, narrowed by `grade` (ENUM_REVIEW_GRADE). */
    static Map<String, Object> reviewProductList(ApiRequest r) {
        Product product = r.shop.product(r.need("product"));
        int grade = r.num("grade", GRADE_ALL);
        List<Review> all = new ArrayList<Review>();
        for (Review review : r.shop.reviewsOf(product.id)) {
            if (grade == GRADE_ALL || grade == gradeClass(review.grade)) {
                all.add(review);
            }
        }
        Collections.sort(all, new Comparator<Review>() {
            @Override
            public int compare(Review a, Review b) {
                return b.createdAt.compareTo(a.createdAt);
            }
        });
        Map<String, Object> answer = Json.obj();
        List<Object> reviews = new ArrayList<Object>();
        Wire wire = r.wire();
        for (Review review : r.page(all, answer)) {
            reviews.add(wire.review(review));
        }
        answer.put("reviews", reviews);
        return answer;
    }

    static Map<String, Object> brandList(ApiRequest r) {
        return brandPage(r, new ArrayList<Brand>(r.shop.brands.values()));
    }

    /** The recommended brands, those that sell most first. */
    static Map<String, Object> recommendBrandList(ApiRequest r) {
        final Shop shop = r.shop;
        List<Brand> all = new ArrayList<Brand>();
        for (Brand b : shop.brands.values()) {
            if (b.recommended) {
                all.add(b);
            }
        }
        Collections.sort(all, new Comparator<Brand>() {
            @Override
            public int compare(Brand a, Brand b) {
                return brandSales(shop, b) - brandSales(shop, a);
            }
        });
        return brandPage(r, all);
    }

    static Map<String, Object> shopGet(ApiRequest r) {
        return Json.obj("shop", r.wire().store(r.shop.store(r.need("shop"))));
    }

    /**
     * Shops narrowed by `keyword` (name, category, description), `brand` and `category` (a shop
     * that sells such products); sorted by POPULAR (watchers, then sales), CREDIT, SALE or DATE.
     */
    static Map<String, Object> shopList(ApiRequest r) {
        final Shop shop = r.shop;
        String keyword = r.opt("keyword");
        String brand = r.opt("brand");
        String category = r.opt("category");
        if (keyword != null) {
            countKeyword(shop, KEYWORD_SHOP, keyword);
        }
        List<Store> all = new ArrayList<Store>();
        for (Store s : shop.stores.values()) {
            if (keyword != null && !matches(keyword, s.name, s.category, s.desc)) {
                continue;
            }
            if ((brand != null || category != null)
                    && filter(shop, shop.productsOf(s), category, null, brand, null).isEmpty()) {
                continue;
            }
            all.add(s);
        }
        final int key = r.num("sort_key", SORT_DEFAULT);
        int value = r.num("sort_value", 0);
        if (key != SORT_DEFAULT) {
            Comparator<Store> comparator = new Comparator<Store>() {
                @Override
                public int compare(Store a, Store b) {
                    switch (key) {
                        case SORT_POPULAR:
                            int c = Integer.compare(a.watchers.size(), b.watchers.size());
                            return c != 0 ? c : Integer.compare(storeSales(shop, a), storeSales(shop, b));
                        case SORT_CREDIT:
                            return Integer.compare(a.credit, b.credit);
                        case SORT_SALE:
                            return Integer.compare(storeSales(shop, a), storeSales(shop, b));
                        case SORT_DATE:
                            return a.createdAt.compareTo(b.createdAt);
                        default:
                            return 0;
                    }
                }
            };
            Collections.sort(all, value == SORT_ASC ? comparator : Collections.reverseOrder(comparator));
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

    /**
     * The "guess you like" list as newmain.Bean.MainCaiNiLikeBean parses it:
     * {"data":{"data":[{goods_id, goods_name, goods_thumb, shop_price, market_price}]}}, `num`
     * per `page`. A page past the end starts the list again, so any page shows something (the
     * goods page footer asks a random page 1..20).
     */
    static Map<String, Object> likeMain(ApiRequest r) {
        List<Product> all = new ArrayList<Product>();
        for (String id : r.shop.guessYouLike) {
            Product p = r.shop.products.get(id);
            if (p != null) {
                all.add(p);
            }
        }
        int num = Math.max(1, r.num("num", 10));
        int page = Math.max(1, r.num("page", 1));
        int pages = (all.size() + num - 1) / num;
        if (pages > 0 && page > pages) {
            page = (page - 1) % pages + 1;
        }
        List<Object> goods = new ArrayList<Object>();
        Wire wire = r.wire();
        for (Product p : all.subList(Math.min((page - 1) * num, all.size()), Math.min(page * num, all.size()))) {
            goods.add(Json.obj("goods_id", p.id, "goods_name", p.name,
                    "goods_thumb", p.photos.isEmpty() ? "" : wire.url(p.photos.get(0)),
                    "shop_price", p.price, "market_price", p.currentPrice));
        }
        return Json.obj("data", Json.obj("data", goods, "page", page, "total", all.size()));
    }

    // ---- shared rules ---------------------------------------------------------------------

    /**
     * Sorts products by ENUM_SORT_KEY / ENUM_SORT_VALUE, stable (ties keep the data file order).
     * PRICE = current price, POPULAR = likes + sales, CREDIT = share of good reviews, then the
     * number of reviews, SALE = sales, DATE = when added; DEFAULT keeps the data file order.
     */
    public static void sort(final Shop shop, List<Product> list, final int key, int value) {
        if (key == SORT_DEFAULT) {
            return;
        }
        Comparator<Product> comparator = new Comparator<Product>() {
            @Override
            public int compare(Product a, Product b) {
                switch (key) {
                    case SORT_PRICE:
                        return Product.money(a.currentPrice).compareTo(Product.money(b.currentPrice));
                    case SORT_POPULAR:
                        return Integer.compare(shop.likeCount(a.id) + a.salesCount, shop.likeCount(b.id) + b.salesCount);
                    case SORT_CREDIT:
                        int c = Integer.compare(shop.goodRate(a.id), shop.goodRate(b.id));
                        return c != 0 ? c : Integer.compare(shop.reviewsOf(a.id).size(), shop.reviewsOf(b.id).size());
                    case SORT_SALE:
                        return Integer.compare(a.salesCount, b.salesCount);
                    case SORT_DATE:
                        return a.createdAt.compareTo(b.createdAt);
                    default:
                        return 0;
                }
            }
        };
        boolean ascending = value == SORT_ASC || (value != SORT_DESC && key == SORT_PRICE);
        Collections.sort(list, ascending ? comparator : Collections.reverseOrder(comparator));
    }

    /**
     * Products in the category (or below it), of the shop and brand, whose name, author,
     * publisher, brand, category or sku hold every word of the keyword; null means any.
     */
    public static List<Product> filter(Shop shop, Iterable<Product> products, String categoryId, String shopId,
                                       String brandId, String keyword) {
        List<String> categories = null;
        if (categoryId != null && !"0".equals(categoryId)) {
            Category c = shop.categoryById.get(categoryId);
            categories = c == null ? new ArrayList<String>() : c.selfAndDescendants();
        }
        List<Product> out = new ArrayList<Product>();
        for (Product p : products) {
            if (categories != null && !categories.contains(p.categoryId)) {
                continue;
            }
            if (shopId != null && !shopId.equals(p.storeId)) {
                continue;
            }
            if (brandId != null && !brandId.equals(p.brandId)) {
                continue;
            }
            if (keyword != null) {
                Brand brand = p.brandId == null ? null : shop.brands.get(p.brandId);
                Category category = p.categoryId == null ? null : shop.categoryById.get(p.categoryId);
                if (!matches(keyword, p.name, p.author, p.publisher, p.sku,
                        brand == null ? null : brand.name, category == null ? null : category.name)) {
                    continue;
                }
            }
            out.add(p);
        }
        return out;
    }

    /** Every word of the keyword occurs (case-insensitive) in one of the texts. */
    static boolean matches(String keyword, String... texts) {
        for (String word : keyword.trim().toLowerCase(Locale.ROOT).split("\\s+")) {
            if (word.isEmpty()) {
                continue;
            }
            boolean found = false;
            for (String t : texts) {
                if (t != null && t.toLowerCase(Locale.ROOT).contains(word)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /** Counts a search: the word's hits go up, a new word joins the list. */
    static void countKeyword(Shop shop, int type, String keyword) {
        String word = keyword.trim();
        for (Map<String, Object> k : shop.keywords) {
            if (Json.num(k, "type", 0) == type && word.equals(Json.str(k, "content"))) {
                k.put("hits", Json.num(k, "hits", 0) + 1);
                return;
            }
        }
        shop.keywords.add(Json.obj("type", type, "content", word, "hits", 1L));
    }

    /** ENUM_REVIEW_GRADE of a star count: 1-2 bad, 3 medium, 4-5 good. */
    public static int gradeClass(int stars) {
        return stars <= 2 ? GRADE_BAD : stars == 3 ? GRADE_MEDIUM : GRADE_GOOD;
    }

    private static Map<String, Object> products(ApiRequest r, String keyword) {
        Shop shop = r.shop;
        List<Product> all = filter(shop, shop.products.values(), r.opt("category"), r.opt("shop"),
                r.opt("brand"), keyword);
        sort(shop, all, r.num("sort_key", SORT_DEFAULT), r.num("sort_value", 0));
        return productPage(r, all);
    }

    private static Map<String, Object> productPage(ApiRequest r, List<Product> all) {
        Map<String, Object> answer = Json.obj();
        answer.put("products", r.wire().products(r.page(all, answer)));
        return answer;
    }

    private static Map<String, Object> brandPage(ApiRequest r, List<Brand> all) {
        Map<String, Object> answer = Json.obj();
        List<Object> brands = new ArrayList<Object>();
        Wire wire = r.wire();
        for (Brand b : r.page(all, answer)) {
            brands.add(wire.brand(b));
        }
        answer.put("brands", brands);
        return answer;
    }

    private static int closeness(Product to, Product p) {
        int c = 0;
        if (to.categoryId != null && to.categoryId.equals(p.categoryId)) {
            c += 2;
        }
        if (to.storeId != null && to.storeId.equals(p.storeId)) {
            c += 1;
        }
        return c;
    }

    private static int brandSales(Shop shop, Brand b) {
        int sales = 0;
        for (Product p : shop.products.values()) {
            if (b.id.equals(p.brandId)) {
                sales += p.salesCount;
            }
        }
        return sales;
    }

    private static int storeSales(Shop shop, Store s) {
        int sales = 0;
        for (Product p : shop.productsOf(s)) {
            sales += p.salesCount;
        }
        return sales;
    }

    private static boolean holdsShop(Shop shop, Category c, String shopId) {
        return !filter(shop, shop.products.values(), c.id, shopId, null, null).isEmpty();
    }

    /** Drops the children (at every level) that hold no product of the shop. */
    private static void prune(Shop shop, Category c, Map<String, Object> json, String shopId) {
        List<Object> kept = new ArrayList<Object>();
        List<Object> children = Json.list(json.get("categories"));
        for (int i = 0; i < c.children.size(); i++) {
            Category child = c.children.get(i);
            if (holdsShop(shop, child, shopId)) {
                Map<String, Object> childJson = Json.map(children.get(i));
                prune(shop, child, childJson, shopId);
                kept.add(childJson);
            }
        }
        json.put("categories", kept);
        json.put("more", !kept.isEmpty());
    }
}
