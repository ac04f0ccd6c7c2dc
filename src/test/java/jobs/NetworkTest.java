package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import brarilia.SESSION;
import brarilia.model.ConsigneeListModel;
import brarilia.model.UserSigninModel;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import shopserver.ApiHandler;
import shopserver.ShopServer;
import shopserver.User;
import testsupport.AppRunner;
import testsupport.Host;

/** Issue E: every model call goes through BaseModel, SecurityInterceptor and CoreUtil. */
@RunWith(AppRunner.class)
public class NetworkTest {

    /** The raw bodies and the headers of the API calls the stand-in got, in order. */
    private final List<String> mBodies = new ArrayList<String>();
    private final List<Headers> mHeaders = new ArrayList<Headers>();
    /** A token the next answer hands out in X-New-Authorization. */
    private volatile String mNewToken;
    private int mAnswered;

    /**
     * The stand-in's handlers see neither request headers nor set response headers, so a context
     * on its HTTP server notes the headers (and may add X-New-Authorization) before the
     * stand-in's own transport runs; the sign-in route notes the body as CatalogTest does.
     */
    @Before
    @SuppressWarnings("unchecked")
    public void watch() throws Exception {
        Field http = ShopServer.class.getDeclaredField("mHttp");
        http.setAccessible(true);
        final Method handle = ShopServer.class.getDeclaredMethod("handle", HttpExchange.class);
        handle.setAccessible(true);
        ((HttpServer) http.get(Host.server)).createContext("/v2/", ex -> {
            synchronized (mHeaders) {
                mHeaders.add(ex.getRequestHeaders());
            }
            if (mNewToken != null) {
                ex.getResponseHeaders().set("X-New-Authorization", mNewToken);
            }
            try {
                handle.invoke(Host.server, ex);
            } catch (ReflectiveOperationException e) {
                throw new IOException(e);
            }
        });
        Field field = ShopServer.class.getDeclaredField("mRoutes");
        field.setAccessible(true);
        final ApiHandler real = ((java.util.Map<String, ApiHandler>) field.get(Host.server)).get("ecapi.auth.signin");
        Host.server.route("ecapi.auth.signin", r -> {
            synchronized (mBodies) {
                mBodies.add(r.body);
            }
            return real.handle(r);
        });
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
        synchronized (mHeaders) {
            return mHeaders.get(mHeaders.size() - 1);
        }
    }

    @Test
    public void aCallSendsItsFieldsSortedAndSignedWithTheCommonHeaders() {
        signIn("test123");
        assertEquals(1, mAnswered);
        String body = mBodies.get(0);
        assertEquals("password=test123&username=test", body);
        Headers headers = lastHeaders();
        String[] sign = headers.getFirst("X-ECAPI-Sign").split(",");
        assertEquals(ShopServer.hmacSha256(sign[1] + body, ShopServer.DEFAULT_SIGN_KEY), sign[0]);
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(sign[1])) < 60);
        assertTrue(headers.getFirst("X-ECAPI-UserAgent").startsWith("Platform/Android, Device/"));
        assertFalse(headers.getFirst("X-ECAPI-UDID").isEmpty());
        assertTrue(headers.containsKey("X-ECAPI-Ver"));
        assertEquals("", headers.getFirst("X-ECAPI-Authorization"));
    }

    @Test
    public void anErrorCodeIsToastedAndNotHandedToTheCaller() {
        signIn("wrong");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(0, mAnswered);
        assertEquals("", SESSION.getInstance().getToken());

        signIn("test123");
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
        mNewToken = renewed;
        listConsignees();
        assertEquals(first, lastHeaders().getFirst("X-ECAPI-Authorization"));
        assertEquals(renewed, SESSION.getInstance().getToken());

        mNewToken = null;
        listConsignees();
        assertEquals(renewed, lastHeaders().getFirst("X-ECAPI-Authorization"));
        assertNotEquals(first, renewed);
        assertEquals(3, mAnswered);
    }
}
