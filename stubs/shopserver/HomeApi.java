/*
 * Stand-in for the shop API server (ECAPI), see ShopServer. Area of the home page: the
 * book sections of the home card that newmain.network.NetDate names (reXiaoMain, xinShuMain,
 * zhuBianMain, dangZhengMain, renQiMain; like likeMain they are plain form posts, not signed, and
 * answer what the newmain.Bean classes parse), and the unread counts of ecapi.message.count.
 */
package shopserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HomeApi {
    /** Category names whose books make up 党政精选. */
    static final String[] DANGZHENG_WORDS = {"党", "政", "理论", "马克思"};

    private HomeApi() {
    }

    static void register(Map<String, ApiHandler> routes) {
        routes.put("reXiaoMain", ApiHandler.unsigned(HomeApi::reXiao));
        routes.put("xinShuMain", ApiHandler.unsigned(HomeApi::xinShu));
        routes.put("zhuBianMain", ApiHandler.unsigned(HomeApi::zhuBian));
        routes.put("dangZhengMain", ApiHandler.unsigned(HomeApi::dangZheng));
        routes.put("renQiMain", ApiHandler.unsigned(HomeApi::renQi));
        routes.put("ecapi.message.count", HomeApi::messageCount);
    }

    /** 热销排行: most sold first. */
    static Map<String, Object> reXiao(ApiRequest r) {
        List<Product> list = new ArrayList<Product>(r.shop.products.values());
        CatalogApi.sort(r.shop, list, CatalogApi.SORT_SALE, CatalogApi.SORT_DESC);
        return Json.obj("data", goods(r, head(list, r.num("num", 10))));
    }

    /** 新书上架: newest first. */
    static Map<String, Object> xinShu(ApiRequest r) {
        List<Product> list = new ArrayList<Product>(r.shop.products.values());
        CatalogApi.sort(r.shop, list, CatalogApi.SORT_DATE, CatalogApi.SORT_DESC);
        return Json.obj("data", goods(r, head(list, r.num("num", 6))));
    }

    /** 主编推荐: best reviewed first. */
    static Map<String, Object> zhuBian(ApiRequest r) {
        List<Product> list = new ArrayList<Product>(r.shop.products.values());
        CatalogApi.sort(r.shop, list, CatalogApi.SORT_CREDIT, CatalogApi.SORT_DESC);
        return Json.obj("data", goods(r, head(list, r.num("num", 3))));
    }

    /** 党政精选: the books of the political categories (and their children), most sold first. */
    static Map<String, Object> dangZheng(ApiRequest r) {
        List<String> categoryIds = new ArrayList<String>();
        for (Category c : r.shop.categoryById.values()) {
            for (String word : DANGZHENG_WORDS) {
                if (c.name != null && c.name.contains(word)) {
                    categoryIds.addAll(c.selfAndDescendants());
                    break;
                }
            }
        }
        List<Product> list = new ArrayList<Product>();
        for (Product p : r.shop.products.values()) {
            if (categoryIds.contains(p.categoryId)) {
                list.add(p);
            }
        }
        CatalogApi.sort(r.shop, list, CatalogApi.SORT_SALE, CatalogApi.SORT_DESC);
        return Json.obj("data", goods(r, head(list, r.num("num", 6))));
    }

    /**
     * 人气作家: authors by the sales of their books, each with name, picture (the cover of the
     * best-selling book), an intro and the books.
     */
    static Map<String, Object> renQi(ApiRequest r) {
        final Map<String, List<Product>> byAuthor = new LinkedHashMap<String, List<Product>>();
        for (Product p : r.shop.products.values()) {
            if (p.author == null || p.author.trim().isEmpty()) {
                continue;
            }
            List<Product> books = byAuthor.get(p.author);
            if (books == null) {
                books = new ArrayList<Product>();
                byAuthor.put(p.author, books);
            }
            books.add(p);
        }
        List<String> authors = new ArrayList<String>(byAuthor.keySet());
        Collections.sort(authors, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Integer.compare(sales(byAuthor.get(b)), sales(byAuthor.get(a)));
            }
        });
        Wire wire = r.wire();
        List<Object> data = new ArrayList<Object>();
        for (String author : head(authors, r.num("num", 5))) {
            List<Product> books = new ArrayList<Product>(byAuthor.get(author));
            CatalogApi.sort(r.shop, books, CatalogApi.SORT_SALE, CatalogApi.SORT_DESC);
            Product best = books.get(0);
            data.add(Json.obj("name", author,
                    "img", best.photos.isEmpty() ? "" : wire.url(best.photos.get(0)),
                    "intro", "著有《" + best.name + "》等" + books.size() + "部作品，累计销量" + sales(books) + "册",
                    "data", goods(r, books)));
        }
        return Json.obj("data", data);
    }

    /**
     * Messages newer than `after` (a created_at, "" = all): type 1 system messages, type 2 the
     * caller's order messages (sign-in needed); counted over the message centre's state (MessageApi).
     */
    static Map<String, Object> messageCount(ApiRequest r) {
        return MessageApi.count(r);
    }

    private static int sales(List<Product> books) {
        int total = 0;
        for (Product p : books) {
            total += p.salesCount;
        }
        return total;
    }

    /** Books as the newmain beans read them. */
    private static List<Object> goods(ApiRequest r, List<Product> list) {
        Wire wire = r.wire();
        List<Object> goods = new ArrayList<Object>();
        for (Product p : list) {
            goods.add(Json.obj("goods_id", p.id, "goods_name", p.name,
                    "goods_thumb", p.photos.isEmpty() ? "" : wire.url(p.photos.get(0)),
                    "shop_price", p.price, "market_price", p.currentPrice));
        }
        return goods;
    }

    private static <T> List<T> head(List<T> list, int num) {
        return new ArrayList<T>(list.subList(0, Math.max(0, Math.min(Math.max(num, 0), list.size()))));
    }
}
