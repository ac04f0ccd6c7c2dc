/*
 * Stand-in for the shop API server (ECAPI), see ShopServer. Accounts: auth.signin and
 * auth.default.signup (ecapi.md §2.2). Both answer a new opaque token and the user; the app
 * sends the token back as X-ECAPI-Authorization.
 */
package shopserver;

import java.util.Map;

public final class AuthApi {
    private AuthApi() {
    }

    static void register(Map<String, ApiHandler> routes) {
        routes.put("ecapi.auth.signin", AuthApi::signin);
        routes.put("ecapi.auth.default.signup", AuthApi::defaultSignup);
    }

    /** username may be the user name, the e-mail or the mobile number. */
    static Map<String, Object> signin(ApiRequest r) {
        String username = r.need("username");
        String password = r.need("password");
        User user = r.shop.findUser(username);
        if (user == null || !password.equals(user.password)) {
            throw ApiError.badParam("用户名或密码错误");
        }
        return session(r, user);
    }

    static Map<String, Object> defaultSignup(ApiRequest r) {
        String username = r.need("username");
        String email = r.need("email");
        String password = r.need("password");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw ApiError.badParam("邮箱格式不正确");
        }
        if (r.shop.findUser(username) != null) {
            throw ApiError.badParam("用户名已存在");
        }
        if (r.shop.findUser(email) != null) {
            throw ApiError.badParam("邮箱已被注册");
        }
        User user = newUser(r.shop, username, password);
        user.email = email;
        user.gender = r.num("gender", 0);
        String invite = r.opt("invite_code");
        if (invite != null) {
            User inviter = r.shop.users.containsKey(invite) ? r.shop.users.get(invite) : r.shop.findUser(invite);
            user.invitedBy = inviter == null ? null : inviter.id;
        }
        return session(r, user);
    }

    /**
     * A new account in the state. It is complete unless the profile form has required fields;
     * then the app asks for them (user.profile.fields / user.profile.update).
     */
    public static User newUser(Shop shop, String username, String password) {
        User user = new User();
        user.id = shop.nextId();
        user.username = username;
        user.nickname = username;
        user.password = password;
        user.joinedAt = Shop.now();
        for (Map<String, Object> field : shop.signupFields) {
            if (Json.bool(field, "is_required")) {
                user.completed = false;
            }
        }
        shop.users.put(user.id, user);
        return user;
    }

    /** {token, user} with a new token for the user. */
    public static Map<String, Object> session(ApiRequest r, User user) {
        String token = r.shop.issueToken(user);
        return Json.obj("token", token, "user", new Wire(r.shop, r.server.rootUrl(), user).user(user));
    }
}
