/*
 * Stand-in for the shop API server (ECAPI), see ShopServer. The wallet (ecapi.md §2.4 coupon and
 * cash gift lists, score; §2.5 balance, withdrawals, referral): coupon.list, cashgift.list,
 * score.history.list, balance.get, balance.list, withdraw.submit/list/info/cancel,
 * recommend.bonus.info and recommend.bonus.list (score.get is CheckoutApi's).
 *
 * State, seeded from the "wallet" section of shop.json and kept in Shop: the balance log
 * (Shop.balanceLog), the points log (Shop.scoreLog) and the withdrawals (Shop.withdraws), each
 * oldest first. A coupon or cash gift still marked available but past its end is listed as
 * expired. The points spent on orders are listed from the orders themselves. A withdrawal takes
 * its cash off the balance at once (a log entry "提现"); cancelling it while it waits gives the
 * cash back ("取消提现"). Referral: the members are the users whose invitedBy is the caller
 * (set at sign-up with an invite code, or by "invites" in shop.json); each brings a sign-up bonus
 * of points and, for each of their orders, a bonus of the order total times the percentages of
 * the caller's rank (the last rule whose recommend_amount the member count reaches), waiting
 * while the order is under way, finished once it is received, cancelled with the order.
 */
package shopserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class WalletApi {
    /** ENUM_BALANCE_STATUS / SCORE_HISTORY.status: 1 income, 2 expenditure (0 = all in a query). */
    public static final int IN = 1, OUT = 2;
    /** ENUM_WITHDRAW_STATUS */
    public static final int WAIT = 0, FINISH = 1, CANCEL = 2;
    /** ENUM_BONUS_TYPE (BONUS.status) */
    public static final int BONUS_WAIT = 0, BONUS_FINISH = 1, BONUS_CANCEL = 2;
    /** ENUM_BONUS_STSTUA (BONUS.type) */
    public static final int BONUS_ORDER = 1, BONUS_SIGNUP = 2;

    private WalletApi() {
    }

    static void register(Map<String, ApiHandler> routes) {
        routes.put("ecapi.coupon.list", WalletApi::couponList);
        routes.put("ecapi.cashgift.list", WalletApi::cashgiftList);
        routes.put("ecapi.score.history.list", WalletApi::scoreHistoryList);
        routes.put("ecapi.balance.get", WalletApi::balanceGet);
        routes.put("ecapi.balance.list", WalletApi::balanceList);
        routes.put("ecapi.withdraw.submit", WalletApi::withdrawSubmit);
        routes.put("ecapi.withdraw.list", WalletApi::withdrawList);
        routes.put("ecapi.withdraw.info", WalletApi::withdrawInfo);
        routes.put("ecapi.withdraw.cancel", WalletApi::withdrawCancel);
        routes.put("ecapi.recommend.bonus.info", WalletApi::bonusInfo);
        routes.put("ecapi.recommend.bonus.list", WalletApi::bonusList);
    }

    /** Loads the "wallet" section of shop.json into the state. */
    static void seed(Shop shop) {
        Map<String, Object> wallet = Json.map(shop.seed.get("wallet"));
        for (Object o : Json.list(wallet.get("balance_log"))) {
            Map<String, Object> m = Json.map(o);
            shop.balanceLog.add(Json.obj("user", Json.str(m, "user"), "price", Json.str(m, "price"),
                    "status", Json.num(m, "status", IN), "action", Json.str(m, "action", ""),
                    "memo", Json.str(m, "memo", ""), "create_at", daysAgo(m)));
        }
        for (Object o : Json.list(wallet.get("score_history"))) {
            Map<String, Object> m = Json.map(o);
            long change = Json.num(m, "change", 0);
            shop.scoreLog.add(Json.obj("id", shop.nextId(), "user", Json.str(m, "user"), "reason", Json.str(m, "reason", ""),
                    "change", change, "created_at", daysAgo(m)));
        }
        for (Object o : Json.list(wallet.get("withdraws"))) {
            Map<String, Object> m = Json.map(o);
            String at = daysAgo(m);
            long status = Json.num(m, "status", WAIT);
            shop.withdraws.add(Json.obj("id", Long.parseLong(shop.nextId()), "user", Json.str(m, "user"),
                    "cash", Json.str(m, "cash"), "member_memo", Json.str(m, "member_memo", ""),
                    "admin_memo", Json.str(m, "admin_memo", ""), "status", status, "create_at", at,
                    "update_at", status == WAIT ? "" : at));
        }
        for (Object o : Json.list(wallet.get("invites"))) {
            Map<String, Object> m = Json.map(o);
            User member = shop.users.get(Json.str(m, "user"));
            if (member != null) {
                member.invitedBy = Json.str(m, "by");
            }
        }
        Collections.sort(shop.balanceLog, (a, b) -> Json.str(a, "create_at").compareTo(Json.str(b, "create_at")));
        Collections.sort(shop.scoreLog, (a, b) -> Json.str(a, "created_at").compareTo(Json.str(b, "created_at")));
        Collections.sort(shop.withdraws, (a, b) -> Json.str(a, "create_at").compareTo(Json.str(b, "create_at")));
    }

    private static String daysAgo(Map<String, Object> m) {
        return Shop.time(System.currentTimeMillis() - Json.num(m, "days_ago", 0) * Shop.DAY_MS);
    }

    // ---- coupons and cash gifts ---------------------------------------------------------------

    /** The user's coupons of a status (ENUM_COUPON_STATUS), newest first. */
    static Map<String, Object> couponList(ApiRequest r) {
        return ofStatus(r, r.shop.coupons, "end_at", "coupons", CheckoutApi::coupon);
    }

    /** The user's cash gifts of a status (ENUM_CASHGIFT_STATUS), newest first. */
    static Map<String, Object> cashgiftList(ApiRequest r) {
        return ofStatus(r, r.shop.cashgifts, "expires", "cashgifts", CheckoutApi::cashgift);
    }

    /** The user's items whose status by endKey is the asked one, newest first, a page under key. */
    private static Map<String, Object> ofStatus(ApiRequest r, List<Map<String, Object>> items, String endKey,
            String key, Function<Map<String, Object>, Map<String, Object>> toWire) {
        User user = r.user();
        int status = r.num("status", 0);
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> c : items) {
            if (user.id.equals(Json.str(c, "user")) && status(c, endKey) == status) {
                found.add(c);
            }
        }
        Collections.reverse(found);
        Map<String, Object> answer = Json.obj();
        List<Object> wires = new ArrayList<Object>();
        for (Map<String, Object> c : r.page(found, answer)) {
            Map<String, Object> wire = toWire.apply(c);
            wire.put("status", status);
            wires.add(wire);
        }
        answer.put(key, wires);
        return answer;
    }

    /** AVAILABLE 0, USED 1, EXPIRED 2: an available one past its end (epoch seconds) is expired. */
    static int status(Map<String, Object> m, String endKey) {
        int status = (int) Json.num(m, "status", 0);
        if (status == 0 && Json.num(m, endKey, Long.MAX_VALUE) < System.currentTimeMillis() / 1000) {
            return 2;
        }
        return status;
    }

    // ---- points -------------------------------------------------------------------------------

    /** The user's points log, newest first: status 0 all, 1 income, 2 expenditure. */
    static Map<String, Object> scoreHistoryList(ApiRequest r) {
        User user = r.user();
        int status = r.num("status", 0);
        List<Map<String, Object>> all = scoreLogOf(r.shop, user);
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> h : all) {
            if (status == 0 || Json.num(h, "status", 0) == status) {
                found.add(h);
            }
        }
        Map<String, Object> answer = Json.obj();
        List<Object> history = new ArrayList<Object>();
        for (Map<String, Object> h : r.page(found, answer)) {
            history.add(Json.copy(h));
        }
        answer.put("history", history);
        return answer;
    }

    /** SCORE_HISTORY entries of the user, newest first: the log and the points spent on orders. */
    public static List<Map<String, Object>> scoreLogOf(Shop shop, User user) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> h : shop.scoreLog) {
            if (user.id.equals(Json.str(h, "user"))) {
                long change = Json.num(h, "change", 0);
                list.add(Json.obj("id", Json.str(h, "id"), "reason", Json.str(h, "reason"), "change", String.valueOf(change),
                        "created_at", Json.str(h, "created_at"), "status", change < 0 ? OUT : IN));
            }
        }
        for (Order o : shop.orders) {
            if (o.userId.equals(user.id) && o.score > 0) {
                list.add(Json.obj("id", o.id, "reason", "订单" + o.sn + "抵扣", "change", String.valueOf(-o.score),
                        "created_at", o.createdAt, "status", OUT));
            }
        }
        Collections.sort(list, (a, b) -> Json.str(b, "created_at").compareTo(Json.str(a, "created_at")));
        return list;
    }

    // ---- balance and withdrawals --------------------------------------------------------------

    static Map<String, Object> balanceGet(ApiRequest r) {
        return Json.obj("amount", Product.money(r.user().balance));
    }

    /** The user's balance log, newest first, of status 0 all, 1 income, 2 expenditure. */
    static Map<String, Object> balanceList(ApiRequest r) {
        User user = r.user();
        int status = r.num("status", 0);
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> b : r.shop.balanceLog) {
            if (user.id.equals(Json.str(b, "user")) && (status == 0 || Json.num(b, "status", 0) == status)) {
                found.add(b);
            }
        }
        Collections.reverse(found);
        Map<String, Object> answer = Json.obj();
        List<Object> balances = new ArrayList<Object>();
        for (Map<String, Object> b : r.page(found, answer)) {
            balances.add(Json.obj("price", Json.str(b, "price"), "action", Json.str(b, "action"),
                    "memo", Json.str(b, "memo"), "create_at", Json.str(b, "create_at"), "status", Json.num(b, "status", 0)));
        }
        answer.put("balances", balances);
        return answer;
    }

    /** Applies for a withdrawal of cash (more than 0, at most the balance); memo = the bank. */
    static Map<String, Object> withdrawSubmit(ApiRequest r) {
        User user = r.user();
        BigDecimal cash;
        try {
            cash = new BigDecimal(r.need("cash")).setScale(2, RoundingMode.DOWN);
        } catch (NumberFormatException e) {
            throw ApiError.badParam("请输入提现金额");
        }
        if (cash.signum() <= 0) {
            throw ApiError.badParam("请输入提现金额");
        }
        if (cash.compareTo(user.balance) > 0) {
            throw ApiError.badParam("提现金额超过可用余额");
        }
        String memo = r.opt("memo");
        if (memo == null) {
            throw ApiError.badParam("请输入银行名称和卡号");
        }
        String now = Shop.now();
        Map<String, Object> w = Json.obj("id", Long.parseLong(r.shop.nextId()), "user", user.id,
                "cash", Product.money(cash), "member_memo", memo, "admin_memo", "", "status", (long) WAIT,
                "create_at", now, "update_at", "");
        r.shop.withdraws.add(w);
        log(r.shop, user, cash.negate(), "提现", "提现申请");
        return Json.obj("withdraw", withdraw(w));
    }

    static Map<String, Object> withdrawList(ApiRequest r) {
        User user = r.user();
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> w : r.shop.withdraws) {
            if (user.id.equals(Json.str(w, "user"))) {
                found.add(w);
            }
        }
        Collections.reverse(found);
        Map<String, Object> answer = Json.obj();
        List<Object> withdraws = new ArrayList<Object>();
        for (Map<String, Object> w : r.page(found, answer)) {
            withdraws.add(withdraw(w));
        }
        answer.put("withdraws", withdraws);
        return answer;
    }

    static Map<String, Object> withdrawInfo(ApiRequest r) {
        return Json.obj("withdraw", withdraw(withdrawOf(r, r.user())));
    }

    /** Cancels a waiting withdrawal and gives its cash back to the balance. */
    static Map<String, Object> withdrawCancel(ApiRequest r) {
        User user = r.user();
        Map<String, Object> w = withdrawOf(r, user);
        if (Json.num(w, "status", WAIT) != WAIT) {
            throw ApiError.badParam("该提现申请无法取消");
        }
        w.put("status", (long) CANCEL);
        w.put("update_at", Shop.now());
        log(r.shop, user, Product.money(Json.str(w, "cash")), "取消提现", "提现申请已取消，退回余额");
        return Json.obj("withdraw", withdraw(w));
    }

    /** The user's withdrawal with the id field; 404 otherwise. */
    private static Map<String, Object> withdrawOf(ApiRequest r, User user) {
        String id = r.need("id");
        for (Map<String, Object> w : r.shop.withdraws) {
            if (id.equals(Json.str(w, "id")) && user.id.equals(Json.str(w, "user"))) {
                return w;
            }
        }
        throw ApiError.notFound();
    }

    /** WITHDRAW as the app reads it. */
    public static Map<String, Object> withdraw(Map<String, Object> w) {
        return Json.obj("id", Json.num(w, "id", 0), "cash", Json.str(w, "cash"), "member_memo", Json.str(w, "member_memo"),
                "admin_memo", Json.str(w, "admin_memo"), "create_at", Json.str(w, "create_at"),
                "update_at", Json.str(w, "update_at"), "status", Json.num(w, "status", WAIT));
    }

    /** Changes the user's balance by amount (negative = out) and logs it. */
    public static void log(Shop shop, User user, BigDecimal amount, String action, String memo) {
        user.balance = user.balance.add(amount);
        shop.balanceLog.add(Json.obj("user", user.id, "price", Product.money(amount.abs()),
                "status", (long) (amount.signum() < 0 ? OUT : IN), "action", action, "memo", memo, "create_at", Shop.now()));
    }

    // ---- referral -----------------------------------------------------------------------------

    static Map<String, Object> bonusInfo(ApiRequest r) {
        User user = r.user();
        Map<String, Object> recommend = Json.map(Json.map(r.shop.seed.get("wallet")).get("recommend"));
        int finished = 0;
        for (Map<String, Object> b : bonuses(r.shop, user)) {
            if (Json.num(b, "status", 0) == BONUS_FINISH) {
                finished++;
            }
        }
        return Json.obj("bonus_info", Json.obj("recommend_amount", members(r.shop, user).size(),
                "bonus_amount", finished, "rule_desc", Json.str(recommend, "rule_desc", ""),
                "rules", Json.copy(Json.list(recommend.get("rules"))),
                "shared_link", r.server.rootUrl() + "page/site/share?invite=" + user.id));
    }

    static Map<String, Object> bonusList(ApiRequest r) {
        List<Map<String, Object>> all = bonuses(r.shop, r.user());
        Map<String, Object> answer = Json.obj();
        answer.put("bonues", new ArrayList<Object>(r.page(all, answer)));
        return answer;
    }

    /** The users the user recommended (their invitedBy is the user), in sign-up order. */
    public static List<User> members(Shop shop, User user) {
        List<User> list = new ArrayList<User>();
        for (User u : shop.users.values()) {
            if (user.id.equals(u.invitedBy)) {
                list.add(u);
            }
        }
        return list;
    }

    /** BONUS entries of the user, newest first, computed from the members and their orders. */
    public static List<Map<String, Object>> bonuses(Shop shop, User user) {
        Map<String, Object> recommend = Json.map(Json.map(shop.seed.get("wallet")).get("recommend"));
        List<User> members = members(shop, user);
        Map<String, Object> rule = null;
        for (Object o : Json.list(recommend.get("rules"))) {
            if (members.size() >= Json.num(Json.map(o), "recommend_amount", 0)) {
                rule = Json.map(o);
            }
        }
        BigDecimal price = percent(rule, "price_percentage");
        BigDecimal score = percent(rule, "score_percentage");
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (User m : members) {
            list.add(Json.obj("order_sn", "", "cash", "0.00", "score", Json.num(recommend, "signup_score", 0),
                    "type", BONUS_SIGNUP, "status", BONUS_FINISH, "time", m.joinedAt == null ? "" : m.joinedAt));
            for (Order o : shop.orders) {
                if (!o.userId.equals(m.id)) {
                    continue;
                }
                int status = o.status == Order.CANCELLED ? BONUS_CANCEL
                        : o.status == Order.DELIVERIED || o.status == Order.FINISHED ? BONUS_FINISH : BONUS_WAIT;
                list.add(Json.obj("order_sn", o.sn, "cash", Product.money(o.total.multiply(price)),
                        "score", o.total.multiply(score).setScale(0, RoundingMode.DOWN).intValue(),
                        "type", BONUS_ORDER, "status", status, "time", o.createdAt));
            }
        }
        Collections.sort(list, (a, b) -> Json.str(b, "time").compareTo(Json.str(a, "time")));
        return list;
    }

    /** "5%" → 0.05; 0 without a rule. */
    private static BigDecimal percent(Map<String, Object> rule, String key) {
        if (rule == null) {
            return BigDecimal.ZERO;
        }
        String text = Json.str(rule, key, "0").replace("%", "").trim();
        return new BigDecimal(text).movePointLeft(2);
    }
}
