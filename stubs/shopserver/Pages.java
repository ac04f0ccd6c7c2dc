/*
 * Stand-in for the shop API server (ECAPI), see ShopServer. The web pages the app opens
 * (PRODUCT.intro_url, NOTICE.url, ARTICLE.url, SITE_INFO terms/about/share), built from the state:
 * /page/product/<id>, /page/notice/<id>, /page/article/<id>, /page/site/{terms,about,share}.
 */
package shopserver;

import java.util.List;
import java.util.Map;

final class Pages {
    private Pages() {
    }

    /** The page at "kind/id" (query string ignored), or null when there is none. */
    static String page(Shop shop, Wire wire, String path) {
        String[] parts = path.split("/");
        if (parts.length != 2) {
            return null;
        }
        String kind = parts[0];
        String id = parts[1];
        if ("product".equals(kind)) {
            Product p = shop.products.get(id);
            if (p == null) {
                return null;
            }
            StringBuilder body = new StringBuilder();
            for (String photo : p.photos) {
                body.append("<img src=\"").append(escape(wire.url(photo))).append("\"/>");
            }
            body.append("<p>").append(escape(p.author)).append(" · ").append(escape(p.publisher)).append("</p>");
            body.append(p.desc);
            return html(p.name, body.toString());
        }
        if ("notice".equals(kind)) {
            Map<String, Object> n = find(shop.notices, id);
            return n == null ? null : html(Json.str(n, "title"), "<p>" + escape(Json.str(n, "content", "")) + "</p>");
        }
        if ("article".equals(kind)) {
            Map<String, Object> a = find(shop.articles, id);
            return a == null ? null : html(Json.str(a, "title"), "<p>" + escape(Json.str(a, "content", "")) + "</p>");
        }
        if ("site".equals(kind)) {
            String name = Json.str(shop.site, "name", "");
            if ("terms".equals(id)) {
                return html(name + " 用户协议", "<p>" + escape(Json.str(shop.site, "terms", "")) + "</p>");
            }
            if ("about".equals(id)) {
                return html("关于" + name, "<p>" + escape(Json.str(shop.site, "about", "")) + "</p>"
                        + "<p>" + escape(Json.str(shop.site, "telephone", "")) + "</p>");
            }
            if ("share".equals(id)) {
                return html(name, "<p>" + escape(Json.str(shop.site, "desc", "")) + "</p>");
            }
        }
        return null;
    }

    private static Map<String, Object> find(List<Map<String, Object>> list, String id) {
        for (Map<String, Object> m : list) {
            if (id.equals(Json.str(m, "id"))) {
                return m;
            }
        }
        return null;
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"/><title>" + escape(title)
                + "</title></head><body><h1>" + escape(title) + "</h1>" + body + "</body></html>";
    }

    private static String escape(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
