package appcore.utility;

/**
 * 服务器地址配置
 */
public class EnviromentConfig {
    /**
     * Java system property that points the app at another server, e.g. http://127.0.0.1:8080/v2/.
     */
    public static final String SERVICE_URL_PROPERTY = "ecapi.url";

    /**
     * 正式服务器地址
     */
    public static final String PRODUCTION_URL = "https://api.shop.example/v2/";

    /**
     * Base url of the shop API, always ending in "/". Needs no Context, so static initialisers may
     * call it.
     */
    public static String serviceUrl() {
        String url = System.getProperty(SERVICE_URL_PROPERTY);
        if (url == null || url.trim().length() == 0) {
            return PRODUCTION_URL;
        }
        url = url.trim();
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        return url;
    }
}
