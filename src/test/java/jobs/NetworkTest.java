/*
 * Robolectric tests of the request layer that the models share. A Wire relay, started before each
 * test, records the app's requests on their way to the shop server and can add headers to the
 * answers. Through signin and consignee-list calls, the tests check the sorted form body and its
 * X-ECAPI-Sign value, the fixed X-ECAPI headers, that an error code is toasted instead of reaching
 * the callback, and that a token sent back in X-New-Authorization is used on the next request.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import brarilia.SESSION;
import brarilia.model.ConsigneeListModel;
import brarilia.model.UserSigninModel;

import com.sun.net.httpserver.Headers;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;
import shopserver.User;
import testsupport.AppRunner;
import testsupport.Host;
import testsupport.Wire;

/** Every model call goes through BaseModel, SecurityInterceptor and CoreUtil. */
@RunWith(AppRunner.class)
public class NetworkTest {

    private Wire mWire;
    /**
     * Counts callbacks that reach the test, which shows which calls were handed to the caller.
     * JUnit makes a new instance for each test, so the count starts at 0.
     */
    private int mAnswered;

    /** The app's calls go through a relay that notes them on their way to the stand-in. */
    @Before
    public void watch() throws Exception {
        mWire = Wire.start();
    }

    @After
    public void unwatch() {
        mWire.stop();
    }

    private void signIn(String password) {
        new UserSigninModel(Host.app()).signin(api -> mAnswered++, "test", password, null);
        Host.settle();
    }

    private void listConsignees() {
        new ConsigneeListModel(Host.app()).getConsigneeLists(api -> mAnswered++, null, false);
        Host.settle();
    }

    private Headers lastHeaders() {
        // Returns the last recorded request of either API name, whichever model made it.
        return mWire.last(List.of("ecapi.auth.signin", "ecapi.consignee.list")).headers;
    }

    @Test
    public void aCallSendsItsFieldsSortedAndSignedWithTheCommonHeaders() {
        signIn("test123");
        assertEquals(1, mAnswered);
        String body = mWire.last(List.of("ecapi.auth.signin")).body;
        // Fields are sorted by name, so password comes before username.
        assertEquals("password=test123&username=test", body);
        Headers headers = lastHeaders();
        // The sign header holds a signature and a timestamp separated by a comma. The signature is
        // HMAC-SHA256 of the timestamp followed by the body, keyed with the default sign key.
        String[] sign = headers.getFirst("X-ECAPI-Sign").split(",");
        assertEquals(ShopServer.hmacSha256(sign[1] + body, ShopServer.DEFAULT_SIGN_KEY), sign[0]);
        // The timestamp is in seconds and must be within 60 of the test clock.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(sign[1])) < 60);
        assertTrue(headers.getFirst("X-ECAPI-UserAgent").startsWith("Platform/Android, Device/"));
        assertFalse(headers.getFirst("X-ECAPI-UDID").isEmpty());
        assertTrue(headers.containsKey("X-ECAPI-Ver"));
        // Before sign-in, the authorization header is sent empty.
        assertEquals("", headers.getFirst("X-ECAPI-Authorization"));
    }

    @Test
    public void anErrorCodeIsToastedAndNotHandedToTheCaller() {
        signIn("wrong");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(0, mAnswered);
        assertEquals("", SESSION.getInstance().getToken());

        signIn("test123");
        // Changing the server's key makes the next signature fail. The list call is then toasted
        // with 签名错误, and mAnswered stays at 1 from the second sign-in.
        Host.server.setSignKey("another key");
        ShadowToast.reset();
        listConsignees();
        assertEquals("签名错误", ShadowToast.getTextOfLatestToast());
        assertEquals(1, mAnswered);
    }

    @Test
    public void aTokenFromXNewAuthorizationIsSentOnTheNextCall() {
        signIn("test123");
        String first = SESSION.getInstance().getToken();
        User user = Host.server.shop().findUser("test");
        String renewed;
        synchronized (Host.server.shop()) {
            renewed = Host.server.shop().issueToken(user);
        }
        // The relay adds X-New-Authorization to answers. The call that receives it still sent the
        // old token, and the session holds the renewed one afterwards.
        mWire.answerHeaders.put("X-New-Authorization", renewed);
        listConsignees();
        assertEquals(first, lastHeaders().getFirst("X-ECAPI-Authorization"));
        assertEquals(renewed, SESSION.getInstance().getToken());

        mWire.answerHeaders.clear();
        listConsignees();
        assertEquals(renewed, lastHeaders().getFirst("X-ECAPI-Authorization"));
        assertNotEquals(first, renewed);
        // Three callbacks in total: the sign-in and the two list calls.
        assertEquals(3, mAnswered);
    }
}
