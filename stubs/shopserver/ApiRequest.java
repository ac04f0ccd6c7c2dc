/*
 * Stand-in for the shop API server (ECAPI), see ShopServer. One call as a handler sees it: the
 * decoded form fields (a list or object field is its JSON text, ecapi.md Part A 3), the caller's
 * token, the shop state and the helpers every area needs (required fields, the signed-in user,
 * paging, rendering to wire JSON).
 */
package shopserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ApiRequest {
    public final String path;
    public final Map<String, String> params;
    public final String body;
    /** X-ECAPI-Authorization as sent ("" when signed out). */
    public final String token;
    public final Shop shop;
    public final ShopServer server;

    public ApiRequest(String path, Map<String, String> params, String body, String token,
                      Shop shop, ShopServer server) {
        this.path = path;
        this.params = params;
        this.body = body;
        this.token = token == null ? "" : token.trim();
        this.shop = shop;
        this.server = server;
    }

    /** The field's text, or null when it was not sent. */
    public String str(String name) {
        return params.get(name);
    }

    /** The field's text, or null when it was not sent or is empty. */
    public String opt(String name) {
        String value = params.get(name);
        return value == null || value.trim().isEmpty() ? null : value.trim();
    }

    /** A field that must be sent and not be empty (400 otherwise). */
    public String need(String name) {
        String value = opt(name);
        if (value == null) {
            throw ApiError.badParam("缺少参数 " + name);
        }
        return value;
    }

    public int num(String name, int fallback) {
        String value = opt(name);
        if (value == null) {
            return fallback;
        }
        try {
            return (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw ApiError.badParam("参数格式错误 " + name);
        }
    }

    /** A list or object field sent as JSON text; null when absent, 400 when not JSON. */
    public Object json(String name) {
        String value = opt(name);
        if (value == null) {
            return null;
        }
        try {
            return Json.parse(value);
        } catch (IllegalArgumentException e) {
            throw ApiError.badParam("参数格式错误 " + name);
        }
    }

    /** A JSON-text list field as a list (empty when absent). */
    public List<Object> jsonList(String name) {
        return Json.list(json(name));
    }

    /** The signed-in user, or null when the token is empty or unknown. */
    public User userOrNull() {
        return shop.userForToken(token);
    }

    /** The signed-in user; 10001 when the call has no valid token. */
    public User user() {
        User user = userOrNull();
        if (user == null) {
            throw new ApiError(ApiError.NOT_SIGNED_IN, "请先登录");
        }
        return user;
    }

    /** Renders state objects for this caller (absolute image URLs, the caller's likes). */
    public Wire wire() {
        return new Wire(shop, server.rootUrl(), userOrNull());
    }

    /**
     * One page of a list by the fields page (1-based, default 1) and per_page (default 10), and
     * puts "paged" {total, page, size, more} into the answer (ecapi.md Part A 9).
     */
    public <T> List<T> page(List<T> all, Map<String, Object> answer) {
        return page(all, answer, num("page", 1), num("per_page", 10));
    }

    public <T> List<T> page(List<T> all, Map<String, Object> answer, int page, int perPage) {
        if (page < 1) {
            page = 1;
        }
        if (perPage < 1) {
            perPage = 10;
        }
        int total = all.size();
        int from = (int) Math.min((long) (page - 1) * perPage, total);
        int to = (int) Math.min((long) page * perPage, total);
        answer.put("paged", Json.obj("total", total, "page", page, "size", perPage,
                "count", to - from, "more", (long) page * perPage < total ? 1 : 0));
        return new ArrayList<T>(all.subList(from, to));
    }
}
