/*
 * Account tests drive the app through Host and check both the screens and the test server's state:
 * users, tokens, SMS codes and the mail outbox. Each test starts on the Me tab, either signed out
 * or signed in as the seeded user "test". They cover password sign-in and its saved session,
 * WeChat and QQ sign-in, phone sign-up with its checks and code countdown, password recovery by
 * email, sign-out once the account is gone, profile edits, and the settings screen's cache
 * clearing and sign-out.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.utility.AppStoragePath;
import appcore.utility.UserAppConst;

import brarilia.SESSION;
import brarilia.model.UserSigninModel;

import com.hnbyshop.and.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import module.home.activity.MainActivity;
import module.user.activity.CompleteInformationActivity;
import module.user.activity.ModifyNickNameActivity;
import module.user.activity.ModifyPasswordActivity;
import module.user.activity.SettingActivity;
import module.user.activity.UserFindPasswordActivity;
import module.user.activity.UserFindPwdSuccess;
import module.user.activity.UserInformationActivity;
import module.user.activity.UserLoginActivity;
import module.user.activity.UserRegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Shop;
import shopserver.User;
import testsupport.AppRunner;
import testsupport.Host;

/** Jobs 23–29 and 39: sign in, social sign-in, sign up, find the password, complete the profile, the Me tab, edit the profile, settings. */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest {

    /** The main screen on its Me tab, signed out. */
    private static void meTab() {
        // Clears the first-run flag so launch opens the main screen and not the guide.
        Host.app().getSharedPreferences(UserAppConst.APP_DATA, Context.MODE_PRIVATE).edit()
                .putBoolean("isFirstRunLead1", false).commit();
        Host.launch();
        Host.click("我的");
    }

    /** The Me tab with the seeded test user signed in through the app's sign-in model. */
    private static User signedIn() {
        meTab();
        // Signs in through the model with an empty callback instead of the login form; switching
        // to the home tab and back is how the test gets the Me tab to show the nickname it then
        // asserts.
        new UserSigninModel(Host.top()).signin(api -> { }, "test", "test123", null);
        Host.settle();
        Host.click("首页");
        Host.click("我的");
        assertNotNull(Host.find("测试用户"));
        return Host.server.shop().findUser("test");
    }

    private static void type(int id, String text) {
        ((EditText) Host.top().findViewById(id)).setText(text);
    }

    private static void tap(int id) {
        Host.click(Host.top().findViewById(id));
    }

    /**
     * Answers the latest shown dialog with its positive button, the way the app's confirm dialogs
     * are accepted in these tests.
     */
    private static void confirmDialog() {
        Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_positive));
    }

    @Test
    public void signInFromTheMeTabAndKeepTheTokenAcrossRestarts() {
        meTab();
        Host.click("请登录");
        assertTrue(Host.top() instanceof UserLoginActivity);
        // An empty form is refused before any call; a wrong password comes back as an error toast
        // and leaves the session signed out.
        tap(R.id.user_login_btn);
        assertTrue(Host.texts().contains("toast: 请输入用户名"));
        type(R.id.user_login_name, "test");
        type(R.id.user_login_password, "wrong12");
        tap(R.id.user_login_btn);
        assertTrue(Host.texts().contains("toast: 用户名或密码错误"));
        assertFalse(SESSION.getInstance().getIsLogin());

        type(R.id.user_login_password, "test123");
        tap(R.id.user_login_btn);
        assertTrue(ShadowToast.showedToast("登录成功"));
        assertTrue(Host.top() instanceof MainActivity);
        assertNotNull(Host.find("测试用户"));
        String token = SESSION.getInstance().getToken();
        // The server's token table must map the app's token to id "1".
        assertEquals("1", Host.server.shop().tokens.get(token));

        // A new start of the process reads the session back from the preferences.
        SESSION.init(Host.app());
        // Token and signed-in flag must both survive init, so SESSION has to reload them from
        // storage.
        assertEquals(token, SESSION.getInstance().getToken());
        assertTrue(SESSION.getInstance().getIsLogin());
    }

    @Test
    public void weChatSignInWithAnIncompleteProfileAsksForTheMissingField() {
        Shop shop = Host.server.shop();
        // Marking the second signup field required before launch means the WeChat account is
        // created incomplete, and the app must route to the completion form instead of signing in.
        shop.signupFields.get(1).put("is_required", true);
        meTab();
        Host.click("请登录");
        tap(R.id.user_login_wechat);

        assertTrue(Host.top() instanceof CompleteInformationActivity);
        User user = shop.userForToken(SESSION.getInstance().getToken());
        // On the server the account exists, is authenticated and has a social id starting "1:u",
        // yet the app session stays signed out until the profile is complete.
        assertTrue(user.auth && user.social.startsWith("1:u"));
        assertFalse(user.completed);
        assertFalse(SESSION.getInstance().getIsLogin());
        assertNotNull(Host.find("带*的为必填项"));
        // While a required field is empty, no skip option is offered.
        assertNull(Host.find("跳过"));

        tap(R.id.complete_information_done);
        assertTrue(Host.texts().contains("toast: 请输入办公电话"));
        LinearLayout body = (LinearLayout) Host.top().findViewById(R.id.complete_information_body);
        ((EditText) body.getChildAt(1).findViewById(R.id.complete_information_child_edit)).setText("0731-1234567");
        tap(R.id.complete_information_done);
        assertTrue(user.completed);
        assertEquals("0731-1234567", user.fieldValues.get(2));
        assertTrue(SESSION.getInstance().getIsLogin());
        assertTrue(Host.top() instanceof MainActivity);
    }

    @Test
    public void qqSignInIsOfferedWithTheQQAppAndSignsIn() {
        meTab();
        Host.click("请登录");
        tap(R.id.user_login_qq);
        // QQ sign-in completes at once, with a social id prefixed "3:" on the server.
        assertTrue(SESSION.getInstance().getIsLogin());
        assertTrue(Host.server.shop().userForToken(SESSION.getInstance().getToken()).social.startsWith("3:"));
    }

    @Test
    public void registerByPhoneOnlyAfterTheFormsOwnChecksPass() throws Exception {
        Shop shop = Host.server.shop();
        // The user count is kept to prove afterwards that no refused form created an account.
        int users = shop.users.size();
        meTab();
        Host.click("请登录");
        Host.click("注册");
        assertTrue(Host.top() instanceof UserRegisterActivity);
        Host.click("获取验证码");
        assertTrue(Host.texts().contains("toast: 请输入手机号"));
        type(R.id.user_register_phonenumber, "13800000000");
        Host.click("获取验证码");
        // A number that is already registered is refused at the code request.
        assertTrue(Host.texts().contains("toast: 该手机号已注册"));

        type(R.id.user_register_phonenumber, "13712345678");
        // Only the main looper runs (no clock moves) until the code is sent, to see the 60 s count-down.
        TextView getCode = (TextView) Host.top().findViewById(R.id.user_register_verifica_code_get_phone);
        // Idles only the main looper, for at most 250 rounds of 20 ms (5 s), until the button
        // stops being clickable, which shows the code was sent and the countdown began.
        getCode.performClick();
        for (int i = 0; i < 250 && getCode.isClickable(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(Host.texts().contains("toast: 验证码已发送"));
        // Thirty seconds of main-looper time leave 29 or 30 of the 60 s, depending on where the
        // first tick fell; settling then runs the countdown out to the resend label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(getCode.getText().toString().matches("(29|30)秒后重新获取"));
        Host.settle();
        assertEquals("重新发送", getCode.getText().toString());
        assertTrue(getCode.isClickable());
        String code = shop.smsCodes.get("13712345678");
        assertEquals(6, code.length());
        // Each row is code, password, confirmation and the expected toast, and each breaks one
        // rule: 6-digit code, 6–20 characters, no spaces, matching confirmation.
        String[][] mistakes = {
                {"123", "abc123", "abc123", "请输入6位验证码"},
                {code, "abc", "abc", "密码为6-20位字符"},
                {code, "abc 123", "abc 123", "密码不能包含空格"},
                {code, "abc123", "abc124", "两次输入的密码不一致"},
        };
        for (String[] m : mistakes) {
            type(R.id.user_register_verifica_code_phone, m[0]);
            type(R.id.user_register_password_phone, m[1]);
            type(R.id.user_register_password_confirm_phone, m[2]);
            tap(R.id.user_register_confirm_phone);
            assertTrue(m[3], Host.texts().contains("toast: " + m[3]));
        }
        // None of the refused forms reached the server.
        assertEquals(users, shop.users.size());

        // The last mistake row left the valid code and password in the fields, so fixing the
        // confirmation alone completes sign-up.
        type(R.id.user_register_password_confirm_phone, "abc123");
        tap(R.id.user_register_confirm_phone);
        User user = shop.findUser("13712345678");
        assertEquals("abc123", user.password);
        assertEquals(user.id, shop.tokens.get(SESSION.getInstance().getToken()));
        assertTrue(SESSION.getInstance().getIsLogin());
        assertTrue(Host.top() instanceof MainActivity);
    }

    @Test
    public void findThePasswordByEmail() {
        Shop shop = Host.server.shop();
        meTab();
        Host.click("请登录");
        Host.click("忘记密码");
        assertTrue(Host.top() instanceof UserFindPasswordActivity);
        Host.click("邮箱找回");
        Host.click("发送邮件");
        assertTrue(Host.texts().contains("toast: 请输入邮箱"));
        // An unknown address is refused; the seeded user's address then receives a mail containing
        // a newly set password that differs from the old one.
        type(R.id.user_find_password_email, "nobody@example.com");
        Host.click("发送邮件");
        assertTrue(Host.texts().contains("toast: 该邮箱未注册"));

        type(R.id.user_find_password_email, "test@example.com");
        Host.click("发送邮件");
        assertTrue(Host.top() instanceof UserFindPwdSuccess);
        assertNotNull(Host.find("test@example.com"));
        User user = shop.findUser("test");
        assertFalse("test123".equals(user.password));
        assertTrue(shop.outbox.get("test@example.com").contains(user.password));
        Host.click("去登录");
        assertTrue(Host.top() instanceof UserLoginActivity);
    }

    @Test
    public void theMeTabSignsOutWhenTheAccountIsGone() {
        User user = signedIn();
        assertNotNull(Host.find(user.nickname));
        // With the user deleted on the server, the next Me-tab refresh must clear the token and
        // flag; the sign-in prompt shows only after one more switch.
        Host.server.shop().users.remove(user.id);
        Host.click("首页");
        Host.click("我的");
        assertFalse(SESSION.getInstance().getIsLogin());
        assertEquals("", SESSION.getInstance().getToken());
        Host.click("首页");
        Host.click("我的");
        assertNotNull(Host.find("请登录"));
    }

    @Test
    public void editTheNicknameGenderAndPassword() {
        User user = signedIn();
        Host.click("测试用户");
        assertTrue(Host.top() instanceof UserInformationActivity);
        Host.click("昵称");
        assertTrue(Host.top() instanceof ModifyNickNameActivity);
        // Two characters fall below the 3–25 nickname rule; three are accepted and saved to the
        // server.
        type(R.id.modify_nick_name, "ab");
        Host.click("保存");
        assertTrue(Host.texts().contains("toast: 昵称为3-25个字符"));
        type(R.id.modify_nick_name, "读书人");
        Host.click("保存");
        assertEquals("读书人", user.nickname);
        assertTrue(Host.top() instanceof UserInformationActivity);
        assertNotNull(Host.find("读书人"));

        Host.click("性别");
        Host.click("女");
        // Choosing female is stored on the server as gender 2.
        assertEquals(2, user.gender);
        assertEquals("女", ((TextView) Host.top().findViewById(R.id.user_sex)).getText().toString());

        Host.click("修改密码");
        assertTrue(Host.top() instanceof ModifyPasswordActivity);
        type(R.id.old_password, "wrong12");
        type(R.id.new_password, "newpass1");
        type(R.id.confirm_new_password, "newpass1");
        // A wrong old password is refused; correcting only the old one lets the change through.
        tap(R.id.modify_btn);
        assertTrue(Host.texts().contains("toast: 原密码错误"));
        type(R.id.old_password, "test123");
        tap(R.id.modify_btn);
        assertEquals("newpass1", user.password);
        assertTrue(Host.top() instanceof UserInformationActivity);

        // opened without the user extra, the nickname is still saved
        Host.start(new Intent(Host.app(), ModifyNickNameActivity.class));
        // This nickname screen was started without the user extra, and the save must still reach
        // the server.
        type(R.id.modify_nick_name, "爱书的人");
        Host.click("保存");
        assertEquals("爱书的人", user.nickname);
    }

    @Test
    public void settingsClearTheImageCacheAndSignOut() throws Exception {
        signedIn();
        Activity main = Host.top();
        File cache = new File(AppStoragePath.getFrescoCachePath(main));
        cache.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(cache, "image.cnt"));
        // A 1 MiB file in the image cache makes the size label nonzero, in the two-decimal "M"
        // format.
        out.write(new byte[1048576]);
        out.close();
        Host.click(main.findViewById(R.id.user_photo_setting));
        assertTrue(Host.top() instanceof SettingActivity);
        TextView size = (TextView) Host.top().findViewById(R.id.setting_cache);
        assertTrue(size.getText().toString().matches("[0-9]+\\.[0-9]{2}M") && !"0.00M".equals(size.getText().toString()));
        Host.click("清除缓存");
        confirmDialog();
        // Confirming the clear empties the cache folder and resets the label to 0.00M.
        assertEquals(0, cache.list().length);
        assertEquals("0.00M", size.getText().toString());

        Host.click("退出登录");
        assertNotNull(Host.find("确定退出登录吗？"));
        confirmDialog();
        Activity login = Host.top();
        assertTrue(login instanceof UserLoginActivity);
        // Sign-out opens the login screen with needLogin set, an empty token and a signed-out
        // session.
        assertTrue(login.getIntent().getBooleanExtra("needLogin", false));
        assertEquals("", SESSION.getInstance().getToken());
        assertFalse(SESSION.getInstance().getIsLogin());
    }
}
